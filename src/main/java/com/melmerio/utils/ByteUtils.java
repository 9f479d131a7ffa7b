package com.melmerio.utils;

import com.melmerio.base.interfaces.StructInterface;

/**
 * C-style byte helpers. Byte strings end at the first zero byte. Most methods return quietly on
 * null arrays, but lengths and offsets are not checked, so out-of-range values throw.
 */
public class ByteUtils {

	public static String HEXTAG = "/x";
	/**
	 * strtok state. It is a single static buffer shared by every caller.
	 */
	public static byte[] TOKBUF = null;

	/**
	 * 比较两个数组在指定位置指定长度里的数据是否一致
	 * 
	 * @param data1
	 * @param pos1
	 * @param data2
	 * @param pos2
	 * @param len
	 * @return 一致会返回0,data1大于data2会返回1，data1小于data2会返回-1,
	 */
	public static int memcmp(byte[] data1, int pos1, byte[] data2, int pos2,
			int len) {
		// Copies the tails starting at pos1 and pos2, then compares their first len bytes.
		byte[] data1temp = subBytes(data1, pos1);
		byte[] data2temp = subBytes(data2, pos2);
		return memcmp(data1temp, data2temp, len);
	}

	/**
	 * 比较两个数组从起始点开始指定长度里的数据是否一致
	 * 
	 * @param data1
	 * @param data2
	 * @param len
	 * @return 一致会返回0,data1大于data2会返回1，data1小于data2会返回-1,
	 */
	public static int memcmp(byte[] data1, byte[] data2, int len) {
		// Only both-null compares equal; otherwise both arrays must hold at least len bytes.
		if (data1 == null && data2 == null) {
			return 0;
		}

		for (int i = 0; i < len; i++) {
			// Masking with 0xFF compares bytes as unsigned, so 0x80 ranks above 0x7F.
			if ((data1[i] & 0xFF) > (data2[i] & 0xFF)) {
				return 1;
			} else if ((data1[i] & 0xFF) < (data2[i] & 0xFF)) {
				return -1;
			}
		}
		return 0;
	}

	/**
	 * 比较数组与16进制字符串从起始点开始指定长度里的数据是否一致
	 * 
	 * @param data1
	 * @param dataHex
	 * @param len
	 * @return 一致会返回0,data1大于dataHex会返回1，data1小于dataHex会返回-1,
	 */
	public static int memcmpHex(byte[] data1, String dataHex, int len) {
		if (data1 == null && dataHex == null) {
			return 0;
		}
		byte[] data2 = CommonConvert.hexStringToByte(dataHex);
		for (int i = 0; i < len; i++) {
			if ((data1[i] & 0xFF) > (data2[i] & 0xFF)) {
				return 1;
			} else if ((data1[i] & 0xFF) < (data2[i] & 0xFF)) {
				return -1;
			}
		}
		return 0;
	}

