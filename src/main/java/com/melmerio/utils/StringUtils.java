/*
 * Static helpers for strings and bytes. They cover cutting out a first line with an optional
 * length cap, trimming whitespace or a chosen character, turning backslashes into forward slashes,
 * uppercase hex dumps, padding to a target width on either side, checking for and pulling out
 * digits, and replacing a substring over and over. No state is shared between calls. The helpers
 * only call one another in two places: hexDump builds its byte-array forms from the single-byte
 * form, and the mode variant of FillStr counts display width through isChineseChar.
 */
package com.melmerio.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Returns the text before the first '\n', or the whole string if there is none, or "" for null
	 * or empty input. A '\r' just before the newline is kept in the result.
	 */
	public static String getFirstLine(String string) {
		int tag;
		String ret;
		if((string == null) || (string.length() == 0))
			return "";
		tag = string.indexOf("\n");
		if(tag >= 0){
			ret = string.substring(0, tag);
		}else{
			ret = string;
		}
		return ret;
	}

	public static String trimToEmpty(String string) {
		if((string == null) || (string.length() == 0))
			return "";
		return string.trim();
	}

	/**
	 * Makes the same newline cut as getFirstLine, then caps it at maxlength characters. For
	 * "hello\nworld" and 3, the newline index 5 is lowered to 3, giving "hel". A maxlength of zero
	 * or less returns "".
	 */
	public static String getFirstLine(String string,int maxlength) {
		int tag;
		String ret;
		if((string == null) || (string.length() == 0 || maxlength <= 0))
			return "";
		tag = string.indexOf("\n");
		if(tag < 0){
			tag = string.length();
		}
		if(maxlength < tag){
			tag = maxlength;
		}
		return string.substring(0, tag);
	}

	public static boolean containsSeparator(String path) {
		return (path.indexOf('\\') >= 0) || (path.indexOf('/') >= 0);
	}


	/**
	 * Every backslash becomes a forward slash, and nothing else in the path is changed.
	 */
	public static String getCanonicalPath(String fBasePath) {
		return fBasePath.replace('\\', '/');
	}

	public static String hexDump(byte data) {
		char[] buf = new char[2];
		// Masking with 0xFF turns the signed byte into 0..255 before the nibbles are split. So -1
		// becomes 255 and prints "FF", and 10 prints "0A" with its leading zero kept.
		int val = (int) data & 0x000000FF;
		int hi = val >> 4;
		int lo = val - (hi << 4);
		buf[0] = Character.toUpperCase(Character.forDigit(hi, 16));
		buf[1] = Character.toUpperCase(Character.forDigit(lo, 16));
		return new String(buf);
	}

	/**
	 * Joins the two-digit form of each byte, so the output is always twice data.length characters
	 * long.
	 */
	public static String hexDump(byte[] data) {
		String buf = "";
		for (int i = 0; i < data.length; i++)
			buf += hexDump(data[i]);
			return buf.toString();
	}

	public static String hexDump(byte[] data,int sPos,int len){
		String buf = "";
		// A negative start is treated as 0, and len is cut to the bytes left after sPos. With 10
		// bytes, sPos 8 and len 5, only bytes 8 and 9 are printed.
		if(sPos<0)
			sPos = 0;
		if(len > data.length - sPos)
			len = data.length - sPos;
		for (int i = sPos; i < sPos+len; i++)
			buf += hexDump(data[i]);
			return buf.toString();
	}

	public static String trim(String str) {
		return (str != null) ? str.trim() : "";
	}

	/**
	 * Strips every leading and trailing copy of tc. For "--a--" with '-', begin stops at 2 and end
	 * at 3, giving "a". If every char is tc, begin reaches the length and end reaches 0, so "" is
	 * returned.
	 */
	public static String trim(String str, char tc) {
		if(str == null) return "";
		int begin=0;
		int end;
		for(begin = 0;begin < str.length();begin++){
			if(str.charAt(begin)!=tc)
				break;
		}
		for(end = str.length();end > 0;end--){
			if(str.charAt(end-1)!=tc)
				break;
		}
		return begin < end ? str.substring(begin,end): "";
	}
	/**
	 * Works like trim(String, char) but on the left side only, since end stays at str.length().
	 */
	public static String trimLeft(String str, char tc) {
		if(str == null) return "";
		int begin=0;
		int end;
		for(end = str.length();begin < end;begin++){
			if(str.charAt(begin)!=tc)
				break;
		}
		return begin < end ? str.substring(begin,end): "";
	}

	public static String trimRight(String str, char tc) {
		if(str == null) return "";
		int begin=0;
		int end;
		for(end = str.length();end > 0;end--){
			if(str.charAt(end-1)!=tc)
				break;
		}
		return begin < end ? str.substring(begin,end): "";
	}

	public static String getNull(){
		return null;
	}

	/**
	 *
	 * 功能描述：用当前字符补充字符串到指定长度 ，在字符左侧插入补充字符。
	 */
	public static String FillStr(String desc, char ch, int len)
	{
		int s=0;
		// Prepends ch one char at a time until the length equals len. A string already at or
		// beyond len is returned unchanged and is never cut.
		if(len>desc.length())
		{
			s= len - desc.length();

			for(int i=0;i<s;i++)
			{
				desc=ch+desc;
			}
			return desc;
		}else
		{
			return desc;
		}

	}

	public static String FillStr(int desc, char ch, int len)
	{
		int s=0;
		// Pads the decimal text of desc, so FillStr(7, '0', 3) gives "007". A minus sign stays
		// inside the padding: -7 with len 3 gives "0-7".
		String descval = String.valueOf(desc);
		if(len>descval.length())
		{
			s= len - descval.length();

			for(int i=0;i<s;i++)
			{
				descval=ch+descval;
			}
			return descval;
		}else
		{
			return descval;
		}
	}

	/**
	 * 功能描述：用当前字符补充到指定长度
	 * @param desc  描述
	 * @param ch	补充值
	 * @param len	补充后长度
	 * @param direction 方向： 0 在左侧补充，其他 在右侧补充
	 */
	public static String FillStr(String desc, char ch, int len,int direction)
	{
		int s=0;
		if(len>desc.length())
		{
			s= len - desc.length();

			for(int i=0;i<s;i++)
			{
				if(direction == 0)
				{
					desc=ch+desc;
				}else
				{
					desc=desc+ch;
				}
			}
			return desc;
		}else
		{
			return desc;
		}

	}

	public static String FillStr(int desc, char ch, int len,int direction)
	{
		String descval = String.valueOf(desc);
		int s=0;
		if(len>descval.length())
		{
			s= len - descval.length();
			for(int i=0;i<s;i++)
			{
				if(direction == 0)
				{
					descval=ch+descval;
				}else
				{
					descval=descval+ch;
				}
			}
			return descval;
		}else
		{
			return descval;
		}

	}

	public static String FillStr(String desc, char ch, int len,int direction,int mode)
	{
		int s=0;
		if(len>desc.length())
		{
			// With a non-zero mode, the pad count uses a display width in which each char in the
			// isChineseChar range counts as 2. "ab中" with len 6 measures 4, so 2 pad chars are
			// added. The entry test above still compares len with the plain char count, and a
			// negative count adds nothing.
			if(mode != 0)
			{
				int descLen = 0;
				for(int i=0;i<desc.length();i++)
				{
					if(isChineseChar(String.valueOf(desc.charAt(i))))
					{
						descLen += 2;
					}else
					{
						descLen += 1;
					}
				}
				s = len - descLen;
			}else
			{
				s= len - desc.length();
			}
			for(int i=0;i<s;i++)
			{
				if(direction == 0)
				{
					desc=ch+desc;
				}else
				{
					desc=desc+ch;
				}
			}
			return desc;
		}else
		{
			return desc;
		}

	}

	public static boolean isChineseChar(String str){
		boolean found = false;
		// Matches any char from U+4E00 to U+9FA5 anywhere in str. The pattern is compiled again on
		// each call, and FillStr's mode branch makes one call per character.
		Pattern p=Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m=p.matcher(str);
		if(m.find()){
			found =  true;
		}
		return found;
	}

	/**
	 *
	 * 功能描述： 将data中的target 全部替换为replacement
	 */
	public static String replace(String  data,String target,String replacement){
		String result = data;
		int orglen = target.length();
		// Rescanning could never finish here, so each occurrence is replaced once.
		if(orglen == 0 || (replacement + "").indexOf(target) >= 0)
			return data.replace(target, replacement);
		// Each pass rescans from the start, so occurrences formed by a splice are replaced too.
		// With target "ab" and replacement "a", "abb" becomes "ab" and then "a", where
		// String.replace would stop at "ab".
		while(result.indexOf(target) >= 0)
		{
			int index = result.indexOf(target + "");
			if(index == 0)
			{
				result = replacement+result.substring(index+orglen);
			}else
			{
				result = result.substring(0, index)+replacement+ result.substring(index + orglen);
			}
		}

		return result;
	}

	/**
	 *
	 * 功能描述：字符串是否为数字
	 * @return 错误返回 1  正确 返回 0
	 */
	public static int isNum(String str)
	{
		int ErrorFlag = 0;
		// Any char outside '0'..'9' gives 1, including a sign, space or decimal point. So "-5" and
		// "3.1" give 1, as does the empty string.
		if (!str.equals(""))
		{
			for (int i = 0; i < str.length(); i++)
			{
				if (str.charAt(i) < '0' || str.charAt(i)>'9')
				{
					ErrorFlag = 1;
					break;
				}

			}

		} else
		{
			ErrorFlag = 1;
		}
		return ErrorFlag;
	}

	/**
	 *
	 * 功能描述： 得到字符串中的数字
	 */
	public static String getNumber(String data)
	{
		data = data.trim();
		String result = "";
		if(data != null && !"".equals(data))
		{
			for(int i=0;i<data.length();i++)
			{
				// Keeps only the ASCII digits 48..57 ('0'..'9') in their original order, so "
				// a1-2b3 " gives "123".
				if( data.charAt(i) >= 48 && data.charAt(i)<=57 )
				{
					result += data.charAt(i);
				}
			}
		}
		return result;
	}
}
