/*
 * Gives Java byte arrays C-style string behaviour, where a zero byte ends the text. It also
 * converts between strings, hex text, packed BCD and little-endian integers, and reads and writes
 * sectioned key=value files. Most String-to-byte conversions go through StringToBytes and
 * BytesToString, so the static encoding field decides the bytes produced by memcpy, strcpy, strcat
 * and FillStr when they take a String. strtok keeps its unread input in the static TOKBUF between
 * calls, so a sequence starts with a non-null buffer and continues with null. setValue and
 * getValue re-read the file on every call.
 */
package com.melmerio.vm20sdk.tms;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static and no instance state exists; encoding and TOKBUF are shared by all
 * callers.
 */
public class I_TmsUtils {
	/**
	 * Charset name used by StringToBytes(String) and BytesToString, and through them by the
	 * String-taking memcpy, strcpy and strcat overloads other than the ones with offsets.
	 */
	private static String encoding = "GBK";
	public static String HEXTAG="/x";
	/**
	 * Unconsumed remainder of the buffer strtok is splitting; it becomes null once the last token
	 * is returned, after which strtok(null, ...) returns null.
	 */
	public static byte[] TOKBUF=null;
	public final static String LINE_SEPARATOR = System.getProperty("line.separator");
	
	/**
	 * Compared case-insensitively by ascStringToBCD and the bcdToASCString overloads; any value
	 * other than ALIGN_RIGHT is treated as left.
	 */
	public static String ALIGN_LEFT="left";
	public static String ALIGN_RIGHT="right";
	
	
	/**
	 * Compares the first len bytes as unsigned values, so 0x80 ranks above 0x7F, and returns 1, -1
	 * or 0. Two nulls are equal and null ranks below non-null. When exactly one array is shorter
	 * than len, that array ranks lower before any byte is read.
	 */
	public static int memcmp(byte[] data1,byte[] data2,int len)
	{
		if(data1==null && data2==null)
			return 0;
		if((data1==null && data2!=null) || data2!=null && data1.length<len && data2.length>=len)
			return -1;
		if((data1!=null && data2==null) || data1.length>=len && data2.length<len)
			return 1;
		
		for(int i=0;i<len;i++)
		{
			try{
			if((data1[i]&0xff)>(data2[i]&0xff))
				return 1;
			if((data1[i]&0xff)<(data2[i]&0xff))
				return -1;
			}catch(Exception ex)
			{
				// An index past the end of either array lands here and gives 1; this can only
				// happen when both arrays are shorter than len.
				return 1;
			}
		}
		return 0;
	}
	/**
	 * True for null, for a zero-length array and for an array holding only zero bytes, so strlen
	 * and strcmp treat all three as empty text.
	 */
	public static boolean isByteEmpty(byte[] data)
	{
		if(data==null)
			return true;
		
		int leng=0;
		for(int i=0;i<data.length;i++)
		{
			if(data[i]==0)
			{
				leng++;
			}
		}
		if(leng==data.length)
			return true;
		return false;
	}
	
	/**
	 * Counts the bytes before the first zero, or the whole length if there is none;
	 * {'A','B',0,'C'} gives 2.
	 */
	public static int strlen(byte[] buf)
	{
		if(I_TmsUtils.isByteEmpty(buf)){
			return 0;
		}
		for(int i=0;i<buf.length;i++)
		{
			if(buf[i]==0)
			{
				return i;
			}			
		}
		return buf.length;
	}
	/**
	 * 
	 * @param buf 要计算长度的字节数组
	 * @param begin 要从第几个字节开始计算
	 * @return
	 */
	public static int strlen(byte[] buf,int begin)
	{
		// Copies the tail from begin first, so {'x','A','B',0} with begin 1 measures {'A','B',0}
		// and gives 2; begin equal to buf.length gives an empty copy and 0.
		byte[] bs=subBytes(buf, begin);
		if(I_TmsUtils.isByteEmpty(bs)){
			return 0;
		}
		for(int i=0;i<bs.length;i++)
		{
			if(bs[i]==0)
			{
				return i;
			}			
		}
		return bs.length;
	}
	
	
	/**
	 * Returns a new array of len bytes starting at src[begin]; a range past the end of src throws
	 * ArrayIndexOutOfBoundsException and a negative len throws NegativeArraySizeException.
	 */
	public static byte[] subBytes(byte[] src, int begin, int len) {
		byte[] data = new byte[len];
		for (int i = begin; i < begin + len; i++) {
			data[i-begin] = src[i];
		}
		return data;
	}
	
