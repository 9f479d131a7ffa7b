/*
 * Packs and unpacks the fields of a byte frame: start byte 2, a two-byte BCD command, a two-byte
 * length, the body and end byte 3. Each add method writes one field at a caller-given index and
 * returns the bytes written, so callers advance their index by the result. Each parse method reads
 * a field from index 0 and shifts the rest of the buffer left, so repeated calls consume fields in
 * order and the buffer is changed in place.
 */
package com.melmerio.vm20sdk.utils;

import com.melmerio.utils.CommonConvert;

/**
 * 加入协议头:2
 * 加入命令code:2字节BCD
 * 加入内容长度:2字节
 * 内容体数据:n
 * 加入结束:3
 */
public class PackageUtils {
	/**
	 * Base failure value for the numeric parse methods, cast to each return type.
	 */
	public final static int error = -10000;
	// ==================== 打包 ====================//
	public static int addStart(byte[] data){
		data[0] = (byte)2;
		return 1;
	}
	public static int addEnd(byte[] data, int index){
		data[index] = (byte)3;
		return 1;
	}
	public static int addCmd(byte[] data, int cmd, int index){
		// Writes cmd as four BCD digits, so 1234 becomes 0x12 0x34 and any higher digits are
		// dropped.
		byte[] Bcd = new byte[2];
		intToBCD(cmd, Bcd, 2);
		ByteUtils.memcpy(data, index, Bcd, 0, 2);
		return 2;
	}
	public static int addLen(byte[] data, int startIndex, int length){
		// Big-endian: 300 becomes 0x01, 0x2C; lengths above 65535 lose their high bits.
		data[startIndex] = (byte)(length/256);
		data[startIndex+1] = (byte)(length%256);
		return 2;
	}
	public static int addParam(byte[] data, int param, int startIndex){
		ByteUtils.memcpy(data, startIndex, CommonConvert.intToBytes(param), 0, 4);
		return 4;
	}
	
	public static int addParamBigEnd(byte[] data, int param, int startIndex){
		ByteUtils.memcpy(data, startIndex, CommonConvert.intToBytesHighFront(param), 0, 4);
		return 4;
	}
	
	public static int addParam(byte[] data, short param, int startIndex){
		data[startIndex] = (byte)((param >> 8) & 0xFF);
		data[startIndex+1] = (byte)(param & 0xFF);
		return 2;
	}
	public static int addParam(byte[] data, long param, int startIndex){
		// Only the first four bytes produced by longToBytes are written, matching parseParamLong.
		ByteUtils.memcpy(data, startIndex, CommonConvert.longToBytes(param), 0, 4);
		return 4;
	}
	public static int addParam(byte[] data, byte param, int startIndex){
		data[startIndex] = param;
		return 1;
	}
	public static int addParam(byte[] data, byte[] param, int startIndex){
		// A two-byte length prefix comes first, and the returned count includes it.
		addLen(data,startIndex,param.length);
		ByteUtils.memcpy(data, startIndex+2,param, 0, param.length);
		return param.length + 2;
	}
	
	public static int addParamFixed(byte[] data, byte[] param, int startIndex, int fixedLeng){
		// Copies exactly fixedLeng bytes with no prefix, so the reader must know the size, as
		// parseParamBytesFixed does.
		ByteUtils.memcpy(data, startIndex, param, 0, fixedLeng);
		return fixedLeng;
	}
	
	public static int addParam(byte[] data, String param, int startIndex){
		byte[] temp = CommonConvert.StringToBytes(param);
		addLen(data,startIndex,temp.length);
		ByteUtils.memcpy(data, startIndex+2,temp, 0, temp.length);
		return temp.length + 2;
	}
	
