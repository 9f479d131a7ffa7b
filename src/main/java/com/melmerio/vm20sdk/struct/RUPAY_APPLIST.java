/*
 * Holds one RuPay application's parameters as a fixed-size binary record. The setters copy caller
 * bytes into fixed-length arrays. toBytes() packs every field in declaration order into a buffer
 * whose length comes from size(). toBean(byte[]) unpacks a buffer at the same offsets. size() and
 * toBytes() must use the same field order and widths as toBean(); if you add, remove or reorder a
 * field, change all three together.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;

/// <summary>
/// RuPay AID参数结构
/// </summary>
public class RUPAY_APPLIST {

	/**
	 * AID is a fixed 16-byte slot that is always serialized whole. AidLen is a separate byte, and
	 * setAID() never updates it, so callers must set the two fields to match each other.
	 */
	public byte[] AID = new byte[16];
	public byte AidLen;
	public byte[] Version = new byte[2];
	public byte SelFlag;
	public byte TargetPer;
	public byte MaxTargetPer;
	public byte RandTransSel;
	public byte VelocityCheck;
	/**
	 * Threshold is a long in Java but takes exactly 4 bytes in the packed layout. The same holds
	 * for FloorLimit, ulCLCvmLimit and ulCLTransLimit.
	 */
	public long Threshold;
	public byte[] TACDenial = new byte[6];
	public byte[] TACOnline = new byte[6];
	public byte[] TACDefault = new byte[6];
	public byte[] tDOL = new byte[128];
	public byte[] RiskManData = new byte[9];
	public byte ucCLTlmtChk;
	public byte ucCLCvmlmtChk;
	public byte ucCLFllmtChk;
	public long FloorLimit;
	public long ulCLCvmLimit;
	public long ulCLTransLimit;
	/**
	 * reserved is the last field before padding: 128 bytes, all zero unless setreserved() or
	 * toBean() changes them.
	 */
	public byte[] reserved = new byte[128];

	/**
	 * This getter and every other array getter return the field's own array, not a copy. Writing
	 * into the result changes what toBytes() emits.
	 */
	public byte[] getAID() {
		return  AID;
	}

	/**
	 * The setter copies min(16, aaid.length) bytes and zero-fills the rest. The array keeps its
	 * identity and length. For example, a 7-byte AID leaves bytes 7..15 at zero, and a 20-byte
	 * input is cut to its first 16 bytes. A null argument throws NullPointerException when its
	 * length is read.
	 */
	public void setAID(byte[] aaid) {
		int len = AID.length > aaid.length ? aaid.length : AID.length;
		ByteUtils.memset(AID, (byte) 0, AID.length);
		System.arraycopy(aaid, 0, AID, 0, len);
	}
	public byte getAidLen() {
		return  AidLen;
	}

	public void setAidLen(byte aidLen) {
		this.AidLen = aidLen;
	}
	
	public byte[] getVersion() {
		return  Version;
	}

	public void setVersion(byte[] version) {
		int len = Version.length > version.length ? version.length : Version.length;
		ByteUtils.memset(Version, (byte) 0, Version.length);
		System.arraycopy(version, 0, Version, 0, len);
	}

	public byte getSelFlag() {
		return  SelFlag;
	}

	public void setSelFlag(byte selFlag) {
		this.SelFlag = selFlag;
	}

	public byte getTargetPer() {
		return  TargetPer;
	}

	public void setTargetPer(byte targetPer) {
		this.TargetPer = targetPer;
	}

	public byte getMaxTargetPer() {
		return  MaxTargetPer;
	}

	public void setMaxTargetPer(byte MaxtargetPer) {
		this.MaxTargetPer = MaxtargetPer;
	}

	public byte getRandTransSel() {
		return  RandTransSel;
	}

	public void setRandTransSel(byte randTransSel) {
		this.RandTransSel = randTransSel;
	}

	public byte getVelocityCheck() {
		return  VelocityCheck;
	}

	public void setVelocityCheck(byte velocityCheck) {
		this.VelocityCheck = velocityCheck;
	}

	public long getThreshold() {
		return  Threshold;
	}

	/**
	 * The int is widened to long, so a negative value stays negative. The value is still written
	 * to only 4 bytes by toBytes().
	 */
	public void setThreshold(int threshold) {
		this.Threshold = threshold;
	}

	public byte[] getTACDenial() {
		return  TACDenial;
	}

	public void setTACDenial(byte[] tACDenial) {
		int len = TACDenial.length > tACDenial.length ? tACDenial.length : TACDenial.length;
		ByteUtils.memset(TACDenial, (byte) 0, TACDenial.length);
		System.arraycopy(tACDenial, 0, TACDenial, 0, len);
	}

	public byte[] getTACOnline() {
		return  TACOnline;
	}

	public void setTACOnline(byte[] tACOnline) {
		int len = TACOnline.length > tACOnline.length ? tACOnline.length : TACOnline.length;
		ByteUtils.memset(TACOnline, (byte) 0, TACOnline.length);
		System.arraycopy(tACOnline, 0, TACOnline, 0, len);
	}

	public byte[] getTACDefault() {
		return  TACDefault;
	}

	public void setTACDefault(byte[] tACDefault) {
		int len = TACDefault.length > tACDefault.length ? tACDefault.length : TACDefault.length;
		ByteUtils.memset(TACDefault, (byte) 0, TACDefault.length);
		System.arraycopy(tACDefault, 0, TACDefault, 0, len);
	}

	public byte[] gettDOL() {
		return  tDOL;
	}

	/**
	 * This uses the same truncate-or-zero-fill rule as the other array setters, over the 128-byte
	 * tDOL slot. Any bytes past what the caller supplied end up zero in the packed record.
	 */
	public void settDOL(byte[] tdOL) {
		int len = tDOL.length > tdOL.length ? tdOL.length : tDOL.length;
		ByteUtils.memset(tDOL, (byte) 0, tDOL.length);
		System.arraycopy(tdOL, 0, tDOL, 0, len);
	}

	public byte[] getRiskManData() {
		return  RiskManData;
	}

	public void setRiskManData(byte[] riskManData) {
		int len = RiskManData.length > riskManData.length ? riskManData.length : RiskManData.length;
		ByteUtils.memset(RiskManData, (byte) 0, RiskManData.length);
		System.arraycopy(riskManData, 0, RiskManData, 0, len);
	}

	public byte getucCLTlmtChk() {
		return  ucCLTlmtChk;
	}

	public void setucCLTlmtChk(byte ucCLTlmtchk) {
		this.ucCLTlmtChk = ucCLTlmtchk;
	}

	public byte getucCLCvmlmtChk() {
		return  ucCLCvmlmtChk;
	}

	public void setucCLCvmlmtChk(byte ucCLCvmlmtchk) {
		this.ucCLCvmlmtChk = ucCLCvmlmtchk;
	}

	public byte getucCLFllmtChk() {
		return  ucCLFllmtChk;
	}

	public void setucCLFllmtChk(byte ucCLFllmtchk) {
		this.ucCLFllmtChk = ucCLFllmtchk;
	}

	public long getFloorLimit() {
		return  FloorLimit;
	}

	/**
	 * FloorLimit, ulCLCvmLimit and ulCLTransLimit all accept int and widen it to long, just as
	 * setThreshold() does.
	 */
	public void setFloorLimit(int floorLimit) {
		this.FloorLimit = floorLimit;
	}

	public long getulCLCvmLimit() {
		return  ulCLCvmLimit;
	}

	public void setulCLCvmLimit(int ulCLCvmlimit) {
		this.ulCLCvmLimit = ulCLCvmlimit;
	}

	public long getulCLTransLimit() {
		return  ulCLTransLimit;
	}

	public void setulCLTransLimit(int ulCLTranslimit) {
		this.ulCLTransLimit = ulCLTranslimit;
	}

	public byte[] getreserved() {
		return  reserved;
	}

	public void setreserved(byte[] newReserved) {
		int len = reserved.length > newReserved.length ? newReserved.length : reserved.length;
		ByteUtils.memset(reserved, (byte) 0, reserved.length);
		System.arraycopy(newReserved, 0, reserved, 0, len);
	}

	/**
	 * Allocates size() bytes (328) and writes the fields one after another, advancing the offset
	 * `len`. Single-byte fields are wrapped in one-element arrays so every field goes through the
	 * same copy-and-advance step.
	 */
	public byte[] toBytes(){
		int len = 0;
		byte[] tmp;
		byte[] msgByte = new byte[size()];
		tmp = new byte[AID.length];
		tmp = AID;
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[] {AidLen};
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[Version.length];
		tmp = Version;
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[] {SelFlag};
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[] {TargetPer};
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[] {MaxTargetPer};
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[] {RandTransSel};
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[] {VelocityCheck};
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[4];
		// Threshold starts at offset 24, after AID (16), AidLen, Version (2) and the five flag
		// bytes. The offset moves forward a fixed 4 to match size().
		tmp = CommonConvert.longToBytes(Threshold);
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + 4;
		tmp = new byte[TACDenial.length];
		tmp = TACDenial;
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[TACOnline.length];
		tmp = TACOnline;
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[TACDefault.length];
		tmp = TACDefault;
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[tDOL.length];
		tmp = tDOL;
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[RiskManData.length];
		tmp = RiskManData;
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[] {ucCLTlmtChk};
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[] {ucCLCvmlmtChk};
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[] {ucCLFllmtChk};
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		tmp = new byte[4];
		// FloorLimit sits at offset 186. It is followed by ulCLCvmLimit at 190 and ulCLTransLimit
		// at 194, each 4 bytes wide.
		tmp = CommonConvert.longToBytes(FloorLimit);
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + 4;
		tmp = new byte[4];
		tmp = CommonConvert.longToBytes(ulCLCvmLimit);
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + 4;
		tmp = new byte[4];
		tmp = CommonConvert.longToBytes(ulCLTransLimit);
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + 4;
		tmp = new byte[reserved.length];
		// reserved occupies offsets 198..325, which makes the field data 326 bytes long.
		tmp = reserved;
		System.arraycopy(tmp,0,msgByte,len,tmp.length);
		len = len + tmp.length;
		// 326 % 4 is 2, so two zero bytes are appended to bring the length to 328 and keep the
		// record a multiple of 4. This mirrors the rounding in size().
		if(len % 4 != 0){
			tmp = new byte[4-len % 4];
			System.arraycopy(tmp,0,msgByte,len,tmp.length);
			len = len + tmp.length;
		}
		return msgByte;
	}

	/**
	 * Sums the fixed widths in the same order as toBytes(): 16+1+2+5+4+18+128+9+3+12+128 = 326. It
	 * then rounds up to the next multiple of 4, giving 328.
	 */
	public int size() {
		int size = 0;
		size = size + AID.length;
		size = size + 1;
		size = size + Version.length;
		size = size + 1;
		size = size + 1;
		size = size + 1;
		size = size + 1;
		size = size + 1;
		size = size + 4;
		size = size + TACDenial.length;
		size = size + TACOnline.length;
		size = size + TACDefault.length;
		size = size + tDOL.length;
		size = size + RiskManData.length;
		size = size + 1;
		size = size + 1;
		size = size + 1;
		size = size + 4;
		size = size + 4;
		size = size + 4;
		size = size + reserved.length;
		// The check skips rounding when the sum is already aligned, so an aligned total gains no
		// extra 4 bytes.
		if(size % 4 != 0){
			size = size + 4 - size % 4;
		}
		return size;
	}

	/**
	 * Reads the fields back from buf at the offsets toBytes() used. buf must hold at least 326
	 * bytes, or System.arraycopy throws IndexOutOfBoundsException partway through, leaving the
	 * fields before that point already overwritten. Trailing padding is not read.
	 */
	public void toBean(byte[] buf){
		int len = 0;
		byte[] tmp;
		// Each array field is replaced by a freshly allocated array rather than filled in place.
		// Arrays obtained earlier from the getters no longer belong to this object. Each new
		// array's length is taken from the current field, so the widths stay fixed.
		tmp = new byte[AID.length];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		AID = tmp;
		len = len + tmp.length;
		tmp = new byte[1];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		AidLen = tmp[0];
		len = len + tmp.length;
		tmp = new byte[Version.length];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		Version = tmp;
		len = len + tmp.length;
		tmp = new byte[1];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		SelFlag = tmp[0];
		len = len + tmp.length;
		tmp = new byte[1];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		TargetPer = tmp[0];
		len = len + tmp.length;
		tmp = new byte[1];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		MaxTargetPer = tmp[0];
		len = len + tmp.length;
		tmp = new byte[1];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		RandTransSel = tmp[0];
		len = len + tmp.length;
		tmp = new byte[1];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		VelocityCheck = tmp[0];
		len = len + tmp.length;
		// The 4-byte Threshold value at offset 24 is decoded by CommonConvert.bytesToLong(). It
		// must be the inverse of the longToBytes() call used in toBytes() for the round trip to
		// hold.
		tmp = new byte[4];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		Threshold = CommonConvert.bytesToLong(tmp);
		len = len + 4;
		tmp = new byte[TACDenial.length];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		TACDenial = tmp;
		len = len + tmp.length;
		tmp = new byte[TACOnline.length];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		TACOnline = tmp;
		len = len + tmp.length;
		tmp = new byte[TACDefault.length];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		TACDefault = tmp;
		len = len + tmp.length;
		tmp = new byte[tDOL.length];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		tDOL = tmp;
		len = len + tmp.length;
		tmp = new byte[RiskManData.length];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		RiskManData = tmp;
		len = len + tmp.length;
		tmp = new byte[1];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		ucCLTlmtChk = tmp[0];
		len = len + tmp.length;
		tmp = new byte[1];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		ucCLCvmlmtChk = tmp[0];
		len = len + tmp.length;
		tmp = new byte[1];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		ucCLFllmtChk = tmp[0];
		len = len + tmp.length;
		// The three 4-byte limits are read from offsets 186, 190 and 194, in the same order they
		// are written.
		tmp = new byte[4];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		FloorLimit = CommonConvert.bytesToLong(tmp);
		len = len + 4;
		tmp = new byte[4];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		ulCLCvmLimit = CommonConvert.bytesToLong(tmp);
		len = len + 4;
		tmp = new byte[4];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		ulCLTransLimit = CommonConvert.bytesToLong(tmp);
		len = len + 4;
		// reserved is taken from offsets 198..325, and reading stops there. Any padding bytes in
		// buf are ignored.
		tmp = new byte[reserved.length];
		System.arraycopy(buf,len,tmp,0,tmp.length);
		reserved = tmp;
		len = len + tmp.length;
	}
}
