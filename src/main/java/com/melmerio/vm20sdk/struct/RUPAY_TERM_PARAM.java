/*
 * Holds RuPay terminal-wide settings as a fixed binary record. It has two capability byte strings,
 * three single-byte switches and 128 reserved bytes. toBytes() packs them using the length from
 * size(), and toBean(byte[]) unpacks them at the same offsets. The three methods must keep the
 * same field order and widths.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;

/// <summary>
/// RuPay终端参数结构
/// </summary>
public class RUPAY_TERM_PARAM {

	public byte[] Capability = new byte[3];
	public byte[] ExCapability = new byte[5];

	public byte bCheckBlacklist;
	public byte ForceOnline;
	public byte MaxTornTime;

	public byte[] reserved = new byte[128];

	public byte[] getCapability() {
		return  Capability;
	}

	/**
	 * Copies min(3, input length) bytes and zero-fills the remainder. setExCapability() and
	 * setReserved() follow the same rule over 5 and 128 bytes. A null input throws
	 * NullPointerException.
	 */
	public void setCapability(byte[] acapability) {
		int len = Capability.length > acapability.length ? acapability.length : Capability.length;
		ByteUtils.memset(Capability, (byte) 0, Capability.length);
		System.arraycopy(acapability, 0, Capability, 0, len);
	}

	public byte[] getExCapability() {
		return  ExCapability;

	}
	public void setExCapability(byte[] exCapability) {
		int len = ExCapability.length > exCapability.length ? exCapability.length : ExCapability.length;
		ByteUtils.memset(ExCapability, (byte) 0, ExCapability.length);
		System.arraycopy(exCapability, 0, ExCapability, 0, len);
	}
	public byte getbCheckBlacklist() {
		return  bCheckBlacklist;
	}

	public void setbCheckBlacklist(byte checkbl) {
		this.bCheckBlacklist = checkbl;
	}

	public byte getForceOnline() {
		return  ForceOnline;
	}

	public void setForceOnline(byte forceOnline) {
		this.ForceOnline = forceOnline;
	}

	public byte getMaxTornTime() {
		return  MaxTornTime;
	}

	public void setMaxTornTime(byte maxTornTime) {
		this.MaxTornTime = maxTornTime;
	}

	public byte[] getReserved() {
		return  reserved;
	}

	public void setReserved(byte[] reserved1) {
		int len = reserved.length > reserved1.length ? reserved1.length : reserved.length;
		ByteUtils.memset(reserved, (byte) 0, reserved.length);
		System.arraycopy(reserved1, 0, reserved, 0, len);
	}

	/**
	 * Writes Capability at offset 0, ExCapability at 3, the three switch bytes at 8, 9 and 10, and
	 * reserved from 11 to 138.
	 */
	public byte[] toBytes(){
		int len = 0;
		byte[] tmp;
		byte[] msgByte = new byte[size()];
		tmp = new byte[Capability.length];
		tmp = Capability;
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[ExCapability.length];
		tmp = ExCapability;
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[] {bCheckBlacklist};
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[] {ForceOnline};
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[] {MaxTornTime};
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[reserved.length];
		tmp = reserved;
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		// The data ends at 139 bytes, and 139 % 4 is 3, so one zero byte is added to reach the 140
		// bytes that size() returns.
		if(len % 4 != 0){
			tmp = new byte[4-len % 4];
			System.arraycopy(tmp,0,msgByte,len,tmp.length);
			len = len + tmp.length;
		}
		return msgByte;
	}

	/**
	 * 3 + 5 + 1 + 1 + 1 + 128 = 139, which is rounded up to the multiple of 4, 140.
	 */
	public int size() {
		int size = 0;
		size = size + Capability.length;
		size = size + ExCapability.length;
		size = size + 1;
		size = size + 1;
		size = size + 1;
		size = size + reserved.length;
		if(size % 4 != 0){
			size = size + 4 - size % 4;
		}
		return size;
	}

	/**
	 * Needs at least 139 bytes in buf. The array fields are swapped for new arrays of the same
	 * length, and the padding byte is not read.
	 */
	public void toBean(byte[] buf){
		int len = 0;
		byte[] tmp;
		tmp = new byte[Capability.length];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		Capability = tmp;
		len = len + tmp.length;
		tmp = new byte[ExCapability.length];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		ExCapability = tmp;
		len = len + tmp.length;
		tmp = new byte[1];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		bCheckBlacklist = tmp[0];
		len = len + tmp.length;
		tmp = new byte[1];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		ForceOnline = tmp[0];
		len = len + tmp.length;
		tmp = new byte[1];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		MaxTornTime = tmp[0];
		len = len + tmp.length;
		tmp = new byte[reserved.length];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		reserved = tmp;
		len = len + tmp.length;
	}
}
