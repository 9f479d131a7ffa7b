// Stand-in for the terminal's PIN pad (PED) service (device, not rebuilt): there is no PIN pad, so
// every call answers NO_SERVICE without doing anything.
package com.melmerio.trans.api;

import com.melmerio.transex.ped.IGetPinResultListenner;

/**
 * PIN pad functions of the trans API: the pad's serial number and SN MAC, RSA keys inside the pad,
 * and PIN entry for EMV offline PINs and express PIN blocks.
 */
public class PedApi {

	/** Result of every call: there is no PIN pad service. */
	public static final int NO_SERVICE = -1;

	/** Stores the PIN pad serial number (two ASCII length digits, then the number). */
	public static int PEDSavePinPadSn_Api(byte[] sn) {
		return NO_SERVICE;
	}

	/** MAC over the serial number with the key in tmk; the result goes to lrc. */
	public static int PEDSnMacOnly_Api(byte[] tmk, int tmkLen, byte[] lrc, int mode) {
		return NO_SERVICE;
	}

	/** Writes an RSA key (modulus and exponent) into slot index; info carries the key attributes. */
	public static int writeRSAKeyEx_Api(int index, int modLen, byte[] mod, int expLen, byte[] exp, byte[] info) {
		return NO_SERVICE;
	}

	/** RSA operation with the key in slot index; returns the output length on success. */
	public static int calcRSAEx_Api(int index, int dataLen, byte[] dataIn, byte[] dataOut, byte[] info) {
		return NO_SERVICE;
	}

	/** Prompts for an EMV offline PIN of minLen..maxLen digits, waiting timeoutSec seconds. */
	public static int PEDGetEMVOfflinePin_Api(String prompt, int minLen, int maxLen, int timeoutSec) {
		return NO_SERVICE;
	}

	/** Prompts for a PIN and reports the PIN block and key events to listener. */
	public static int PEDGetExpress_Api(String prompt, byte[] pinBlock, int timeoutSec, IGetPinResultListenner listener) {
		return NO_SERVICE;
	}
}
