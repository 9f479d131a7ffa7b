// Stand-in for the V10P PIN pad's firmware download (device protocol, not rebuilt): the file goes
// to the pad (PinPadDevice, in download mode after PPUpdate's command 47) in numbered packets
// through ExComm, each acknowledged, then an end frame with the total length.
package com.melmerio.utils;

import com.melmerio.trans.api.ExComm;
import com.melmerio.trans.api.PinPadDevice;

/**
 * Firmware download to a V10P / V10X PIN pad, run by PPUpdate.PinPadUpdate_V10P once the pad is
 * in update mode and the port is at 115200 baud.
 */
class V10PUpdate {

	/** Result when the PIN pad does not answer (as ExComm.Rs232Read reports it). */
	static final int NO_ANSWER = 0xFE;

	/** Data bytes per packet. */
	static final int PACKET = 1024;

	/**
	 * Sends the file to the PIN pad. Returns 0 when the pad took it, 2 when the file is missing or
	 * empty, NO_ANSWER when the pad does not answer, 0xFF when a frame could not be sent, otherwise
	 * the status the pad refused a packet with.
	 */
	static int PinPadUpdate(String fileName) {
		int size = UpdateFileReader.getFileSize(fileName);
		if (size == 0) {
			return 2;
		}
		byte[] data = new byte[PACKET];
		for (int sent = 0, number = 0; sent < size; number++) {
			int len = UpdateFileReader.readFile(fileName, data, sent, Math.min(PACKET, size - sent));
			if (len <= 0) {
				return 2;
			}
			byte[] frame = new byte[2 + len + 5];
			frame[0] = (byte) (number >> 8);
			frame[1] = (byte) number;
			System.arraycopy(data, 0, frame, 2, len);
			int ret = send(PinPadDevice.PACKET, frame, 2 + len);
			if (ret != 0) {
				return ret;
			}
			sent += len;
			PPUpdate.updateSerialPortAndShowOper.downloadProgressCallback(fileName, size, sent);
		}
		byte[] end = new byte[4 + 5];
		com.melmerio.trans.api.jni.C.int2lArry(end, size);
		return send(PinPadDevice.END, end, 4);
	}

	/** One frame and the pad's status for it. */
	private static int send(int cmd, byte[] frame, int len) {
		int frameLen = ExComm.MakeRs232SendPack(cmd, frame, len);
		if (ExComm.Rs232Write(frame, frameLen) != 0) {
			return 0xFF;
		}
		byte[] recv = new byte[16];
		int ret = ExComm.Rs232Read(cmd, recv, new byte[4], 2000);
		if (ret != 0) {
			PPUpdate.updateSerialPortAndShowOper.displayContentCallback("PIN pad does not answer\r\n");
			return ret;
		}
		return recv[0] & 0xFF;
	}
}
