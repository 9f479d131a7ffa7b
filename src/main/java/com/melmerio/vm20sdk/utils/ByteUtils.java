/*
 * C-style string and memory helpers over byte arrays: comparing, measuring up to the first zero
 * byte, copying, filling, searching, tokenizing and merging. Most string-style methods treat a
 * zero byte as the end of the text by way of strlen, while the mem-style ones use an explicit
 * count. Hex text is decoded through CommonConvert.hexStringToByte, and Java strings through
 * CommonConvert.StringToBytes or String.getBytes. strtok keeps its unread input in the shared
 * static TOKBUF between calls, and strstr also overwrites TOKBUF, so a strstr call in the middle
 * of a strtok sequence replaces the remaining input.
 */
package com.melmerio.vm20sdk.utils;

import com.melmerio.utils.CommonConvert;

public class ByteUtils {
    /**
     * When a String source contains this marker anywhere, the offset overloads of memcpy and
     * strcpy remove every occurrence and decode the rest as hex instead of taking the string's
     * character bytes.
     */
    public static String HEXTAG = "/x";//16进制字符串的获取标志
    /**
     * Remaining input of the current strtok sequence, or null when none is pending.
     */
    public static byte[] TOKBUF = null;
    //==============================================================
    // 比较Byte数组前len个字节数据:C函数 memcmp
    // 性能较高
    // 输入参数:	Byte数组1,Byte数组2, 比较个数
    //==============================================================
    public static int memcmp(byte[] data1, byte[] data2,
                             int len) {
        // Returns -1, 0 or 1. Both null gives 0, and a single null array counts as the smaller
        // side; if only one array is shorter than len, that array counts as smaller before any
        // byte is compared.
        int result = 0;
        // 当前2个对象为空
        if ((data1 == null) && (data2 == null)) {
            result = 0;
        }
        // 若参数1为空,则参数1字节长度小于参数2字节长度为-1
        else if (data1 == null && (data2 != null)
                || (data1.length < len && data2 != null && data2.length >= len)) {
            result = -1;
        }
        // 若参数2为空,则参数1字节长度大于参数2字节长度为1
        else if (data1 != null && (data2 == null)
                || (data1.length >= len && data2.length < len)) {
            result = 1;
        }
        // 2个对象都非空
        else {
            //按字节从前到后比较,遇到不同字节则立即比较完成
            for (int i = 0; i < len; i++) {
                try{
                    // Masking with 0xFF compares bytes as 0..255; for example 0x80 against 0x7F
                    // gives 1 here, although as signed bytes -128 is less than 127.
                    if ((data1[i] & 0xFF) > (data2[i] & 0xFF)) {
                        result = 1;
                        break;
                    } else if ((data1[i] & 0xFF) < (data2[i] & 0xFF)) {
                        result = -1;
                        break;
                    }
                }catch (Exception e){
                    return 1;
                }

            }
        }
        return result;
    }

    //==============================================================
    // 比较Byte字节数组与16进制字符串数据前len个字节数据:C函数 memcmp
    // 原理是将16进制字符串转为Byte数组然后进行比较
    // 性能较低,不建议使用此函数,
    // 输入参数:	Byte数组,16进制字符串, 比较个数
    //==============================================================
    public static int memcmpHex(byte[] data1, String dataHex,
                                int len) {
        // Same result rules as memcmp, but the second operand is hex text decoded just before the
        // byte loop.
        int result = 0;
        // 当前2个对象为空
        if ((data1 == null) && (dataHex == null)) {
            result = 0;
        }
        // 若参数1为空,则参数1字节长度小于参数2字节长度为-1
        else if (((data1 == null) && (dataHex != null))
                || (data1.length < len && dataHex != null && dataHex.length() >= len)) {
            result = -1;
        }
        // 若参数2为空,则参数1字节长度大于参数2字节长度为1
        else if (((data1 != null) && (dataHex == null))
                || (data1.length >= len && dataHex.length() < len)) {
            result = 1;
        }
        // 如果2个都非空,转换成Byte数组进行比较
        else {
            byte[] data2 = CommonConvert.hexStringToByte(dataHex);
            //按字节从前到后比较,遇到不同字节则立即比较完成
            for (int i = 0; i < len; i++) {
                try{
                    if ((data1[i] & 0xFF) > (data2[i] & 0xFF)) {
                        result = 1;
                        break;
                    } else if ((data1[i] & 0xFF) < (data2[i] & 0xFF)) {
                        result = -1;
                        break;
                    }
                }catch (Exception e){
                    return 1;
                }
            }
        }
        return result;
    }

