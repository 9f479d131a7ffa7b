// Stand-in for the terminal's PIN pad (PED) service (device, not rebuilt): it keeps the pad's
// serial number and RSA key slots in memory and computes with them; nobody types on this pad, so a
// PIN entry ends in a timeout.
package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.transex.ped.IGetPinResultListenner;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * PIN pad functions of the trans API: the pad's serial number and SN MAC, RSA keys inside the pad,
 * and PIN entry for EMV offline PINs and express PIN blocks. Results are 0 for success.
 */
public class PedApi {

	/** Results: a bad parameter, an empty key slot or no serial number, a PIN entry nobody finished. */
	public static final int ERR_PARAM = -2, NO_KEY = -3, TIMEOUT = -4;

	private static byte[] pinPadSn;
	private static final Map<Integer, BigInteger[]> rsaKeys = new HashMap<>();

	/** Stores the PIN pad serial number (two ASCII length digits, then the number). */
	public static synchronized int PEDSavePinPadSn_Api(byte[] sn) {
		if (sn == null || sn.length < 3 || !Character.isDigit(sn[0]) || !Character.isDigit(sn[1]))
			return ERR_PARAM;
		int len = (sn[0] - '0') * 10 + (sn[1] - '0');
		if (len == 0 || sn.length < 2 + len)
			return ERR_PARAM;
		pinPadSn = new byte[len];
		System.arraycopy(sn, 2, pinPadSn, 0, len);
		return 0;
	}

	/**
	 * CBC-MAC (zero IV, zero padding) over the serial number with the key in tmk (8 bytes: DES,
	 * 16: 3DES); the 8-byte result goes to lrc. This pad has one MAC method, whatever the mode.
	 */
	public static synchronized int PEDSnMacOnly_Api(byte[] tmk, int tmkLen, byte[] lrc, int mode) {
		if (pinPadSn == null)
			return NO_KEY;
		if (tmk == null || (tmkLen != 8 && tmkLen != 16) || tmk.length < tmkLen || lrc == null || lrc.length < 8)
			return ERR_PARAM;
		try {
			byte[] key = new byte[tmkLen == 8 ? 8 : 24];
			for (int i = 0; i < key.length; i++)
				key[i] = tmk[i % tmkLen];
			String alg = tmkLen == 8 ? "DES" : "DESede";
			Cipher c = Cipher.getInstance(alg + "/CBC/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, alg), new IvParameterSpec(new byte[8]));
			byte[] out = c.doFinal(java.util.Arrays.copyOf(pinPadSn, (pinPadSn.length + 7) / 8 * 8));
			System.arraycopy(out, out.length - 8, lrc, 0, 8);
			return 0;
		} catch (Exception e) {
			return ERR_PARAM;
		}
	}

	/** Writes an RSA key (modulus and exponent) into slot index; info carries the key attributes. */
	public static synchronized int writeRSAKeyEx_Api(int index, int modLen, byte[] mod, int expLen, byte[] exp, byte[] info) {
		if (modLen < 1 || modLen > 256 || mod == null || mod.length < modLen || expLen < 1 || expLen > modLen
				|| exp == null || exp.length < expLen)
			return ERR_PARAM;
		rsaKeys.put(index, new BigInteger[]{new BigInteger(1, java.util.Arrays.copyOf(mod, modLen)),
				new BigInteger(1, java.util.Arrays.copyOf(exp, expLen)), BigInteger.valueOf(modLen)});
		return 0;
	}

	/**
	 * RSA operation with the key in slot index on dataLen bytes of dataIn (a number below the
	 * modulus); the result, as long as the modulus, goes to dataOut. Returns the output length.
	 */
	public static synchronized int calcRSAEx_Api(int index, int dataLen, byte[] dataIn, byte[] dataOut, byte[] info) {
		BigInteger[] key = rsaKeys.get(index);
		if (key == null)
			return NO_KEY;
		int modLen = key[2].intValue();
		if (dataIn == null || dataLen < 1 || dataLen > modLen || dataIn.length < dataLen || dataOut == null || dataOut.length < modLen)
			return ERR_PARAM;
		BigInteger x = new BigInteger(1, java.util.Arrays.copyOf(dataIn, dataLen));
		if (x.compareTo(key[0]) >= 0)
			return ERR_PARAM;
		byte[] y = x.modPow(key[1], key[0]).toByteArray();
		int n = Math.min(y.length, modLen);
		java.util.Arrays.fill(dataOut, 0, modLen - n, (byte) 0);
		System.arraycopy(y, y.length - n, dataOut, modLen - n, n);
		return modLen;
	}

	/** Prompts for an EMV offline PIN of minLen..maxLen digits, waiting timeoutSec seconds. */
	public static int PEDGetEMVOfflinePin_Api(String prompt, int minLen, int maxLen, int timeoutSec) {
		if (minLen < 0 || maxLen < minLen || maxLen > 12)
			return ERR_PARAM;
		return TIMEOUT;
	}

	/** Prompts for a PIN and reports the PIN block and key events to listener. */
	public static int PEDGetExpress_Api(String prompt, byte[] pinBlock, int timeoutSec, IGetPinResultListenner listener) {
		if (listener != null) {
			try {
				listener.onTimerOut();
			} catch (RemoteException e) {
				return ERR_PARAM;
			}
		}
		return TIMEOUT;
	}
}
