/*
 * Static helpers that convert between BCD bytes, ASCII digit strings and decimal amount strings,
 * check date fields, and set or test bits in a field bitmap where field 1 is the top bit of byte
 * 0. Most of them write into caller-supplied byte buffers that end in a NUL byte. Instead of
 * throwing, they catch exceptions and return 0, 1 or -1. ErrorPrompt logs a message, sends it as
 * an event and then blocks on KeyApi until a key is pressed or the wait times out.
 */
package com.melmerio.trans.api;

import com.melmerio.utils.ByteUtils;
import com.melmerio.utils.Log;
import com.melmerio.utils.StringUtils;

public class Itwell {
	public static int ReadPosNo(byte[] posno){
		return 1;
	}
	

	/**
	 * Blocks for up to timeOut seconds, because WaitAnyKey_Api multiplies the value by 1000 for
	 * its timer; the key pressed is discarded.
	 */
	public static void ErrorPrompt(String logbuf,int timeOut){
		Log.writeLog(logbuf);
		AppContext.EventCall.sendMessage(logbuf);

		KeyApi.WaitAnyKey_Api(timeOut);
	}
	
	public static void U8ToBcd_ITWELL(byte[] Bcd,int Src)
	{
		// Only the last two decimal digits fit in one packed byte: 123 becomes 23, stored as 0x23.
		Src%=100;

		Bcd[0]=(byte) (((Src/10)<<4)+Src%10);
		return;
	}
	public static byte aabcd_to_asc( byte ucBcd )
	{
		byte ucAsc;

		// Nibbles above 9 give characters past '9', for example 0x0A gives ':'.
		ucAsc = (byte) (ucBcd&0x0f);
		ucAsc += 0x30;

		return(ucAsc);
	}

	public static void FormBcdToAsc(byte[] sAscBuf, byte[] sBcdBuf, int iAscLen )
	{
		int i,j;
		// Each BCD byte yields two ASCII digits, high nibble first: with iAscLen 3, the bytes
		// {0x12,0x30} give "123".
		for(i=0, j=0; i < iAscLen/2; i++)
		{
			// The byte cast before the shift sign-extends values such as 0x90, and aabcd_to_asc
			// masks the extra high bits off again.
			sAscBuf[j] = (byte) ((byte)(sBcdBuf[i] & 0xf0)>>4);
			sAscBuf[j] = aabcd_to_asc(sAscBuf[j]);
			j++;
			sAscBuf[j] = (byte) (sBcdBuf[i] & 0x0f);
			sAscBuf[j] = aabcd_to_asc(sAscBuf[j]);
			j++;
		}
		// An odd length takes only the high nibble of the next BCD byte.
		if(0 != iAscLen%2)
		{
			sAscBuf[j] = (byte) ((byte)(sBcdBuf[i] & 0xf0)>>4);
			sAscBuf[j] = aabcd_to_asc(sAscBuf[j]);
		}
	}

	public static int IntToBcd(byte[] sBcdBuf,int iSrcValue,int iBcdLen)
	{
		return MathsApi.LongToBcd_Api(sBcdBuf, iSrcValue, iBcdLen);
	}

	/*****************************************
	 检測日期格式
	 YYYYMMDD,YYYY表示四位年份，MM表示两位月份，DD表示两位日期
	 *****************************************/
	public static int CheckDate(byte[] sDate)
	{
		int i;
		int chLeapFlag,y,m,d;
		try{
			// Needs at least 8 bytes; a shorter array throws, and the catch returns 1. A result of
			// 0 means the date is valid.
			for ( i= 0; i <8; i++ ) {
				if (sDate[i]<'0') return (1);
				if (sDate[i]>'9') return (1);
			}

			String temp=new String(sDate,0,8);

			y=Integer.valueOf(temp.substring(0, 4));
			m=Integer.valueOf(temp.substring(4, 6));
			d=Integer.valueOf(temp.substring(6, 8));

			if ( m>12||m<=0) return(1);
			if ( d>31||d<=0) return(1);
			if (m==4||m==6||m==9||m==11) if (d==31) return(1);
			if (m==2)
			{
				// Gregorian rule: 2000 is a leap year and 1900 is not, so "19000229" returns 1.
				if (y%400 == 0) chLeapFlag=1;
				else if ( y%4 == 0 && y%100 !=0) chLeapFlag=1;
				else chLeapFlag=0;

				if ( chLeapFlag !=1 && d>28) return(1);
				if ( chLeapFlag ==1 && d>29) return(1);
			}
			return(0);
		}catch(Exception e){
			return(1);
		}


	}

	public static int CheckYYMM(byte[] sYYMM)
	{
		int i,m;

		try {
			for ( i= 0; i <4; i++ ) {
				if (sYYMM[i]<'0') return (1);
				if (sYYMM[i]>'9') return (1);
			}

			// Only the month in bytes 2 and 3 is range-checked; any two digits are accepted as the
			// year.
			m=Integer.valueOf(new String(sYYMM,2,2));

			if ( m>12||m<=0) return(1);
		}catch (Exception e){
			return 1;
		}

		return 0;
	}

