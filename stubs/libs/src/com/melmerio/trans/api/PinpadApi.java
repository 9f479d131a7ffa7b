// Stand-in for the external PIN pad (device, not rebuilt): no PIN pad is attached, so the version
// query gets no answer.
package com.melmerio.trans.api;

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
		return NO_ANSWER;
	}
}