	/**
	 * @param data
	 * @return 判空
	 */
	public static boolean isByteEmpty(byte[] data) {
		// Returns true for null, for a zero-length array, and for an array of only zero bytes.
		if (data == null) {
			return true;
		}
		int leng = 0;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == 0) {
				leng++;
			}
		}
		return leng == data.length;
	}

	/**
	 * 计算有效长度,如果数组中有\0,则计算到第一个\0,否则当前长度作为有效长度
	 * 
	 * @param buf
	 * @return 长度
	 */
	public static int strlen(byte[] buf) {
		// Measures up to the first zero, e.g. {0x41,0x42,0,0x43} gives 2; an array with no zero
		// gives its full length.
		if (isByteEmpty(buf)) {
			return 0;
		}
		for (int i = 0; i < buf.length; i++) {
			if (buf[i] == 0) {
				return i;
			}
		}
		return buf.length;
	}

	/**
	 * 计算指定位置后直到有效位数数据为止的位数
	 * 
	 * @param buf
	 * @param begin
	 * @return 长度
	 */
	public static int strlen(byte[] buf, int begin) {
		if (buf == null) {
			return 0;
		}
		// Counts from begin onward; a begin beyond the array end makes the sub-array size negative
		// and throws.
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

	/**
	 * 将16进制字符串拷贝进一个数组指定长度
	 * 
	 * @param buf
	 *            要copy到的数组
	 * @param data
	 *            要拷贝内容的16进制b文本
	 * @param len
	 *            要拷贝的长度
	 */
	public static void memcpyHex(byte[] buf, String data, int len) {
		if (buf == null || data == null) {
			return;
		}
		byte[] temp = CommonConvert.hexStringToByte(data);
		// Copies the smaller of the decoded length and len, so a short hex string leaves the rest
		// of buf untouched.
		System.arraycopy(temp, 0, buf, 0, temp.length < len ? temp.length : len);
	}

	/**
	 * 将16进制字符串拷贝进一个数组指定长度(先将target替换成replacement)
	 * 
	 * @param buf
	 *            要copy到的数组
	 * @param data
	 *            要拷贝内容的16进制b文本
	 * @param len
	 *            要拷贝的长度
	 */
	public static void memcpyHex(byte[] buf, String data, String target,
			String replacement, int len) {
		if (buf == null || data == null) {
			return;
		}
		String tempStr = StringUtils.replace(data, target, replacement);
		byte[] temp = CommonConvert.hexStringToByte(tempStr);
		System.arraycopy(temp, 0, buf, 0, temp.length < len ? temp.length : len);
	}

	/**
	 * 从指定开始位置截取指定长度的子数组
	 * 
	 * @param src
	 * @param begin
	 * @param len
	 * @return 子数组
	 */
	public static byte[] subBytes(byte[] src, int begin, int len) {
		if (src == null) {
			return null;
		}
		// begin + len must not pass src.length.
		byte[] data = new byte[len];

		for (int i = begin; i < begin + len; i++) {
			data[i - begin] = src[i];
		}
		return data;
	}

	/**
	 * 从指定开始位置截取子数组至末尾
	 * 
	 * @param src
	 * @param begin
	 * @return 子数组
	 */
	public static byte[] subBytes(byte[] src, int begin) {
		if (src == null) {
			return null;
		}
		int len = src.length - begin;
		return subBytes(src, begin, len);
	}

	/**
	 * 从指定开始位置截取指定长度的子字符串
	 * 
	 * @param src
	 * @param begin
	 * @param len
	 * @return 子字符串
	 */
	public static String subBytesToString(byte[] src, int begin, int len) {
		if (src == null) {
			return null;
		}
		byte[] data = new byte[len];

		for (int i = begin; i < begin + len; i++) {
			data[i - begin] = src[i];
		}

		// Decodes with the platform default charset.
		return new String(data);
	}

	/**
	 * 从指定开始位置截取至末尾的子字符串
	 * 
	 * @param src
	 * @param begin
	 * @return 子字符串
	 */
	public static String subBytesToString(byte[] src, int begin) {
		return subBytesToString(src, begin, src.length - begin);
	}

	/**
	 * 比较两个数组的内容
	 * 
	 * @param data1
	 * @param data2
	 * @return 一致会返回0,data1大于data2会返回1，data1小于data2会返回-1,
	 */
	public static int strcmp(byte[] data1, byte[] data2) {
		if (data1 == null && data2 == null) {
			return 0;
		} else if (data1 == null && data2 != null) {
			return -1;
		} else if (data1 != null && data2 == null) {
			return 1;
		}
		int data1Len = strlen(data1);
		int data2Len = strlen(data2);

		// Scans to the longer effective length, using signed bytes, unlike memcmp. For "AB"
		// against "ABC", index 2 runs past the shorter array; the exception is caught and the
		// longer one wins, giving -1.
		int len = data1Len > data2Len ? data1Len : data2Len;

		for (int i = 0; i < len; i++) {
			try {
				if (data1[i] > data2[i]) {
					return 1;
				} else if (data1[i] < data2[i]) {
					return -1;
				}
			} catch (Exception e) {
				return data1Len > data2Len ? 1 : -1;
			}
		}
		return 0;
	}

	/**
	 * 比较两个对象的内容
	 * 
	 * @param data1
	 * @param data2
	 * @return 一致会返回0,data1大于data2会返回1，data1小于data2会返回-1,
	 */
	public static int strcmp(byte[] data1, String data2) {
		return strcmp(data1, CommonConvert.StringToBytes(data2));
	}

	/**
	 * 拷贝指定字节数组的指定长度至另一个指定字节数组
	 * 
	 * @param dest
	 * @param src
	 * @param len
	 */
	public static void memcpy(byte[] dest, byte[] src, int len) {
		if (dest == null || src == null) {
			return;
		}
		// A len larger than either array throws IndexOutOfBoundsException.
		System.arraycopy(src, 0, dest, 0, len);
		return;
	}

	/**
	 * 拷贝指定字节数组的至另一个指定字节数组
	 * 
	 * @param dest
	 * @param src
	 */
	public static void memcpy(byte[] dest, byte[] src) {
		if (dest == null || src == null) {
			return;
		}
		int len = src.length;
		memcpy(dest, src, len);
		return;
	}

	/**
	 * 将字符串拷贝进字节数组
	 * 
	 * @param dest
	 * @param src
	 */
	public static void memcpy(byte[] dest, String src) {
		if (dest == null || src == null) {
			return;
		}
		byte[] buf = CommonConvert.StringToBytes(src);
		int len = buf.length;
		// The whole encoded string is copied and no terminating zero is added.
		System.arraycopy(buf, 0, dest, 0, len);
		return;
	}

	/**
	 * 
	 * 将字符串根据指定长度拷贝进字节数组
	 * 
	 * @param dest
	 * @param src
	 * @param len
	 */
	public static void memcpy(byte[] dest, String src, int len) {
		if (dest == null || src == null) {
			return;
		}
		System.arraycopy(CommonConvert.StringToBytes(src), 0, dest, 0, len);
		return;
	}

	/**
	 * 将源数组数据根据指定位置指定长度拷贝进目的数组指定位置
	 * 
	 * @param dest
	 * @param destbegin
	 * @param src
	 * @param srcbegin
	 * @param len
	 */
	public static void memcpy(byte[] dest, int destbegin, byte[] src,
			int srcbegin, int len) {

		if (dest == null || src == null) {
			return;
		}
		System.arraycopy(src, srcbegin, dest, destbegin, len);
		return;
	}

	/**
	 * 将源字符串拷贝进目的数组指定位置,自动将/x去除并转化成16进制数据进行拷贝
	 * 
	 * @param dest
	 * @param destbegin
	 * @param src
	 * @param srcbegin
	 * @param len
	 */
	public static void memcpy(byte[] dest, int destbegin, String src,
			int srcbegin, int len) {
		if (dest == null || src == null) {
			return;
		}
		// When "/x" appears, every marker is removed and the rest is hex-decoded, so srcbegin and
		// len count decoded bytes, not characters.
		if (src.indexOf(HEXTAG) >= 0) {
			String tempStr = StringUtils.replace(src, HEXTAG, "");
			byte[] temp = CommonConvert.hexStringToByte(tempStr);
			System.arraycopy(temp, srcbegin, dest, destbegin, len);
		} else {
			System.arraycopy(src.getBytes(), srcbegin, dest, destbegin, len);
		}

		return;
	}

	/**
	 * @param data
	 *            数据数组
	 * @param start
	 *            起始点
	 * @param ch
	 *            单个字符
	 * @param len
	 *            长度
	 */
	public static void memset(byte[] data, int start, char ch, int len) {
		if (data == null) {
			return;
		}
		// Fills [start, start + len). ch is cut to its low 8 bits, e.g. 0x141 becomes 0x41.
		for (int i = start; i < len + start; i++) {
			data[i] = (byte) ch;
		}
	}

	/**
	 * @param data
	 *            数据数组
	 * @param start
	 *            起始点
	 * @param ch
	 *            单个字符
	 * @param len
	 *            长度
	 */
	public static void memset(byte[] data, int start, int ch, int len) {
		if (data == null) {
			return;
		}
		for (int i = start; i < len + start; i++) {
			data[i] = (byte) ch;
		}
	}

	/**
	 * @param data
	 *            数据数组
	 * @param ch
	 *            单个字符
	 * @param len
	 *            长度(指定从起点0开始,长度为len)
	 */
	public static void memset(byte[] data, char ch, int len) {
		if (data == null) {
			return;
		}
		for (int i = 0; i < len; i++) {
			data[i] = (byte) ch;
		}
	}

	/**
	 * @param data
	 *            数据数组
	 * @param ch
	 *            单个字符
	 * @param len
	 *            长度(指定从起点0开始,长度为len)
	 */
	public static void memset(byte[] data, int ch, int len) {
		if (data == null) {
			return;
		}
		for (int i = 0; i < len; i++) {
			data[i] = (byte) ch;
		}
	}

	/**
	 * 将data指定位置from开始长度为len的数据移至指定位置to<br>
	 * 先将from处数据暂存进临时数组，再将暂存数据拷贝至to处
	 * 
	 * @param data
	 * @param to
	 *            目标位置
	 * @param from
	 *            起始位置
	 * @param len
	 *            长度
	 */
	public static void memmove(byte[] data, int to, int from, int len) {
		if (data == null) {
			return;
		}
		// Negative arguments, or a range that runs past the end, leave data unchanged without any
		// error.
		if (to < 0 || from < 0 || len < 0) {
			return;
		}
		int pos = to > from ? to : from;
		if (pos + len > data.length) {
			return;
		}
		// Copying through a temporary buffer keeps overlapping moves correct, e.g. moving 3 bytes
		// from 0 to 1.
		byte[] temp = new byte[len];
		memcpy(temp, 0, data, from, len);

		memcpy(data, to, temp, 0, len);
	}

	/**
	 * @param dest
	 * @param src
	 * @param len
	 */
	public static void strcpy(byte[] dest, byte[] src, int len) {
		if (dest == null || src == null) {
			return;
		}
		System.arraycopy(src, 0, dest, 0, len);
		return;
	}

	/**
	 * @param dest
	 * @param src
	 */
	public static void strcpy(byte[] dest, byte[] src) {
		if (dest == null || src == null) {
			return;
		}
		// Copies only up to the first zero of src and writes no terminator; bytes of dest after
		// that point are kept.
		int len = strlen(src);
		memcpy(dest, src, len);
		return;
	}

	/**
	 * @param dest
	 * @param src
	 * @param len
	 */
	public static void strcpy(byte[] dest, String src, int len) {
		if (dest == null || src == null) {
			return;
		}
		System.arraycopy(CommonConvert.StringToBytes(src), 0, dest, 0, len);
		return;
	}

	/**
	 * @param dest
	 * @param src
	 */
	public static void strcpy(byte[] dest, String src) {
		if (dest == null || src == null) {
			return;
		}
		byte[] buf = CommonConvert.StringToBytes(src);
		System.arraycopy(buf, 0, dest, 0, buf.length);
		return;
	}

	/**
	 * @param dest
	 * @param destbegin
	 * @param src
	 * @param srcbegin
	 * @param len
	 */
	public static void strcpy(byte[] dest, int destbegin, byte[] src,
			int srcbegin, int len) {

		if (dest == null || src == null) {
			return;
		}
		System.arraycopy(src, srcbegin, dest, destbegin, len);
		return;
	}

	/**
	 * @param dest
	 * @param destbegin
	 * @param src
	 * @param srcbegin
	 * @param len
	 */
	public static void strcpy(byte[] dest, int destbegin, String src,
			int srcbegin, int len) {
		if (dest == null || src == null) {
			return;
		}

		if (src.indexOf(HEXTAG) >= 0) {
			String tempStr = StringUtils.replace(src, HEXTAG, "");
			byte[] temp = CommonConvert.hexStringToByte(tempStr);
			System.arraycopy(temp, srcbegin, dest, destbegin, len);
		} else {
			System.arraycopy(src.getBytes(), srcbegin, dest, destbegin, len);
		}

		return;
	}

	/**
	 * @param dest
	 * @param src
	 */
	public static void strcat(byte[] dest, byte[] src) {
		if (dest == null || src == null) {
			return;
		}
		// Appends at dest's first zero byte with src's effective length. No terminator is added,
		// so dest must already have room.
		int destbegin = strlen(dest);
		System.arraycopy(src, 0, dest, destbegin, strlen(src));
	}

	/**
	 * @param dest
	 * @param src
	 */
	public static void strcat(byte[] dest, String src) {
		if (dest == null || src == null) {
			return;
		}
		int destbegin = strlen(dest);
		System.arraycopy(
				CommonConvert.StringToBytes(src),
				0,
				dest,
				destbegin,
				CommonConvert.StringToBytes(src).length);
	}

	/**
	 * @param sts
	 * @return 初始化结构数组中所有结构实现
	 */
	public static int initStructs(StructInterface[] sts) {
		// 参数判空
		if (sts == null) {
			return 1;
		}
		for (int i = 0; i < sts.length; i++) {
			try {
				// 根据数组元素中的实际类型，初始化变量
				sts[i] = (StructInterface) Class.forName(
						sts.getClass().getComponentType().getName())
						.newInstance();
			} catch (Exception e) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * @param sts
	 * @return 多个结构的内容转字节组数
	 */
	public static byte[] structsToBytes(StructInterface[] sts) {
		if (sts == null) {
			return null;
		}
		// 创建缓冲区
		int len = sts[0].size() * sts.length;
		byte[] buff = new byte[len];
		int start = 0;
		for (int i = 0; i < sts.length; i++) {
			StructInterface st = sts[i];
			byte[] temp = st.toBytes();
			// 根据字节长度循环拷贝
			memcpy(buff, start, temp, 0, temp.length);

			start += st.size();
		}
		return buff;
	}

	/**
	 * @param buff
	 * @param sts
	 * @return 1表示数据为空
	 */
	public static int bytesToStructs(byte[] buff, StructInterface[] sts) {
		// 参数判空
		if (buff == null || sts == null) {
			return 1;
		}
		// Whole structs only: 20 bytes with size 8 gives 2 structs, and the last 4 bytes are
		// ignored. Each slot must already hold an instance, because its class is used to create
		// the replacement.
		int count = buff.length / sts[0].size();
		int start = 0;
		for (int i = 0; i < count; i++) {
			StructInterface st = null;
			try {
				// 获取根据结构数组中的实际类型，创建
				st = (StructInterface) sts[i].getClass().newInstance();
			} catch (Exception e) {
				return 1;
			}
			byte[] temp = new byte[st.size()];

			memcpy(temp, 0, buff, start, st.size());
			st.toBean(temp);
			sts[i] = st;
			start += st.size();
		}

		return 0;
	}

	/**
	 * @param buf
	 * @return 第一次出现此字符的字节数组内容,字节数组直到结尾
	 */
	public static byte[] strchr(byte[] buf, char ch) {
		if (buf == null) {
			return null;
		}
		for (int i = 0; i < buf.length; i++) {
			// The byte is sign-extended before the compare, so a char above 0x7F never matches.
			if (buf[i] == ch) {
				return subBytes(buf, i);
			}
		}
		return null;
	}

	/**
	 * @param buf
	 * @param lenBuf
	 *            传递的字节数组，用于存放目前长度
	 * @return 第一次出现此字符的字节数组内容,字节数组直到结導
	 */
	public static byte[] strchr(byte[] buf, char ch, byte[] lenBuf) {
		if (buf == null) {
			return null;
		}
		for (int i = 0; i < buf.length; i++) {
			if (buf[i] == ch) {
				memcpy(lenBuf, CommonConvert.intToBytes(i));
				return subBytes(buf, i);
			}
		}
		return null;
	}

	/**
	 * @param buf
	 *            输入数组
	 * @param delim
	 *            分隔符，例：this is a token . 分隔符为" " <br>
	 *            第一次调用输入值<br>
	 *            this<br>
	 *            调用输入NULL<br>
	 *            is<br>
	 *            调用输入NULL<br>
	 *            a<br>
	 *            调用输入NULL<br>
	 *            token<br>
	 *            调用输入NULL<br>
	 *            .<br>
	 * @return 第delim字符位置前result
	 */
	public static byte[] strtok(byte[] buf, String delim) {
		// A non-null buf starts a new scan; null continues the previous one. "ab cd" with " "
		// yields "ab", then "cd", then null.
		if (buf != null) {
			ByteUtils.TOKBUF = buf;
		}
		if (buf == null && ByteUtils.TOKBUF == null) {
			return null;
		}
		byte[] data = null;
		int index = 0;
		for (int i = 0; i < TOKBUF.length; i++) {
			for (int j = 0; j < delim.length(); j++) {
				if (TOKBUF[i] == delim.charAt(j)) {
					index = i;
					// A delimiter at position 0 still cuts one byte, so the leading delimiter is
					// dropped from the remainder.
					index = index == 0 ? 1 : index;
					data = subBytes(TOKBUF, 0, index);
					TOKBUF = subBytes(TOKBUF, index);

					// 截出的是分隔符本身时，跳过它继续查找
					for (int h = 0; h < delim.length(); h++) {
						if (data[0] == delim.charAt(h)) {
							// Together with the loop's i++, this restarts the scan at index 0 of
							// the shortened buffer.
							i--;
							index = 0;
							break;
						}
					}

					break;
				}
			}

			if (index != 0)
				break;
		}

		// No delimiter is left, so the whole remainder is returned and the state is cleared; the
		// next null call returns null.
		if (index == 0) {
			byte[] temp = TOKBUF;
			TOKBUF = null;
			return temp.length == 0 ? null : temp;
		}

		return data;
	}

	/**
	 * @param dest
	 * @param src
	 * @param num
	 *            数量
	 */
	public static byte[] strncpy(byte[] dest, byte[] src, int num) {
		if (dest == null || src == null) {
			return null;
		}
		int length = src.length;

		// Returns null when num exceeds dest. Otherwise copies until src's first zero or its end,
		// then zero-pads up to num, e.g. "AB" with num 4 gives A B 0 0.
		if (num > dest.length) {
			return null;
		}
		boolean endFlag = false;
		for (int i = 0; i < num; i++) {
			if (!endFlag && i < length && src[i] != 0) {
				dest[i] = src[i];
			} else {
				endFlag = true;
				dest[i] = 0;
			}
		}
		return dest;
	}

	/**
	 * @param data
	 * @return 判断是否数字
	 */
	public static boolean isdigit(byte data) {
		return data >= '0' && data <= '9';
	}

	/**
	 * @param begin
	 * @param end
	 * @return 字节数组begin和字节数组end前后拼接
	 */
	public static byte[] mergeByte(byte[] begin, byte[] end) {
		// When one side is null, the other array itself is returned, not a copy.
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

	/**
	 * @param arr
	 * @return 取数组最大值
	 */
	public static int getMax(byte[] arr) {
		// Values are signed, so 0xFF counts as -1; an empty array throws.
		int max = arr[0];
		for (int x = 1; x < arr.length; x++) {
			if (arr[x] > max) {
				max = arr[x];
			}
		}
		return max;
	}

}
