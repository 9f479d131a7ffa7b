/*
 * Defines a fixed-layout byte record of twelve optional fields and converts it to and from a flat
 * byte array. Each field is a one-byte "has" marker followed by a fixed-length byte array. The
 * arrays are filled through length-clamping setters. toBytes writes every marker and array in
 * declaration order into a buffer whose length size() computes, rounded up to a multiple of four.
 * toBean reads the same sequence back from a buffer, so the two methods and size() must list the
 * fields in exactly the same order. clear resets only the markers.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;

/**
 * With the declared lengths the serialized body is 12 marker bytes plus 1220 array bytes, 1232 in
 * total. That is already a multiple of four, so no padding is added unless an array field is
 * reassigned to another length.
 */
public class PAYPASS_DE_PARAM {
	/**
	 * Marker byte written just before TagsToRead, at offset 0. This class stores and copies it but
	 * never reads it to decide anything, so callers must set it themselves.
	 */
	public byte hasTagsToRead;
	/**
	 * Its length fixes its slot in the serialized layout (offsets 1 to 256). Setters keep this
	 * length, but assigning a different array to the public field shifts every later offset.
	 */
	public byte[] TagsToRead = new byte[256];
	
	public byte hasTagsToWriteBeforeGenAC;
	public byte[] TagsToWriteBeforeGenAC = new byte[256];
	
	public byte hasTagsToWriteAfterGenAC;
	public byte[] TagsToWriteAfterGenAC = new byte[256];
	
	public byte hasProceedToFirstWriteFlag;
	public byte[] ProceedToFirstWriteFlag = new byte[2];
	
	public byte hasDSVNTerm;
	public byte[] DSVNTerm = new byte[256];
	
	public byte hasDSRequestedOperatorID;
	public byte[] DSRequestedOperatorID = new byte[9];
	
	public byte hasDSACType;
	public byte[] DSACType = new byte[2];
	
	public byte hasDSInputCard;
	public byte[] DSInputCard = new byte[9];
	
	public byte hasDSInputTerm;
	public byte[] DSInputTerm = new byte[9];
	
	public byte hasDSODSInfo;
	public byte[] DSODSInfo = new byte[2];
	
	public byte hasDSODSInfoForReader;
	public byte[] DSODSInfoForReader = new byte[2];
	
	public byte hasDSODSTerm;
	public byte[] DSODSTerm = new byte[161];
	
	/**
	 * A new instance has every marker at 0 and every array zero-filled by Java's default
	 * initialization.
	 */
	public PAYPASS_DE_PARAM() {
	}
	

	public byte getHasTagsToRead() {
		return hasTagsToRead;
	}

	public void setHasTagsToRead(byte hasTagsToRead) {
		this.hasTagsToRead = hasTagsToRead;
	}

	/**
	 * Returns the live internal array, not a copy. Writes through it change what toBytes emits,
	 * until toBean replaces the array.
	 */
	public byte[] getTagsToRead() {
		return TagsToRead;
	}

	/**
	 * Copies min(field length, input length) bytes. For example, a 5-byte input fills positions 0
	 * to 4 and leaves 5 to 255 at zero, while a 300-byte input is cut to its first 256 bytes. A
	 * null argument throws NullPointerException at the length check.
	 */
	public void setTagsToRead(byte[] tagsToRead) {
		int len = TagsToRead.length > tagsToRead.length ? tagsToRead.length : TagsToRead.length;
		// The field is cleared over its full length before the copy, so a shorter new value does
		// not leave bytes from an earlier, longer value behind it.
		ByteUtils.memset(TagsToRead, 0x00, TagsToRead.length);
		System.arraycopy(tagsToRead, 0, TagsToRead, 0, len);
	}

	public byte getHasTagsToWriteBeforeGenAC() {
		return hasTagsToWriteBeforeGenAC;
	}

	public void setHasTagsToWriteBeforeGenAC(byte hasTagsToWriteBeforeGenAC) {
		this.hasTagsToWriteBeforeGenAC = hasTagsToWriteBeforeGenAC;
	}

	public byte[] getTagsToWriteBeforeGenAC() {
		return TagsToWriteBeforeGenAC;
	}

	/**
	 * Same clamp-and-zero rule as setTagsToRead, applied to the 256-byte TagsToWriteBeforeGenAC
	 * slot.
	 */
	public void setTagsToWriteBeforeGenAC(byte[] tagsToWriteBeforeGenAC) {
		int len = TagsToWriteBeforeGenAC.length > tagsToWriteBeforeGenAC.length ? tagsToWriteBeforeGenAC.length : TagsToWriteBeforeGenAC.length;
		ByteUtils.memset(TagsToWriteBeforeGenAC, 0x00, TagsToWriteBeforeGenAC.length);	
		System.arraycopy(tagsToWriteBeforeGenAC, 0, TagsToWriteBeforeGenAC, 0, len);
	}

