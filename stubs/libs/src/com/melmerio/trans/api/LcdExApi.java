// Stand-in for the trans API's screen functions of the external PIN pad (device, not rebuilt):
// each call is one framed exchange with the pad (PinPadDevice), which keeps its screen lines.
package com.melmerio.trans.api;

/**
 * Screen functions of the external PIN pad. Results are 0 for success, PinpadApi.NO_ANSWER when
 * the pad does not answer.
 */
public class LcdExApi {

	public static int ScrClsEx_Api() {
		return PinpadApi.exchange(PinPadDevice.LCD_CLS, new byte[0], new byte[1], new byte[4]);
	}

	/** Shows text at row/col of the PIN pad screen in the given font size. */
	public static int ScrDispEx_Api(int row, int col, String text, int font) {
		byte[] t = text.getBytes();
		byte[] data = new byte[3 + t.length];
		data[0] = (byte) row;
		data[1] = (byte) col;
		data[2] = (byte) font;
		System.arraycopy(t, 0, data, 3, t.length);
		return PinpadApi.exchange(PinPadDevice.LCD_DISP, data, new byte[1], new byte[4]);
	}
}
