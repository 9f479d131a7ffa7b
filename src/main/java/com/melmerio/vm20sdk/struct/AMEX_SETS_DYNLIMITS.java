/*
 * Holds a set of AMEX contactless limits and converts it to and from a fixed 16-byte buffer. The
 * layout is a one-byte flag, then three 4-byte amounts, then three zero bytes that bring the
 * length to a multiple of 4. toBean and toBytes must walk the fields in the same order and widths,
 * and size gives the buffer length that both of them use.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.utils.CommonConvert;

/***
 * AMEX 动态限额
 */
public class AMEX_SETS_DYNLIMITS  {

	public byte getChecked() {
		return Checked;
	}

	public void setChecked(byte checked) {
		Checked = checked;
	}

	public long getCVMLimit() {
		return CVMLimit;
	}

	public void setCVMLimit(long cVMLimit) {
		CVMLimit = cVMLimit;
	}

	public long getFloorLimit() {
		return FloorLimit;
	}

	public void setFloorLimit(long floorLimit) {
		FloorLimit = floorLimit;
	}

	public long getCLTransLimit() {
		return CLTransLimit;
	}

	public void setCLTransLimit(long cLTransLimit) {
		CLTransLimit = cLTransLimit;
	}

	public byte Checked;//是否有有效值标志,默认false
	public long CVMLimit;//免密免签限额 :用于Amex的动态限额或非接三限额
	public long FloorLimit;//低限额
	public long CLTransLimit;//非接触支付限额

	public AMEX_SETS_DYNLIMITS(){
	}

	/**
	 * Reads the fields at offsets 0, 1, 5 and 9, so buf needs at least 13 bytes or
	 * System.arraycopy throws. The padding bytes at 13 to 15 are never read.
	 */
	public void toBean(byte[] buf){
		byte[] arLen = new byte[this.size()];
		int len = 0;

		byte[] arChecked = new byte[1];
		System.arraycopy(buf, len, arChecked, 0, arChecked.length);
		this.Checked = arChecked[0];
		len   += arChecked.length;

		byte[] arCVMLimit = new byte[4];
		System.arraycopy(buf, len, arCVMLimit, 0, arCVMLimit.length);
		this.CVMLimit = CommonConvert.bytesToLong(arCVMLimit);
		len   += 4;

		byte[] arFloorLimit = new byte[4];
		System.arraycopy(buf, len, arFloorLimit, 0, arFloorLimit.length);
		this.FloorLimit = CommonConvert.bytesToLong(arFloorLimit);
		len   += 4;

		byte[] arCLTransLimit = new byte[4];
		System.arraycopy(buf, len, arCLTransLimit, 0, arCLTransLimit.length);
		this.CLTransLimit = CommonConvert.bytesToLong(arCLTransLimit);
		len   += 4;
	}

	public int size(){
		// The fields take 1 + 4 + 4 + 4 = 13 bytes. Since 13 % 4 is 1, three bytes are added to
		// reach 16.
		int len = 13;

		if(len % 4 != 0){
			len += 4 - len % 4;
		}

		return len;
	}

	public byte[] toBytes(){
		byte[] msgByte = new byte[this.size()];
		int len = 0;

		byte[] arChecked = new byte[1];
		arChecked[0] = this.Checked;
		System.arraycopy(arChecked, 0, msgByte, len, arChecked.length);
		len += arChecked.length;

		byte[] arCVMLimit = new byte[4];
		arCVMLimit = CommonConvert.longToBytes(this.CVMLimit);
		System.arraycopy(arCVMLimit, 0, msgByte, len, arCVMLimit.length);
		len += 4;

		byte[] arFloorLimit = new byte[4];
		arFloorLimit = CommonConvert.longToBytes(this.FloorLimit);
		System.arraycopy(arFloorLimit, 0, msgByte, len, arFloorLimit.length);
		len += 4;

		byte[] arCLTransLimit = new byte[4];
		arCLTransLimit = CommonConvert.longToBytes(this.CLTransLimit);
		System.arraycopy(arCLTransLimit, 0, msgByte, len, arCLTransLimit.length);
		len += 4;

		// len is 13 here, so three zero bytes are appended. The new array already starts
		// zero-filled, so this copy only moves len on to 16.
		if(len % 4 != 0){
			byte[] padding = new byte[4 - len % 4];
			System.arraycopy(padding, 0, msgByte, len, padding.length);
			len += padding.length;
		}

		return msgByte;
	}
}