	public byte getHasTagsToWriteAfterGenAC() {
		return hasTagsToWriteAfterGenAC;
	}

	public void setHasTagsToWriteAfterGenAC(byte hasTagsToWriteAfterGenAC) {
		this.hasTagsToWriteAfterGenAC = hasTagsToWriteAfterGenAC;
	}

	public byte[] getTagsToWriteAfterGenAC() {
		return TagsToWriteAfterGenAC;
	}

	/**
	 * Same clamp-and-zero rule, applied to the 256-byte TagsToWriteAfterGenAC slot.
	 */
	public void setTagsToWriteAfterGenAC(byte[] tagsToWriteAfterGenAC) {
		int len = TagsToWriteAfterGenAC.length > tagsToWriteAfterGenAC.length ? tagsToWriteAfterGenAC.length : TagsToWriteAfterGenAC.length;
		ByteUtils.memset(TagsToWriteAfterGenAC, 0x00, TagsToWriteAfterGenAC.length);
		System.arraycopy(tagsToWriteAfterGenAC, 0, TagsToWriteAfterGenAC, 0, len);
	}

	public byte getHasProceedToFirstWriteFlag() {
		return hasProceedToFirstWriteFlag;
	}

	public void setHasProceedToFirstWriteFlag(byte hasProceedToFirstWriteFlag) {
		this.hasProceedToFirstWriteFlag = hasProceedToFirstWriteFlag;
	}

	public byte[] getProceedToFirstWriteFlag() {
		return ProceedToFirstWriteFlag;
	}

	/**
	 * The slot is only 2 bytes. Passing {0x01} stores {0x01, 0x00}, and passing three bytes keeps
	 * just the first two.
	 */
	public void setProceedToFirstWriteFlag(byte[] proceedToFirstWriteFlag) {
		int len = ProceedToFirstWriteFlag.length > proceedToFirstWriteFlag.length ? proceedToFirstWriteFlag.length : ProceedToFirstWriteFlag.length;
		ByteUtils.memset(ProceedToFirstWriteFlag, 0x00, ProceedToFirstWriteFlag.length);
		System.arraycopy(proceedToFirstWriteFlag, 0, ProceedToFirstWriteFlag, 0, len);
	}

	public byte getHasDSVNTerm() {
		return hasDSVNTerm;
	}

	public void setHasDSVNTerm(byte hasDSVNTerm) {
		this.hasDSVNTerm = hasDSVNTerm;
	}

	public byte[] getDSVNTerm() {
		return DSVNTerm;
	}

	/**
	 * Same clamp-and-zero rule, applied to the 256-byte DSVNTerm slot.
	 */
	public void setDSVNTerm(byte[] dSVNTerm) {
		int len = DSVNTerm.length > dSVNTerm.length ? dSVNTerm.length : DSVNTerm.length;
		ByteUtils.memset(DSVNTerm, 0x00, DSVNTerm.length);
		System.arraycopy(dSVNTerm, 0, DSVNTerm, 0, len);
	}

	public byte getHasDSRequestedOperatorID() {
		return hasDSRequestedOperatorID;
	}

	public void setHasDSRequestedOperatorID(byte hasDSRequestedOperatorID) {
		this.hasDSRequestedOperatorID = hasDSRequestedOperatorID;
	}

	public byte[] getDSRequestedOperatorID() {
		return DSRequestedOperatorID;
	}

	/**
	 * 9-byte slot. A longer input is truncated to its first 9 bytes; a shorter one is zero-padded
	 * on the right.
	 */
	public void setDSRequestedOperatorID(byte[] dSRequestedOperatorID) {
		int len = DSRequestedOperatorID.length > dSRequestedOperatorID.length ? dSRequestedOperatorID.length : DSRequestedOperatorID.length;
		ByteUtils.memset(DSRequestedOperatorID, 0x00, DSRequestedOperatorID.length);		
		System.arraycopy(dSRequestedOperatorID, 0, DSRequestedOperatorID, 0, len);
	}

	public byte getHasDSACType() {
		return hasDSACType;
	}

	public void setHasDSACType(byte hasDSACType) {
		this.hasDSACType = hasDSACType;
	}

	public byte[] getDSACType() {
		return DSACType;
	}

