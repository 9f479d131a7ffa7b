package com.melmerio.trans.api.jni;

/**
 * Conversion between ints and the 4-byte little-endian arrays the terminal API passes lengths and
 * counts in: 0x12345678 is {0x78, 0x56, 0x34, 0x12}.
 */
public class C {

	/** Writes v into the first 4 bytes of arr, low byte first. */
	public static void int2lArry(byte[] arr, int v) {
		arr[0] = (byte) v;
		arr[1] = (byte) (v >> 8);
		arr[2] = (byte) (v >> 16);
		arr[3] = (byte) (v >> 24);
	}

	/** Reads the int held in the first 4 bytes of arr, low byte first. */
	public static int lArry2int(byte[] arr) {
		return (arr[0] & 0xFF) | (arr[1] & 0xFF) << 8 | (arr[2] & 0xFF) << 16 | (arr[3] & 0xFF) << 24;
	}
}
