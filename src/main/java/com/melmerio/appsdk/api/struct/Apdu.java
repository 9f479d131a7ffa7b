package com.melmerio.appsdk.api.struct;

/**
 * An APDU exchanged with the contact card through the SDK service (trans IcApi.IccIsoCommand_Api):
 * the command part is filled by the caller, the response part by the service.
 */
public class Apdu {

	/** CLA, INS, P1, P2. */
	public byte[] Command = new byte[4];
	public short Lc;
	public byte[] DataIn = new byte[300];
	public short Le;
	public byte EnableCancel;

	public byte readCardDataOk;
	public short lenOut;
	public byte[] dataOut = new byte[300];
	public byte sWA;
	public byte sWB;
}
