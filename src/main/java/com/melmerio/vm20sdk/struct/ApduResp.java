/*
 * Holds a card command response and converts it to and from bytes: a one-byte flag, a declared
 * length, the data bytes and two status-word bytes. toBytes writes the whole dataOut array after
 * the length field. toBean instead reads only the declared number of data bytes, takes the two
 * status bytes right after them, and replaces dataOut with an array of that length.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

public class ApduResp implements StructInterface {

	public byte getReadCardDataOk() {
		return readCardDataOk;
	}

	public void setReadCardDataOk(byte readCardDataOk) {
		this.readCardDataOk = readCardDataOk;
	}

	public short getLenOut() {
		return LenOut;
	}

	public void setLenOut(short lenOut) {
		LenOut = lenOut;
	}

	public byte[] getDataOut() {
		return dataOut;
	}

	/**
	 * Clears the buffer and copies in at most its length, so longer input is cut off. After toBean
	 * has shrunk dataOut, the cut-off is that shorter length. LenOut is left unchanged.
	 */
	public void setDataOut(byte[] dataOut) {
		int len = Math.min(this.dataOut.length, dataOut.length);
		ByteUtils.memset(this.dataOut, (byte)0x00, this.dataOut.length);
		System.arraycopy(dataOut, 0, this.dataOut, 0, len);
	}

	public byte getsWA() {
		return sWA;
	}

	public void setsWA(byte sWA) {
		this.sWA = sWA;
	}

	public byte getsWB() {
		return sWB;
	}

	public void setsWB(byte sWB) {
		this.sWB = sWB;
	}

	public byte readCardDataOk;
	public short LenOut;
	public byte[] dataOut = new byte[300];
	public byte sWA;
	public byte sWB;

	
	@Override
	public byte[] toBytes() {
		byte[] msgByte = new byte[this.size()];
		int len = 0;

		byte[] bReadCardDataOk = new byte[1];
		bReadCardDataOk[0] = this.readCardDataOk;
		System.arraycopy(bReadCardDataOk, 0, msgByte, len, bReadCardDataOk.length);
		len += bReadCardDataOk.length;

		byte[] iLenOut = new byte[2];
		iLenOut = CommonConvert.shortToBytes(this.LenOut);
		System.arraycopy(iLenOut, 0, msgByte, len, iLenOut.length);
		len += 2;
		System.arraycopy(this.dataOut, 0, msgByte, len, this.dataOut.length);
		len += this.dataOut.length;

		byte[] bsWA = new byte[1];
		bsWA[0] = this.sWA;
		System.arraycopy(bsWA, 0, msgByte, len, bsWA.length);
		len += bsWA.length;

		byte[] bsWB = new byte[1];
		bsWB[0] = this.sWB;
		System.arraycopy(bsWB, 0, msgByte, len, bsWB.length);
		len += bsWB.length;

		if(len % 4 != 0){
			byte[] padding = new byte[4 - len % 4];
			System.arraycopy(padding, 0, msgByte, len, padding.length);
			len += padding.length;
		}

		return msgByte;
	}
	/**
	 * With the default 300-byte dataOut this gives 1 + 2 + 300 + 1 + 1 = 305, rounded up to 308.
	 * After toBean the result follows the shorter array, so toBytes then writes the compact form.
	 */
	@Override
	public int size() {
		int len = 0;

		len += 1;
		len += 2;
		len += this.dataOut.length;

		len += 1;
		len += 1;
		if(len % 4 != 0){
			len += 4 - len % 4;
		}
		return len;
	}

	@Override
	public void toBean(byte[] buf) {
		int len = 0;
		byte[] bReadCardDataOk = new byte[1];
		System.arraycopy(buf, len, bReadCardDataOk, 0, bReadCardDataOk.length);
		this.readCardDataOk = bReadCardDataOk[0];
		len += bReadCardDataOk.length;

		byte[] iLenOut = new byte[2];
		System.arraycopy(buf, len, iLenOut, 0, iLenOut.length);
		this.LenOut = CommonConvert.bytesToShort(iLenOut);
		len += 2;

		// The last two bytes of buf are kept for the status words, and a negative length becomes
		// 0. Example: a 10-byte buf with LenOut 8 gives min(8, 10 - 3 - 2) = 5. LenOut is
		// rewritten to 5, the data is bytes 3 to 7, and the status words come from bytes 8 and 9.
		int dataLen = Math.max(0, Math.min(this.LenOut, buf.length - len - 2));
		this.LenOut = (short) dataLen;

		byte[] bdataOut = new byte[dataLen];
		System.arraycopy(buf, len, bdataOut, 0, dataLen);
		this.dataOut = bdataOut;
		len += dataLen;

		byte[] bsWA = new byte[1];
		System.arraycopy(buf, len, bsWA, 0, bsWA.length);
		this.sWA = bsWA[0];
		len += bsWA.length;

		byte[] bsWB = new byte[1];
		System.arraycopy(buf, len, bsWB, 0, bsWB.length);
		this.sWB = bsWB[0];
		len += bsWB.length;

	}

}
