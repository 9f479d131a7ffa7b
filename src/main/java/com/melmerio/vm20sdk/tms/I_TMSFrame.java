package com.melmerio.vm20sdk.tms;

/**
 * One frame of the TMS file transfer between the app and the reader: a start byte (0x02, or
 * 0x04 for the framing with MAC), a 2-byte big-endian length, the command byte and the data
 * area. I_tmsSend fills the data area with the payload, the XOR check byte, the 8-byte MAC and the
 * end byte 0x03 before sending the first dataLen + 13 bytes of toBytes().
 */
public class I_TMSFrame {

	public byte stx;
	public byte[] length = new byte[2];
	public byte cmd;
	/** Payload plus check byte, MAC and end byte: room for a 2048-byte block and its headers. */
	public byte[] data = new byte[2112];

	public byte getStx() {
		return stx;
	}

	public void setStx(byte stx) {
		this.stx = stx;
	}

	public byte[] getLength() {
		return length;
	}

	public byte getCmd() {
		return cmd;
	}

	public byte[] getData() {
		return data;
	}

	public byte[] toBytes() {
		byte[] msgByte = new byte[size()];
		int len = 0;
		msgByte[len] = stx;
		len += 1;
		System.arraycopy(length, 0, msgByte, len, length.length);
		len += length.length;
		msgByte[len] = cmd;
		len += 1;
		System.arraycopy(data, 0, msgByte, len, data.length);
		return msgByte;
	}

	public int size() {
		return 1 + length.length + 1 + data.length;
	}

	/**
	 * Reads a received frame: start byte, length, command, then as much of the data area as buf
	 * holds. The rest of the data area is cleared.
	 */
	public void toBean(byte[] buf) {
		stx = buf[0];
		System.arraycopy(buf, 1, length, 0, length.length);
		cmd = buf[3];
		byte[] tmp = new byte[data.length];
		System.arraycopy(buf, 4, tmp, 0, Math.min(tmp.length, buf.length - 4));
		data = tmp;
	}
}
