// Stand-in for the trans API's file functions on the external PIN pad (device, not rebuilt): each
// call is one framed exchange with the pad (PinPadDevice), which keeps the files.
package com.melmerio.trans.api;

import com.melmerio.trans.api.jni.C;

import java.io.ByteArrayOutputStream;

/**
 * File functions on the external PIN pad, by file name. Results are 0 for success, 1 for a file
 * the pad does not have, PinpadApi.NO_ANSWER when the pad does not answer.
 */
public class FileExApi {

	public static int DelFileEx_Api(String fileName) {
		return PinpadApi.exchange(PinPadDevice.FILE_DEL, fileName.getBytes(), new byte[1], new byte[4]);
	}

	/**
	 * Reads up to the length in Length (4 bytes, little-endian) from offset of the file into buf,
	 * and puts the length read into Length.
	 */
	public static int ReadFileEx_Api(String fileName, byte[] buf, int offset, byte[] Length) {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(le(offset), 0, 4);
		data.write(Length, 0, 4);
		data.write(fileName.getBytes(), 0, fileName.getBytes().length);
		byte[] recv = new byte[1 + Math.max(0, C.lArry2int(Length))];
		byte[] len = new byte[4];
		int ret = PinpadApi.exchange(PinPadDevice.FILE_READ, data.toByteArray(), recv, len);
		if (ret != 0)
			return ret;
		int n = Math.min(buf.length, C.lArry2int(len) - 1);
		System.arraycopy(recv, 1, buf, 0, n);
		C.int2lArry(Length, n);
		return 0;
	}

	/** Writes len bytes of buf at offset of the file. */
	public static int WriteFileEx_Api(String fileName, byte[] buf, int offset, int len) {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(le(offset), 0, 4);
		byte[] name = fileName.getBytes();
		data.write(name.length);
		data.write(name, 0, name.length);
		data.write(buf, 0, len);
		return PinpadApi.exchange(PinPadDevice.FILE_WRITE, data.toByteArray(), new byte[1], new byte[4]);
	}

	/** Replaces the whole file with len bytes of buf. */
	public static int SaveWholeFileEx_Api(String fileName, byte[] buf, int len) {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] name = fileName.getBytes();
		data.write(name.length);
		data.write(name, 0, name.length);
		data.write(buf, 0, len);
		return PinpadApi.exchange(PinPadDevice.FILE_SAVE, data.toByteArray(), new byte[1], new byte[4]);
	}

	private static byte[] le(int value) {
		byte[] b = new byte[4];
		C.int2lArry(b, value);
		return b;
	}
}
