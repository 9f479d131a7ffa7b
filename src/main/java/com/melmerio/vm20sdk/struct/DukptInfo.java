/*
 * Holds the parameters of one request as public fields and converts them to and from a flat byte
 * layout. toBytes writes the seven fields back to back, in declaration order, into an array whose
 * length size() computes, with zero bytes added at the end to reach a multiple of four. toBean
 * reads the fields back in the same order from a buffer. size() and toBean take array widths from
 * whatever arrays the fields hold at the time, so an array installed through a setter changes the
 * layout for every later call.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.base.interfaces.StructInterface;
import com.melmerio.utils.CommonConvert;

/**
 * 密钥组号
 *
 *
 * PIN 长度
 *
 *
 * 可输入的PIN 长度
 *
 *
 * 输入数据长度
 *
 *
 * 数据
 *
 *
 * 模式
 *
 *
 * 超时时间 单位MS
 *
 */
public class DukptInfo implements StructInterface {

	public byte  GroupIdx;// 1
	public short ExpPinLen; // 2
	/**
	 * The length of this array, not ExpPinLen, decides how many bytes are written and read for
	 * this field.
	 */
	public byte[] ExpPinLenIn = new byte[30];// 30
	public short DataInLen; // 2
	/**
	 * As with ExpPinLenIn, the array length sets the field width, and DataInLen has no effect on
	 * it.
	 */
	public byte[] DataIn = new byte[23];// 23
	public byte  Mode;
	public int TimeoutMs;


	public byte getGroupIdx() {
		return GroupIdx;
	}

	public void setGroupIdx(byte groupIdx) {
		GroupIdx = groupIdx;
	}

	public short getExpPinLen() {
		return ExpPinLen;
	}

	public void setExpPinLen(short expPinLen) {
		ExpPinLen = expPinLen;
	}

	public byte[] getExpPinLenIn() {
		return ExpPinLenIn;
	}

	/**
	 * Stores the caller's array itself, not a copy, so its length becomes the width that size(),
	 * toBytes and toBean use.
	 */
	public void setExpPinLenIn(byte[] expPinLenIn) {
		ExpPinLenIn = expPinLenIn;
	}

	public short getDataInLen() {
		return DataInLen;
	}

	public void setDataInLen(short dataInLen) {
		DataInLen = dataInLen;
	}

	public byte[] getDataIn() {
		return DataIn;
	}

	public void setDataIn(byte[] dataIn) {
		DataIn = dataIn;
	}

	public byte getMode() {
		return Mode;
	}

	public void setMode(byte mode) {
		Mode = mode;
	}

	public int getTimeoutMs() {
		return TimeoutMs;
	}

	public void setTimeoutMs(int timeoutMs) {
		TimeoutMs = timeoutMs;
	}

	@Override
	public byte[] toBytes() {
		int len = 0;
		// With default arrays size() is 64: 1+2+30+2+23+1+4 = 63 bytes of fields plus one pad
		// byte. A new Java array starts zeroed, so the padding needs no explicit write.
		byte[] msgByte = new byte[size()];// 实际结构体长度需要4字节对齐
		byte[] tmp = new byte[1];
		tmp[0] = GroupIdx;
		System.arraycopy(tmp, 0, msgByte, len, tmp.length);
		len += tmp.length;

		tmp = CommonConvert.shortToBytes(ExpPinLen);
		System.arraycopy(tmp, 0, msgByte, len, tmp.length);
		len += 2;

		byte[] ExpPinLenInTmp = new byte[ExpPinLenIn.length];
		ExpPinLenInTmp = ExpPinLenIn;
		// The field's whole current array is copied, so an array longer or shorter than 30 bytes
		// shifts every later offset.
		System.arraycopy(ExpPinLenInTmp, 0, msgByte, len, ExpPinLenInTmp.length);
		len += ExpPinLenInTmp.length;

		tmp = CommonConvert.shortToBytes(DataInLen);
		System.arraycopy(tmp, 0, msgByte, len, tmp.length);
		len += 2;

		byte[] DataInTmp = new byte[DataIn.length];
		DataInTmp = DataIn;
		System.arraycopy(DataInTmp, 0, msgByte, len, DataInTmp.length);
		len += DataInTmp.length;

		tmp = new byte[1];
		tmp[0] = Mode;
		System.arraycopy(tmp, 0, msgByte, len, tmp.length);
		len += tmp.length;

		tmp = CommonConvert.intToBytes(TimeoutMs);
		System.arraycopy(tmp, 0, msgByte, len, tmp.length);
		len += 4;

		// 结构体按四字节对齐
		if (len % 4 != 0) {
			// With default widths len is 63 here, so addLen is 1 and the zero byte at index 63
			// ends the array.
			int addLen = 4 - len % 4;
			byte[] addbyte = new byte[addLen];
			System.arraycopy(addbyte, 0, msgByte, len, addbyte.length);
			len += addbyte.length;
		}
		return msgByte;
	}

	@Override
	public int size() {
		int cnt = 0;
		cnt+=1; // byte
		cnt+=2; // short
		cnt+= ExpPinLenIn.length; // 数组长度
		cnt+=2; //  short
		cnt+= DataIn.length; // 数组长度
		cnt+=1; // byte
		cnt+=4; // int
		// 结构体按四字节对齐
		if (cnt % 4 != 0) {
			// Same rounding as in toBytes: 63 becomes 64, and a count already divisible by 4 is
			// left as it is.
			int addLen = 4 - cnt % 4;
			cnt +=addLen;
		}
		return cnt;
	}

	/**
	 * Reads at the same offsets toBytes writes to. rspMsg must hold at least the unpadded length
	 * (63 with defaults), or System.arraycopy throws IndexOutOfBoundsException, and the trailing
	 * pad bytes are never read.
	 */
	@Override
	public void toBean(byte[] rspMsg) {
		int len = 0;
		byte[] tmp = new byte[1];
		System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
		GroupIdx = tmp[0];
		len += tmp.length;

		tmp = new byte[2];
		System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
		ExpPinLen = CommonConvert.bytesToShort(tmp);
		len += tmp.length;

		tmp = new byte[ExpPinLenIn.length];
		System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
		// The field gets a fresh array, so an array obtained earlier from the getter no longer
		// reflects this object.
		ExpPinLenIn = tmp;
		len += tmp.length;

		tmp = new byte[2];
		System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
		DataInLen = CommonConvert.bytesToShort(tmp);
		len += tmp.length;

		tmp = new byte[DataIn.length];
		System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
		DataIn = tmp;
		len += tmp.length;

		tmp = new byte[1];
		System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
		Mode = tmp[0];
		len += tmp.length;

		tmp = new byte[4];
		System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
		TimeoutMs = CommonConvert.bytesToInt(tmp);
		len += tmp.length;

	}
}
