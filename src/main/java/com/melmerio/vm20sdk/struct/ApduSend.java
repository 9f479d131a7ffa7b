/*
 * Holds a card command to send and converts it to and from a 312-byte buffer: a 4-byte command
 * header, the Lc and Le lengths, up to 300 data bytes and a cancel flag. toBytes and toBean use
 * the same fixed offsets, with Le and the cancel flag placed after the full 300-byte data area
 * whatever Lc is. The setters copy into the fixed arrays rather than replacing them.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class ApduSend implements StructInterface{

	
	public byte[] getCommand() {
		return Command;
	}
	/**
	 * Zero-fills the 4-byte header first, then copies at most 4 bytes. A shorter command leaves
	 * trailing zeros, and a longer one is cut off.
	 */
	public void setCommand(byte[] command) {
		int len = Math.min(this.Command.length, command.length);
		ByteUtils.memset(this.Command, (byte)0x00, this.Command.length);
		System.arraycopy(command, 0, this.Command, 0, len);
	}
	public short getLc() {
		return Lc;
	}
	public void setLc(short lc) {
		Lc = lc;
	}
	public byte[] getDataIn() {
		return DataIn;
	}
	/**
	 * Works like setCommand but over 300 bytes. Lc is not set here, so the caller must set it to
	 * the number of bytes toBytes should send.
	 */
	public void setDataIn(byte[] dataIn) {
		int len = Math.min(this.DataIn.length, dataIn.length);
		ByteUtils.memset(this.DataIn, (byte)0x00, this.DataIn.length);
		System.arraycopy(dataIn, 0, this.DataIn, 0, len);
	}
	public short getLe() {
		return Le;
	}
	public void setLe(short le) {
		Le = le;
	}
	public byte getEnableCancel() {
		return EnableCancel;
	}
	public void setEnableCancel(byte enableCancel) {
		EnableCancel = enableCancel;
	}
	
	public byte[] Command = new byte[4];
	public short Lc;
	public byte[] DataIn = new byte[300];
	public short Le;
	public byte EnableCancel;

	@Override
	public byte[] toBytes() {
		byte[] msgByte = new byte[this.size()];
		int len = 0;

		byte[] bCommand = new byte[this.Command.length];
		System.arraycopy(this.Command, 0, msgByte, len, this.Command.length);
		len += this.Command.length;

		byte[] bLc = new byte[2];
		bLc = CommonConvert.shortToBytes(this.Lc);
		System.arraycopy(bLc, 0, msgByte, len, bLc.length);
		len += 2;

		// Only the first Lc bytes of DataIn are written, so Lc must be from 0 to 300. A negative
		// Lc throws when the array is created, and a larger one throws when copying. The rest of
		// the 300-byte data area stays zero, so Le is always at offset 306 and EnableCancel at 308,
		// then len is padded from 309 to 312.
		byte[] bDataIn = new byte[this.Lc];
		System.arraycopy(this.DataIn, 0, msgByte, len, this.Lc);
		len += this.DataIn.length;

		byte[] bLe = new byte[2];
		bLe = CommonConvert.shortToBytes(this.Le);
		System.arraycopy(bLe, 0, msgByte, len, bLe.length);
		len += 2;

		byte[] bEnableCancel = new byte[1];
		bEnableCancel[0] = this.EnableCancel;
		System.arraycopy(bEnableCancel, 0, msgByte, len, bEnableCancel.length);
		len += bEnableCancel.length;

		if(len % 4 != 0){
			byte[] padding = new byte[4 - len % 4];
			System.arraycopy(padding, 0, msgByte, len, padding.length);
			len += padding.length;
		}

		return msgByte;
	}
	/**
	 * 4 + 2 + 300 + 2 + 1 = 309, rounded up to 312.
	 */
	@Override
	public int size() {
		int len = 0;

		len += this.Command.length;
		len += 2;
		len += this.DataIn.length;
		len += 2;
		len += 1;
		if(len % 4 != 0){
			len += 4 - len % 4;
		}
		return len;
	}
	/**
	 * Reads 309 bytes at fixed offsets, so buf must be at least 309 bytes long; the trailing
	 * padding is not read. All 300 data bytes are copied regardless of the Lc just read.
	 */
	@Override
	public void toBean(byte[] buf) {
		int len = 0;

		byte[] bCommand = new byte[this.Command.length];
		System.arraycopy(buf, len, bCommand, 0, this.Command.length);
		this.Command = bCommand;
		len += this.Command.length;

		byte[] bLc = new byte[2];
		System.arraycopy(buf, len, bLc, 0, bLc.length);
		this.Lc = CommonConvert.bytesToShort(bLc);
		len += 2;

		byte[] bDataIn = new byte[this.DataIn.length];
		System.arraycopy(buf, len, bDataIn, 0, this.DataIn.length);
		this.DataIn = bDataIn;
		len += this.DataIn.length;

		byte[] bLe = new byte[2];
		System.arraycopy(buf, len, bLe, 0, bLe.length);
		this.Le = CommonConvert.bytesToShort(bLe);
		len += 2;

		byte[] bEnableCancel = new byte[1];
		System.arraycopy(buf, len, bEnableCancel, 0, bEnableCancel.length);
		this.EnableCancel = bEnableCancel[0];
		len += bEnableCancel.length;

	}

}
