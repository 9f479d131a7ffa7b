/*
 * Holds PayPass terminal parameters as single bytes and fixed-length byte arrays whose lengths are
 * set in the constructor. The array setters copy into those existing buffers, zero-filling or
 * truncating so each length stays fixed. The getters return the buffers themselves. toBytes lays
 * the fields out in its own order, which differs from declaration order, and toBean reads that
 * order back. With the constructor's lengths the fields take 165 bytes, padded to 168.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;

/**
 * Every field is public. Assigning an array field of another length directly bypasses the setters
 * and moves every later offset in toBytes, size and toBean.
 */
public class PAYPASS_TERM_PARAM {

	/**
	 * 设置终端的Authenticated Balance - Exact Amount
	 * @param balanceBG 设置前查询好，如果没有，则置0
	 */
	public void setBalanceBG(byte[] balanceBG) {
		int len;
		// Copies the smaller of the two lengths. A 4-byte argument fills bytes 0-3 and leaves 4-5
		// zero; an 8-byte one is cut to its first 6. A null argument throws NullPointerException
		// on .length.
		len = BalanceBG.length>balanceBG.length?balanceBG.length:BalanceBG.length; 
		// Clearing first stops bytes from an earlier, longer value surviving a shorter one. The
		// buffer object is kept, so a reference from getBalanceBG sees the new value.
		ByteUtils.memset(this.BalanceBG, 0, this.BalanceBG.length);
		System.arraycopy(balanceBG, 0, this.BalanceBG, 0, len);
	}

	public byte[] getBalanceBG() {
		// Returns the internal array, not a copy, so writes through it change what toBytes sends.
		return BalanceBG;
	}
	
	/**
	 * 设置终端的Authenticated Balance - Actual Amount (Decimal, Multi-byte > Number)
	 * @param balanceAG 设置前查询好，如果没有，则置0
	 */
	public void setBalanceAG(byte[] balanceAG) {
		int len;
		// Same truncate-or-zero-pad rule as setBalanceBG, against the 6-byte buffer.
		len = BalanceAG.length>balanceAG.length?balanceAG.length:BalanceAG.length; 
		ByteUtils.memset(this.BalanceAG, 0, this.BalanceAG.length);
		System.arraycopy(balanceAG, 0, this.BalanceAG, 0, len);
	}

	/**
	 * 获取终端的Authenticated Balance - Actual Amount (Decimal, Multi-byte > Number)
	 */
	public byte[] getBalanceAG() {
		return BalanceAG;
	}
	/**
	 * C-APDU的预期传输时间
	 * @param expRRTCAPDU
	 */
	public void setExpRRTCAPDU(byte[] expRRTCAPDU) {
		int len;
		// The destination is 2 bytes, so only the first two bytes of the argument are kept; a
		// 1-byte argument leaves byte 1 zero.
		len = ExpRRTCAPDU.length>expRRTCAPDU.length?expRRTCAPDU.length:ExpRRTCAPDU.length; 
		ByteUtils.memset(this.ExpRRTCAPDU, 0, this.ExpRRTCAPDU.length);
		System.arraycopy(expRRTCAPDU, 0, this.ExpRRTCAPDU, 0, len);
	}

	/**
	 * 获取C-APDU的预期传输时间
	 */
	public byte[] getExpRRTCAPDU() {
		return ExpRRTCAPDU;
	}

	/**
	 * R-APDU的预期传输时间
	 * @param expRRTRAPDU
	 */
	public void setExpRRTRAPDU(byte[] expRRTRAPDU) {
		int len;
		// Same 2-byte copy rule as setExpRRTCAPDU.
		len = ExpRRTRAPDU.length>expRRTRAPDU.length?expRRTRAPDU.length:ExpRRTRAPDU.length; 
		ByteUtils.memset(this.ExpRRTRAPDU, 0, this.ExpRRTRAPDU.length);
		System.arraycopy(expRRTRAPDU, 0, this.ExpRRTRAPDU, 0, len);
	}

	/**
	 * 获取R-APDU的预期传输时间
	 */
	public byte[] getExpRRTRAPDU() {
		return ExpRRTRAPDU;
	}

