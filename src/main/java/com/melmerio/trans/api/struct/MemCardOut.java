package com.melmerio.trans.api.struct;

/**
 * Output buffer of the trans IcApi.MemIcc* calls and the length of its contents.
 */
public class MemCardOut {

	private byte[] outBufHex = new byte[1024];
	private int outLen;

	public byte[] getOutBufHex() {
		return outBufHex;
	}

	public void setOutBufHex(byte[] outBufHex) {
		this.outBufHex = outBufHex;
	}

	public int getOutLen() {
		return outLen;
	}

	public void setOutLen(int outLen) {
		this.outLen = outLen;
	}
}