	// ==================== 解析 ====================//
	public static int parseLen(byte[] data){
		// Reads a big-endian two-byte length, then drops those two bytes from the front.
		int len = (data[0] & 0xFF) * 256 + (data[1] & 0xFF);
        ByteUtils.memcpy(data, 0, data, 2, data.length - 2);
        return len;
	}
	public static byte[] parseParamBytes(byte[] data){
        try {
        	int len = parseLen(data);
        	byte[] out = new byte[len];
        	ByteUtils.memcpy(out, 0, data, 0, len);
            // Removes the len body bytes after the prefix was consumed; any exception prints and
            // returns null.
            ByteUtils.memcpy(data, 0, data, len, data.length - len);
            return out;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
	}
	
	public static byte[] parseParamBytesFixed(byte[] data, int fixed){
        try {
        	int len = fixed;
        	byte[] out = new byte[len];
        	ByteUtils.memcpy(out, 0, data, 0, len);
            ByteUtils.memcpy(data, 0, data, len, data.length - len);
            return out;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
	}
	
	public static byte[] parseParamBytesInput(byte[] data){
        try {
        	// The first byte is an unsigned length and out includes that byte, so 0x03 takes four
        	// bytes.
        	int len = data[0] & 0xFF;
        	byte[] out = new byte[len+1];
        	ByteUtils.memcpy(out, 0, data, 0, len+1);
            ByteUtils.memcpy(data, 0, data, len+1, data.length - (len+1));
            return out;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
	}
	public static int parseParamInt(byte[] data){
        try {
        	// Failures return error without printing, as parseParamIntHighFront also does.
        	int value = CommonConvert.bytesToInt(ByteUtils.subBytes(data, 0, 4));
        	ByteUtils.memcpy(data, 0, data, 4, data.length - 4);
            return value;
        }
        catch (Exception e){
            return error;
        }
	}
	public static byte parseParamByte(byte[] data){
        try {
        	byte value = data[0];
            ByteUtils.memcpy(data, 0, data, 1, data.length-1);
            return value;
        }
        catch (Exception e){
        	e.printStackTrace();
            // The byte cast wraps -16144 to -16, which is the failure value callers see.
            return (byte)(error - 6144);
        }
	}
	public static short parseParamShort(byte[] data){
        try {
        	short value =  (short)((data[0] & 0xFF)*256 + (data[1] & 0xFF));
            ByteUtils.memcpy(data, 0, data, 2, data.length-2);
            return value;
        }
        catch (Exception e){
        	e.printStackTrace();
            return (short)(error);
        }
	}
	public static long parseParamLong(byte[] data){
        try {
        	long value = CommonConvert.bytesToLong(ByteUtils.subBytes(data, 0, 4));
        	ByteUtils.memcpy(data, 0, data, 4, data.length - 4);	
            return value;
        }
        catch (Exception e){
        	e.printStackTrace();
            return (long)error;
        }
	}
	
	public static int parseParamIntHighFront(byte[] data){
        try {
        	int value = CommonConvert.bytesToIntHighFront(ByteUtils.subBytes(data, 0, 4));
        	ByteUtils.memcpy(data, 0, data, 4, data.length - 4);
            return value;
        }
        catch (Exception e){
            return error;
        }
	}
	public static long parseParamLongHighFront(byte[] data){
        try {
        	long value = CommonConvert.bytesToLongHighFront(ByteUtils.subBytes(data, 0, 4));
        	ByteUtils.memcpy(data, 0, data, 4, data.length - 4);	
            return value;
        }
        catch (Exception e){
        	e.printStackTrace();
            return (long)error;
        }
	}
	// ==================== bcd转换 ====================//
	public static int intToBCD(int Dec, byte Bcd[], int length)
	{
	    int tmp = 0;
	    // Fills from the last byte backwards, two decimal digits per byte: 1234 with length 2
	    // gives 0x12 0x34, while 12345 gives 0x23 0x45 as the extra digit is dropped; the return
	    // is always 0.
	    for (int i = length-1; i >= 0; i--)
	    {
	        tmp = Dec%100;
	        Bcd[i] = (byte)((tmp / 10 << 4) + (tmp % 10 & 0xf));
	        Dec /= 100;
	    }
	    return 0;
	}
	public static int BCDtoint(byte[] bcd,int length) {
		int dec = 0;
		for (int i = 0; i < length; i++) {
			int tmp = ((bcd[i] >> 4) & 0xf) * 10 + (bcd[i] & 0xf);
			// Each byte's two digits are weighted by 100 to its distance from the end: 0x12 0x34
			// gives 12*100 + 34 = 1234.
			dec += power(100, length - 1 - i) * tmp;
		}
		return dec;
	}
	/**
	 * Repeated multiplication: times 0 gives 1, and overflow wraps as Java int arithmetic does.
	 */
	public static int power(int base,int times){
		int rslt = 1;
		for(int i=0; i<times; i++){
			rslt *= base;
		}
		return rslt;
	}
}
