package com.melmerio.trans.api.struct;

/**
 * Card response filled by trans IcApi.IccIsoCommand_Api: whether the card answered, the length and
 * bytes of the response data, and the status words SW1 (sWA) and SW2 (sWB).
 */
public class ApduResp {

	public byte readCardDataOk;
	public short lenOut;
	public byte[] dataOut = new byte[300];
	public byte sWA;
	public byte sWB;
}