	/**
	 * Takes everything from begin to the end; begin equal to src.length gives an empty array.
	 */
	public static byte[] subBytes(byte[] src, int begin) {
		int len=src.length-begin;
		return subBytes(src,begin,len);
	}
	/**
	 * Decodes with the platform default charset, not the encoding field that BytesToString uses.
	 */
	public static String subBytesToString(byte[] src, int begin, int len) {
		byte[] data = new byte[len];
		for (int i = begin; i < begin + len; i++) {
			data[i-begin] = src[i];
		}
		return new String(data);
	}
	public static String subBytesToString(byte[] src, int begin) {
		return subBytesToString(src,begin,src.length-begin);
	} 
	/**
	 * 字符串比较，相同返回0，data1大于返回1，data2大于返回-1
	 * @param data1
	 * @param data2
	 * @return
	 */
	public static int strcmp(byte[] data1,byte[] data2)
	{
		if(data1==null && data2==null)
			return 0;
		if((data1==null && data2!=null))
			return -1;
		if((data1!=null && data2==null))
			return 1;
		
		// The loop runs to the longer text length, so the shorter text's zero terminator is
		// compared as a byte: "AB\0" against "ABC\0" gives -1 at index 2 because 0 < 'C'. Bytes
		// are compared signed, so unlike memcmp a byte of 0x80 or above ranks below ASCII and
		// below zero. An all-zero array and an empty one compare equal, both measuring 0.
		int data1Len = strlen(data1);
		int data2Len = strlen(data2);
		
		int len = data1Len>data2Len ? data1Len:data2Len;
		
		for(int i=0;i<len;i++)
		{
			try{
			if((data1[i])>(data2[i]))
				return 1;
			if((data1[i])<(data2[i]))
				return -1;
			}catch(Exception ex)
			{
				// Reached only when an array without a zero terminator ends before the longer
				// length; that array's text is then the shorter one, so equal lengths never get
				// here.
				if(data1Len>data2Len)
					return 1;
				else
					return -1;
				
			}
		}
		return 0;
	}
		
	/**
	 * Copies from index 0 of both arrays; System.arraycopy throws IndexOutOfBoundsException if
	 * either is shorter than len.
	 */
	public static void memcpy(byte[] dest,byte[] src,int len)
	{
		System.arraycopy(src, 0, dest, 0, len);
	}
	/**
	 * Copies all of src including zero bytes, unlike strcpy(dest, src), which stops at the first
	 * zero.
	 */
	public static void memcpy(byte[] dest,byte[] src)
	{
		int len = src.length;
		memcpy(dest,src,len);
	}
	/**
	 * The String is encoded with the encoding field first, so the byte count can exceed the
	 * character count; in GBK a Chinese character takes two bytes.
	 */
	public static void memcpy(byte[] dest,String src)
	{
		byte[] buf = StringToBytes(src);
		int len = buf.length;		
		System.arraycopy(buf, 0, dest, 0, len);
	}
	public static void memcpy(byte[] dest,String src,int len)
	{
		System.arraycopy( StringToBytes(src), 0, dest, 0, len);
	}
	
	/**
	 * 从数组源内取出一段数据拷贝到数组目标的某位置
	 * @param dest
	 * @param destbegin
	 * @param src
	 * @param srcbegin
	 * @param len
	 */
	public static void memcpy(byte[] dest,int destbegin,byte[] src,int srcbegin,int len)
	{		
		System.arraycopy(src, srcbegin, dest, destbegin, len);
	}
	
	/**
	 * 从对字符串内取出一段数据
	 * @param dest
	 * @param destbegin
	 * @param src
	 * @param srcbegin
	 * @param len
	 */
	public static void memcpy(byte[] dest,int destbegin,String src,int srcbegin,int len)
	{		
		// Uses getBytes() with the platform default charset, and srcbegin counts encoded bytes
		// rather than characters.
		System.arraycopy(src.getBytes(), srcbegin, dest, destbegin, len);
	}
	
	/**
	 * Fills len bytes from start; the cast keeps only the low eight bits of ch.
	 */
	public static void memset(byte[] data,int start,char ch,int len)
	{
		for(int i=start;i<len+start;i++)
		{
			data[i]=(byte)ch;
		}
	}
	
	public static void memset(byte[] data,int start,int ch,int len)
	{
		for(int i=start;i<len+start;i++)
		{
			data[i]=(byte)ch;
		}
	}
	
	public static void memset(byte[] data,char ch,int len)
	{
		for(int i=0;i<len;i++)
		{
			data[i]=(byte)ch;
		}
	}
	
	public static void memset(byte[] data,int ch,int len)
	{
		for(int i=0;i<len;i++)
		{
			data[i]=(byte)ch;
		}
	}
	
	/**
	 * Copies exactly len bytes and adds no zero terminator.
	 */
	public static void strcpy(byte[] dest,byte[] src,int len)
	{
		System.arraycopy(src, 0, dest, 0, len);
	}
	public static void strcpy(byte[] dest,byte[] src)
	{
		// Copies only the bytes before src's first zero and writes no terminator, so bytes in dest
		// after the copied text keep their old values.
		int len = strlen(src);
		memcpy(dest,src,len);
	}
	public static void strcpy(byte[] dest,String src,int len)
	{
		System.arraycopy( StringToBytes(src), 0, dest, 0, len);
	}
	public static void strcpy(byte[] dest,String src)
	{
		byte[] buf = StringToBytes(src);
		System.arraycopy( buf, 0, dest, 0, buf.length);
	}
	
	/**
	 * 从数组源内取出一段数据拷贝到数组目标的某位置
	 * @param dest
	 * @param destbegin
	 * @param src
	 * @param srcbegin
	 * @param len
	 */
	public static void strcpy(byte[] dest,int destbegin,byte[] src,int srcbegin,int len)
	{		
		System.arraycopy(src, srcbegin, dest, destbegin, len);
	}
	
	/**
	 * 从对字符串内取出一段数据复制到数组内
	 * @param dest
	 * @param destbegin
	 * @param src
	 * @param srcbegin
	 * @param len
	 */
	public static void strcpy(byte[] dest,int destbegin,String src,int srcbegin,int len)
	{		
		System.arraycopy(src.getBytes(), srcbegin, dest, destbegin, len);
	}
	
