/*
 * Checks whether the attached PIN pad needs a newer application and, if so, drives the upgrade
 * over the serial link. The two-argument PPAutoUpdate stores the UI and serial callback in the
 * static updateSerialPortAndShowOper and installs the asset reader. Both must be set before an
 * upgrade starts, since the V10P path and SelfDefinedUpdate call the callback directly. The pad
 * version is compared with entries in pp_update.ini, and the pad model selects one of two upgrade
 * routines.
 */
package com.melmerio.utils;

import com.melmerio.trans.api.ExComm;
import com.melmerio.trans.api.PinpadApi;
import com.melmerio.trans.api.SystemApi;
import com.melmerio.trans.api.jni.C;

public class PPUpdate {
	protected static UpdateSerialPortAndShowOper updateSerialPortAndShowOper = null;
	// function name: int PPAutoUpdate(UpdateSerialPortAndShowOper ui,UpdateFileReader.AssetsFileReader.AssetsReader reader)
	// Detail: 密码键盘自动升级
	// Input Param:
	// UpdateSerialPortAndShowOper ui:打开串口，读取以及写入数据的接口;
	// AssetsFileReader.AssetsReader reader:读取Assets文件中的数据;
	// Return: 升级成功:0 取版本失败:1 没有升级文件:2 当前版本为最新:3 密码键盘版本过旧:4 升级过程发生异常: 其它
	public static int PPAutoUpdate(UpdateSerialPortAndShowOper ui,UpdateFileReader.AssetsFileReader.AssetsReader reader){
		updateSerialPortAndShowOper = ui;
		UpdateFileReader.AssetsFileReader.setAssetsReader(reader);
		return PPAutoUpdate();
	}
	public static int PPAutoUpdate(){
		final String PP_UPDATE_INI = "pp_update.ini";
		byte []AppVerSion = new byte[15];
		int Ret = GetPPVersion(AppVerSion);
		if(Ret!=0)
			return Ret;
		// This one exact version string gets its first five bytes rewritten to "V10PA" so it
		// matches ini entries with that prefix.
		if(ByteUtils.strcmp("V1000A015092500".getBytes(), AppVerSion)==0){
			ByteUtils.memcpy(AppVerSion, "V10PA", 5);
		}
		UpdateFileReader.IniReader reader = new UpdateFileReader.IniReader(PP_UPDATE_INI);
		// parseInt throws NumberFormatException if the count is missing or not numeric.
		int AppVerNum = Integer.parseInt(reader.getValue("APPNUM", "appnum"));
		int i = 0;
		String fileName = new String();
		while(i < AppVerNum){
			// Built as "APP0" plus the index, so the first section is APP01 and a tenth would be
			// APP010.
			String Sec = "APP0"+(i+1);
			String TempVerSion = reader.getValue(Sec, "version");
			// Entries whose first five bytes compare greater than the pad's are skipped; the first
			// one that does not decides the outcome.
			if(ByteUtils.memcmp(TempVerSion.getBytes(),AppVerSion,5) > 0){
				i++;
				continue;
			}
			// Both checks compare six bytes from offset 7. A pad at or below 150925 gets 4, and an
			// entry no newer than the pad gets 3.
			if(ByteUtils.memcmp(AppVerSion, 7, "150925".getBytes(), 0, 6) <= 0){
				return 4;
			}
			if(ByteUtils.memcmp(TempVerSion.getBytes(), 7, AppVerSion, 7, 6) <= 0){
				return 3;
			}
			fileName = reader.getValue(Sec,"appname");
			if(fileName==null){
				return 2;
			}
			if(UpdateFileReader.getFileSize(fileName)==0){
				return 2;
			}
			break;
		}
		// Running past the count means no entry matched, reported as no upgrade file.
		if(i==AppVerNum){
			return 2;
		}
		Ret = PinPadUpdate(fileName);
		return Ret;
	}
	private static int GetTermInforEx(byte[] InforOut, int InBufSize) {
		int SendLen = 1,Ret;
		byte[] SendBuf = new byte[600],Recv = new byte[600];
		if(InforOut == null)
			return 0xee;
		SendBuf[0]=(byte) InBufSize;
		Recv[0]=(byte) 0xff;
		SendLen=ExComm.MakeRs232SendPack(45, SendBuf, SendLen);
		if(ExComm.Rs232Write(SendBuf, SendLen)!=0){
			return 0xff;
		}
		byte RecvdLen[] = new byte[4];
		Ret = ExComm.Rs232Read(45, Recv, RecvdLen, 2000);
		if(Ret != 0){
			return 0xfe;
		}
		System.arraycopy(Recv, 1, InforOut, 0, InBufSize);
		// The first reply byte is the status and the next InBufSize bytes are the data. It is
		// returned as a signed byte, so a status of 0xff comes back as -1.
		return Recv[0];
	}
	private static int PinPadUpdate(String fileName) {
		int Ret = 0;
		byte []Machine = new byte[32];
		// The return is not checked; on failure Machine stays all zero, matches neither model, and
		// the older routine runs.
		GetTermInforEx(Machine,30);//取密码键盘机型
		if(ByteUtils.memcmp(Machine, "V10P0".getBytes(), 5)==0||ByteUtils.memcmp(Machine, "V10X0".getBytes(), 5)==0){
			Ret = PinPadUpdate_V10P(fileName);
		}else {
			Ret = PinPadUpdate_V10pa(fileName);//旧密码键盘版本
		}
		return Ret;
	}
	protected static int GetPPVersion(byte[] VerSionOut){
		int Ret;
		int i;
		byte []LpOut = new byte[2048];
		byte []apVer = new byte[4];
		Ret = PinpadApi.PPGetVersion_Api(LpOut, apVer);
		int AppVerNum=C.lArry2int(apVer);
		if(Ret==0)
		{
			int Pos = 0;//偏移
			for(i=0;i<AppVerNum;i++)
			{
				byte TempBuf[] = new byte[32];
				// Each record holds a 20-byte name, one length byte, then that many version bytes;
				// Pos walks the records until the name equals PINPAD_APPVER.
				System.arraycopy(LpOut, Pos, TempBuf, 0, 20);
				Pos+=20;
				int templen = LpOut[Pos];Pos++;//版本号长度
				byte AppVerSion[] = new byte[32];
				System.arraycopy(LpOut, Pos, AppVerSion, 0, templen);
				Pos+=templen;
				if(ByteUtils.strcmp(TempBuf, "PINPAD_APPVER")==0)
				{
					ByteUtils.strcpy(VerSionOut, AppVerSion);
					break;
				}
			}
			if(i == AppVerNum)
			{
				return 1;
			}
			return 0;

		}
		return 1;
	}
	public static int PinPadUpdate_V10pa(String fileName) {//旧密码键盘升级
		return SelfDefinedUpdate.PinPadUpdate_V10pa(fileName);
	}
	public static int PinPadUpdate_V10P(String fileName) {//V10P密码键盘升级
		final String uptFileName = "v10app.bin";
		int Ret = UpdatePinPadEx(uptFileName.getBytes());
		if(Ret!=0) {
			updateSerialPortAndShowOper.displayContentCallback("UpdatePinPadEx="+Ret);
		}
		else {
			// The port runs at 115200 only for the V10P transfer, and setTheOriginalBaud restores
			// the callback's rate whatever the result.
			updateSerialPortAndShowOper.setPortBauds(115200, (byte)0x08, (byte)0x01, (byte)0, (byte)0);
			Ret = V10PUpdate.PinPadUpdate(fileName);
			updateSerialPortAndShowOper.displayContentCallback("PinPadUpdate_V10P="+Ret);
			setTheOriginalBaud();
		}
		return Ret;
	}
	protected static int UpdatePinPadEx(byte []FileName)
	{
		byte SendBuf[] = new byte[600];
		SendBuf[0]=0x01;
		SendBuf[1]=(byte)ByteUtils.strlen(FileName);
		// The body is 0x01, the name length, then the name; for "v10app.bin" that is 1 + 1 + 10 =
		// 12 bytes before framing.
		System.arraycopy(FileName, 0, SendBuf, 2, SendBuf[1]);
		int SendLen = SendBuf[1] + 2;
		SendLen= ExComm.MakeRs232SendPack(47, SendBuf, SendLen);
		if(ExComm.Rs232Write(SendBuf, SendLen)!=0){
			return 0xff;
		}
		// Returning 0 only means the request was sent; the pause gives the pad time to switch
		// modes before the next exchange.
		SystemApi.Delay_Api(500);//等待进入升级模式
		return 0;
	}

	private static void setTheOriginalBaud() {
		final int baudval = updateSerialPortAndShowOper.getTheOriginalBaud();
		updateSerialPortAndShowOper.setPortBauds(baudval, (byte)0x08, (byte)0x01, (byte)0, (byte)0);
	}
	
	public static void setiUpdateShowOper(UpdateSerialPortAndShowOper iUpdateShowOper) {
		PPUpdate.updateSerialPortAndShowOper = iUpdateShowOper;
	}

	public interface UpdateSerialPortAndShowOper {
		public void setPortBauds(int baudval,byte databit,byte stopbit,byte paritybit,byte flow);
		public int displayContentCallback(String content);//返回值:0-成功;其它-失败
		public int downloadProgressCallback(String filename,int filesize,int downloadsize);//返回值:0-成功;其它-失败
		public int getTheOriginalBaud();
	}
}