	public void setDSACType(byte[] dSACType) {
		int len = DSACType.length > dSACType.length ? dSACType.length : DSACType.length;
		ByteUtils.memset(DSACType, 0x00, DSACType.length);		
		System.arraycopy(dSACType, 0, DSACType, 0, len);
	}

	public byte getHasDSInputCard() {
		return hasDSInputCard;
	}

	public void setHasDSInputCard(byte hasDSInputCard) {
		this.hasDSInputCard = hasDSInputCard;
	}

	public byte[] getDSInputCard() {
		return DSInputCard;
	}

	public void setDSInputCard(byte[] dSInputCard) {
		int len = DSInputCard.length > dSInputCard.length ? dSInputCard.length : DSInputCard.length;
		ByteUtils.memset(DSInputCard, 0x00, DSInputCard.length);		
		System.arraycopy(dSInputCard, 0, DSInputCard, 0, len);
	}

	public byte getHasDSInputTerm() {
		return hasDSInputTerm;
	}

	public void setHasDSInputTerm(byte hasDSInputTerm) {
		this.hasDSInputTerm = hasDSInputTerm;
	}

	public byte[] getDSInputTerm() {
		return DSInputTerm;
	}

	public void setDSInputTerm(byte[] dSInputTerm) {
		int len = DSInputTerm.length > dSInputTerm.length ? dSInputTerm.length : DSInputTerm.length;
		ByteUtils.memset(DSInputTerm, 0x00, DSInputTerm.length);		
		System.arraycopy(dSInputTerm, 0, DSInputTerm, 0, len);
	}

	public byte getHasDSODSInfo() {
		return hasDSODSInfo;
	}

	public void setHasDSODSInfo(byte hasDSODSInfo) {
		this.hasDSODSInfo = hasDSODSInfo;
	}

	public byte[] getDSODSInfo() {
		return DSODSInfo;
	}

	/**
	 * The same 2-byte clamp applies here and in setDSODSInfoForReader, both of which sit just
	 * before the 161-byte DSODSTerm block in the layout.
	 */
	public void setDSODSInfo(byte[] dSODSInfo) {
		int len = DSODSInfo.length > dSODSInfo.length ? dSODSInfo.length : DSODSInfo.length;
		ByteUtils.memset(DSODSInfo, 0x00, DSODSInfo.length);		
		System.arraycopy(dSODSInfo, 0, DSODSInfo, 0, len);
	}

	public byte getHasDSODSInfoForReader() {
		return hasDSODSInfoForReader;
	}

	public void setHasDSODSInfoForReader(byte hasDSODSInfoForReader) {
		this.hasDSODSInfoForReader = hasDSODSInfoForReader;
	}

	public byte[] getDSODSInfoForReader() {
		return DSODSInfoForReader;
	}

	public void setDSODSInfoForReader(byte[] dSODSInfoForReader) {
		int len = DSODSInfoForReader.length > dSODSInfoForReader.length ? dSODSInfoForReader.length : DSODSInfoForReader.length;
		ByteUtils.memset(DSODSInfoForReader, 0x00, DSODSInfoForReader.length);		
		System.arraycopy(dSODSInfoForReader, 0, DSODSInfoForReader, 0, len);
	}

	public byte getHasDSODSTerm() {
		return hasDSODSTerm;
	}

	public void setHasDSODSTerm(byte hasDSODSTerm) {
		this.hasDSODSTerm = hasDSODSTerm;
	}

	public byte[] getDSODSTerm() {
		return DSODSTerm;
	}

	/**
	 * 161-byte slot, the last field serialized. Truncation and zero-padding follow the same rule
	 * as the other setters.
	 */
	public void setDSODSTerm(byte[] dSODSTerm) {
		int len = DSODSTerm.length > dSODSTerm.length ? dSODSTerm.length : DSODSTerm.length;
		ByteUtils.memset(DSODSTerm, 0x00, DSODSTerm.length);		
		System.arraycopy(dSODSTerm, 0, DSODSTerm, 0, len);
	}

