// Stand-in for the external PIN pad itself (device, not rebuilt): a pad on the terminal's serial
// port PORT (Rs232Api), or behind a CH34x USB serial adapter (cn.wch CH34xUARTDriver). It hears
// the frames ExComm builds when the line runs at its baud, answers them from its state (model,
// versions, files, screen), and takes a firmware file in packets in its download mode.
package com.melmerio.trans.api;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The PIN pad. Frames both ways are {@code 0x02, cmd, len (2 bytes, high first), data, EDC}, the
 * EDC being the XOR of the bytes from cmd to the end of the data; a reply has the request's
 * command and a status byte (0 = done) first in its data. Commands:
 * <ul>
 * <li>{@link #TERM_INFO} (45) {@code size}: the model, in size bytes.</li>
 * <li>{@link #LOAD} (47) {@code 01, name length, name}, not answered: a V10P or V10X pad waits for
 * the file in download mode, at {@link #DOWNLOAD_BAUD}; an older pad installs the file from its
 * files, if it holds it, and restarts.</li>
 * <li>{@link #PACKET} {@code number (2 bytes, high first), data}: the next packet of the file;
 * status 1 for a packet out of order, 3 outside download mode.</li>
 * <li>{@link #END} {@code total length (4 bytes, low first)}: the file is complete; the pad keeps it,
 * installs it and restarts at {@link #BAUD}; status 2 when the length differs from what came.</li>
 * <li>{@link #VERSION}: version records, each a 20-byte name, a length byte and the version.</li>
 * <li>{@link #FILE_DEL} {@code name}, {@link #FILE_READ} {@code offset (4), max length (4), name},
 * {@link #FILE_WRITE} {@code offset (4), name length, name, bytes}, {@link #FILE_SAVE}
 * {@code name length, name, bytes}: the pad's files (lengths low byte first); status 1 for a
 * missing file.</li>
 * <li>A command whose data is too short for it: status {@link #BAD_FRAME}.</li>
 * <li>{@link #LCD_CLS}, {@link #LCD_DISP} {@code row, col, font, text}: the pad's screen.</li>
 * </ul>
 */
public final class PinPadDevice {

	/** Serial port of the terminal the pad is on. */
	public static final int PORT = 0;
	/** The pad's baud rate, and its baud rate in download mode. */
	public static final int BAUD = 38400, DOWNLOAD_BAUD = 115200;
	public static final int BAD_FRAME = 0xEE;
	public static final int TERM_INFO = 45, LOAD = 47, PACKET = 0x70, END = 0x71, VERSION = 0x30,
			FILE_DEL = 0x50, FILE_READ = 0x51, FILE_WRITE = 0x52, FILE_SAVE = 0x53, LCD_CLS = 0x60, LCD_DISP = 0x61;

	private static PinPadDevice attached = new PinPadDevice("V10P0", "V10P0A018030100");

	private final String model;
	private String appVersion;
	private final Map<String, byte[]> files = new TreeMap<>();
	private final List<String> screen = new ArrayList<>();
	private final List<Integer> packets = new ArrayList<>();
	private final ByteArrayOutputStream in = new ByteArrayOutputStream();
	private final Deque<Byte> out = new ArrayDeque<>();
	private int baud = BAUD, restarts;
	private String downloading;
	private ByteArrayOutputStream image;

	/** A pad of this model (its first five characters) running this application version. */
	public PinPadDevice(String model, String appVersion) {
		this.model = model;
		this.appVersion = appVersion;
	}

	/** The pad on the line. */
	public static synchronized PinPadDevice attached() {
		return attached;
	}

	/** Plugs another pad into the line. */
	public static synchronized void attach(PinPadDevice pad) {
		attached = pad;
	}

	/** Bytes sent to the pad on a line at lineBaud; the pad hears nothing at another baud. */
	public synchronized void receive(byte[] data, int len, int lineBaud) {
		if (lineBaud != baud)
			return;
		in.write(data, 0, len);
		byte[] buf = in.toByteArray();
		int start = 0;
		while (true) {
			while (start < buf.length && buf[start] != 0x02)
				start++;
			if (buf.length - start < 5)
				break;
			int dataLen = (buf[start + 2] & 0xFF) * 256 + (buf[start + 3] & 0xFF);
			if (buf.length - start < dataLen + 5)
				break;
			if (buf[start + 4 + dataLen] == edc(buf, start + 1, 3 + dataLen)) {
				try {
					handle(buf[start + 1] & 0xFF, Arrays.copyOfRange(buf, start + 4, start + 4 + dataLen));
				} catch (RuntimeException e) {
					reply(buf[start + 1] & 0xFF, BAD_FRAME);
				}
			}
			start += dataLen + 5;
		}
		in.reset();
		in.write(buf, start, buf.length - start);
	}

	/** Takes up to len bytes the pad has sent into buf; returns how many. */
	public synchronized int send(byte[] buf, int len) {
		int n = 0;
		while (n < len && n < buf.length && !out.isEmpty())
			buf[n++] = out.poll();
		return n;
	}

	public String model() {
		return model;
	}

	public synchronized String appVersion() {
		return appVersion;
	}

	/** The pad's files, by name. */
	public synchronized Map<String, byte[]> files() {
		return Collections.unmodifiableMap(new TreeMap<>(files));
	}

	/** The lengths of the firmware packets taken since the last LOAD. */
	public synchronized List<Integer> packets() {
		return new ArrayList<>(packets);
	}

	/** The lines on the pad's screen. */
	public synchronized List<String> screen() {
		return new ArrayList<>(screen);
	}

	/** How often the pad restarted on a new firmware. */
	public synchronized int restarts() {
		return restarts;
	}

	private void handle(int cmd, byte[] d) {
		switch (cmd) {
			case TERM_INFO:
				reply(cmd, 0, Arrays.copyOf(model.getBytes(), d.length > 0 ? d[0] & 0xFF : 0));
				break;
			case LOAD:
				String name = new String(d, 2, Math.min(d[1] & 0xFF, d.length - 2));
				packets.clear();
				if (model.startsWith("V10P0") || model.startsWith("V10X0")) {
					downloading = name;
					image = new ByteArrayOutputStream();
					baud = DOWNLOAD_BAUD;
				} else if (files.containsKey(name)) {
					restart();
				}
				break;
			case PACKET:
				if (downloading == null) {
					reply(cmd, 3);
				} else if (((d[0] & 0xFF) << 8 | (d[1] & 0xFF)) != packets.size()) {
					reply(cmd, 1);
				} else {
					image.write(d, 2, d.length - 2);
					packets.add(d.length - 2);
					reply(cmd, 0);
				}
				break;
			case END:
				if (downloading == null) {
					reply(cmd, 3);
				} else if (le(d, 0) != image.size()) {
					reply(cmd, 2);
				} else {
					files.put(downloading, image.toByteArray());
					reply(cmd, 0);
					downloading = null;
					baud = BAUD;
					restart();
				}
				break;
			case VERSION:
				ByteArrayOutputStream records = new ByteArrayOutputStream();
				record(records, "PINPAD_BOOTVER", "V10BOOT_V1.02");
				record(records, "PINPAD_APPVER", appVersion);
				reply(cmd, 0, new byte[]{2}, records.toByteArray());
				break;
			case FILE_DEL:
				reply(cmd, files.remove(new String(d)) != null ? 0 : 1);
				break;
			case FILE_READ:
				byte[] file = files.get(new String(d, 8, d.length - 8));
				int offset = le(d, 0);
				if (file == null || offset > file.length) {
					reply(cmd, 1);
				} else {
					reply(cmd, 0, Arrays.copyOfRange(file, offset, Math.min(file.length, offset + le(d, 4))));
				}
				break;
			case FILE_WRITE:
				String fileName = new String(d, 5, d[4] & 0xFF);
				int at = le(d, 0), from = 5 + (d[4] & 0xFF);
				byte[] old = files.getOrDefault(fileName, new byte[0]);
				byte[] grown = Arrays.copyOf(old, Math.max(old.length, at + d.length - from));
				System.arraycopy(d, from, grown, at, d.length - from);
				files.put(fileName, grown);
				reply(cmd, 0);
				break;
			case FILE_SAVE:
				files.put(new String(d, 1, d[0] & 0xFF), Arrays.copyOfRange(d, 1 + (d[0] & 0xFF), d.length));
				reply(cmd, 0);
				break;
			case LCD_CLS:
				screen.clear();
				reply(cmd, 0);
				break;
			case LCD_DISP:
				String text = new String(d, 3, d.length - 3);
				while (screen.size() <= d[0])
					screen.add("");
				screen.set(d[0], text);
				reply(cmd, 0);
				break;
			default:
				break;
		}
	}

	/** Runs the firmware it was given last. */
	private void restart() {
		restarts++;
		screen.clear();
	}

	private static void record(ByteArrayOutputStream records, String name, String version) {
		records.write(Arrays.copyOf(name.getBytes(), 20), 0, 20);
		records.write(version.length());
		records.write(version.getBytes(), 0, version.length());
	}

	private void reply(int cmd, int status, byte[]... parts) {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(status);
		for (byte[] part : parts)
			data.write(part, 0, part.length);
		byte[] d = data.toByteArray();
		byte[] frame = new byte[d.length + 5];
		frame[0] = 0x02;
		frame[1] = (byte) cmd;
		frame[2] = (byte) (d.length >> 8);
		frame[3] = (byte) d.length;
		System.arraycopy(d, 0, frame, 4, d.length);
		frame[frame.length - 1] = edc(frame, 1, 3 + d.length);
		for (byte b : frame)
			out.add(b);
	}

	private static int le(byte[] b, int at) {
		return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
	}

	private static byte edc(byte[] buf, int from, int count) {
		byte e = 0;
		for (int i = from; i < from + count; i++)
			e ^= buf[i];
		return e;
	}
}
