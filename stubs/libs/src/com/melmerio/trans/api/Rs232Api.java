// Stand-in for the terminal's serial ports (device, not rebuilt): ports 0 and 1, with the external
// PIN pad (PinPadDevice) on PinPadDevice.PORT and nothing on the other. Bytes sent reach the pad
// when the port runs at the pad's baud; a receive takes what the pad sent, or waits out its timeout.
package com.melmerio.trans.api;

/**
 * Serial port functions of the trans API. Results are 0 for success; PortRecv_Api returns the
 * number of bytes received.
 */
public class Rs232Api {

	/** Result of the calls on a port that does not exist or is not open. */
	public static final int NO_PORT = 0xFF;
	/** Result for a baud rate or frame format the port does not support. */
	public static final int BAD_PARAM = 0xFE;

	private static final int PORTS = 2;
	private static final boolean[] open = new boolean[PORTS];
	private static final int[] baud = new int[PORTS];

	private static boolean isOpen(int port) {
		return port >= 0 && port < PORTS && open[port];
	}

	/** Opens the port at 9600 baud, 8N1. */
	public static synchronized int PortOpen_Api(int port) {
		if (port < 0 || port >= PORTS)
			return NO_PORT;
		open[port] = true;
		baud[port] = 9600;
		return 0;
	}

	/** Drops what was received and not read yet. */
	public static synchronized int PortReset_Api(int port) {
		if (!isOpen(port))
			return NO_PORT;
		if (port == PinPadDevice.PORT)
			PinPadDevice.attached().send(new byte[4096], 4096);
		return 0;
	}

	/** Sets baud rate, data bits, parity and stop bits. */
	public static synchronized int PortSetBaud_Api(int port, int baudRate, int dataBits, int parity, int stopBits) {
		if (!isOpen(port))
			return NO_PORT;
		if (java.util.Arrays.binarySearch(new int[]{1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200}, baudRate) < 0
				|| dataBits < 5 || dataBits > 8 || parity < 0 || parity > 2 || stopBits < 1 || stopBits > 2)
			return BAD_PARAM;
		baud[port] = baudRate;
		return 0;
	}

	public static int PortSends_Api(int port, byte[] data, int len) {
		int lineBaud;
		synchronized (Rs232Api.class) {
			if (!isOpen(port))
				return NO_PORT;
			if (data == null || len < 0 || len > data.length)
				return BAD_PARAM;
			lineBaud = baud[port];
		}
		if (port == PinPadDevice.PORT)
			PinPadDevice.attached().receive(data, len, lineBaud);
		return 0;
	}

	/** Waits up to timeoutMs for up to len bytes; returns how many came (0 when none did). */
	public static int PortRecv_Api(int port, byte[] buf, int len, int timeoutMs) {
		if (!isOpen(port))
			return 0;
		long end = System.currentTimeMillis() + Math.max(0, timeoutMs);
		do {
			int n = port == PinPadDevice.PORT ? PinPadDevice.attached().send(buf, len) : 0;
			if (n > 0)
				return n;
			try {
				Thread.sleep(Math.min(10, Math.max(0, end - System.currentTimeMillis())));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return 0;
			}
		} while (System.currentTimeMillis() < end);
		return 0;
	}

	public static synchronized int PortClose_Api(int port) {
		if (!isOpen(port))
			return NO_PORT;
		open[port] = false;
		return 0;
	}
}
