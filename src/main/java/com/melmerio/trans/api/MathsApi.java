package com.melmerio.trans.api;

/**
 * Number conversions of the terminal API: packed BCD (two decimal digits per byte, most
 * significant first) and ASCII decimal text.
 */
public class MathsApi {

	/**
	 * Writes value as bcdLen BCD bytes, right-aligned: 2024 with bcdLen 2 gives 0x20 0x24. Digits
	 * beyond 2 * bcdLen are dropped. Returns 0.
	 */
	public static int LongToBcd_Api(byte[] bcd, long value, int bcdLen) {
		for (int i = bcdLen - 1; i >= 0; i--) {
			int d = (int) (value % 100);
			bcd[i] = (byte) ((d / 10) << 4 | (d % 10));
			value /= 100;
		}
		return 0;
	}

	/** Reads bcdLen BCD bytes as a number: 0x20 0x24 gives 2024. */
	public static long BcdToLong_Api(byte[] bcd, int bcdLen) {
		long value = 0;
		for (int i = 0; i < bcdLen; i++) {
			value = value * 100 + ((bcd[i] >> 4) & 0x0F) * 10 + (bcd[i] & 0x0F);
		}
		return value;
	}

	/** Reads up to len ASCII digits as a number, stopping at the first non-digit: "123A" gives 123. */
	public static long AscToLong_Api(byte[] asc, int len) {
		long value = 0;
		for (int i = 0; i < len && i < asc.length; i++) {
			if (asc[i] < '0' || asc[i] > '9') {
				break;
			}
			value = value * 10 + (asc[i] - '0');
		}
		return value;
	}

	/**
	 * Writes ascLen characters, one per nibble of bcd from the high nibble of bcd[0] on: {0x12,
	 * 0x34} with ascLen 4 gives "1234". Nibbles A..F give 'A'..'F'.
	 */
	public static void BcdToAsc_Api(byte[] asc, byte[] bcd, int ascLen) {
		for (int i = 0; i < ascLen; i++) {
			int nibble = (i % 2 == 0) ? (bcd[i / 2] >> 4) & 0x0F : bcd[i / 2] & 0x0F;
			asc[i] = (byte) (nibble < 10 ? '0' + nibble : 'A' + nibble - 10);
		}
	}
}
