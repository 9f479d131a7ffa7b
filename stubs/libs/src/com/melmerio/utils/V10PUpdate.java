// Stand-in for the V10P PIN pad's firmware download (device protocol, not rebuilt): no V10P PIN pad
// answers, so the download reports that the PIN pad gave no answer.
package com.melmerio.utils;

/**
 * Firmware download to a V10P / V10X PIN pad, run by PPUpdate.PinPadUpdate_V10P once the pad is
 * in update mode and the port is at 115200 baud.
 */
class V10PUpdate {

	/** Result when the PIN pad does not answer (as ExComm.Rs232Read reports it). */
	static final int NO_ANSWER = 0xFE;

	/**
	 * Sends the file to the PIN pad. Returns 0 when the pad took it, 2 when the file is missing or
	 * empty, NO_ANSWER when the pad does not answer.
	 */
	static int PinPadUpdate(String fileName) {
		if (UpdateFileReader.getFileSize(fileName) == 0) {
			return 2;
		}
		PPUpdate.updateSerialPortAndShowOper.displayContentCallback("PIN pad does not answer\r\n");
		return NO_ANSWER;
	}
}
