// Stand-in for the terminal's serial ports (device, not rebuilt): there are no serial ports, so a
// port never opens, sends fail, and a receive waits out its timeout with nothing received.
package com.melmerio.trans.api;

/**
 * Serial port functions of the trans API. Results are 0 for success; PortRecv_Api returns the
 * number of bytes received.
 */
public class Rs232Api {

	/** Result of the calls on a port that does not exist. */
	public static final int NO_PORT = 0xFF;

	public static int PortOpen_Api(int port) {
		return NO_PORT;
	}

	public static int PortReset_Api(int port) {
		return NO_PORT;
	}

	/** Sets baud rate, data bits, parity and stop bits. */
	public static int PortSetBaud_Api(int port, int baud, int dataBits, int parity, int stopBits) {
		return NO_PORT;
	}

	public static int PortSends_Api(int port, byte[] data, int len) {
		return NO_PORT;
	}

	/** Waits up to timeoutMs for up to len bytes; nothing ever arrives, so it returns 0. */
	public static int PortRecv_Api(int port, byte[] buf, int len, int timeoutMs) {
		try {
			Thread.sleep(Math.max(0, timeoutMs));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return 0;
	}

	public static int PortClose_Api(int port) {
		return 0;
	}
}