	public static void strcat(byte[] dest ,byte[] src)
	{
		// Appends src's text at dest's first zero without writing a terminator: dest {'A',0,0,0}
		// and src {'B','C',0} give {'A','B','C',0}. A dest with no zero measures its full length,
		// so any non-empty append throws.
		int destbegin = strlen(dest);
		System.arraycopy(src, 0, dest, destbegin, strlen(src));
	}
	public static void strcat(byte[] dest ,String src)
	{
		int destbegin = strlen(dest);
		// The String is encoded twice, once for the bytes and once for the count; both use the
		// encoding field.
		System.arraycopy(StringToBytes(src), 0, dest, destbegin, StringToBytes(src).length);
	}
	/**
	 * 查找字符首次出现的位置，返回从该位置开始的子数组，未找到返回null
	 * @param buf
	 * @param ch
	 * @return
	 */
	public static byte[] strchr(byte[] buf,char ch){
		// Each byte is widened to int before the comparison, so only chars below 0x80 can match;
		// char 0xE9 never equals the byte 0xE9, which widens to -23. The result is a copy from the
		// match to the end.
		for(int i=0;i<buf.length;i++)
		{
			if(buf[i]==ch)
			{
				return subBytes(buf,i);
			}
		}
		return null;
	}
	/**
	 * 查找字符首次出现的位置，位置写入lenBuf，返回从该位置开始的子数组，未找到返回null
	 * @param buf
	 * @param ch
	 * @return
	 */
	public static byte[] strchr(byte[] buf,char ch,byte[] lenBuf){
		for(int i=0;i<buf.length;i++)
		{
			if(buf[i]==ch)
			{
				// Writes the match index as four little-endian bytes through intToBytes, so index
				// 5 gives {5,0,0,0}; lenBuf needs at least four bytes, and bytesToInt reads it
				// back only when lenBuf is exactly four long.
				I_TmsUtils.memcpy(lenBuf,I_TmsUtils.intToBytes(i));
				return subBytes(buf,i);
			}
		}
		return null;
	}
	/**
	 * 将字符串根据指定的分隔符号切割为N个子字符串 如果buf==null代表继续上次分割，如果buf!=null代表以此buf为开始
	 * 
	 * @param buf 要分割的字符串（二进制数组）
	 * @param delim 分隔符（使用单的字符比如; 空格等）
	 * @return 
	 */
	public static byte[] strtok(byte[] buf,String delim){
		byte[] data=null;
		// A non-null buf replaces whatever an earlier sequence left; later calls pass null to go
		// on with TOKBUF.
		if(buf!=null){
			TOKBUF=buf;
		}
		if(buf==null && TOKBUF==null)
			return null;
		int index=0;
		// Finds the first delimiter; the token is the bytes before it, and TOKBUF keeps the
		// delimiter at its front for the next call. For "ab;cd" with ";", the first call returns
		// "ab" and leaves ";cd", the second returns "cd" and the third returns null.
		for(int i=0;i<TOKBUF.length;i++){
			for(int j=0;j<delim.length();j++){
				if(TOKBUF[i]==delim.charAt(j)){
					// 找到分割字符
					index=i;
					// A delimiter at position 0 is the one left by the previous token, or a
					// leading or repeated one; taking one byte splits it off on its own.
					if(index==0){
						index=1;
					}
					data=subBytes(TOKBUF, 0, index);
					TOKBUF=subBytes(TOKBUF, index);
					// A split-off delimiter is dropped: i goes back one so the outer increment
					// restarts the scan at 0 on the shortened TOKBUF, and index 0 keeps the outer
					// loop running. So ";;ab" yields "ab" on the first call.
					for(int h=0;h<delim.length();h++){
						if(data[0]==delim.charAt(h)){
							i--;
							index=0;
							break;
						}
					}
					break;
				}
				
			}
			if(index!=0){
				break;
			}
			
		}
		// No delimiter is left, so the rest is the last token and the sequence ends; an empty
		// rest, as after a trailing delimiter, returns null at once.
		if(index==0){
			byte[] temp=TOKBUF;
			TOKBUF=null;
			return temp.length==0 ? null : temp;
		}
		return data;
		
		
	}
	
	
	/**
	 * Writes exactly num bytes as C strncpy does: src up to its first zero, then zeros, so
	 * {'A','B',0,'C'} with num 4 gives {'A','B',0,0}. src is not read after its first zero, but it
	 * must reach num or hold a zero before then. A num above dest.length returns null without
	 * writing.
	 */
	public static byte[] strncpy(byte[] dest,byte[] src,int num){
		int length=src.length;
		if(num>dest.length){
			return null;
		}
		boolean endFlag=false;
		for(int i=0;i<num;i++){
			if(!endFlag && src[i]!=0){
				dest[i]=src[i];
			}else{
				endFlag=true;
				dest[i]=0;
			}
		}
		return dest;
		
	}
	
	
	
	
	/**
	 * Only ASCII '0' to '9' match; the bytes of GBK multibyte characters are negative and never
	 * do.
	 */
	public static boolean isdigit(byte data){
		// 如果是数字
		if (data >= '0' && data <= '9') {
			return true;
		}
		return false;
	}
	
