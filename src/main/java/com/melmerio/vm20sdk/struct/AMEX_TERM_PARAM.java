/*
 * Holds AMEX terminal settings, including a nested AMEX_SETS_DYNLIMITS block of default limits,
 * and converts them to and from bytes. toBytes writes, in order: the limits block, one capability
 * byte, four extended capability bytes, four single-byte flags, three terminal capability bytes
 * and 128 reserved bytes, 156 bytes in all. toBean reads the same fields in the same order, but
 * expects a 4-byte flag in front and reads the limits block only when that flag is 1. A buffer
 * from toBytes and a buffer for toBean are therefore laid out differently.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.utils.CommonConvert;

/***
 * AMEX 终端参数
 */
public class AMEX_TERM_PARAM  {


	public AMEX_SETS_DYNLIMITS getDynDefultLimt() {
		return DynDefultLimt;
	}

	public void setDynDefultLimt(AMEX_SETS_DYNLIMITS dynDefultLimt) {
		DynDefultLimt = dynDefultLimt;
	}

	public byte getClCapbilities() {
		return ClCapbilities;
	}

	public void setClCapbilities(byte clCapbilities) {
		ClCapbilities = clCapbilities;
	}

	public byte[] getEnhancedClCapbilities() {
		return EnhancedClCapbilities;
	}

	/**
	 * Stores the caller's array as it is, with no copy and no length check. size, toBytes and
	 * toBean all follow whatever length the new array has.
	 */
	public void setEnhancedClCapbilities(byte[] enhancedClCapbilities) {
		EnhancedClCapbilities = enhancedClCapbilities;
	}

	public byte getCheckBlacklist() {
		return CheckBlacklist;
	}

	public void setCheckBlacklist(byte checkBlacklist) {
		CheckBlacklist = checkBlacklist;
	}

	public byte getForceOnline() {
		return ForceOnline;
	}

	public void setForceOnline(byte forceOnline) {
		ForceOnline = forceOnline;
	}

	public byte getDelayedAuthFlag() {
		return DelayedAuthFlag;
	}

	public void setDelayedAuthFlag(byte delayedAuthFlag) {
		DelayedAuthFlag = delayedAuthFlag;
	}

	public byte getMagStripeOnlyFlag() {
		return MagStripeOnlyFlag;
	}

	public void setMagStripeOnlyFlag(byte magStripeOnlyFlag) {
		MagStripeOnlyFlag = magStripeOnlyFlag;
	}

	public byte[] getTermCapability() {
		return TermCapability;
	}

	public void setTermCapability(byte[] termCapability) {
		TermCapability = termCapability;
	}

	public byte[] getReserved() {
		return reserved;
	}

	public void setReserved(byte[] reserved) {
		this.reserved = reserved;
	}

	public AMEX_SETS_DYNLIMITS DynDefultLimt = new AMEX_SETS_DYNLIMITS();//默认动态离线限额
	public byte ClCapbilities;//非接触支持能力值
	public byte[] EnhancedClCapbilities = new byte[4];//非接触支持能力值2
	public byte CheckBlacklist;//是否查询黑名单
	public byte ForceOnline;//是否强制联机
	public byte DelayedAuthFlag;//延迟授权标志
	public byte MagStripeOnlyFlag;//仅磁条标志
	public byte[] TermCapability = new byte[3];//终端性能
	public byte[] reserved = new byte[128];

	public AMEX_TERM_PARAM(){
	}

	/**
	 * Each array field is replaced with a fresh copy of the same length, so size still returns 156
	 * afterwards. When the flag is 1 the reads end at byte 160; for any other flag value they end
	 * at byte 144. A shorter buf makes System.arraycopy throw.
	 */
	public void toBean(byte[] buf){
		byte[] arLen = new byte[this.size()];
		int len = 0;

		byte[] arDynDefultLimtFlag = new byte[4];
		System.arraycopy(buf, len, arDynDefultLimtFlag, 0, arDynDefultLimtFlag.length);
		int DynDefultLimtFlag = CommonConvert.bytesToInt(arDynDefultLimtFlag);
		len   += 4;

		// Any flag other than 1 skips the block and leaves DynDefultLimt holding its earlier
		// values. In that case ClCapbilities is read at offset 4 instead of offset 20.
		if(DynDefultLimtFlag == 1){
			byte[] arDynDefultLimt = new byte[this.DynDefultLimt.size()];
			System.arraycopy(buf, len, arDynDefultLimt, 0, arDynDefultLimt.length);
			this.DynDefultLimt.toBean(arDynDefultLimt);
			len   += this.DynDefultLimt.size();
		}

		byte[] arClCapbilities = new byte[1];
		System.arraycopy(buf, len, arClCapbilities, 0, arClCapbilities.length);
		this.ClCapbilities = arClCapbilities[0];
		len   += arClCapbilities.length;

		// The read width comes from the current array length, 4 by default. A setter that
		// installed an array of another length therefore moves the offset of every later field.
		byte[] arEnhancedClCapbilities = new byte[this.EnhancedClCapbilities.length];
		System.arraycopy(buf, len, arEnhancedClCapbilities, 0, arEnhancedClCapbilities.length);
		this.EnhancedClCapbilities = arEnhancedClCapbilities;
		len   += arEnhancedClCapbilities.length;

		byte[] arCheckBlacklist = new byte[1];
		System.arraycopy(buf, len, arCheckBlacklist, 0, arCheckBlacklist.length);
		this.CheckBlacklist = arCheckBlacklist[0];
		len   += arCheckBlacklist.length;

		byte[] arForceOnline = new byte[1];
		System.arraycopy(buf, len, arForceOnline, 0, arForceOnline.length);
		this.ForceOnline = arForceOnline[0];
		len   += arForceOnline.length;

		byte[] arDelayedAuthFlag = new byte[1];
		System.arraycopy(buf, len, arDelayedAuthFlag, 0, arDelayedAuthFlag.length);
		this.DelayedAuthFlag = arDelayedAuthFlag[0];
		len   += arDelayedAuthFlag.length;

		byte[] arMagStripeOnlyFlag = new byte[1];
		System.arraycopy(buf, len, arMagStripeOnlyFlag, 0, arMagStripeOnlyFlag.length);
		this.MagStripeOnlyFlag = arMagStripeOnlyFlag[0];
		len   += arMagStripeOnlyFlag.length;

		byte[] arTermCapability = new byte[this.TermCapability.length];
		System.arraycopy(buf, len, arTermCapability, 0, arTermCapability.length);
		this.TermCapability = arTermCapability;
		len   += arTermCapability.length;

		// The last 128 bytes are kept as an opaque block; nothing in this class interprets them.
		byte[] arreserved = new byte[this.reserved.length];
		System.arraycopy(buf, len, arreserved, 0, arreserved.length);
		this.reserved = arreserved;
		len   += arreserved.length;
	}

