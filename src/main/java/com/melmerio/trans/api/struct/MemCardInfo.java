package com.melmerio.trans.api.struct;

/**
 * Which memory card the trans IcApi.MemIcc* calls address: the slot number and the card type
 * (IcApi.AT24C02 .. IcApi.SLE44X8).
 */
public class MemCardInfo {

	private byte cardNo;
	private byte cardType;

	public byte getCardNo() {
		return cardNo;
	}

	public byte getCardType() {
		return cardType;
	}
}