	public static String getEncoding() {
		return encoding;
	}

	public static void setEncoding(String encoding) {
	}	

	/**
	 * Little-endian, data[0] being the low byte, so {0x34,0x12} gives 0x1234; null or any length
	 * other than two gives 0.
	 */
	public static short bytesToShort(byte[] data){
		if (data != null&&data.length==2) {
			int i = (data[1] & 0xff) << 8;
			return (short) ((data[0] & 0xff) | i);
		}
		return 0;		
	}
	
	public static byte[] shortToBytes(short data) {
		byte[] buf = new byte[2];
		buf[1] = (byte) ((data >> 8) & 0xff);
		buf[0] = (byte) ((data) & 0xff);
		return buf;
	}
	
	/**
	 * Low byte first: 0x12345678 gives {0x78,0x56,0x34,0x12}. Shifts bind tighter than &, so each
	 * value is shifted before it is masked.
	 */
	public static byte[] intToBytes(int n) {  
	 byte[] b = new byte[4];  
	  b[0] = (byte)(n & 0xff);  
	  b[1] = (byte)(n >> 8 & 0xff);  
	  b[2] = (byte)(n >> 16 & 0xff);    
	  b[3] = (byte)(n >> 24 & 0xff);   
	  return b;
	  
	}   
	
	/**
	 * Decodes only arrays of exactly four bytes; null or any other length gives 0, the same result
	 * as four zero bytes.
	 */
	public static int bytesToInt(byte[] data) {
		if (data != null && data.length == 4) {
			return (data[0] & 0xff) | (data[1] & 0xff) << 8
					| (data[2] & 0xff) << 16 | (data[3] & 0xff) << 24;
		}
		return 0;
	}
	
	public static int bytesToIntValue(byte[]  array)
	{
		// Parses decimal text decoded with the encoding field, so the bytes of "123" give 123;
		// spaces, zero bytes or other non-digits make Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(BytesToString(array)).intValue();
	} 
	
	/**
	 * Keeps only the low 32 bits of n, in the same four-byte little-endian layout that bytesToLong
	 * reads.
	 */
	public static byte[]  longToBytes(long n) {  
	 byte[] b = new byte[4];  
	  b[0] = (byte)(n & 0xff);  
	  b[1] = (byte)(n >> 8 & 0xff);  
	  b[2] = (byte)(n >> 16 & 0xff);    
	  b[3] = (byte)(n >> 24 & 0xff);   
	  return b;  
	}   
	
