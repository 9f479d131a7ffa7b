// Stand-in for the trans API's external PIN pad functions (device, not rebuilt): each call is one
// framed exchange with the pad (PinPadDevice) through ExComm on its serial port.
package com.melmerio.trans.api;

import com.melmerio.trans.api.jni.C;

import java.util.Arrays;

/**
 * Functions of the external PIN pad.
 */
public class PinpadApi {

	/** Result when the PIN pad does not answer (as ExComm.Rs232Read reports it). */
	public static final int NO_ANSWER = 0xFE;

	/**
	 * Reads the PIN pad's version records into lpOut (each a 20-byte name, a length byte and the
	 * version) and their count into verNum (4 bytes, little-endian).
	 */
	public static int PPGetVersion_Api(byte[] lpOut, byte[] verNum) {
		byte[] recv = new byte[2 + lpOut.length];
		byte[] len = new byte[4];
		int ret = exchange(PinPadDevice.VERSION, new byte[0], recv, len);
		if (ret != 0)
			return ret;
		C.int2lArry(verNum, recv[1] & 0xFF);
		System.arraycopy(recv, 2, lpOut, 0, Math.min(lpOut.length, C.lArry2int(len) - 2));
		return 0;
	}

	/**
	 * Sends command cmd with data to the pad and waits 2 s for its reply, whose data (status byte
	 * first) goes to recv and its length to recvdLen. Returns the pad's status, NO_ANSWER, or 0xFF
	 * when the frame could not be sent or a wrong frame came back.
	 */
	static int exchange(int cmd, byte[] data, byte[] recv, byte[] recvdLen) {
		byte[] frame = Arrays.copyOf(data, data.length + 5);
		int len = ExComm.MakeRs232SendPack(cmd, frame, data.length);
		if (ExComm.Rs232Write(frame, len) != 0)
			return 0xFF;
		int ret = ExComm.Rs232Read(cmd, recv, recvdLen, 2000);
		return ret != 0 ? ret : recv[0] & 0xFF;
	}
}