	/**
	 * The minimum grace period that is acceptable to the terminal
	 * @param minRRTGrace
	 */
	public void setMinRRTGrace(byte[] minRRTGrace) {
		int len;
		// MinRRTGrace is 2 bytes; longer input is truncated and shorter input is zero-padded on
		// the right.
		len = MinRRTGrace.length>minRRTGrace.length?minRRTGrace.length:MinRRTGrace.length; 
		ByteUtils.memset(this.MinRRTGrace, 0, this.MinRRTGrace.length);
		System.arraycopy(minRRTGrace, 0, this.MinRRTGrace, 0, len);
	}

	/**
	 * The minimum grace period that is acceptable to the terminal
	 */
	public byte[] getMinRRTGrace() {
		return MinRRTGrace;
	}

	/**
	 * The maximum grace period that is acceptable to the terminal
	 * @param maxRRTGrace
	 */
	public void setMaxRRTGrace(byte[] maxRRTGrace) {
		int len;
		// Same 2-byte rule as setMinRRTGrace.
		len = MaxRRTGrace.length>maxRRTGrace.length?maxRRTGrace.length:MaxRRTGrace.length; 
		ByteUtils.memset(this.MaxRRTGrace, 0, this.MaxRRTGrace.length);
		System.arraycopy(maxRRTGrace, 0, this.MaxRRTGrace, 0, len);
	}

	/**
	 * The maximum grace period that is acceptable to the terminal
	 */
	public byte[] getMaxRRTGrace() {
		return MaxRRTGrace;
	}

	public void setRRTThresholdM(byte rRTThresholdM) {
		// Single-byte fields are stored as given with no range check. Each takes exactly one byte
		// in toBytes.
		RRTThresholdM = rRTThresholdM;
	}

	public byte getRRTThresholdM() {
		return RRTThresholdM;
	}
	
	public void setRRTThresholdA(byte[] rRTThresholdA) {
		int len;
		// RRTThresholdA is 2 bytes, written at offsets 46-47.
		len = RRTThresholdA.length>rRTThresholdA.length?rRTThresholdA.length:RRTThresholdA.length; 
		ByteUtils.memset(this.RRTThresholdA, 0, this.RRTThresholdA.length);
		System.arraycopy(rRTThresholdA, 0, this.RRTThresholdA, 0, len);
	}

	public byte[] getRRTThresholdA() {
		return RRTThresholdA;
	}
	
	/**
	 * 设置终端支持的Authenticated Account类型
	 * @param accountType
	 */
	public void setAccountType(byte accountType) {
		AccountType = accountType;
	}

	/**
	 * 终端支持的Authenticated Account类型
	 */
	public byte getAccountType() {
		return AccountType;
	}

	/**
	 * 设置终端安全能力
	 * @param securityCapability
	 */
	public void setSecurityCapability(byte securityCapability) {
		SecurityCapability = securityCapability;
	}

	/**
	 * 获取终端安全能力
	 */
	public byte getSecurityCapability() {
		return SecurityCapability;
	}

	/**
	 * 设置终端卡数据输入能力
	 * @param cardDataInputCapability
	 */
	public void setCardDataInputCapability(byte cardDataInputCapability) {
		CardDataInputCapability = cardDataInputCapability;
	}

	/**
	 * 获取终端卡数据输入能力
	 */
	public byte getCardDataInputCapability() {
		return CardDataInputCapability;
	}
	
	/**
	 * 设置终端支持的Additional Terminal Capabilities
	 * @param exCapability 
	 */
	public void setExCapability(byte[] exCapability) {
		int len ;
		// ExCapability is 5 bytes, so a 3-byte argument leaves bytes 3-4 zero.
		len = this.ExCapability.length>exCapability.length?exCapability.length:this.ExCapability.length; 
		ByteUtils.memset(this.ExCapability, 0, this.ExCapability.length);
		System.arraycopy(exCapability, 0, this.ExCapability, 0, len);
	}

	/**
	 * 获取终端支持的Additional Terminal Capabilities
	 */
	public byte[] getExCapability() {
		return ExCapability;
	}

	public void setTransCategoryCode(byte transCategoryCode) {
		TransCategoryCode = transCategoryCode;
	}

	/**
	 * tag application存在时设置为0x43（传值）
	 * 不存在，置0
	 */
	public byte getTransCategoryCode() {
		return TransCategoryCode;
	}

	/**
	 * 终端支持的可传输的连续交易最大次数
	 * @param maxTornTransNum
	 */
	public void setMaxTornTransNum(byte maxTornTransNum) {
		MaxTornTransNum = maxTornTransNum;
	}