	/**
	 * Produces the wire form: each marker byte, then its array, in declaration order. With default
	 * lengths the offsets run as follows: TagsToRead at 1, hasTagsToWriteBeforeGenAC at 257,
	 * TagsToWriteBeforeGenAC at 258, and so on, up to hasDSODSTerm at 1070 and DSODSTerm at 1071
	 * to 1231.
	 */
	public byte[] toBytes(){

		// Allocated from size(), which already includes any alignment padding, so the padding
		// bytes exist in the array before the loop-like sequence reaches them.
		byte[] msgByte = new byte[size()];
		int len = 0;
		//hasTagsToRead
		byte temp[] = {hasTagsToRead};
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//TagsToRead
		temp = new byte[TagsToRead.length];
		// temp ends up pointing at the field array itself, so the copy reads directly from the
		// current field contents and uses its current length.
		temp = TagsToRead;
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//hasTagsToWriteBeforeGenAC
		temp = new byte[]{hasTagsToWriteBeforeGenAC};
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//TagsToWriteBeforeGenAC
		temp = new byte[TagsToWriteBeforeGenAC.length];
		temp = TagsToWriteBeforeGenAC;
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//hasTagsToWriteAfterGenAC
		temp = new byte[]{hasTagsToWriteAfterGenAC};
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//TagsToWriteAfterGenAC
		temp = new byte[TagsToWriteAfterGenAC.length];
		temp = TagsToWriteAfterGenAC;
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//hasProceedToFirstWriteFlag
		temp = new byte[]{hasProceedToFirstWriteFlag};
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//ProceedToFirstWriteFlag
		temp = new byte[ProceedToFirstWriteFlag.length];
		temp = ProceedToFirstWriteFlag;
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//hasDSVNTerm
		temp = new byte[]{hasDSVNTerm};
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//DSVNTerm
		temp = new byte[DSVNTerm.length];
		temp = DSVNTerm;
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//hasDSRequestedOperatorID
		temp = new byte[]{hasDSRequestedOperatorID};
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//DSRequestedOperatorID
		temp = new byte[DSRequestedOperatorID.length];
		temp = DSRequestedOperatorID;
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//hasDSACType
		temp = new byte[]{hasDSACType};
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//DSACType
		temp = new byte[DSACType.length];
		temp = DSACType;
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//hasDSInputCard
		temp = new byte[]{hasDSInputCard};
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//DSInputCard
		temp = new byte[DSInputCard.length];
		temp = DSInputCard;
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//hasDSInputTerm
		temp = new byte[]{hasDSInputTerm};
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//DSInputTerm
		temp = new byte[DSInputTerm.length];
		temp = DSInputTerm;
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//hasDSODSInfo
		temp = new byte[]{hasDSODSInfo};
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//DSODSInfo
		temp = new byte[DSODSInfo.length];
		temp = DSODSInfo;
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//hasDSODSInfoForReader
		temp = new byte[]{hasDSODSInfoForReader};
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//DSODSInfoForReader
		temp = new byte[DSODSInfoForReader.length];
		temp = DSODSInfoForReader;
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//hasDSODSTerm
		temp = new byte[]{hasDSODSTerm};
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		//DSODSTerm
		temp = new byte[DSODSTerm.length];
		temp = DSODSTerm;
		System.arraycopy(temp, 0, msgByte, len, temp.length);
		len += temp.length;
		// Pads the running length up to the next multiple of four. For example, a body of 1230
		// bytes gets 4 - 1230 % 4 = 2 extra bytes. With the default lengths, len is 1232 and this
		// branch is skipped.
		if((len%4)!=0){
			byte data[] = new byte[4-len%4];
			// data is a freshly allocated zero array and msgByte is already zero there, so this
			// copy leaves the bytes zero and only advances len to match size().
			System.arraycopy(data, 0, msgByte, len, data.length);
			len += data.length ;
		}
		return msgByte;
	}

	/**
	 * Must add the same fields in the same order as toBytes and toBean. Each marker counts 1 byte
	 * and each array its current length, so replacing an array field changes the result.
	 */
	public int size() {
		int len = 0 ;
		//hasTagsToRead
		len += 1;
		//TagsToRead
		len += TagsToRead.length ;
		//hasTagsToWriteBeforeGenAC
		len ++ ;
		//TagsToWriteBeforeGenAC
		len += TagsToWriteBeforeGenAC.length;
		//hasTagsToWriteAfterGenAC
		len ++;
		//TagsToWriteAfterGenAC
		len += TagsToWriteAfterGenAC.length;
		//hasProceedToFirstWriteFlag
		len ++;
		//ProceedToFirstWriteFlag
		len += ProceedToFirstWriteFlag.length;
		//hasDSVNTerm
		len ++;
		//DSVNTerm
		len += DSVNTerm.length;
		//hasDSRequestedOperatorID
		len ++;
		//DSRequestedOperatorID
		len += DSRequestedOperatorID.length;
		//hasDSACType
		len ++;
		//DSACType
		len += DSACType.length;
		//hasDSInputCard
		len ++;
		//DSInputCard
		len += DSInputCard.length;
		//hasDSInputTerm
		len ++;
		//DSInputTerm
		len += DSInputTerm.length;
		//hasDSODSInfo
		len ++;
		//DSODSInfo
		len += DSODSInfo.length;
		//hasDSODSInfoForReader
		len ++;
		//DSODSInfoForReader
		len += DSODSInfoForReader.length;
		//hasDSODSTerm
		len ++;
		//DSODSTerm
		len += DSODSTerm.length;
		// Rounds up to a multiple of four. For example, 1233 becomes 1233 + (4 - 1) = 1236, while
		// the default 1232 stays unchanged.
		if((len%4)!=0){
			len += 4-len%4;
		}
		return len;
	}