	/**
	 * Starts with the 16 bytes from DynDefultLimt.toBytes at offset 0. The capability byte then
	 * lands at 16, the extended capability bytes at 17 to 20, the four flags at 21 to 24,
	 * TermCapability at 25 to 27 and reserved at 28 to 155. No flag word is written in front.
	 */
	public byte[] toBytes(){
		byte[] msgByte = new byte[this.size()];
		int len = 0;

		byte[] arDynDefultLimt = new byte[this.DynDefultLimt.size()];
		arDynDefultLimt = this.DynDefultLimt.toBytes();
		System.arraycopy(arDynDefultLimt, 0, msgByte, len, arDynDefultLimt.length);
		len += arDynDefultLimt.length;

		byte[] arClCapbilities = new byte[1];
		arClCapbilities[0] = this.ClCapbilities;
		System.arraycopy(arClCapbilities, 0, msgByte, len, arClCapbilities.length);
		len += arClCapbilities.length;

		byte[] arEnhancedClCapbilities = new byte[this.EnhancedClCapbilities.length];
		// The bytes come from the field's own array, so its current length sets how many are
		// written. size uses the same lengths, so the buffer still fits.
		arEnhancedClCapbilities = this.EnhancedClCapbilities;
		System.arraycopy(arEnhancedClCapbilities, 0, msgByte, len, arEnhancedClCapbilities.length);
		len += arEnhancedClCapbilities.length;

		byte[] arCheckBlacklist = new byte[1];
		arCheckBlacklist[0] = this.CheckBlacklist;
		System.arraycopy(arCheckBlacklist, 0, msgByte, len, arCheckBlacklist.length);
		len += arCheckBlacklist.length;
		byte[] arForceOnline = new byte[1];
		arForceOnline[0] = this.ForceOnline;
		System.arraycopy(arForceOnline, 0, msgByte, len, arForceOnline.length);
		len += arForceOnline.length;
		byte[] arDelayedAuthFlag = new byte[1];
		arDelayedAuthFlag[0] = this.DelayedAuthFlag;
		System.arraycopy(arDelayedAuthFlag, 0, msgByte, len, arDelayedAuthFlag.length);
		len += arDelayedAuthFlag.length;
		byte[] arMagStripeOnlyFlag = new byte[1];
		arMagStripeOnlyFlag[0] = this.MagStripeOnlyFlag;
		System.arraycopy(arMagStripeOnlyFlag, 0, msgByte, len, arMagStripeOnlyFlag.length);
		len += arMagStripeOnlyFlag.length;

		byte[] arTermCapability = new byte[this.TermCapability.length];
		arTermCapability = this.TermCapability;
		System.arraycopy(arTermCapability, 0, msgByte, len, arTermCapability.length);
		len += arTermCapability.length;

		byte[] arreserved = new byte[this.reserved.length];
		arreserved = this.reserved;
		System.arraycopy(arreserved, 0, msgByte, len, arreserved.length);
		len += arreserved.length;


		if(len % 4 != 0){
			byte[] padding = new byte[4 - len % 4];
			System.arraycopy(padding, 0, msgByte, len, padding.length);
			len += padding.length;
		}

		return msgByte;
	}

	/**
	 * With default lengths: 4 + 3 + 128 + 16 + five single bytes = 156, a multiple of 4. That
	 * equals the 16 + 1 + 4 + 4 + 3 + 128 bytes toBytes writes, so toBytes adds no padding.
	 */
	public int size(){
		int len = 0;

		len += this.EnhancedClCapbilities.length;
		len += this.TermCapability.length;
		len += this.reserved.length;
		len += this.DynDefultLimt.size();
		len +=1;
		len +=1;
		len +=1;
		len +=1;
		len +=1;

		if(len % 4 != 0){
			len += 4 - len % 4;
		}

		return len;
	}

}
