// Stand-in for the external PIN pad's screen (device, not rebuilt): no PIN pad is attached, so
// nothing is shown and every call answers NO_ANSWER.
package com.melmerio.trans.api;

/**
 * Screen functions of the external PIN pad.
 */
public class LcdExApi {

	/** Result when the PIN pad does not answer. */
	public static final int NO_ANSWER = 0xFE;

	public static int ScrClsEx_Api() {
		return NO_ANSWER;
	}

	/** Shows text at row/col of the PIN pad screen in the given font size. */
	public static int ScrDispEx_Api(int row, int col, String text, int font) {
		return NO_ANSWER;
	}
}