	public static int CheckMMYY(byte[] sMMYY)
	{
		int m;

		try{
			String temp=new String(sMMYY);
			String mm=temp.substring(0, 2);
			m=Integer.valueOf(mm);

			if ( m>12||m<=0) return(1);
		}catch (Exception e){
			return 1;
		}

		return 0;
	}

	/****************************************
	 将以分为单位的金额格式化为"RMB:元.分"的形式写入Buf
	 Sign 不为0时加负号
	 *****************************************/
	public static void format_amt(byte[] Buf,int Amt,int Sign){
		try{
			String temp;
			if(0 != Sign) {
				// Amt - (Amt/100)*100 is the remainder in cents, so 12345 gives "RMB:123.45".
				temp=String.format("-RMB:%d.%02d", Amt/100,Amt - (Amt / 100) * 100);
			}else{
				temp=String.format("RMB:%d.%02d", Amt/100,Amt - (Amt / 100) * 100);
			}
			// The trailing NUL lets strlen-style readers of Buf stop at the end of the text.
			temp+="\0";

			ByteUtils.memcpy(Buf, temp.getBytes());
		}catch(Exception e) {
			Log.writeLog(e);

		}
	}

	/*************************************************************
	 将不含小数点的金额数字串转换为带两位小数的格式
	 输入：szAmount 金额数字串
	 输出：szAmount 带小数点的金额串([0-9]*.[0-9][0-9])
	 返回:szAmount 转换成功后的长度
	 *************************************************************/
	private static int LongToDec(byte[] szAmount)
	{
		byte[] tmp;//[20];
		int len;

		try{
			tmp=new byte[16];
			ByteUtils.memset(tmp, (byte) 0, tmp.length);
			ByteUtils.memcpy(tmp, "0.00", 4);
			tmp[4]=0;
			// Lengths 0, 1 and 2 are padded into "0.00": "" gives "0.00", "5" gives "0.05", "45"
			// gives "0.45", and each returns 4.
			len = ByteUtils.strlen(szAmount);
			if (len == 0) {
				ByteUtils.memcpy(szAmount, tmp, 4);
				szAmount[4] = 0;
				return (4);
			} else if (len == 1) {
				tmp[3] = szAmount[0];
				ByteUtils.memcpy(szAmount, tmp, 4);
				szAmount[4] = 0;
				return (4);
			} else if (len == 2) {
				tmp[2] = szAmount[0];
				tmp[3] = szAmount[1];
				ByteUtils.memcpy(szAmount, tmp, 4);
				szAmount[4] = 0;
				return (4);
			}

			// For 3 or more digits, a point goes before the last two: "12345" becomes "123.45"
			// with length 6. Because tmp has 16 bytes, more than 14 digits throw and the method
			// returns 0.
			ByteUtils.memcpy(tmp,szAmount,len-2);
			tmp[len-2] = '.';
			ByteUtils.memcpy(tmp, len-1, szAmount, len-2, 2);
			tmp[len+1] = 0;
			ByteUtils.memcpy(szAmount, tmp, len+1);
			szAmount[len+1]=0;
			return (len+1);
		}catch(Exception e){
			return 0;
		}
	}
	/******************************************************************
	 将12位定长BCD(10进制)货币码转换为带小数点的格式
	 输入：BcdAmt 12位货币码的BCD码
	 输出：Amount_ptr 货币串，两位小数([0-9]*.[0-9][0-9])
	 返回:Amount_ptr 转换成功后的长度
	 *******************************************************************/
	public static int ConvBcdAmount(byte[] BcdAmt,byte[] Amount_ptr)
	{
		byte[] Buffer;//[23];
		int   i;
		try{
			Buffer=new byte[16];
			ByteUtils.memset(Buffer, (byte) 0, 16);
			// Expands 6 BCD bytes into 12 ASCII digits.
			MathsApi.BcdToAsc_Api(Buffer,BcdAmt,12);
			Buffer[12]=0;

			// Skips leading '0' characters, so "000000012345" reaches LongToDec as "12345" and
			// comes out as "123.45".
			for (i=0; i<12; i++)
			{
				if (Buffer[i]!=0x30)
				{
					byte[] sub=ByteUtils.subBytes(Buffer, i);
					int ret = LongToDec(sub);
					ByteUtils.strcpy(Amount_ptr,sub);
					return (ret);
				}
			}

			// A value of all zeros never finds a non-zero digit and produces "0.00".
			ByteUtils.strcpy(Amount_ptr,"0.00");
			return (4);
		}catch(Exception e){
			return 0;
		}
	}

	public static void AddField(int ucFieldNo, byte[] Bitmap)
	{
		try{
			// Field n lives in byte (n-1)/8 under mask 0x80>>((n-1)%8), so field 11 is mask 0x20
			// in byte 1. An index outside the array is ignored silently.
			Bitmap[(ucFieldNo-1)/8] |= (byte)(0x80>>(ucFieldNo-1)%8);
		}catch(Exception e){

		}
	}

	public static void RemoveField(int ucFieldNo, byte[] Bitmap)
	{
		try{
			Bitmap[(ucFieldNo-1)/8] &= (byte) ~(0x80>>(ucFieldNo-1)%8);
		}catch(Exception e){

		}
	}

