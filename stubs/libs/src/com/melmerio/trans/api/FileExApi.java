// Stand-in for the external PIN pad's file system (device, not rebuilt): no PIN pad is attached, so
// nothing is read or written and every call answers NO_ANSWER.
package com.melmerio.trans.api;

/**
 * File functions on the external PIN pad, by file name. Results are 0 for success.
 */
public class FileExApi {

	/** Result when the PIN pad does not answer. */
	public static final int NO_ANSWER = 0xFE;

	public static int DelFileEx_Api(String fileName) {
		return NO_ANSWER;
	}

	/**
	 * Reads up to the length in Length (4 bytes, little-endian) from offset of the file into buf.
	 */
	public static int ReadFileEx_Api(String fileName, byte[] buf, int offset, byte[] Length) {
		return NO_ANSWER;
	}

	/** Writes len bytes of buf at offset of the file. */
	public static int WriteFileEx_Api(String fileName, byte[] buf, int offset, int len) {
		return NO_ANSWER;
	}

	/** Replaces the whole file with len bytes of buf. */
	public static int SaveWholeFileEx_Api(String fileName, byte[] buf, int len) {
		return NO_ANSWER;
	}
}
