// Stand-in for the terminal screen layer (device, not rebuilt): nothing is drawn; displayed text is
// logged and handed to the host activity through AppContext.EventCall when one is registered.
package com.melmerio.trans.api;

import com.melmerio.utils.Log;

/**
 * Screen functions of the trans API: clear, text lines, an input box (whose text InputApi reads
 * back through AppContext.EventCall) and a progress bar.
 */
public class LcdApi {

	public static void ScrCls_Api() {
		Log.writeLog("LCD clear");
	}

	/** Shows text at row/col in the given font size. */
	public static void ScrDisp_Api(int row, int col, String text, int font) {
		Log.writeLog("LCD " + row + "," + col + ": " + text);
		if (AppContext.EventCall != null) {
			AppContext.EventCall.sendMessage(text);
		}
	}

	/**
	 * Opens an input box at the given row: width and height in pixels, at most maxLen and at least
	 * minLen characters, a Config.*_STYLE input style, font size, and whether to draw lines.
	 */
	public static void DrawRect_Api(int row, int col, int width, int height, int maxLen, int minLen,
									int style, int font, boolean linesFlag) {
		Log.writeLog("LCD input box row " + row + " style " + style + " length " + minLen + ".." + maxLen);
	}

	/** Shows a progress bar at row/col, done steps out of total. */
	public static void DrawProgressBar_Api(int row, int col, int total, int done) {
		Log.writeLog("LCD progress " + done + "/" + total);
	}
}