	/**
	 * Parses a buffer laid out as toBytes writes it, advancing len through each marker and array.
	 * The buffer must hold at least the unpadded body length, 1232 bytes by default. Otherwise
	 * System.arraycopy throws an index exception partway through, leaving the earlier fields
	 * already overwritten.
	 */
	public void toBean(byte[] buf) {
		int len = 0;
		byte temp[] = new byte[1];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.hasTagsToRead = temp[0];
		len += temp.length;
		// The read length comes from the current field array, so the layout expected here is
		// whatever lengths the object holds before the call.
		temp = new byte[TagsToRead.length];
		System.arraycopy(buf, len, temp, 0, temp.length);
		// Replaces the field with the freshly read array rather than filling the old one. Any
		// array reference obtained earlier from a getter no longer reflects this object.
		this.TagsToRead = temp;
		len += temp.length;
		temp = new byte[1];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.hasTagsToWriteBeforeGenAC = temp[0];
		len += temp.length;
		temp = new byte[TagsToWriteBeforeGenAC.length];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.TagsToWriteBeforeGenAC = temp;
		len += temp.length;
		temp = new byte[1];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.hasTagsToWriteAfterGenAC = temp[0];
		len += temp.length;
		temp = new byte[TagsToWriteAfterGenAC.length];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.TagsToWriteAfterGenAC = temp;
		len += temp.length;
		temp = new byte[1];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.hasProceedToFirstWriteFlag = temp[0];
		len += temp.length;
		temp = new byte[ProceedToFirstWriteFlag.length];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.ProceedToFirstWriteFlag = temp;
		len += temp.length;
		temp = new byte[1];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.hasDSVNTerm = temp[0];
		len += temp.length;
		temp = new byte[DSVNTerm.length];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.DSVNTerm = temp;
		len += temp.length;
		temp = new byte[1];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.hasDSRequestedOperatorID = temp[0];
		len += temp.length;
		temp = new byte[DSRequestedOperatorID.length];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.DSRequestedOperatorID = temp;
		len += temp.length;
		temp = new byte[1];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.hasDSACType = temp[0];
		len += temp.length;
		temp = new byte[DSACType.length];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.DSACType = temp;
		len += temp.length;
		temp = new byte[1];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.hasDSInputCard = temp[0];
		len += temp.length;
		temp = new byte[DSInputCard.length];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.DSInputCard = temp;
		len += temp.length;
		temp = new byte[1];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.hasDSInputTerm = temp[0];
		len += temp.length;
		temp = new byte[DSInputTerm.length];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.DSInputTerm = temp;
		len += temp.length;
		temp = new byte[1];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.hasDSODSInfo = temp[0];
		len += temp.length;
		temp = new byte[DSODSInfo.length];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.DSODSInfo = temp;
		len += temp.length;
		temp = new byte[1];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.hasDSODSInfoForReader = temp[0];
		len += temp.length;
		temp = new byte[DSODSInfoForReader.length];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.DSODSInfoForReader = temp;
		len += temp.length;
		temp = new byte[1];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.hasDSODSTerm = temp[0];
		len += temp.length;
		temp = new byte[DSODSTerm.length];
		System.arraycopy(buf, len, temp, 0, temp.length);
		this.DSODSTerm = temp;
		// Trailing alignment padding is not read and len is not returned, so callers cannot learn
		// from this method how many bytes were consumed.
		len += temp.length;
	}

	/**
	 * Resets only the twelve marker bytes. Every data array keeps its contents, so a later toBytes
	 * still emits the old array bytes after zero markers.
	 */
	public void clear() {
		this.hasTagsToRead =  0;
		this.hasTagsToWriteBeforeGenAC = 0;
		this.hasTagsToWriteAfterGenAC = 0;
		this.hasProceedToFirstWriteFlag = 0;
		this.hasDSVNTerm = 0;
		this.hasDSRequestedOperatorID = 0;
		this.hasDSACType = 0;
		this.hasDSInputCard = 0;
		this.hasDSInputTerm = 0;
		this.hasDSODSInfo = 0;
		this.hasDSODSInfoForReader = 0;
		this.hasDSODSTerm = 0;
	}
}
