/*
 * Holds an application directory result and converts it to and from a 268-byte buffer: a return
 * code, two status-word bytes, a template length and a 256-byte template area. toBytes and toBean
 * share fixed offsets: retCode at 0, SW at 4, FCITemplateLen at 6 and FCITemplate at 10 to 265.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;

/***
 * 应用目录信息结构体
 */
public class COMMON_PPSE_STATUS  {


	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public byte[] getSW() {
		return SW;
	}

	/**
	 * Keeps SW at two bytes: shorter input leaves trailing zeros, and longer input is cut off.
	 */
	public void setSW(byte[] sW) {
		int len = Math.min(this.SW.length, sW.length);
		ByteUtils.memset(this.SW, (byte)0x00, this.SW.length);
		System.arraycopy(sW, 0, this.SW, 0, len);
	}

	public int getFCITemplateLen() {
		return FCITemplateLen;
	}

	public void setFCITemplateLen(int fCITemplateLen) {
		FCITemplateLen = fCITemplateLen;
	}

	public byte[] getFCITemplate() {
		return FCITemplate;
	}

	/**
	 * Zero-fills the 256-byte buffer and copies in at most 256 bytes. FCITemplateLen is left as it
	 * was, so it has to be set separately to match.
	 */
	public void setFCITemplate(byte[] fCITemplate) {
		int len = Math.min(this.FCITemplate.length, fCITemplate.length);
		ByteUtils.memset(this.FCITemplate, (byte)0x00, this.FCITemplate.length);
		System.arraycopy(fCITemplate, 0, this.FCITemplate, 0, len);
	}

	public int retCode;
	public byte[] SW = new byte[2];
	public int FCITemplateLen;
	public byte[] FCITemplate = new byte[256];

	public COMMON_PPSE_STATUS(){
	}

	public byte[] toBytes(){
		byte[] msgByte = new byte[this.size()];
		int len = 0;

		byte[] arRetCode = new byte[4];
		arRetCode = CommonConvert.intToBytes(this.retCode);
		System.arraycopy(arRetCode, 0, msgByte, len, arRetCode.length);
		len += 4;

		byte[] arSW = new byte[SW.length];
		arSW = this.SW;
		System.arraycopy(arSW, 0, msgByte, len, arSW.length);
		len += arSW.length;

		byte[] arFCITemplateLen = new byte[4];
		arFCITemplateLen = CommonConvert.intToBytes(this.FCITemplateLen);
		System.arraycopy(arFCITemplateLen, 0, msgByte, len, arFCITemplateLen.length);
		len += 4;

		byte[] arFCITemplate = new byte[FCITemplate.length];
		arFCITemplate = this.FCITemplate;
		System.arraycopy(arFCITemplate, 0, msgByte, len, arFCITemplate.length);
		len += arFCITemplate.length;

		// The fields take 266 bytes, which leaves a remainder of 2, so two zero bytes pad the
		// buffer to 268.
		if(len % 4 != 0){
			byte[] padding = new byte[4 - len % 4];
			System.arraycopy(padding, 0, msgByte, len, padding.length);
			len += padding.length;
		}

		return msgByte;
	}

	public int size(){
		int len = 0;

		len += 4;
		len += this.SW.length;
		len += 4;
		len += this.FCITemplate.length;

		if(len % 4 != 0){
			len += 4 - len % 4;
		}

		return len;
	}

	/**
	 * Needs at least 266 bytes. The full 256-byte template is copied whatever FCITemplateLen says,
	 * so bytes past that length are kept exactly as read.
	 */
	public void toBean(byte[] buf){
		int len = 0;

		byte[] arRetCode = new byte[4];
		System.arraycopy(buf, len, arRetCode, 0, arRetCode.length);
		this.retCode = CommonConvert.bytesToInt(arRetCode);
		len += 4;

		byte[] arSW = new byte[this.SW.length];
		System.arraycopy(buf, len, arSW, 0, arSW.length);
		this.SW = arSW;
		len += arSW.length;

		byte[] arFCITemplateLen = new byte[4];
		System.arraycopy(buf, len, arFCITemplateLen, 0, arFCITemplateLen.length);
		this.FCITemplateLen = CommonConvert.bytesToInt(arFCITemplateLen);
		len += 4;

		byte[] arFCITemplate = new byte[this.FCITemplate.length];
		System.arraycopy(buf, len, arFCITemplate, 0, arFCITemplate.length);
		this.FCITemplate = arFCITemplate;
		len += arFCITemplate.length;
	}

}