	/**
	 * 获取终端支持的可传输的连续交易最大次数
	 */
	public byte getMaxTornTransNum() {
		return MaxTornTransNum;
	}

	/**
	 * 终端支持的连续交易的最长时间
	 * @param maxTornTransTime
	 */
	public void setMaxTornTransTime(byte[] maxTornTransTime) {
		int len;
		// MaxTornTransTime is 2 bytes, written at offsets 9-10.
		len = MaxTornTransTime.length>maxTornTransTime.length?maxTornTransTime.length:MaxTornTransTime.length; 
		ByteUtils.memset(this.MaxTornTransTime, 0, this.MaxTornTransTime.length);
		System.arraycopy(maxTornTransTime, 0, this.MaxTornTransTime, 0, len);
	}

	/**
	 * 获取终端支持的连续交易的最长时间
	 */
	public byte[] getMaxTornTransTime() {
		return MaxTornTransTime;
	}

	/**
	 * 终端信息保留时间
	 * @param messageHoldTime
	 */
	public void setMessageHoldTime(byte[] messageHoldTime) {
		int len;
		// MessageHoldTime is 3 bytes, written at offsets 11-13.
		len = MessageHoldTime.length>messageHoldTime.length?messageHoldTime.length:MessageHoldTime.length; 
		ByteUtils.memset(this.MessageHoldTime, 0, this.MessageHoldTime.length);
		System.arraycopy(messageHoldTime, 0, this.MessageHoldTime, 0, len);
	}

	/**
	 * 终端信息保留时间
	 */
	public byte[] getMessageHoldTime() {
		return MessageHoldTime;
	}

	/**
	 * @param readBalanceBeforeGenAC 终端在GenAC之前支持(读取Balance支持)使能
	 */
	public void setReadBalanceBeforeGenAC(byte readBalanceBeforeGenAC) {
		ReadBalanceBeforeGenAC = readBalanceBeforeGenAC;
	}

	/**
	 * 终端在GenAC之前支持(读取Balance支持)使能
	 */
	public byte getReadBalanceBeforeGenAC() {
		return ReadBalanceBeforeGenAC;
	}

	/**
	 * @param readBalanceAfterGenAC 终端在GenAC之后支持(读取Balance支持)使能
	 */
	public void setReadBalanceAfterGenAC(byte readBalanceAfterGenAC) {
		ReadBalanceAfterGenAC = readBalanceAfterGenAC;
	}

	/**
	 * 终端在GenAC之后支持(读取Balance支持)使能
	 */
	public byte getReadBalanceAfterGenAC() {
		return ReadBalanceAfterGenAC;
	}

	/**
	 * 商户定制化数据(GPO_CMD)
	 * @param merchantCustomData
	 */
	public void setMerchantCustomData(byte[] merchantCustomData) {
		int len;
		// MerchantCustomData is 21 bytes, so a 30-byte argument keeps only its first 21. It is
		// written at offsets 16-36.
		len = MerchantCustomData.length>merchantCustomData.length?merchantCustomData.length:MerchantCustomData.length; 
		ByteUtils.memset(this.MerchantCustomData, 0, this.MerchantCustomData.length);
		System.arraycopy(merchantCustomData, 0, this.MerchantCustomData, 0, len);
	}

	/**
	 * 商户定制化数据(GPO_CMD)
	 */
	public byte[] getMerchantCustomData() {
		return MerchantCustomData;
	}

	/**
	 * 保留
	 * @param reserved
	 */
	public void setReserved(byte[] reserved) {
		int len;
		// The parameter shadows the field, hence this.reserved. The buffer is 104 bytes.
		len = this.reserved.length>reserved.length?reserved.length:this.reserved.length; 
		ByteUtils.memset(this.reserved, 0, this.reserved.length);
		System.arraycopy(reserved, 0, this.reserved, 0, len);
	}

	/**
	 * 保留
	 */
	public byte[] getReserved() {
		return reserved;
	}

	/**
	 * 终端安全能力
	 */
	public byte SecurityCapability;
	
	/**
	 * 终端卡数据输入能力
	 */
	public byte CardDataInputCapability;
	
	/**
	 * 终端支持的Additional Terminal Capabilities
	 */
	public byte[] ExCapability;
	
	/**
	 * tag application存在时设置为0x43（传值）
	 * 不存在，置0
	 */
	public byte TransCategoryCode;
	
