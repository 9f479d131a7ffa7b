package com.melmerio.trans.api;

import com.melmerio.trans.api.jni.C;

/**
 * Framed exchange with the external PIN pad over its serial port, in the framing the terminal's
 * serial protocol uses (see SystemApi's serial-number download): 0x02, the command byte, the
 * data length (2 bytes, high byte first), the data, and an EDC byte that is the XOR of every byte
 * after 0x02.
 */
public class ExComm {

	/** Serial port the external PIN pad is connected to. */
	public static int PinpadPort = 0;

	private static final byte STX = 0x02;

	/**
	 * Turns the len data bytes at the start of buf into a frame for command cmd, in place, and
	 * returns the frame length (len + 5). buf needs len + 5 bytes.
	 */
	public static int MakeRs232SendPack(int cmd, byte[] buf, int len) {
		System.arraycopy(buf, 0, buf, 4, len);
		buf[0] = STX;
		buf[1] = (byte) cmd;
		buf[2] = (byte) (len / 256);
		buf[3] = (byte) (len % 256);
		buf[4 + len] = edc(buf, 1, 3 + len);
		return len + 5;
	}

	/** Sends the first len bytes of buf; 0 when they went out, otherwise the port's error. */
	public static int Rs232Write(byte[] buf, int len) {
		return Rs232Api.PortSends_Api(PinpadPort, buf, len);
	}

	/**
	 * Waits up to timeoutMs for the reply frame to command cmd and copies its data to recv, with the
	 * data length in recvdLen (4 bytes, little-endian). Returns 0, 0xFE when no complete frame came
	 * in time, or 0xFF for a frame with another command or a wrong EDC.
	 */
	public static int Rs232Read(int cmd, byte[] recv, byte[] recvdLen, int timeoutMs) {
		byte[] frame = new byte[4 + 65535 + 1];
		byte[] chunk = new byte[1024];
		int have = 0;
		int timer = SystemApi.TimerSet_Api();
		while (SystemApi.TimerCheck_Api(timer, timeoutMs) == 0) {
			int n = Rs232Api.PortRecv_Api(PinpadPort, chunk, chunk.length, 100);
			for (int i = 0; i < n; i++) {
				// Bytes before the start byte are skipped.
				if (have == 0 && chunk[i] != STX) {
					continue;
				}
				frame[have++] = chunk[i];
				if (have >= 4) {
					int len = (frame[2] & 0xFF) * 256 + (frame[3] & 0xFF);
					if (have == len + 5) {
						if (frame[1] != (byte) cmd || frame[4 + len] != edc(frame, 1, 3 + len)) {
							return 0xFF;
						}
						System.arraycopy(frame, 4, recv, 0, Math.min(len, recv.length));
						C.int2lArry(recvdLen, len);
						return 0;
					}
				}
			}
		}
		return 0xFE;
	}

	private static byte edc(byte[] buf, int from, int count) {
		byte e = 0;
		for (int i = from; i < from + count; i++) {
			e ^= buf[i];
		}
		return e;
	}
}