    //==============================================================
    // 判断Byte字节数组是否全空或者null:
    // 特殊情况:1,若字节数组全部被记0
    //		  2,若字节数组未被填写,则字节数组字节全部默认为0
    // 输入参数:	Byte字节数组
    //==============================================================
    public static boolean isByteEmpty(byte[] data) {
        // A zero-length array also counts as empty, because its zero count 0 equals its length 0.
        if (data == null) {
            return true;
        }
        // 查询0字节的个数
        int leng = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0) {
                leng++;
            }
        }
        // 若非零字节为0则认为全空
        return !(leng != data.length);
    }

    //==============================================================
    // 判断Byte字节数组的字节长度:C函数 strlen
    // 输入参数:Byte字节数组
    //==============================================================
    public static int strlen(byte[] buf) {
        // Returns the index of the first zero byte, or the full length if there is none; for
        // example {0x41,0x42,0,0x43} gives 2, and null or all-zero input gives 0.
        if (ByteUtils.isByteEmpty(buf)) {
            return 0;
        }
        for (int i = 0; i < buf.length; i++) {
            if (buf[i] == 0) {
                return i;
            }
        }
        return buf.length;
    }


    //==================================================================
    //	获取一个Byte字节数组某一字符起始后面所有字节的长度
    //	输入:	Byte字节数组,某一字符起始索引:包含
    //	返回:	数据
    //==================================================================
    public static int strlen(byte[] buf, int begin) {
        // Works on a copy from begin to the end, so begin must lie within 0..buf.length, and the
        // result is counted from begin.
        byte[] bs = subBytes(buf, begin);
        if (isByteEmpty(bs)) {
            return 0;
        }
        for (int i = 0; i < bs.length; i++) {
            if (bs[i] == 0) {
                return i;
            }
        }
        return bs.length;
    }

    //==============================================================
    // 将16进制表达的字符串数据交给16进制buf中:将一个16进制表达的数据转给16进制数组
    //
    // 输入参数:	要写入的数组buffer,16进制buf,指定长度
    //==============================================================
    public static void memcpyHex(byte[] buf, String data, int len) {
        // 先转换成Byte数组
        byte[] temp = CommonConvert.hexStringToByte(data);
        // Copies min(decoded length, len) bytes to the start of buf, which must hold that many;
        // the rest of buf is left as it was.
        System.arraycopy(temp, 0, buf, 0, temp.length < len ? (temp.length)
                : len);// 拷贝数组
    }

    //==============================================================
    // 将16进制表达的字符串数据交给16进制buf中:将一个16进制表达的数据转给16进制数组
    //
    // 输入参数:	要写入的数组buffer,16进制buf,指定长度
    //==============================================================
    public static void memcpyHex(byte[] buf, String data, String target, String replacement, int len) {
        // 先替换
        String tempStr = StringUtils.replace(data,target,replacement);
        // 再转换成Byte数组
        byte[] temp = CommonConvert.hexStringToByte(tempStr);
        // The replacement is applied to the text before decoding, so the count of decoded bytes
        // follows the replaced string.
        System.arraycopy(temp, 0, buf, 0, temp.length < len ? (temp.length)
                : len);// 拷贝数组
    }

    //==============================================================
    // 截取Byte字节数组,从指定位置某一段;
    // 注:截取范围合法性由调用者确保
    // 特殊说明:若截取从0开始定长字节数据,直接Copy即可获取
    // 输入参数:	Byte数组指定开始位置,指定字节长度
    //==============================================================
    public static byte[] subBytes(byte[] src, int begin, int len) {
        // Copies src[begin] through src[begin+len-1]; an index outside src throws
        // ArrayIndexOutOfBoundsException, and a negative len throws NegativeArraySizeException.
        byte[] data = new byte[len];
        // 从数组的0开始,数组结尾开始,循环复制
        for (int i = begin; i < begin + len; i++) {
            data[i - begin] = src[i];
        }
        return data;
    }

    //==============================================================
    // 截取Byte字节数组,从指定位置后的所有数据;
    // 注:截取范围合法性由调用者确保
    // 输入参数:	Byte数组指定开始位置,指定字节长度
    //==============================================================
    public static byte[] subBytes(byte[] src, int begin) {
        // 计算截取数据长度
        int len = src.length - begin;
        return subBytes(src, begin, len);
    }

    //==============================================================
    // 截取Byte字节数组,从指定位置的某一段数据;
    // 注:截取范围合法性由调用者确保
    // 输入参数:	Byte数组指定开始位置,指定字节长度
    //==============================================================
    public static String subBytesToString(byte[] src, int begin, int len) {
        byte[] data = new byte[len];
        // 从数组的0开始,数组结尾开始,循环复制
        for (int i = begin; i < begin + len; i++) {
            data[i - begin] = src[i];
        }
        // Decodes with the platform's default charset.
        return new String(data);
    }

    //==============================================================
    // 截取Byte字节数组,从指定位置后的所有数据;
    // 注:截取范围合法性由调用者确保
    // 输入参数:	Byte数组指定开始位置,指定字节长度
    //==============================================================
    public static String subBytesToString(byte[] src, int begin) {
        return subBytesToString(src, begin, src.length - begin);
    }

    //==============================================================
    // 两个字符串进行比较:C函数 strcmp
    // 输入参数:	字符串1Byte数组,字符串2Byte数组
    //==============================================================
    public static int strcmp(byte[] data1, byte[] data2) {
        // Unlike memcmp, bytes are compared signed here, so any byte from 0x80 up sorts below
        // 0x41.
        int result = 0;
        // 空对象判断
        if (data1 == null && data2 == null) {
            return 0;
        }
        if (data1 == null && data2 != null) {
            return -1;
        }
        if (data1 != null && data2 == null) {
            return 1;
        }
        // 获入字节数组长度
        int maxLen;
        // Scans as far as the longer zero-terminated length; for example "AB\0" against "ABC"
        // stops at index 2, where 0 < 'C' gives -1.
        int data1Len = strlen(data1);
        int data2Len = strlen(data2);
        if (data1Len > data2Len) {
            maxLen = data1Len;
        } else {
            maxLen = data2Len;
        }
        //按字节从前到后比较,遇到不同字节则立即比较完成
        for (int i = 0; i < maxLen; i++) {
            try{
                if (data1[i] > data2[i]) {
                    result = 1;
                    break;
                } else if (data1[i] < data2[i]) {
                    result = -1;
                    break;
                }
            }catch (Exception e){
                //没找到，说明两个长度不一样，按长度判断
                if(data1Len > data2Len){
                    return 1;
                }else{
                    return -1;
                }
            }

        }
        return result;
    }

    //==============================================================
    // 两个字符串进行比较:C函数 strcmp
    // 输入参数:	字符串1Byte数组,字符串2Byte数组
    //==============================================================
    public static int strcmp(byte[] data1, String data2) {
        // The String is encoded through CommonConvert.StringToBytes, then compared with the same
        // terminator rules.
        return strcmp(data1, CommonConvert.StringToBytes(data2));
    }
    //==============================================================
    // 将一个数组的字节内容拷贝到另一个数组中:C函数 memcpy
    // 输入参数:	参数1:要拷贝到的数组（目的地址）
    // 参数2:数据来源数据（源地址）
    // 参数3:拷贝多少个字节数据
    //==============================================================
    public static void memcpy(byte[] dest, byte[] src, int len) {

        // Copies the first len bytes with no zero-terminator handling; len larger than either
        // array throws IndexOutOfBoundsException.
        System.arraycopy(src, 0, dest, 0, len);
    }
    //==============================================================
    //全部拷贝
    //==============================================================
    public static void memcpy(byte[] dest, byte[] src) {
        int len = src.length;
        memcpy(dest, src, len);
    }

    //==============================================================
    //字符串转字节数组，再拷贝
    //==============================================================
    public static void memcpy(byte[] dest, String src) {
        // Copies the whole encoded string to the start of dest; no zero terminator is appended, so
        // dest must be at least that long.
        byte[] buf = CommonConvert.StringToBytes(src);
        int len = buf.length;
        System.arraycopy(buf, 0, dest, 0, len);
    }
    //==============================================================
    //字符串转字节数组指定长度
    //==============================================================
    public static void memcpy(byte[] dest, String src,int len) {
        System.arraycopy(CommonConvert.StringToBytes(src), 0, dest, 0, len);
    }
    //==============================================================
    //拷贝指定个数，指定开始位置
    //==============================================================
    public static void memcpy(byte[] dest, int destbegin, byte[] src, int srcbegin, int len) {
        System.arraycopy(src, srcbegin, dest, destbegin, len);
    }
    //==============================================================
    //256进制字符串拷贝
    //字符串里包含16进制标记/x
    //==============================================================
    public static void memcpy(byte[] dest, int destbegin, String src, int srcbegin, int len) {
        // In the hex branch srcbegin and len index the decoded bytes; otherwise they index
        // src.getBytes() in the default charset.
        if(src.indexOf(HEXTAG) >= 0){//16进制字符串以/x区分
            // 先替换
            String tempStr = StringUtils.replace(src,HEXTAG,"");
            // 再转换成Byte数组
            byte[] temp = CommonConvert.hexStringToByte(tempStr);
            System.arraycopy(temp, srcbegin, dest, destbegin, len);
        }
        else//否则按正常的字符Byte
        {
            System.arraycopy(src.getBytes(), srcbegin, dest, destbegin, len);
        }
    }
    //==============================================================
    // 将数组从start开始的len个字节设置为指定值
    //==============================================================
    public static void memset(byte[] data,int start,char ch,int len)
    {
        // The cast keeps only the low 8 bits of ch; fills indexes start through start+len-1.
        for(int i = start; i < len+start; i++)
        {
            data[i] = (byte)ch;
        }
    }
    //==============================================================
    // 将数组从start开始的len个字节设置为指定值
    //==============================================================
    public static void memset(byte[] data,int start,int ch,int len)
    {
        // For example, ch 0x141 is stored as 0x41.
        for(int i = start; i < len+start; i++)
        {
            data[i] = (byte)ch;
        }
    }
    //==============================================================
    // 将数组前len个字节设置为指定值
    //==============================================================
    public static void memset(byte[] data,char ch,int len)
    {
        for(int i = 0; i < len; i++)
        {
            data[i] = (byte)ch;
        }

    }
    //==============================================================
    // 将数组前len个字节设置为指定值
    //==============================================================
    public static void memset(byte[] data,int ch,int len)
    {
        for(int i = 0; i < len; i++)
        {
            data[i] = (byte)ch;
        }

    }
    //==============================================================
    // 将一个数组的全部字节内容拷贝到另一个数组中:C函数 strcpy
    // 输入参数:	参数1:要拷贝到的数组（目的地址）
    // 参数2:数据来源数据（源地址）
    // 参数3:拷贝多少个字节数据
    //==============================================================
    public static void strcpy(byte[] dest, byte[] src, int len) {
        System.arraycopy(src, 0, dest, 0, len);
    }
    //==============================================================
    // 将一个数组的全部字节内容拷贝到另一个数组中:C函数 strcpy
    //此只能拷贝数组中的数据，从开始到第一个0数据值的区段，注意不要把长度也算入之内
    // 输入参数:	参数1:要拷贝到的数组（目的地址）
    // 参数2:数据来源数据（源地址）
    //==============================================================
    public static void strcpy(byte[] dest, byte[] src) {
        // Copies only up to the first zero of src and writes no terminator, so bytes of dest after
        // the copied part keep their old values; an all-zero src copies nothing.
        int len = strlen(src);
        memcpy(dest, src, len);
    }
    //==============================================================
    //字符串转数组,拷贝制定的长度
    //==============================================================
    public static void strcpy(byte[] dest, String src,int len) {
        System.arraycopy(CommonConvert.StringToBytes(src), 0, dest, 0, len);
    }
    //==============================================================
    //ANSII字符串拷贝
    //==============================================================
    public static void strcpy(byte[] dest, String src) {
        byte[] buf = CommonConvert.StringToBytes(src);
        System.arraycopy(buf, 0, dest, 0, buf.length);
    }
    //==============================================================
    //数组拷贝
    //==============================================================
    public static void strcpy(byte[] dest, int destbegin, byte[] src, int srcbegin, int len) {
        System.arraycopy(src, srcbegin, dest, destbegin, len);
    }
    //==============================================================
    //256进制字符串拷贝
    //字符串里包含16进制标记/x
    //==============================================================
    public static void strcpy(byte[] dest, int destbegin, String src, int srcbegin, int len) {
        if(src.indexOf(HEXTAG) >= 0){//16进制字符串以/x区分
            // 先替换
            String tempStr = StringUtils.replace(src,HEXTAG,"");
            // 再转换成Byte数组
            byte[] temp = CommonConvert.hexStringToByte(tempStr);
            System.arraycopy(temp, srcbegin, dest, destbegin, len);
        }
        else//否则按正常的字符Byte
        {
            // Same branching as the offset memcpy overload: with "/x", offsets count decoded
            // bytes, otherwise default-charset bytes of src.
            System.arraycopy(src.getBytes(), srcbegin, dest, destbegin, len);
        }
    }
    //==============================================================
    // 将一个数组的字节内容拷贝到另一个字节数组后面追加:C函数 strcat
    // 输入参数:	参数1:要拷贝到的数组（目的地址）
    // 参数2:数据来源数据（源地址）
    //==============================================================
    public static void strcat(byte[] dest, byte[] src) {
        // 先计算掺数1的起始位置
        int destbegin = strlen(dest);
        // Appends at dest's first zero byte; if dest has no zero, destbegin is dest.length and any
        // non-empty src throws. No terminator is written after the appended bytes.
        System.arraycopy(src, 0, dest, destbegin, strlen(src));
    }

    //==============================================================
    // 将一个数组的字节内容拷贝到另一个字节数组后面追加:C函数 strcat
    // 输入参数:	参数1:要拷贝到的数组（目的地址）
    // 参数2:数据来源数据（源地址）
    //==============================================================
    public static void strcat(byte[] dest, String src) {
        // 先计算掺数1的起始位置
        int destbegin = strlen(dest);
        // Appends the full encoded length of src, with no terminator.
        System.arraycopy(CommonConvert.StringToBytes(src), 0, dest, destbegin,
                CommonConvert.StringToBytes(src).length);
    }
    //==============================================================
    // 从字节buf第一次查找到给定字符起始处开始截取后面所有字节:C函数 strchr
    //==============================================================
    public static byte[] strchr(byte[] buf, char ch) {
        // A byte widens to a signed int and never equals a char above 127, so only ch from 0 to
        // 127 can match.
        for (int i = 0; i < buf.length; i++) {
            if (buf[i] == ch) {
                return subBytes(buf, i);
            }
        }
        return null;
    }

    //==============================================================
    // 从字节buf第一次查找到给定字符起始处开始截取后面所有字节:C函数 strchr
    //除了返回数据本身，同时lenBuf会填充开始位置的索引，以保存到C函数中
    //==============================================================
    public static byte[] strchr(byte[] buf, char ch, byte[] lenBuf) {
        for (int i = 0; i < buf.length; i++) {
            if (buf[i] == ch) {
                // Writes the match index as the bytes from CommonConvert.intToBytes into the start
                // of lenBuf, which must be at least that long; lenBuf is untouched when nothing
                // matches.
                memcpy(lenBuf,CommonConvert.intToBytes(i));
                return subBytes(buf, i);
            }
        }
        return null;
    }
    //==============================================================
    // 分割字符串:C函数 stdio  *strtok
    // 第一次分割传入buffer byte[] 不能为空，以后每次获取数据buffer为null
    // 直到获取到最后一个为空，结束获取
    // 输入参数:
    //						参数1:要分割的数组,后续获取传null
    //						参数2:分隔符集合
    // 返回值:	本次分割得到的字节数组
    //==============================================================
    public static byte[] strtok(byte[] buf, String delim){
        // A match at i > 0 returns the bytes before it and leaves the delimiter at the head of
        // TOKBUF. The next call finds it at index 0, drops it and rescans, so runs of delimiters
        // are skipped. With no delimiter left, the whole remainder is returned and TOKBUF is
        // cleared. For example, "a,b" with "," yields "a", then "b", then null; "a," yields "a",
        // then null.
        byte[] data = null;
        int index = 0;
        if(buf != null){
            // A non-null buf starts a new sequence and drops any pending remainder.
            TOKBUF = buf;//第一次必须填充数据
        }
        if(buf == null && TOKBUF == null){//后续也可以填充数据
            return null;
        }

        // 循环数组数据进行判断
        for (int i = 0; i < TOKBUF.length; i++) {
            for(int j=0; j< delim.length(); j++)
            {
                if(TOKBUF[i] == delim.charAt(j))
                {
                    index = i;
                    // A delimiter at index 0 would give an empty token, so one byte is cut instead
                    // and then caught by the check below.
                    if(index==0)
                        index = 1;//第一个是分隔符，则特殊判断一下
                    data = ByteUtils.subBytes(TOKBUF, 0,index);
                    //从动态的TOKBUF获取，下次则从此时开始
                    TOKBUF = ByteUtils.subBytes(TOKBUF, index);
                    //判断数据中是否存在分隔符，有则重新获取一次
                    for(int h=0; h< delim.length(); h++)
                    {
                        if(data[0] == delim.charAt(h))
                        {
                            // Undoes the coming i++ so scanning restarts at index 0 of the
                            // shortened TOKBUF, which skips runs of delimiters.
                            i--;
                            index = 0;
                            break;
                        }
                    }
                    if(data != null)
                        break;
                }
            }
            if(index != 0)
            {
                break;
            }
        }
        // No delimiter was left; the whole remainder is returned and the sequence ends, with an
        // empty remainder giving null.
        if(index == 0 )//没有找到，就直接返回
        {
            byte[] temp = TOKBUF;
            TOKBUF = null;
            return temp.length == 0 ? null : temp;
        }

        return data;
    }

    //==============================================================
    // 字符串数组拷贝:C函数 strncpy
    // 输入参数:
    //						参数1:拷贝目的地址
    //						参数2:拷贝源地址
    //						参数3:拷贝字节数
    // 返回值:	从开始到结束的字节窗口
    //==============================================================
    public static byte[] strncpy(byte[] dest, byte[] src, int num) {
        // Copies src until its first zero, then zero-fills the rest of the first num bytes of
        // dest; for example src {'A',0,'B'} with num 3 gives {'A',0,0}. If src is shorter than num
        // and has no zero, an exception is thrown.
        int length = src.length;
        // 目的数组长度限制
        if (num > dest.length) {
            return null;
        }
        // 碰到0后剩余字节全部填0
        boolean endFlag = false;
        for (int i = 0; i < num; i++) {
            // 若还不是结束标志且字符不为0
            if (!endFlag && src[i] != 0) {
                dest[i] = src[i];
            } else {
                endFlag = true;
                dest[i] = 0;
            }
        }
        return dest;
    }
    //==============================================================
    // 判断一个字符是否为数字
    // 返回值:	true:数字
    //==============================================================
    public static boolean isdigit(byte data) {
        // True only for ASCII '0' to '9' (48 to 57).
        if ((data >= 48 && data <= 57)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 合并Buf,若其中一个为null则返回另一个
     *
     * @param begin 开头字节数组
     * @param end   结尾字节数组
     * @return 合并后的字节数组
     */
    public static byte[] mergeByte(byte[] begin, byte[] end) {
        // A null operand returns the other array itself, not a copy; both null gives null.
        if (begin == null) {
            return end;
        }
        if (end == null) {
            return begin;
        }

        byte[] temp = new byte[begin.length + end.length];
        System.arraycopy(begin, 0, temp, 0, begin.length);
        System.arraycopy(end, 0, temp, begin.length, end.length);
        return temp;
    }

    //==============================================================
    // 字符串中搜索子串
    // 输入参数:		buf 字节数组 substr 搜索的子串
    // 返回值:		返回以该子串开始的字节数组
    //==============================================================
    public static byte[] strstr(byte[] buf, String substr){
        if(buf == null || substr.length() <= 0 || buf.length < substr.length()){
            return null;
        }
        // Overwrites the shared strtok remainder, as described above.
        TOKBUF = buf;
        // Bytes come from the default charset and are slid one position at a time through memcmp;
        // for example "xxabc" and "ab" give "abc".
        byte[] subdata = substr.getBytes();

        int i = 0;
        byte[] data;
        while(i <= (TOKBUF.length - subdata.length)){
            data = subBytes(TOKBUF, i, subdata.length);
            if(memcmp(data, subdata, subdata.length) == 0){
                return subBytes(TOKBUF, i, TOKBUF.length - i);
            }
            i++;
        }
        return null;
    }

    //==============================================================
    // 从字节buf开头截取到第一次出现给定字符处(包含该字符)
    //除了返回数据本身，同时lenBuf[0]会填充截取的长度
    // 输入参数:	参数1:字节数组
    //	参数2:给定字符
    //	参数3:出参数组 用于输出实际字符串长度 输入int[1]
    // 返回值:	截取的字节数组，找不到字符则返回null
    //==============================================================
    public static byte[] strchr(byte[] buf, char ch,int[] lenBuf) {
        // Returns the prefix up to and including the matching byte; for example "ab;cd" with ';'
        // gives "ab;" and lenBuf[0] = 3. When nothing matches, lenBuf is untouched and null is
        // returned.
        for (int i = 0; i < buf.length; i++) {
            if (buf[i] == ch) {
                lenBuf[0] = i + 1;
                return subBytes(buf, 0, i + 1);
            }
        }
        return null;
    }
}