	/**
	 * 终端支持的可传输的连续交易最大次数
	 */
	public byte MaxTornTransNum;
	
	/**
	 * 终端支持的连续交易的最长时间
	 */
	public byte[] MaxTornTransTime;
	
	/**
	 * 终端信息保留时间
	 */
	public byte[] MessageHoldTime;
	
	/**
	 * 终端在GenAC之前支持(读取Balance支持)使能
	 */
	public byte ReadBalanceBeforeGenAC;
	
	/**
	 * 终端在GenAC之后支持(读取Balance支持)使能
	 */
	public byte ReadBalanceAfterGenAC;
	
	/**
	 * 商户定制化数据(GPO_CMD)
	 */
	public byte[] MerchantCustomData;
	
	/**
	 * C-APDU的预期传输时间
	 */
	public byte[] ExpRRTCAPDU;
	
	/**
	 * R-APDU的预期传输时间
	 */
	public byte[] ExpRRTRAPDU;
	
	/**
	 * The minimum grace period that is acceptable to the terminal
	 */
	public byte[] MinRRTGrace;
	
	/**
	 * The maximum grace period that is acceptable to the terminal
	 */
	public byte[] MaxRRTGrace;
	
	/**
	 * Serialized as one byte at offset 45, between MaxRRTGrace and RRTThresholdA.
	 */
	public byte RRTThresholdM;
	
	/**
	 * Two bytes, sized in the constructor and written at offsets 46-47.
	 */
	public byte[] RRTThresholdA;
	
	/**
	 * 终端支持的Authenticated Account类型
	 * 设置前查询好，如果没有，则置0
	 */
	public byte AccountType;
	
	/**
	 * 终端支持的Authenticated Balance - Exact Amount (Decimal, Multi-byte Number)
	 * 设置前查询好，如果没有，则置0
	 */
	public byte[] BalanceBG;
	
	/**
	 * 终端的Authenticated Balance - Actual Amount (Decimal, Multi-byte > Number)
	 * 设置前查询好，如果没有，则置0
	 */
	public byte[] BalanceAG;
	
	/**
	 * 保留,置0
	 */
	public byte[] reserved;

	/**
	 * These lengths fix the wire layout: size, toBytes and toBean all read them, and no setter
	 * changes them. Single-byte fields start at 0, so a new instance serializes to 168 zero bytes.
	 */
	public PAYPASS_TERM_PARAM() {
		this.ExCapability = new byte[5];
		this.MaxTornTransTime = new byte[2];
		this.MessageHoldTime = new byte[3];
		this.MerchantCustomData = new byte[21];
		this.ExpRRTCAPDU = new byte[2];
		this.ExpRRTRAPDU = new byte[2];
		this.MinRRTGrace = new byte[2];
		this.MaxRRTGrace = new byte[2];
		this.RRTThresholdA = new byte[2];
		this.BalanceBG = new byte[6];
		this.BalanceAG = new byte[6];
		this.reserved = new byte[104];
	}

	/**
	 * Fields are written in this order, not declaration order. SecurityCapability is at 0,
	 * ExCapability at 2-6, RRTThresholdM at 45, AccountType at 48, BalanceBG at 49-54, BalanceAG
	 * at 55-60 and reserved at 61-164.
	 */
	public byte[] toBytes() {
		byte[] msgByte = new byte[size()];

		int len = 0;
		byte[] tmp1 = null;
		byte[] tmp2 = null;

		tmp1 = new byte[] { this.SecurityCapability };
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp1 = new byte[] { this.CardDataInputCapability };
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[ExCapability.length];
		tmp1 = ExCapability;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp1 = new byte[] { this.TransCategoryCode };
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp1 = new byte[] { this.MaxTornTransNum };
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[MaxTornTransTime.length];
		tmp1 = MaxTornTransTime;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[MessageHoldTime.length];
		tmp1 = MessageHoldTime;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp1 = new byte[] { this.ReadBalanceBeforeGenAC };
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp1 = new byte[] { this.ReadBalanceAfterGenAC };
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[MerchantCustomData.length];
		tmp1 = MerchantCustomData;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[ExpRRTCAPDU.length];
		tmp1 = ExpRRTCAPDU;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[ExpRRTRAPDU.length];
		tmp1 = ExpRRTRAPDU;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[MinRRTGrace.length];
		tmp1 = MinRRTGrace;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[MaxRRTGrace.length];
		tmp1 = MaxRRTGrace;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp1 = new byte[] { this.RRTThresholdM };
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[RRTThresholdA.length];
		tmp1 = RRTThresholdA;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp1 = new byte[] { this.AccountType };
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[BalanceBG.length];
		tmp1 = BalanceBG;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[BalanceAG.length];
		tmp1 = BalanceAG;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[reserved.length];
		tmp1 = reserved;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		// With the default lengths len is 165 here, so 3 padding bytes are counted. msgByte is
		// already zero-filled, so the copy only advances len.
		if (len % 4 != 0) {
			byte[] tmp = new byte[4 - len % 4];
			System.arraycopy(tmp, 0, msgByte, len, tmp.length);
			len += tmp.length;
		}

		return msgByte;
	}