	public static long bytesToLong(byte[] data){		
		if (data != null && data.length == 4) {
			// The cast on the top byte keeps the value unsigned: {0,0,0,(byte)0x80} gives
			// 2147483648 rather than a negative number.
			return (data[0] & 0xff) | (data[1] & 0xff) << 8
					| (data[2] & 0xff) << 16 | (long) (data[3] & 0xff) << 24;
		}
		return 0;		
	}
    /**
     * Two uppercase hex digits per byte, so {0x0A,(byte)0xFF} gives "0AFF"; the padding below
     * keeps values under 0x10 two digits wide.
     */
    public static String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }
    
    /**
     * Copies as much of srcArry as fits and returns destArry itself; a longer source is cut at
     * destArry.length, and a shorter one leaves the rest of destArry unchanged.
     */
    public static byte[] buildByteArray(byte[] srcArry,byte[] destArry)
    {
    	int length = srcArry.length;
    	if (srcArry.length > destArry.length)
    	{
    		 length = destArry.length;
    	}
    	
    	System.arraycopy(srcArry, 0, destArry, 0, length);
    	
    	return destArry;
    }
    
    
	public static String bytes2HexString(byte[] b){  
		String ret = "";  
		for (int i = 0; i < b.length; i++) {  
			String hex = Integer.toHexString(b[i] & 0xFF);  
			if (hex.length() == 1) {  
				hex = '0' + hex;  
			}  
			ret += hex.toUpperCase();  
		}
		return ret;  
	}
	
	public static String byte2HexString(byte b){  
		String ret = "";  
			String hex = Integer.toHexString(b & 0xFF);  
			if (hex.length() == 1) {  
				hex = '0' + hex;  
			}  
			ret += hex.toUpperCase();  
		return ret;  
	}
	
	/**
	 * ASC字符串转换为BCD
	 * @param s
	 * @return
	 */
	public static byte[] ascStringToBCD(String s,String alignment) {
		String tmp=s;
		//如果字符串长度是奇数，补0
		if(tmp.length()% 2 == 1){
			// An odd digit count is padded with one '0': right alignment puts it in front, so
			// "123" packs to {0x01,0x23}; any other alignment appends it and gives {0x12,0x30}.
			if(ALIGN_RIGHT.equalsIgnoreCase(alignment))
			{
				tmp="0"+tmp;
			}else
			{
				tmp=tmp+"0";
			}
		}
		int strlen = tmp.length();
		byte[] bytes = new byte[strlen / 2];

		for (int i = 0; i < strlen; i++) {
			if (i % 2 == 1) {
				// Each pair of characters is read as one hex byte, so A-F are accepted as well and
				// any other character throws NumberFormatException.
				int value = Integer.parseInt(tmp.substring(i - 1, i + 1), 16); // 由16进制变10进制。
				if (value <= 127) {
					bytes[i / 2] = (byte) value;
				} else {
					bytes[i / 2] = (byte) (value - 256); // 128 - 255就是负的，减256就OK
				}
			}
		}
		return bytes;
	}
	
	/**
	 * byte数组转化为ASC码
	 * @param bytes
	 * @return
	 */
	public static String bcdToASCString(byte[] bytes) {
		// Writes the high nibble, then the low nibble, of each byte as an uppercase hex digit, so
		// {0x12,(byte)0xAB} gives "12AB"; the text is always twice the byte count.
		byte[] temp = new byte[bytes.length * 2];
		byte val;
		for (int i = 0; i < bytes.length; i++) {
			val = (byte) (((bytes[i]) & 0xf0) >> 4 & 0x0f);
			temp[i * 2] = (byte) (val > 9 ? (val + 'A' - 10) : (val + '0'));

			val = (byte) ((bytes[i]) & 0x0f);
			temp[i * 2 + 1] = (byte) (val > 9 ? (val + 'A' - 10) : (val + '0'));
		}
		return new String(temp);
	}

	
	
	public static String bcdToASCString(byte[] bytes,int offset,int len){
		// A negative offset becomes 0 and len is cut to the bytes that remain: with four bytes,
		// offset 2 and len 10 read two bytes, and an offset past the end gives "".
		if(offset<0){
			offset=0;
		}
		if(len>(bytes.length-offset)){
			len=bytes.length-offset;
		}
		String buf="";
		for(int i=offset;i<offset+len;i++){
			buf+=hexDump(bytes[i]);
		}
		return buf;
	}
	
	public static String bcdToASCString(byte[] bytes,int offset,int len,int actualLen,String alignment){
		String retStr=bcdToASCString(bytes,offset,len);
		// Removes the padding ascStringToBCD added: right alignment keeps the last actualLen
		// digits, so {0x01,0x23} with 3 gives "123"; other alignments keep the first. An actualLen
		// above the text length makes substring throw.
		if(I_TmsUtils.ALIGN_RIGHT.equalsIgnoreCase(alignment))
		{
			return retStr.substring(retStr.length()-actualLen);
		}
		return retStr.substring(0, actualLen);
		
		
	}
	
	public static String bcdToASCString(byte[] bytes,int actualLen,String alignment){
		String retStr=bcdToASCString(bytes);
		// Unlike the offset overload, a text no longer than actualLen comes back whole instead of
		// throwing.
		if(retStr.length()<=actualLen)
			return retStr;
		if(I_TmsUtils.ALIGN_RIGHT.equalsIgnoreCase(alignment))
		{
			return retStr.substring(retStr.length()-actualLen);
		}
		return retStr.substring(0, actualLen);
		
		
	}
	
	public static byte[] binaryStringToBytes(String binary){
		int value=0x00;
		// Reads each group of eight '0' or '1' characters as one byte, most significant bit first:
		// "0000000111111111" gives {0x01,(byte)0xFF}. The length has to be a multiple of eight, or
		// the last substring call throws.
		byte[] ret=new byte[binary.length()/8];
		for(int i=0;i<binary.length();i=i+8){
			value=Integer.parseInt(binary.substring(i,i+8),2);	 
			ret[i/8]=(new Integer(value)).byteValue();
		}		

	    return ret;
	}
	
	public static String bytesToString(byte[] buffer, String charset){
		if(buffer==null)
			return null;
		return bytesToString(buffer,0,buffer.length,charset);
	}
	public static String bytesToString(byte[] buffer, int offset, int len){
		return new String(buffer,offset,len);
	}
	public static String bytesToString(byte[] buffer, int offset, int len,String charset){
		return bytesToString(buffer,offset,len,charset,"");
	}
	public static String bytesToString(byte[] buffer, int offset, int len,String charset,String defaultValue)
	{
		// Any failure, whether an unknown charset or a range outside buffer, returns defaultValue;
		// the four-argument overload passes "".
		try {
			return new String(buffer,offset,len,charset);
		} catch (Exception e) {			
		}
		return defaultValue;
	}
	
	public static String bytesToStringTerminalByZero(byte[] buffer,int offset,int len)
    {
        // buffer[offset] is read before anything else, so offset must lie inside buffer even when
        // len is 0.
        if(buffer[offset]==0x00)
        {
            return "";
        }
        int maxoffset=offset+len;
        int i;
        // Stops at the first zero or at offset+len, whichever comes first, and decodes with the
        // platform default charset: {'A','B',0,'C'} from 0 with len 4 gives "AB".
        for(i=offset;i<maxoffset;i++){
            if(buffer[i]==0x00){
                break;
            }
        }
        return new String(buffer,offset,i-offset);
       
    }
	
	public static String getFirstLine(String string)
    {
        if ((string == null) || (string.length() == 0))
        {
            return "";
        }

        // Only '\n' is searched for, so a line ended by "\r\n" keeps its '\r'.
        int endIndex = string.indexOf("\n");

        if (endIndex >= 0)
        {
            return string.substring(0, endIndex);
        }
        else
        {
            return string;
        }
    }
	
	public static String trimToEmpty(String string)
    {
        if ((string == null) || (string.length() == 0))
        {
            return "";
        }
        else
        {
            return string.trim();
        }
    }
	
	public static String getFirstLine(String string,int maxlength)
    {
        if ((string == null) || (string.length() == 0)||(maxlength<=0))
        {
            return "";
        }

        // Cuts at the first newline or at maxlength, whichever comes first: "abc\ndef" with
        // maxlength 2 gives "ab", and with 10 gives "abc".
        int endIndex = string.indexOf("\n");

        if (endIndex < 0)
		{
			endIndex = string.length();
		}
		if (maxlength < endIndex)
		{
			endIndex = maxlength;
		}

        return string.substring(0, endIndex);
        
    }
	
	public static boolean containsSeparator(String path)
    {
        return path.indexOf('\\') >= 0 || path.indexOf('/') >= 0;
    }
	
	public static String getCanonicalPath(String folderPath)
    {
        // Only turns backslashes into forward slashes; unlike File.getCanonicalPath it does not
        // resolve "." or "..".
        return folderPath.replace('\\', '/');
    }
	
	public static String hexDump(byte b)
    {
        // Masking with 0xFF maps negative bytes to 0x80-0xFF, so (byte)0xAB gives "AB"; l is the
        // low nibble, found by taking the high nibble shifted back away from the value.
        int i = b & 0xFF;

        int h = i >> 4;

        int l = i - (h << 4);

        char[] ch = {Character.toUpperCase(Character.forDigit(h, 16)), Character.toUpperCase(Character.forDigit(l, 16)) };

        return new String(ch);
    }
	
	public static String hexDump(byte[] bytes)
    {
        String buf="";
        for(int i=0;i<bytes.length;i++){
            buf+=hexDump(bytes[i]);
        }

        return buf.toString();
    }
	
	public static String hexDump(byte[] bytes, int offset, int len)
    {
        // Same clamping as bcdToASCString(bytes, offset, len), which produces the same text.
        if (offset < 0)
        {
            offset = 0;
        }

        if (len > (bytes.length - offset))
        {
            len = bytes.length - offset;
        }

        String buf="";

        for (int i = offset; i < offset + len; i++)
        {
            buf+=hexDump(bytes[i]);
        }

        return buf.toString();
    }
    
	public static String trim(String str)
    {
        if (str != null)
        {
            return str.trim();
        }

        return "";
    }
    
    public static String trim(String str, char ch)
    {
        if (str == null)
        {
            return "";
        }

        int begin = 0;

        // Strips every leading and trailing ch, not just one: trim("00120", '0') gives "12", and a
        // string made only of ch gives "".
        for (; (begin < str.length()) && (str.charAt(begin) == ch); begin++)
        {
        }

        int end = str.length();

        for (; (end > 0) && (str.charAt(end - 1) == ch); end--)
        {
        }

        return ((begin < end) ? str.substring(begin, end) : "");
    }

    public static String trimLeft(String str, char ch)
    {
        if (str == null)
        {
            return "";
        }

        int begin = 0;
        int end = str.length();

        // trimLeft("0012", '0') gives "12"; only the front is stripped.
        for (; (begin < end) && (str.charAt(begin) == ch); begin++)
        {
        }

        return ((begin < end) ? str.substring(begin, end) : "");
    }

    public static String trimRight(String str, char ch)
    {
        if (str == null)
        {
            return "";
        }

        int begin = 0;
        int end = str.length();

        // begin stays 0, so the result is empty only when every character is ch.
        for (; (end > 0) && (str.charAt(end - 1) == ch); end--)
        {
        }

        return ((begin < end) ? str.substring(begin, end) : "");
    }
    
    /**
     * Folds length bytes from offset: offset 2 and length 10 fold buffer[2..11]. Each byte is
     * XORed into mac[i % 8] by its absolute index, so buffer[2] lands in mac[2].
     */
    public static String mac(byte[] buffer, int offset, int length)
    {
        // The result is always sixteen hex digits, two for each of the eight slots.
        byte[] mac = new byte[8];

        for (int i = offset; i < offset + length; i++)
        {
            mac[i % 8] ^= buffer[i];
        }

        return hexDump(mac).toUpperCase();
    }
    
    public static String getNull()
	{
		return null;
	}
    
    public static int bcdToINT(byte[] data)
    {
    	// Reads the bytes as packed decimal: {0x01,0x23} becomes "0123" and then 123; a nibble
    	// above 9 gives a letter and parseInt throws.
    	return Integer.parseInt(bcdToASCString(data));
    }
    
    
    
    private static byte toByte(char c) {
	    return (byte) "0123456789ABCDEFabcdef".indexOf(c);
    }
    /**
     * Decodes each ASCII hex digit with Byte.decode and joins them as high and low nibble, so '1'
     * and 'F' give 0x1F.
     */
    private static byte uniteBytes(byte src0, byte src1) {
	    byte _b0 = Byte.decode("0x" + new String(new byte[]{src0}));
	    _b0 = (byte)(_b0 << 4);
	    byte _b1 = Byte.decode("0x" + new String(new byte[]{src1}));
	    return (byte) (_b0 | _b1);
    }
    public static byte[] hexStringToByte(String src){
	    // Two characters per byte, so "1F2A" gives {0x1F,0x2A}; an odd last character is ignored,
	    // and a non-hex character makes Byte.decode throw NumberFormatException.
	    byte[] ret = new byte[src.length()/2];
	    byte[] tmp = src.getBytes();
	    for (int i = 0;i <src.length()/2;i ++){
	    	ret[i] = uniteBytes(tmp[i*2], tmp[i*2+1]);
	    }
	    return ret;
    }   

    // 填充某字符串到指定的长度
    public static byte[] FillStr(String desc, char ch, int len){
	    // Pads on the left to len characters, so ("12", '0', 6) gives the bytes of "000012";
	    // longer text is kept whole. len counts characters, so the encoded result can be longer
	    // than len.
	    if (len > desc.length()) {
		    int s = len - desc.length();
		    for (int i=0;i < s;i++)
			    desc = ch + desc;
	    }
	    return StringToBytes(desc);
    }

    public static byte[] FillStr(int desc, char ch, int len){
	    String descval = String.valueOf(desc);
	    if (len > descval.length()){
		    int s = len - descval.length();
		    for (int i=0;i < s;i++)
			    descval = ch + descval;
	    }

	    return StringToBytes(descval);
    }


    public static String StringFToAmtConvert(String desc){
    	// Formats an amount in minor units with two decimals: "00001234" parses to 1234 and gives
    	// "12.34", and "5" is padded to "005" and gives "0.05".
    	int amt = Integer.parseInt(desc);
    	String amtStr = String.valueOf(amt);
    	String temp = amtStr;
	    if (amtStr.length() < 3){
		    for (int i=0;i < (3 - amtStr.length());i++)
			    temp = ""+0 + temp;
	    }

	    return temp.substring(0, temp.length() - 2) + "." + temp.substring(temp.length() - 2, temp.length());
    }

    public static String BCDFToAmtConvert(byte[]  pSrc){
	    // Unpacks the BCD bytes to digits and formats them as StringFToAmtConvert does:
	    // {0x00,0x12,0x34} gives "001234" and then "12.34".
	    String desc =I_TmsUtils.bcdToASCString(pSrc);
	    int amt = Integer.parseInt(desc);
	    String amtStr = String.valueOf(amt);
	    String temp = amtStr;
	    if (amtStr.length() < 3){
		    for (int i=0;i < (3 - amtStr.length());i++)
			    temp = ""+0 + temp;

		}

	    return temp.substring(0, temp.length() - 2) + "." + temp.substring(temp.length() - 2, temp.length());
    }

    public static String BytesToString(byte[] buf)
    {
        try {
            // Decodes all of buf with the encoding field; an unsupported charset prints the stack
            // trace and returns null.
            return new String(buf,encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

	
    public static byte[] StringToBytes(String str)
    {
        try {
            // Encodes with the encoding field; an unsupported charset prints the stack trace and
            // returns null.
            return str.getBytes(encoding); 
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static byte[] StringToBytes(String str, String encoding)
    {
        try {
            return str.getBytes(encoding); 

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    
    public static String toStringHex(String s)
	{
		// Reads pairs of hex digits as bytes and decodes them as UTF-8, so "414243" gives "ABC". A
		// bad pair leaves its byte zero after the trace is printed, and a failed decode returns
		// the input.
		byte[] baKeyword = new byte[s.length() / 2];
		for (int i = 0; i < baKeyword.length; i++)
		{
			try
			{
				baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2,i * 2 + 2), 16));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			s = new String(baKeyword, "utf-8");// 使用指定的字符集将字节数组构造成字符串
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		return s;
	}
	
	
	public static int TimerSet_Api()
	{
		// Returns the low 32 bits of the millisecond clock as a start mark for TimerCheck_Api; the
		// value can be negative and wraps about every 49.7 days.
		return (int) System.currentTimeMillis();		
	}
	
	public static int TimerCheck_Api(int Timeid, int ms)
	{
		int CurTime;
		CurTime = (int)System.currentTimeMillis();
		
		// Masking clears the sign bit, so a negative ms becomes a long wait: -1 becomes
		// 2147483647.
		int TimeMS = Integer.MAX_VALUE & ms;
		// Subtraction in int arithmetic keeps the elapsed time correct across a wrap of the
		// truncated clock, as long as it stays under 2^31 ms.
		if((CurTime-Timeid) >= TimeMS)
			return 1;

		return 0;
	}
	/**
	 * 设置一个参数
	 * @param file：文件名
	 * @param section：段
	 * @param variable：参数名
	 * @param value：值
	 * @return true表示成功,false表示失败
	 * @throws IOException
	 */
	public static boolean setValue(String file, String section,
            String variable, String value) throws IOException {
        // Collects each line into fileContent with "\r\n" endings; on a match it rewrites the
        // whole file through FileWriter in the platform default charset. When no key matches it
        // returns false and the file is left unchanged.
        BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
        String allLine = null; // 文件中一行数据
        boolean isInSection = false;
        String fileContent="";
        String remarkStr="";
        String strLine;
        try {
            while ((allLine = bufferedReader.readLine()) != null) {
                allLine = allLine.trim();
				//如果有注释，提取分隔符（;）右侧的注释，左侧为有效内容
				if(allLine.split("[;]").length>1)remarkStr = ";"+allLine.split(";")[1];
				else remarkStr="";
				// remarkStr keeps only the text between the first and second ';', so "a=1 ;x;y"
				// keeps ";x"; strLine is the text before the first ';'.
				strLine = allLine.split(";", -1)[0];

                 //匹配各个段的开始标题
                Pattern p = Pattern.compile("\\[\\s*.*\\s*\\]");
                Matcher m = p.matcher(strLine);
                // Any line wholly in brackets starts a section, and isInSection becomes true only
                // when the name inside, ignoring surrounding spaces, equals section exactly, case
                // included; Pattern.quote lets the name hold regex characters.
                if (m.matches()) {
                    //看是否和我们查找的段匹配
                    p = Pattern.compile("\\[\\s*" + Pattern.quote(section) + "\\s*\\]");
                    m = p.matcher(strLine);
                    if (m.matches()) {
                        isInSection = true;
                    } else {
                        isInSection = false;
                    }
                }

                if (isInSection) {
                    strLine = strLine.trim();
                    // The key is the text before the first '=' and is matched without regard to
                    // case.
                    String[] strArray = strLine.split("=");
                    String key = strArray[0].trim();
                    if (key.equalsIgnoreCase(variable)) {
                    	// The new line uses the key as spelled in the file, then " = ", the value
                    	// and the remark after a space. Earlier lines are written trimmed and
                    	// later lines exactly as read.
                    	allLine = key + " = " + value;
						allLine = allLine+" "+remarkStr; // 写入参数
						fileContent = fileContent + allLine + "\r\n";
						while ((allLine = bufferedReader.readLine()) != null) {
							fileContent = fileContent + allLine + "\r\n";
						}
						// The return still runs the finally block, which closes the reader again;
						// Closeable lets a second close do nothing.
						bufferedReader.close();
						BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, false));
						bufferedWriter.write(fileContent);
						bufferedWriter.flush();
						bufferedWriter.close();
						return true;
                    }
                }
                // Lines that do not match, comments included, are kept trimmed.
                fileContent = fileContent + allLine + "\r\n";
            }
        } finally {
            bufferedReader.close();
        }
        return false;
    }

    /**
     * 获取一个参数
     * @param file：文件名 section：段 variable：参数名
     * @return 值
     * @throws IOException
     */
    public static String getValue(String file, String section, String variable,
    		String defaultValue) throws IOException {
        boolean isInSection = false;
        // Returns the first matching key in the section, compared without regard to case;
        // defaultValue comes back only when no line matches.
        BufferedReader bufferedReader = new BufferedReader(
                new FileReader(file));
        try {
            String strLine;
            while ((strLine = bufferedReader.readLine()) != null) {
                strLine = strLine.trim();
                //去掉注释内容
                String[] srtings = strLine.split("[;]", -1);
                // Unlike setValue, everything after the first ';' is discarded, so a value cannot
                // contain ';'.
                strLine = srtings[0];
                Pattern p = Pattern.compile("\\[\\s*.*\\s*\\]");
                Matcher m = p.matcher(strLine);
                if (m.matches()) {
                    p = Pattern.compile("\\[\\s*" + Pattern.quote(section) + "\\s*\\]");
                    m = p.matcher(strLine);
                    if (m.matches()) {
                        isInSection = true;
                    } else {
                        isInSection = false;
                    }
                }

                if (isInSection) {
                    strLine = strLine.trim();
                    String[] strArray = strLine.split("=");
                    // String.split drops trailing empty pieces, so "key=" has length 1 and returns
                    // "", while "url=a=b" has three pieces and returns "a=b" whole.
                    if (strArray.length == 1) {
                        String key = strArray[0].trim();
                        if (key.equalsIgnoreCase(variable)) {
                            return "";
                        }
                    } else if (strArray.length == 2) {
                        String key = strArray[0].trim();
                        if (key.equalsIgnoreCase(variable)) {
                            return strArray[1].trim();
                        }
                    } else if (strArray.length > 2) {
                        String key = strArray[0].trim();
                        if (key.equalsIgnoreCase(variable)) {
                            return strLine.substring(
                                    strLine.indexOf("=") + 1).trim();
                        }
                    }
                }
            }
        } finally {
            bufferedReader.close();
        }
        return defaultValue;
    }
	public static void memcpyHex(byte[] buf, String data, String target, String replacement, int len) {
		// Applies replace to the hex text and converts it with hexStringToByte, then copies at
		// most len bytes into buf from index 0; "1F2A" with len 1 writes only 0x1F.
		String tempStr = replace(data, target, replacement);
		byte[] temp = hexStringToByte(tempStr);
		System.arraycopy(temp, 0, buf, 0, temp.length< len ? temp.length : len);
	}
	/**
	 * The whole string is searched again after each replacement. Where that could never finish, an
	 * empty target returns data unchanged and a replacement that contains target replaces each
	 * occurrence once.
	 */
	public static String replace(String data,String target,String replacement)
	{
		 int orglen = target.length();
		 if(orglen==0 || (replacement+"").indexOf(target)>=0) return orglen==0 ? data : data.replace(target, replacement);
		 // Each pass rebuilds data around the first occurrence, so a replacement can join its
		 // neighbours into a new match: replacing "ab" with "a" in "aabb" gives "aab" and then
		 // "aa".
		 while(data.indexOf(target)>=0)
		 {
			 int index = data.indexOf(target+"");
			 if(index==0)
			 {
				 data = replacement+data.substring(index+orglen);
			 }else
			 {
				 data = data.substring(0,index)+replacement+data.substring(index+orglen);
			 }
		 }

		 return data;
	}
    
}
