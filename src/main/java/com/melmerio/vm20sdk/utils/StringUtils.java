/*
 * Static helpers for the string tasks a payment terminal SDK needs: trimming, first-line
 * extraction, hex dumps of bytes, fixed-width padding, and digit checks. Each method is stateless
 * and independent. Most of them return "" rather than null for null or empty input, so callers can
 * chain them without null checks. The only exception is getNull.
 */
package com.melmerio.vm20sdk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Gets the first line of a string.
     * @param str  the string to get the first line of
     * @return the first line of the input string
     */
    public static String getFirstLine(String str)
    {
        // Both a null and an empty input give "". For "ab\ncd" the result is "ab". Only '\n' ends
        // a line, so "ab\r\ncd" gives "ab\r".
        if(str == null || str.length() == 0)
            return "";
        int end = str.indexOf("\n");
        if(end >= 0)
            return str.substring(0, end);
        else
            return str;
    }

    /**
     * Returns "" for null or empty input, otherwise the input with leading and trailing whitespace
     * removed.
     */
    public static String trimToEmpty(String str)
    {
        if (str== null || str.length()==0)
            return "";
        else
            return str.trim();
    }

    /**
     * Gets the first line of a string.
     * @param str
     *            the string to get the first line of
     * @param maxLen
     *            the maximum length of the result
     * @return the first line of the input string
     */
    public static String getFirstLine(String str, int maxLen)
    {
        if(str == null || str.length() == 0 || maxLen <= 0)
            return "";
        // With no newline the whole string is the candidate line, and maxLen then cuts it. For
        // example, "hello\nworld" with maxLen 3 gives "hel".
        int end = str.indexOf("\n");
        if (end < 0)
            end = str.length();
        if (maxLen < end)
            end = maxLen;
        return str.substring(0, end);
    }

    /**
     * True if the string holds either a backslash or a forward slash. A null input is not guarded
     * here.
     */
    public static boolean containsSeparator(String str) {
        return ((str.indexOf('\\') >= 0) || (str.indexOf('/') >= 0));
    }

    /**
     * Only turns backslashes into forward slashes. It does not resolve "." or ".." segments or
     * touch the filesystem.
     */
    public static String getCanonicalPath(String str) {
        return str.replace('\\', '/');
    }

    public static String hexDump( byte b )
    {
        // Masking with 0xFF stops the sign extension of negative bytes. Byte -1 becomes 255, so
        // high is 15 and low is 15, giving "FF".
        int value = b & 0xFF;

        int high = ( value >> 4 );
        // Subtracting high shifted back left by four leaves the low nibble. For 0x3A, high is 3
        // and low is 58 - 48 = 10, giving "3A".
        int low = ( value - ( high << 4 ) );

        char[] ch = { Character.toUpperCase( Character.forDigit( high, 16 ) )
                , Character.toUpperCase( Character.forDigit( low, 16 ) ) };
        return new String( ch );
    }
    /**
     * Joins two uppercase hex digits per byte with no separator, so {1, -1} gives "01FF".
     */
    public static String hexDump( byte[] bytes )
    {
        String buf = "";
        for( int i = 0; i < bytes.length; i++ )
        {
            buf += hexDump( bytes[ i ] );
        }
        return buf.toString();
    }
    public static String hexDump( byte[] bytes, int offset, int len )
    {
        // A negative offset is clamped to 0, and len is cut so the loop never reads past the end
        // of the array.
        if( offset < 0 ) offset = 0;
        if( len > bytes.length - offset ) len = bytes.length - offset;
        String buf = "";
        for( int i = offset; i < offset + len; i++ )
        {
            buf += hexDump( bytes[ i ] );
        }
        return buf.toString();
    }

    public static String trim( String str )
    {
        if( str != null )
            return str.trim();
        else
            return "";
    }
    /**
     * Strips every leading and trailing copy of ch. ("xxabxx", 'x') gives "ab", and a string made
     * only of ch gives "".
     */
    public static String trim( String str, char ch )
    {
        if( str == null ) return "";
        int begin = 0;
        int end = str.length();

        while( begin < end && str.charAt( begin ) == ch ) begin++;
        while( begin < end && str.charAt( end - 1 ) == ch ) end--;

        if( begin < end )
            return str.substring( begin, end );
        else
            return "";
    }
    /**
     * Strips only the leading copies of ch, so ("00120", '0') gives "120".
     */
    public static String trimLeft( String str, char ch )
    {
        if( str == null ) return "";

        int begin = 0;
        int end = str.length();

        while( begin < end && str.charAt( begin ) == ch ) begin++;

        if( begin < end )
            return str.substring( begin, end );
        else
            return "";
    }

    /**
     * Strips only the trailing copies of ch, so ("1200", '0') gives "12".
     */
    public static String trimRight( String str, char ch )
    {
        if( str == null ) return "";

        int begin = 0;
        int end = str.length();

        while( begin < end && str.charAt( end - 1 ) == ch ) end--;

        if( begin < end )
            return str.substring( begin, end );
        else
            return "";
    }
    public static String getNull(){
        return null;
    }
	/**
	 * Left-pads with ch up to len characters, so ("7", '0', 3) gives "007". A string already at
	 * least len long comes back unchanged and is never truncated.
	 */
	public static String FillStr(String desc,char ch,int len){
		if(len > desc.length()){
			int s = len-desc.length();
			for(int i=0;i < s;i++){
				desc = ch+desc;
			}
			return desc;
		}
		return desc;
	}
	public static String FillStr(int desc,char ch,int len){
        String descval = String.valueOf(desc);
		if(len > descval.length()){
			int s = len-descval.length();
			for(int i=0;i < s;i++){
                descval = ch+descval;
			}
		}
		return descval;
	}
	
	/**
	 * A direction of 0 pads on the left, and any other value pads on the right.
	 */
	public static String FillStr(String desc,char ch,int len,int direction){
		if(len > desc.length()){
			int s = len-desc.length();
			for(int i=0;i < s;i++){
				if(direction==0)
					desc = ch+desc;
				else
					desc = desc+ch;
			}
		}
		return desc;
	}
	public static String FillStr(int desc,char ch,int len,int direction){
        String descval = String.valueOf(desc);
		if(len > descval.length()){
			int s = len-descval.length();
			for(int i=0;i < s;i++){
				if(direction==0)
                    descval = ch+descval;
				else
                    descval = descval+ch;
			}
		}
		return descval;
	}
	public static String FillStr(String desc,char ch,int len,int direction,int mode){
		if(len > desc.length()){
			int s;
			
			// A nonzero mode measures width in display columns instead of chars. A string of one
			// character in isChineseChar's range plus one ASCII letter counts as 3, so len 5 adds
			// 2 pad characters.
			if(mode!=0){
				// Chinese characters count as two columns
				int descLen = 0;
				for(int i =0;i <  desc.length();i++){
					if(isChineseChar(String.valueOf(desc.charAt(i)))){
						descLen += 2 ;
					}else{
						descLen += 1 ;
					}
				}
				s = len - descLen  ;
			}else{
				s = len - desc.length();
			}
			for(int i=0; i<s; i++){
				if(direction==0)
					desc = ch+desc;
				else
					desc = desc+ch;
			}
		}
		return desc;
	}

	/**
	 * Uses find rather than matches, so this is true if any character of str falls in the
	 * pattern's range, not only when str is a single such character.
	 */
	public static boolean isChineseChar(String str){   
       boolean flag = false;   
       Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
       Matcher m = p.matcher(str);
       if(m.find()){
          flag = true;
       }
       return flag;
	}
	/**
	 * Replaces every non-overlapping occurrence, scanning left to right. An empty target returns
	 * data unchanged. The scan resumes after the inserted text, so the replacement is never
	 * rescanned: ("aXbX", "X", "YY") gives "aYYbYY".
	 */
	public static String replace(String data, String target, String replacement){
		int index = -1;
		String temp ,tempTarget,tempReplacement;
		temp =data;
		tempTarget =target;
		tempReplacement =replacement;
		int orglen =tempTarget.length();
		int from = 0;
		while (orglen > 0 && temp.indexOf(tempTarget, from) >= 0) {
			index = temp.indexOf(new StringBuilder(String.valueOf(tempTarget)).toString(), from);
			if (index == 0)
				temp = new StringBuilder(String.valueOf(tempReplacement))
						.append(temp.substring(index + orglen)).toString();
			else
				temp = new StringBuilder(String.valueOf(temp.substring(0,
						index))).append(tempReplacement).append(temp
						.substring(index + orglen)).toString();
			// The restart point is measured from index plus the replacement's length. This keeps
			// the loop from finding a target that the replacement itself contains.
			from = index + String.valueOf(tempReplacement).length();
		}
		return temp;
	}

	/**
	 * Returns 0 only for a non-empty string of ASCII digits '0' to '9', and 1 otherwise. So "-5",
	 * "1.0" and "" all give 1.
	 */
	public static int isNum(String str){
		int ErrorFlag = 0;
		if(!str.equals("")){
			for(int i=0; i<str.length(); i++)
			{
				if(str.charAt(i)<'0' || str.charAt(i)>'9')
					return 1;
			}
		}else
			return 1;
		return ErrorFlag;
	}
}