	/**
	 * Must add the same widths in the same order as toBytes and toBean, or the buffer and the
	 * offsets disagree. For example, 165 becomes 168 by adding 4 - 165 % 4 = 3.
	 */
	public int size() {
		int len = 0;
		len += 1;
		len += 1;
		len += ExCapability.length;
		len += 1;
		len += 1;
		len += MaxTornTransTime.length;
		len += MessageHoldTime.length;
		len += 1;
		len += 1;
		len += MerchantCustomData.length;
		len += ExpRRTCAPDU.length;
		len += ExpRRTRAPDU.length;
		len += MinRRTGrace.length;
		len += MaxRRTGrace.length;
		len += 1;
		len += RRTThresholdA.length;
		len += 1;
		len += BalanceBG.length;
		len += BalanceAG.length;
		len += reserved.length;

		if (len % 4 != 0) {
			len += 4 - len % 4;
		}

		return len;
	}

	/**
	 * buf needs at least 165 bytes, or System.arraycopy throws IndexOutOfBoundsException. Trailing
	 * padding is not read.
	 */
	public void toBean(byte[] buf) {
		int len = 0;
		byte[] tmp = null;

		tmp = new byte[1];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.SecurityCapability = tmp[0];
		len += tmp.length;

		tmp = new byte[1];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.CardDataInputCapability = tmp[0];
		len += tmp.length;

		tmp = new byte[ExCapability.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		// Unlike the setters, toBean replaces each array with a new one. Arrays obtained earlier
		// from the getters no longer track this object.
		this.ExCapability = tmp;
		len += tmp.length;

		tmp = new byte[1];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.TransCategoryCode = tmp[0];
		len += tmp.length;

		tmp = new byte[1];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.MaxTornTransNum = tmp[0];
		len += tmp.length;

		tmp = new byte[MaxTornTransTime.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.MaxTornTransTime = tmp;
		len += tmp.length;

		tmp = new byte[MessageHoldTime.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.MessageHoldTime = tmp;
		len += tmp.length;

		tmp = new byte[1];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.ReadBalanceBeforeGenAC = tmp[0];
		len += tmp.length;

		tmp = new byte[1];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.ReadBalanceAfterGenAC = tmp[0];
		len += tmp.length;

		tmp = new byte[MerchantCustomData.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.MerchantCustomData = tmp;
		len += tmp.length;

		tmp = new byte[ExpRRTCAPDU.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.ExpRRTCAPDU = tmp;
		len += tmp.length;

		tmp = new byte[ExpRRTRAPDU.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.ExpRRTRAPDU = tmp;
		len += tmp.length;

		tmp = new byte[MinRRTGrace.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.MinRRTGrace = tmp;
		len += tmp.length;

		tmp = new byte[MaxRRTGrace.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.MaxRRTGrace = tmp;
		len += tmp.length;

		tmp = new byte[1];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.RRTThresholdM = tmp[0];
		len += tmp.length;

		tmp = new byte[RRTThresholdA.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.RRTThresholdA = tmp;
		len += tmp.length;

		tmp = new byte[1];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.AccountType = tmp[0];
		len += tmp.length;

		tmp = new byte[BalanceBG.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.BalanceBG = tmp;
		len += tmp.length;

		tmp = new byte[BalanceAG.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.BalanceAG = tmp;
		len += tmp.length;

		// reserved is the last field read, the 104 bytes at offsets 61-164 just before the
		// padding.
		tmp = new byte[reserved.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.reserved = tmp;
		len += tmp.length;

	}
}
