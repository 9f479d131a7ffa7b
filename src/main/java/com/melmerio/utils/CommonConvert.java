/*
 * Static helpers that turn numbers, strings and byte arrays into one another: little-endian and
 * big-endian integer packing, hex and BCD text, binary strings, charset conversion, character
 * trimming and two-decimal amount formatting. The shared static encoding field (GBK unless
 * setEncoding changes it) is read by BytesToString and StringToBytes(String), and so by everything
 * built on them, such as FillStr, bytesToIntValue and Gbk2Utf. A change to it therefore affects
 * all later calls in the JVM. The BCD helpers all go through ascStringToBCD and bcdToASCString,
 * which treat each nibble as one hex digit.
 */
package com.melmerio.utils;

import java.io.UnsupportedEncodingException;

public class CommonConvert {
	/**
	 * ASC字符集标准
	 */
	private static String encoding="GBK";
	
	public static String getEncoding() {
		return encoding;
	}
	/**
	 * Global for the whole JVM: every later call through BytesToString or StringToBytes(String)
	 * uses the new name, and an unsupported name shows up only as a null result there.
	 */
	public static void setEncoding(String encoding) {
		CommonConvert.encoding = encoding;
	}
	/**
	 * Little-endian, so data[1] is the high byte: {0x34, 0x12} gives 0x1234. Null or any length
	 * other than 2 gives 0. The 0xFF masks stop each byte from sign-extending before the shift.
	 */
	public static short bytesToShort(byte[] data  )   
	{
	    short   n = 0 ;   
		if(data != null && data.length==2){
			n |= (data[1]&0xFF )<<8 ;   
			n |= (data[0]&0xFF);
		}
	    return (n );   
	}
	/**
	 * Inverse of bytesToShort, low byte first: 0x1234 gives {0x34, 0x12}.
	 */
	public static byte[] shortToBytes(short data)  
	{
		byte[] buf = new byte[2];  
		buf[1]=(byte)((data >>8) & 0xFF );
		buf[0]=(byte)(data   & 0xFF);
	    return buf;   
	}
	/**
	 * Little-endian, low byte first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}, and bytesToInt
	 * reverses it.
	 */
	public static byte[] intToBytes(int n)   
	{   
		byte[] b = new byte[4];   
		b[0]=(byte)(n   & 0xFF);   
		b[1]=(byte)(n >>8 & 0xFF);   
		b[2]=(byte)(n >>16 & 0xFF);   
		b[3]=(byte)(n >>24 & 0xFF);   
	    return b;   
	}   
	/**
	 * Null or any length other than 4 gives 0, so a 0 result looks the same as an encoded zero.
	 * The 0xFF masks keep negative bytes from filling the higher bits with ones.
	 */
	public static int bytesToInt(byte[] data  )   
	{
	    int   n = 0;
	    if(data!=null && data.length==4)
	    {
	        n |= (data[0] & 0xFF);   
	        n |= (data[1] & 0xFF)<< 8;   
	        n |= (data[2] & 0xFF)<< 16;   
	        n |= (data[3] & 0xFF)<< 24;   
	    }
	    return   n;   
	}
	/**
	 * Decodes the bytes as text in the current encoding and parses that text as a decimal number,
	 * so the characters "123" give 123. Non-digit text throws NumberFormatException.
	 */
	public static int bytesToIntValue(byte[] array) {
		return Integer.valueOf(BytesToString(array));
	}
	/**
	 * Only the low 32 bits of n are written, low byte first, into 4 bytes; higher bits are
	 * dropped. bytesToLong can therefore return only values from 0 to 0xFFFFFFFF.
	 */
	public static byte[] longToBytes(long n)   
	{   
		byte[] b = new byte[4];   
		b[0]=(byte)(n   & 0xFF);   
		b[1]=(byte)(n >>8 & 0xFF);   
		b[2]=(byte)(n >>16 & 0xFF);   
		b[3]=(byte)(n >>24& 0xFF);   
		return b;   
	}   
	/**
	 * Casting the top byte to long before the shift keeps the result unsigned: {0, 0, 0, 0x80}
	 * gives 2147483648, not a negative number. Null or any other length gives 0.
	 */
	public static long bytesToLong(byte[] b)   
	{   
		if(b!=null && b.length==4 ){
			long   n = 0;   
			n |= (b[0] & 0xFF);   
			n |= (b[1] & 0xFF)<< 8;   
			n |= (b[2] & 0xFF)<< 16;   
			n |= (long)(b[3] & 0xFF)<< 24;   
		    return   n;   
		}
	    return   0;   
	}
	/**
	 * Big-endian counterpart of intToBytes: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
	 */
	public static byte[] intToBytesHighFront(int n)
	{
		byte[] b = new byte[4];
		b[0]=(byte)(n >>24 & 0xFF);
		b[1]=(byte)(n >>16 & 0xFF);
		b[2]=(byte)(n >>8 & 0xFF);
		b[3]=(byte)(n   & 0xFF);
		return b;
	}
	/**
	 * Big-endian counterpart of bytesToInt; any length other than 4, or null, gives 0.
	 */
	public static int bytesToIntHighFront(byte[] data)
	{
		int   n = 0;
		if(data!=null && data.length==4)
		{
			n |= (data[0] & 0xFF)<< 24;
			n |= (data[1] & 0xFF)<< 16;
			n |= (data[2] & 0xFF)<< 8;
			n |= (data[3] & 0xFF);
		}
		return   n;
	}
	/**
	 * Big-endian counterpart of bytesToLong, read as an unsigned 32-bit value; any length other
	 * than 4, or null, gives 0.
	 */
	public static long bytesToLongHighFront(byte[] b)
	{
		if(b!=null && b.length==4 ){
			// The 0xFFFFFFFFL mask removes the int's sign extension, so {0xFF, 0xFF, 0xFF, 0xFF}
			// gives 4294967295 rather than -1.
			return bytesToIntHighFront(b) & 0xFFFFFFFFL;
		}
		return   0;
	}
	/**
	 * Writes two upper-case hex characters per byte and adds a leading zero below 0x10, so {0x0A,
	 * 0xFF} gives "0AFF". A null array throws NullPointerException.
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
	 * Copies as many leading bytes of srcArry as fit into destArry and returns destArry itself.
	 * Bytes of destArry past the copied length keep their old values.
	 */
	public static byte[] buildByteArray(byte srcArry[],byte destArry[])
	{
		int length = srcArry.length;
		if(srcArry.length>destArry.length)
		{
			length = destArry.length;
		}
		System.arraycopy(srcArry, 0, destArry, 0, length);
		return destArry;
	}
	 /**
	  * 字节数组转换为16进制字符串
	  * @param b
	  * @return
	  */
	public static String bytes2HexString(byte[] b) {
	  // Gives the same result as bytesToHexString: {0x05} gives "05".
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
	/**
	  * 字节转换为16进制字符串
	  * @param b
	  * @return
	  */
	public static String byte2HexString(byte b) {
		  String ret = "";
		  String hex = Integer.toHexString(b & 0xFF);
		  if (hex.length() == 1) {
		    hex = '0' + hex;
		  }
		  ret += hex.toUpperCase();
		  return ret;
	}
	 /**
	  * ASCII码字符串转换为BCD码字节流,默认左对齐
	  * @param ascString
	  * @return
	  */
	 public static byte[] ascStringToBCD(String ascString) {
	  // An odd-length input gets a '0' appended, so "123" gives {0x12, 0x30}.
	  return ascStringToBCD(ascString, ALIGN_LEFT);
	 }
	 /**
	  * ASCII码字符串左补'0'到len*2位后转换为len字节的BCD码
	  * @param ascString
	  * @param len
	  * @return
	  */

	public static byte[] ascStringToBCD(String ascString,int len) {
		  return ascStringToBCD(StringUtils.FillStr(ascString, '0', len*2), ALIGN_LEFT);
		 }
	 /**
	  * ASCII码字符串转换为BCD码字节流
	  * @param s
	  * @param alignment
	  *            长度为奇数时的补零方式，右对齐时左补零，否则右补零
	  * @return
	  */
	 public static byte[] ascStringToBCD(String s, String alignment) {
		 
	  // Each pair of characters is read as one hex value, so a-f and A-F are accepted and "1A"
	  // gives 0x1A, not a decimal digit pair.
	  String tmp = s;
	  // 字符串长度为奇数时补零
	  if (tmp.length() % 2 == 1) {
	   // With right alignment the pad digit goes in front: "123" becomes "0123", giving {0x01,
	   // 0x23}. Any other alignment value, including null, appends it, giving "1230".
	   if (ALIGN_RIGHT.equalsIgnoreCase(alignment)) {
	    tmp = "0" + tmp;
	   } else {
	    tmp += "0";
	   }
	  }
	  int strlen = tmp.length();
	  byte[] bytes = new byte[strlen / 2];

	  for (int i = 0; i < strlen; i++) {
	   // 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个字节
	   if (i % 2 == 1) {
	    // At each odd index the pair ending there becomes byte i/2; for example, i=3 reads
	    // characters 2 and 3 into bytes[1].
	    int nv = Integer.parseInt(tmp.substring(i - 1, i + 1), 16);
	    // Values above 0x7F are moved into the signed byte range: 0xC8 (200) becomes -56, the same
	    // bit pattern.
	    if (nv <= 0x7F) {
	     bytes[i / 2] = (byte) nv;
	    } else {
	     bytes[i / 2] = (byte) (nv - 0x100);
	    }
	   }
	  }
	  return bytes;
	 }
	 /**
	  * BCD码字节流转换为ASCII码字符串
	  * @param bytes
	  * @return
	  */

	public static String bcdToASCString(byte[] bytes) {
	  // Each byte gives two characters, high nibble first, and nibbles 10-15 become 'A'-'F', so
	  // {0x12, 0xAB} gives "12AB". The String is built with the platform default charset.
	  byte[] temp = new byte[bytes.length * 2];
	  for (int i = 0; i < bytes.length; i++) {
	   byte val = (byte) (((bytes[i] & 0xf0) >> 4) & 0x0f);
	   temp[i * 2] = (byte) (val > 9 ? (val + 'A' - 10) : (val + '0'));
	   val = (byte) (bytes[i] & 0x0f);
	   temp[i * 2 + 1] = (byte) (val > 9 ? (val + 'A' - 10) : (val + '0'));
	  }
	  return new String(temp);
	 }
	 /**
	  * BCD码字节流转换为ASCII码字符串
	  * 
	  * @param bytes
	  * @return
	  */
	 public static String bcdToASCString(byte[] bytes, int offset, int len) {
	  // A negative offset is treated as 0, and len is cut to the bytes left after offset, so
	  // ({0x12, 0x34, 0x56}, 1, 10) gives "3456".
	  if (offset < 0) {
	   offset = 0;
	  }
	  if (len > (bytes.length - offset)) {
	   len = bytes.length - offset;
	  }

	  byte[] temp = new byte[len * 2];
	  for (int i = offset; i < offset + len; i++) {
	   byte val = (byte) (((bytes[i] & 0xf0) >> 4) & 0x0f);
	   temp[(i - offset) * 2] = (byte) (val > 9 ? (val + 'A' - 10) : (val + '0'));
	   val = (byte) (bytes[i] & 0x0f);
	   temp[(i - offset) * 2 + 1] = (byte) (val > 9 ? (val + 'A' - 10) : (val + '0'));
	  }
	  return new String(temp);
	 }
	 /**
	  * BCD码字节流转换为ASCII码字符串
	  * 
	  * @param bytes
	  * @return
	  */
	 public static String bcdToASCString(byte[] bytes, int offset, int len,
	   int actualLen, String alignment) {
	  // actualLen picks how many of the 2*len digits are kept: right alignment keeps the last
	  // ones, so {0x01, 0x23} with actualLen 3 gives "123", and left keeps the first ones. An
	  // actualLen above the digit count throws StringIndexOutOfBoundsException.
	  String retStr = bcdToASCString(bytes, offset, len);
	  if (ALIGN_RIGHT.equalsIgnoreCase(alignment)) {
	   return retStr.substring(retStr.length() - actualLen);
	  } else {
	   return retStr.substring(0, actualLen);
	  }
	 }
	 /**
	  * BCD码字节流转换为ASCII码字符串
	  * 
	  * @param bytes
	  * @return
	  */
	 public static String bcdToASCString(byte[] bytes, int actualLen,
	   String alignment) {
	  // Unlike the offset variant, a string no longer than actualLen is returned whole, so an
	  // oversized actualLen never throws. Right alignment drops leading digits: "0123" with 3
	  // gives "123".
	  String retStr = bcdToASCString(bytes);
	  if (retStr.length() <= actualLen) {
	   return retStr;
	  } else {
	   if (ALIGN_RIGHT.equalsIgnoreCase(alignment)) {
	    return retStr.substring(retStr.length() - actualLen);
	   } else {
	    return retStr.substring(0, actualLen);
	   }
	  }
	 }
	 /**
	  * Reads each group of 8 '0'/'1' characters as one byte, most significant bit first, so
	  * "10000001" gives (byte)0x81. The length must be a multiple of 8; otherwise the last
	  * substring runs past the end and throws.
	  */
	 public static byte[] binaryStringToBytes(String binary) {
	  byte[] ret = new byte[binary.length() / 8];
	  for (int i = 0; i < binary.length(); i+=8) {
	   int value = Integer.parseInt(binary.substring(i, i + 8), 2);
	   ret[i / 8] = new Integer(value).byteValue();
	  }
	  return ret;
	 }
	 public static String bytesToString(byte[] buffer, String charset) {
	  if (buffer == null) {
	   return null;
	  }
	  return bytesToString(buffer, 0, buffer.length, charset);
	 }
	 
	 /**
	  * Decodes with the platform default charset, not the encoding field.
	  */
	 public static String bytesToString(byte[] buffer, int offset, int len) {
		  return new String(buffer, offset, len);
	}
	 public static String bytesToString(byte[] buffer, int offset, int len, String charset) {
	  return bytesToString(buffer, offset, len, charset, "");
	 }

	 /**
	  * Every Exception is swallowed, so an unknown charset name, an out-of-range offset or len, or
	  * a null buffer all return defaultValue; the overloads above pass "".
	  */
	 public static String bytesToString(byte[] buffer, int offset, int len,
	   String charset, String defaultValue) {
	  try {
	   return new String(buffer, offset, len, charset);
	  } catch (Exception e) {
	  }
	  return defaultValue;
	 }
	 
	 /**
	  * Reads at most len bytes and stops before the first zero byte, so {'A', 'B', 0, 'C'} with
	  * len 4 gives "AB". A zero at offset returns "" at once. It decodes with the platform default
	  * charset.
	  */
	 public static String bytesToStringTerminalByZero(byte[] buffer, int offset, int len) {
		 if(buffer[offset] == 0){
			 return "";
		 }
		 int maxoffset = offset + len;
		 int i;
		 for (i = offset; i < maxoffset && buffer[i] != 0; i++);
	  return new String(buffer, offset, i - offset);
	}

	 public static String getFirstLine(String string) {
	  if (string == null || string.length() == 0) {
	   return "";
	  }
	  int endIndex = string.indexOf("\n");
	  // A trailing '\r' is kept.
	  if (endIndex >= 0) {
	   return string.substring(0, endIndex);
	  } else {
	   return string;
	  }
	 }

	 public static String trimToEmpty(String string) {
	  if (string == null || string.length() == 0) {
	   return "";
	  } else {
	   return string.trim();
	  }
	 }

	 /**
	  * Stops at the first '\n' or after maxlength characters, whichever comes first: ("abcdef\nx",
	  * 3) gives "abc", and ("ab\ncd", 5) gives "ab".
	  */
	 public static String getFirstLine(String string, int maxlength) {
	  if (string == null || string.length() == 0 || maxlength <= 0) {
	   return "";
	  }
	  int endIndex = string.indexOf("\n");
	  if (endIndex < 0) {
	   endIndex = string.length();
	  }
	  if (maxlength < endIndex) {
	   endIndex = maxlength;
	  }
	  return string.substring(0, endIndex);
	 }

	 public static final String LINE_SEPARATOR = System
	   .getProperty("line.separator");

	 /**
	  * True when the path has a backslash or a forward slash anywhere; a null path throws
	  * NullPointerException.
	  */
	 public static boolean containsSeparator(String path) {
	  return (path.indexOf('\\') >= 0) || (path.indexOf('/') >= 0);
	 }

	 /**
	  * Only turns backslashes into forward slashes; it does not resolve "." or "..".
	  */
	 public static String getCanonicalPath(String folderPath) {
	  return folderPath.replace('\\', '/');
	 }

	 /**
	  * Splits the unsigned value into its high and low nibbles, where l = i - h*16 is the same as
	  * i & 0x0F: 0x9C gives "9C".
	  */
	 public static String hexDump(byte b) {
	  int i = b & 0xFF;
	  int h = i >> 4;
	  int l = i - (h << 4);
	  char[] ch = new char[2];
	  ch[0] = Character.toUpperCase(Character.forDigit(h, 16));
	  ch[1] = Character.toUpperCase(Character.forDigit(l, 16));
	  return new String(ch);
	 }

	 public static String hexDump(byte[] bytes) {
	  String buf = "";
	  for (int i = 0; i < bytes.length; i++) {
	   buf += hexDump(bytes[i]);
	  }
	  return buf.toString();
	 }

	 /**
	  * Clamps offset and len the same way as bcdToASCString(bytes, offset, len), and gives the
	  * same digits for the range.
	  */
	 public static String hexDump(byte[] bytes, int offset, int len) {
	  if (offset < 0) {
	   offset = 0;
	  }
	  if (len > (bytes.length - offset)) {
	   len = bytes.length - offset;
	  }

	  String buf = "";
	  for (int i = offset; i < offset + len; i++) {
	   buf += hexDump(bytes[i]);
	  }
	  return buf.toString();
	 }

	 /**
	  * The BCD methods compare alignment with ALIGN_RIGHT case-insensitively, so "RIGHT" also
	  * counts, and every other value, ALIGN_LEFT included, acts as left.
	  */
	 public static String ALIGN_LEFT = "left";
	 public static String ALIGN_RIGHT = "right";

	 public static String trim(String str) {
	  return str != null ? str.trim() : "";
	 }

	 /**
	  * Strips every leading and trailing copy of ch rather than whitespace: ("00120", '0') gives
	  * "12". A string made only of ch gives "".
	  */
	 public static String trim(String str, char ch) {
	  if (str == null) {
	   return "";
	  }

	  int begin = 0;
	  while (begin < str.length() && str.charAt(begin) == ch)
	   begin++;

	  int end = str.length();
	  while (begin < end && str.charAt(end - 1) == ch)
	   end--;

	  if (begin < end) {
	   return str.substring(begin, end);
	  } else {
	   return "";
	  }
	 }

	 /**
	  * Strips only the leading copies of ch: ("0012", '0') gives "12".
	  */
	 public static String trimLeft(String str, char ch) {
	  if (str == null) {
	   return "";
	  }

	  int begin = 0;
	  int end = str.length();
	  while (begin < end && str.charAt(begin) == ch)
	   begin++;

	  if (begin < end) {
	   return str.substring(begin, end);
	  } else {
	   return "";
	  }
	 }

	 /**
	  * Strips only the trailing copies of ch: ("1200", '0') gives "12".
	  */
	 public static String trimRight(String str, char ch) {
	  if (str == null) {
	   return "";
	  }

	  int begin = 0;
	  int end = str.length();
	  while (begin < end && str.charAt(end - 1) == ch)
	   end--;

	  if (begin < end) {
	   return str.substring(begin, end);
	  } else {
	   return "";
	  }
	 }

	 /**
	  * Folds the range into 8 bytes with XOR. The slot is the absolute index i % 8, so with offset
	  * 3 the first byte lands in slot 3, not slot 0. The result is always 16 upper-case hex
	  * characters.
	  */
	 public static String mac(byte[] buffer, int offset, int length) {
	  byte[] mac = new byte[8];
	  for (int i = offset; i < offset + length; i++) {
	   mac[i % 8] ^= buffer[i];
	  }

	  return hexDump(mac).toUpperCase();
	 }

	 public static String getNull() {
	  return null;
	 }

	/**
	 * int型整数转换成BCD压缩字节
	 * @param iVal
	 * @return
	 */
	public static byte[] intToBCD(int iVal){
		// The decimal digits of iVal are read as hex pairs, so 1234 gives {0x12, 0x34}. An odd
		// digit count gets a trailing 0: 123 gives {0x12, 0x30}.
		return ascStringToBCD(String.valueOf(iVal));
	}
	/**
	 * int型整数转换成字节长度len的BCD压缩字节
	 * @param iVal
	 * @return
	 */
	public static byte[] intToBCD(int iVal,int len){
		return ascStringToBCD(StringUtils.FillStr(iVal, '0', len*2));
	}
	/**
	 * BCD转换成Java Int
	 * @param data
	 * @return
	 */
	public static int bcdToINT(byte[] data) {
		// Digits from bcdToASCString are parsed as decimal, so {0x12, 0x34} gives 1234. A nibble
		// above 9 becomes a letter and makes parseInt throw NumberFormatException.
		return Integer.parseInt(bcdToASCString(data));
	}
	private static byte toByte(char c)
	{  
        return (byte) "0123456789ABCDEFabcdef".indexOf(c);
	}
	/**
	 * Byte.decode reads each ASCII byte as one hex digit, and the shift moves the first digit into
	 * the high nibble. A byte <<= keeps only the low 8 bits, so 'F' becomes 0xF0, and 'F','F'
	 * gives (byte)0xFF.
	 */
	private static byte uniteBytes(byte src0, byte src1)
	{
	    //偏移
		byte _b0 = Byte.decode("0x" + new String(new byte[]{src0})).byteValue();
	    _b0 <<= 4;
	    
	    byte _b1 = Byte.decode("0x" + new String(new byte[]{src1})).byteValue();
	    return (byte) (_b0 | _b1);
	}
	/**
	 * HEX字符串转BYTE[]
	 * @param src
	 * @return
	 */
	public static byte[] hexStringToByte(String src)
	{
	    // Each pair of characters becomes one byte, so "1AFF" gives {0x1A, 0xFF}, and an odd last
	    // character is ignored. The index math treats each character of src as one byte of tmp.
	    byte[] ret = new byte[src.length() / 2];
	    byte[] tmp = src.getBytes(); 
	    for (int i = 0; i < src.length()/2; i++)
	    { 
	        ret[i] = uniteBytes(tmp[i*2], tmp[i*2+1]);  
	    } 
	    return ret;
	}
	/**
	 * 用字符ch左补齐到len位后按当前编码转换为字节
	 * @param desc
	 * @param ch
	 * @param len
	 * @return
	 */

	public static byte[] FillStr(String desc,char ch,int len){
		// Pads on the left with ch up to len characters, then encodes with the current encoding. A
		// longer string is kept whole, so the byte count can exceed len.
		if(len > desc.length()){
			int s = len-desc.length();
			for(int i = 0;i < s;i++)
				desc = String.valueOf(ch)+desc;
		}
		return StringToBytes(desc);
	}
	/**
	 * Applies the same padding to the decimal text of desc: (42, '0', 5) gives the bytes of
	 * "00042".
	 */
	public static byte[] FillStr(int desc,char ch,int len){
		String desc_s = String.valueOf(desc);
		if(len > desc_s.length()){
			int s = len-desc_s.length();
			for(int i = 0;i < s;i++)
				desc_s = String.valueOf(ch)+desc_s;
		}
		return StringToBytes(desc_s);
	}
	/**
	 * Reads desc as hundredths and puts a decimal point before the last two digits. Parsing drops
	 * leading zeros, and short values are padded to three digits so there is always a digit before
	 * the point: "0005" gives "0.05", and "12345" gives "123.45".
	 */
	public static String StringFToAmtConvert(String desc){
		int amt = Integer.parseInt(desc);
		String amtStr =String.valueOf(amt);
		String temp = amtStr;
		if(amtStr.length() <3){
			for(int i = 0;i < (3-amtStr.length());i++)
				temp = 0+temp;
		}
		return temp.substring(0, temp.length()-2) + "." +
				temp.substring(temp.length()-2, temp.length());	
	}
	/**
	 * Applies the same formatting to BCD digits: {0x00, 0x01, 0x50} reads as "000150", giving
	 * "1.50".
	 */
	public static String BCDFToAmtConvert(byte[] pSrc){
		String desc = bcdToASCString(pSrc);
		int amt = Integer.parseInt(desc);
		String amtStr =String.valueOf(amt);
		String temp = amtStr;
		if(amtStr.length() <3){
			for(int i = 0;i < (3-amtStr.length());i++)
				temp = 0+temp;
		}
		return temp.substring(0, temp.length()-2) + "." +
				temp.substring(temp.length()-2, temp.length());	
	}
	/**
	 * Decodes with the shared encoding field. An unsupported name prints a stack trace and returns
	 * null.
	 */
	public static String BytesToString(byte[] buf){
		try {
			return new String(buf,encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns null instead of throwing when the encoding field names an unsupported charset.
	 */
	public static byte[] StringToBytes(String str){
		try {
			return str.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The encoding parameter hides the field, so the shared encoding is neither read nor changed
	 * here.
	 */
	public static byte[] StringToBytes(String str,String encoding){
		try {
			return str.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Decodes buf with the shared encoding (GBK by default), trims whitespace at both ends, and
	 * re-encodes as UTF-8. If BytesToString returns null, the trim call throws
	 * NullPointerException.
	 */
	public static byte[] Gbk2Utf(byte[] buf){
		String str = BytesToString(buf).trim();
		byte[] temp = null;
		try {
			temp = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return temp;
	}
	/**
	 * Only decodes buf as UTF-8 into a String; it produces no GBK bytes and does not read the
	 * encoding field.
	 */
	public static String Utf2Gbk(byte[] buf){
		String temp = null;
		try {
			temp = new String(buf,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return temp;
	}
}
