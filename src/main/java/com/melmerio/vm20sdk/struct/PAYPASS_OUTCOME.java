/*
 * Packs PayPass outcome data into a fixed binary layout and reads it back. toBytes writes the
 * fields in declaration order into a buffer sized by size(). toBean reads them in the same order,
 * using each array's current length. The nested tornRecord is serialized through its own size and
 * toBytes, and size() and toBytes round the total up to a multiple of 4.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.utils.CommonConvert;

/*
 *  PayPass结束交易输出参数
 */
public class PAYPASS_OUTCOME {
	public byte[] OPS = new byte[8];
	public byte[] UIRD = new byte[22];
	public byte[] EI = new byte[6];
	public byte[] balance_pg = new byte[6];
	public byte[] balance_ag = new byte[6];
	/**
	 * Written as 4 bytes at offset 48. The offset then advances by a fixed 4, so the layout
	 * assumes CommonConvert.intToBytes returns exactly 4 bytes.
	 */
	public int DDCardLen_Track1;
	public byte[] DDCard_Track1 = new byte[56];
	public int DDCardLen_Track2;
	public byte[] DDCard_Track2 = new byte[16];	
	/**
	 * Created in the constructor, so size() and toBytes can call it without a null check.
	 */
	public PAYPASS_TORN_RECORD tornRecord;
	
	public PAYPASS_OUTCOME() {
		tornRecord = new PAYPASS_TORN_RECORD();
	}
	
	
	
	public byte[] toBytes(){
		// The fields before the torn record take 128 bytes. With a torn record of, say, 30 bytes
		// the total is 158, which size() pads to 160.
		byte[] msgByte = new byte[size()];
		int len = 0;
		byte[] tmp1 = null;
		byte[] tmp2 = null;
		tmp2 = new byte[OPS.length];
		tmp1 = OPS;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[UIRD.length];
		tmp1 = UIRD;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[EI.length];
		tmp1 = EI;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[balance_pg.length];
		tmp1 = balance_pg;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp2 = new byte[balance_ag.length];
		tmp1 = balance_ag;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp1 = CommonConvert.intToBytes(DDCardLen_Track1);
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += 4;

		tmp2 = new byte[DDCard_Track1.length];
		tmp1 = DDCard_Track1;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		tmp1 = CommonConvert.intToBytes(	DDCardLen_Track2);
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += 4;

		tmp2 = new byte[DDCard_Track2.length];
		tmp1 = DDCard_Track2;
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		
		tmp2 = new byte[tornRecord.size()];
		tmp1 = tornRecord.toBytes();
		System.arraycopy(tmp1, 0, msgByte, len, tmp1.length);
		len += tmp1.length;

		// msgByte is already zero-filled by new, so this copy only advances len and the padding
		// stays 0.
		if(len%4!=0){
			byte[] tmp = new byte[4-len%4];
			System.arraycopy(tmp, 0, msgByte, len, tmp.length);
			len += tmp.length;
		}

		return msgByte;
	}

	public int size() {
		int len = 0;
		len += OPS.length;

		len += UIRD.length;

		len += EI.length;

		len += balance_pg.length;

		len += balance_ag.length;
		len += 4;

		len += DDCard_Track1.length;
		len += 4;

		len += DDCard_Track2.length;

		len += tornRecord.size();

		if(len%4!=0){
			len += 4-len%4;
		}
		return len;
	}

	/**
	 * buf must be long enough for every read below, or System.arraycopy throws
	 * IndexOutOfBoundsException. Each field gets a new array sized like the current one.
	 */
	public void toBean(byte[] buf){
		int len = 0;
		byte[] tmp = null;
		tmp = new byte[OPS.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.OPS = tmp;
		len += tmp.length;

		tmp = new byte[UIRD.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.UIRD = tmp;
		len += tmp.length;

		tmp = new byte[EI.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.EI = tmp;
		len += tmp.length;

		tmp = new byte[balance_pg.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.balance_pg = tmp;
		len += tmp.length;

		tmp = new byte[balance_ag.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.balance_ag = tmp;
		len += tmp.length;
		tmp = new byte[4];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.DDCardLen_Track1 = CommonConvert.bytesToInt(tmp);
		len += 4;

		tmp = new byte[DDCard_Track1.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.DDCard_Track1 = tmp;
		len += tmp.length;
		tmp = new byte[4];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.DDCardLen_Track2 = CommonConvert.bytesToInt(tmp);
		len += 4;
		
		tmp = new byte[DDCard_Track2.length];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		this.DDCard_Track2 = tmp;
		len += tmp.length;
		
		// At offset 128 this reads a 4-byte int flag that toBytes does not write. Only a value of
		// 1 reads the torn record from offset 132; otherwise tornRecord keeps its previous
		// contents.
		tmp = new byte[4];
		System.arraycopy(buf, len, tmp, 0, tmp.length);
		int torn_flag = CommonConvert.bytesToInt(tmp);
		len += 4;
		if(torn_flag==1)
		{
			tmp = new byte[tornRecord.size()];
		        System.arraycopy(buf, len, tmp, 0, tmp.length);
			tornRecord.toBean(tmp);
			len += tornRecord.size();
		}
	}
}