	public static int map_test(byte[] Bitmap, int BitNo)
	{
		try{
			// Shifting left moves the target bit to bit 7, so the result is 0x80 when the bit is
			// set and 0 when it is clear.
			return(Bitmap[(BitNo-1)/8] << ((BitNo-1)%8) & 0x80);
		}catch(Exception e){
			return 0;
		}
	}


	/****************************************
	 去掉金额前导0，并在最后两位前加小数点
	 输入： Amt 金额数字串，Sign 为'1'时加负号，Width 为Amt的宽度
	 输出： FormatedAmt 格式化后的金额串
	 *****************************************/
	public static void FormatAMT(byte[] FormatedAmt,byte[] Amt,int Sign,int Width){
		int i,j;
		j=0;
		try{
			// Strips leading '0' characters but keeps at least three digits: "000123" with Width 6
			// stops at index 3 and gives "1.23", and "000005" gives "0.05".
			for(i=0;i<Width-3&&Amt[i]==0x30;i++){}

			if(Sign=='1'){
				FormatedAmt[j]='-';
				j++;
			}
			ByteUtils.memcpy(FormatedAmt, j, Amt, i, Width-2-i);
			FormatedAmt[j+Width-2-i]='.';
			FormatedAmt[j+Width-2-i+1]=Amt[Width-2];
			FormatedAmt[j+Width-2-i+2]=Amt[Width-1];
			FormatedAmt[j+Width-2-i+3]=0;
		}catch(Exception e){

		}
	}
	public static int RcvFileSysOrder(){
		return 0;
	}
	public static void PrintFormat(String fmt,byte[] p,int len){

	}
	public static void SetMagRecvTime(int Time){

	}
	public static void AssertPrint(byte[] Fpath,int Lineno,byte[] AssertCode){

	}
	public static int ProFastKey_Api(int TimerOuts){
		return -2;
	}
	public static int DbgSet_Api(int flag){
		return 0;
	}
	public static int CommPrintHex(byte[] Title,byte[] Buf,int Length){
		return 0;
	}
	public static int DbgOut_Api(byte[] FileOrPortName,String Title,int Mode,int BcdOrAsc,int InBufLen,byte[] pInBuf){
		return 0;
	}
	public static void ModemParamDown(byte[] Param,int Plen){

	}
	public static int ConvertAmountFormat(byte[] out,byte[] Amount,int bUndo)
	{
		int len;

		try{
			byte[] dest;
			dest=new byte[30];
			len = ByteUtils.strlen(Amount);
			// Empty input writes "0.00" and still returns -1.
			if(len<=0)
			{
				ByteUtils.strcpy(out,"0.00");
				return -1;
			}
			if(len<=2)
			{
				// One or two digits are right-aligned into "0.00": "5" is copied at offset 3 and
				// gives "0.05".
				ByteUtils.strcpy(dest,"0.00");
				ByteUtils.memcpy(dest, 4-len, Amount, 0, len);
			}
			else
			{
				ByteUtils.memcpy(dest, Amount, len - 2);
				dest[len-2]='.';
				ByteUtils.memcpy(dest, len-1, Amount, len-2, 2);
			}
			ByteUtils.strcpy(out,dest);
			return 0;
		}catch(Exception e){
			return -1;
		}

	}
	public static int ConvertDisBalanceFormat(byte[] out,byte[] Balance){
		try{
			// parseLong drops leading zeros, so "000123" becomes "1.23". The text is appended at
			// the current NUL of out.
			String temp = new String(Balance);
			long amountL = Long.parseLong(temp.trim());
			String amount = String.valueOf(amountL);
			if (amount.length() <= 2)
			{
				amount = StringUtils.FillStr(amount, '0', 3);
			}
			String c = amount.substring(0, amount.length() - 2) + "."
					+ amount.substring(amount.length() - 2);
			byte[] amsBuf = c.getBytes();
			ByteUtils.memcpy(out, ByteUtils.strlen(out), amsBuf, 0, amsBuf.length);
			return 0;
		}catch(Exception e){
			Log.writeLog(e);
		}
		return -1;
	}
	public static int Hex2Bin(int c)
	{
		/* 0 ~ 9 */
		if (c >= '0' && c <= '9')
		{
			return c - '0';
		}

		/* A ~ F */
		if (c >= 'A' && c <= 'F')
		{
			return (c - 'A' + 10);
		}

		/* a ~ f */
		if (c >= 'a' && c <= 'f')
		{
			return (c - 'a' + 10);
		}

		// Characters that are not hex digits map to 0, so they cannot be told apart from '0'.
		return 0;
	}

	public static void copyData(byte[] in, byte[] out, int flag, int len)
	{
		int i = 0;
		try{
			// Copies byte by byte until the flag byte or len bytes are reached. The flag byte
			// itself is not copied and no terminator is added. An index error ends the copy
			// silently with a partial result.
			do
			{
				if (in[i] == flag)
				{
					return;
				}
				else
				{
					out[i] = in[i];
				}
			} while (++i < len);
		}catch (Exception e){
			return;
		}
	}
}
