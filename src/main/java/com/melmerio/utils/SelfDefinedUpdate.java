/*
 * Upgrades older PIN pads by copying the update image into a device file app.bin. The file is then
 * registered in the TmsHead table and the TmsUpdateTable list, after which the pad is restarted or
 * the user is asked to restart it. TmsHead is a fixed-size byte image: a 4-byte count, 28-byte
 * entries of name, length and type, and a check value at a fixed offset. getTmsHead and
 * putTmsHeadToBytes must agree on this layout. All messages go through PPUpdate's static callback,
 * which must be set first.
 */
package com.melmerio.utils;

import com.melmerio.trans.api.FileExApi;
import com.melmerio.trans.api.LcdExApi;
import com.melmerio.trans.api.jni.C;

class SelfDefinedUpdate {
	protected static int PinPadUpdate_V10pa(String PathIn) {
		PPUpdate.updateSerialPortAndShowOper.displayContentCallback("PINPAD UPDATE\r\n");
		int	FileSize;
		FileSize = UpdateFileReader.getFileSize(PathIn);
		if(FileSize==0){
			PPUpdate.updateSerialPortAndShowOper.displayContentCallback("无应用\r\n");
			return 2;
		}
		LcdExApi.ScrClsEx_Api();
		PPUpdate.updateSerialPortAndShowOper.displayContentCallback("开始更新\r\n");
		LcdExApi.ScrDispEx_Api(0, 0, "应用更新,勿断电", 8);
		PPUpdate.updateSerialPortAndShowOper.displayContentCallback(Integer.toString(FileSize)+"\r\n");
		LcdExApi.ScrDispEx_Api(2, 0, Integer.toString(FileSize), 8);
		int i = 0;
		FileExApi.DelFileEx_Api("app.bin");
		// Copies in chunks of at most 2048 bytes, so a 5000-byte file goes as 2048, 2048 and 904.
		// A failed read or write stops early, leaving i below FileSize and returning 3.
		while(i<FileSize)
		{
			int templen = 2048;//每次读取2048个字节
			int iRet =0;
			if(i+templen>FileSize) templen = FileSize-i;
			byte []LpOut = new byte[2048];
			iRet = UpdateFileReader.readFile(PathIn, LpOut, i, templen);
			if(iRet>0){
				iRet=FileExApi.WriteFileEx_Api("app.bin", LpOut, i, templen);
				if(iRet!=0){
					break;
				}
			}else{
				break;
			}
			i+=templen;
			PPUpdate.updateSerialPortAndShowOper.downloadProgressCallback("Progress", FileSize, i);
			String Progress = i+"//"+FileSize;
			LcdExApi.ScrDispEx_Api(2, 0, Progress, 8);
		}
		if(i!=FileSize)
		{
			PPUpdate.updateSerialPortAndShowOper.displayContentCallback("更新失败");
			return 3;
		}
		// PreAddHeadBinEx returning 1 means the name is already registered and is accepted; only a
		// save failure (2) aborts here.
		if(PreAddHeadBinEx("app.bin".getBytes(), 1)>1 || AppUpdateEx("app.bin".getBytes())!=0)
		{
			PPUpdate.updateSerialPortAndShowOper.displayContentCallback("更新失败");
			return 3;
		}
		byte AppVerSion[] = new byte[15];
		PPUpdate.GetPPVersion(AppVerSion);
		PPUpdate.updateSerialPortAndShowOper.displayContentCallback("更新完成");
		// The version is read again after the install; for this exact string the user is asked to
		// power-cycle the pad instead of receiving the update command.
		if(ByteUtils.strcmp(AppVerSion, "V1000A015092500".getBytes())==0){
			//请把键盘连接线断电重启
			PPUpdate.updateSerialPortAndShowOper.displayContentCallback("请把密码键盘断电重启");
			PPUpdate.updateSerialPortAndShowOper.displayContentCallback("重启后请按任意键");
			LcdExApi.ScrDispEx_Api(0, 0, "准备完成", 8);
			LcdExApi.ScrDispEx_Api(2, 0, "请拔串口线重启", 8);
		}else
		{
			PPUpdate.UpdatePinPadEx("app.bin".getBytes());//此命令可重启
		}
		return 0;
	}
	private static int AppUpdateEx(byte[] AppName) {
		int i,j,Ret;
		if(AppName==null)
			return 0xee;
		if(ByteUtils.strlen(AppName)==0)
			return 1;
		TMSINFOUPFILESTR []TmsInforFS = new TMSINFOUPFILESTR[20];
		for(i=0;i<20;i++){
			TmsInforFS[i] = new TMSINFOUPFILESTR();
		}
		j=0;
		byte []p = new byte[AppName.length];
		System.arraycopy(AppName, 0, p, 0, AppName.length);
		// Splits the list on '|' and cuts each piece at its first ','. strchr's result serves as
		// the tail starting at the separator, so "a.bin,1|b.bin" yields "a.bin" and "b.bin".
		while(p.length!=0)
		{
			byte tempbuff[];
			byte apDot[]=ByteUtils.strchr(p, '|');
			if(apDot==null)
			{
				tempbuff=new byte[p.length];
				System.arraycopy(p, 0, tempbuff, 0, p.length);
				p=new byte[0];
			}else {
				tempbuff=new byte[p.length-apDot.length];
				System.arraycopy(p, 0, tempbuff, 0, p.length-apDot.length);
				p=new byte[apDot.length-1];
				System.arraycopy(apDot, 1, p, 0, apDot.length-1);
			}
			apDot=ByteUtils.strchr(tempbuff, ',');
			if(apDot==null)
			{
				System.arraycopy(tempbuff, 0, TmsInforFS[j].FileName, 0, tempbuff.length);
			}else {
				System.arraycopy(tempbuff, 0, TmsInforFS[j].FileName, 0, tempbuff.length-apDot.length);
			}
			j++;
		}
		// Holds twenty 24-byte entries; entries not filled keep TMSINFOUPFILESTR defaults and are
		// saved too.
		byte DataTms[] = new byte[24*20];
		sendTmsInfoUpFileStrDatasToBytes(DataTms, TmsInforFS, 20);//填写到参数中
		Ret=FileExApi.SaveWholeFileEx_Api("TmsUpdateTable", DataTms, DataTms.length);
		if(Ret!=0)
		{
			return 1;
		}
		return 0;
	}
	private static int PreAddHeadBinEx(byte[] FileName, int CoreOrApp) {
		int i;
		if(FileName==null)
			return 1;
		byte FileNameTem[]= FileName;
		byte []tmsHeadData = new byte[TMSHEAD.StructSize];
		byte []Length = new byte[4];
		C.int2lArry(Length,tmsHeadData.length);
		FileExApi.ReadFileEx_Api("TmsHead", tmsHeadData, 0, Length);
		TMSHEAD gTmsHead = getTmsHead(tmsHeadData);
		// A matching name and type returns 1 and leaves the stored table unchanged.
		for(i=0;i<gTmsHead.BinfileNum;i++)
		{
			if(ByteUtils.strcmp(FileNameTem, gTmsHead.BinFile[i].BinFileName)==0&&CoreOrApp==gTmsHead.BinFile[i].BinFileType)
			{
				break;
			}
		}
		if(i<gTmsHead.BinfileNum)
		{
			return 1;
		}
		// The new entry goes at index BinfileNum; the count and check value are updated before the
		// whole image is saved, and a save failure returns 2.
		ByteUtils.strcpy(gTmsHead.BinFile[i].BinFileName, FileNameTem);
		gTmsHead.BinFile[i].BinFileType = CoreOrApp;
		gTmsHead.BinfileNum++;
		gTmsHead.CrcFlag = SetTmsCrc(gTmsHead);
		putTmsHeadToBytes(tmsHeadData, gTmsHead);
		if(FileExApi.SaveWholeFileEx_Api("TmsHead",tmsHeadData,TMSHEAD.StructSize)!=0)
		{
			return 2;
		}
		return 0;
	}
	private static int SetTmsCrc(TMSHEAD TmsHead) {
		int i;
		int CrcFlag = 0;
		// XORs the count with every slot's length and type over 100 slots. With count 1, one entry
		// of length 0 and type 1, and the other slots zero, the result is 1 ^ 0 ^ 1 = 0.
		CrcFlag ^= TmsHead.BinfileNum;
		for(i=0;i<100;i++){
			CrcFlag ^= TmsHead.BinFile[i].BinFileLen;
			CrcFlag ^= TmsHead.BinFile[i].BinFileType;
		}
		return CrcFlag;
	}
	private static void sendTmsInfoUpFileStrDatasToBytes(byte[] bytes, TMSINFOUPFILESTR[] tmsbinfile, int binFileArrayNum) {
		// Writes nothing if the buffer cannot hold 24 bytes per entry.
		if(bytes.length<24*binFileArrayNum){
			return ;
		}
		int i;
		int offset = 0;
		for(i=0;i<binFileArrayNum;i++){
			System.arraycopy(tmsbinfile[i].FileName, 0, bytes, offset, tmsbinfile[i].FileName.length);
			offset+=tmsbinfile[i].FileName.length;
			byte []IsUpdateDoen = new byte[4];
			C.int2lArry(IsUpdateDoen,tmsbinfile[i].IsUpdateDoen);
			System.arraycopy(IsUpdateDoen, 0, bytes, offset, IsUpdateDoen.length);
			offset+=IsUpdateDoen.length;
		}
	}
	protected static TMSHEAD getTmsHead(byte[] tmsData) {
		int BinfileNum;
		byte []fileNum = new byte[4];
		System.arraycopy(tmsData, 0, fileNum, 0, 4);
		TMSHEAD tmsHead = new TMSHEAD();
		tmsHead.BinfileNum = C.lArry2int(fileNum);
		// A zero count is taken as an empty table, and the rest of the image is not read.
		if(tmsHead.BinfileNum==0){
			tmsHead.BinfileNum = 0;//申请的空间里面没有数据,默认为未升级
			return tmsHead;
		}
		int offset = 2804;
		byte []CrcFlag = new byte[4];
		System.arraycopy(tmsData, offset, CrcFlag, 0, 4);
		tmsHead.CrcFlag = C.lArry2int(CrcFlag);
		BinfileNum = tmsHead.BinfileNum;
		for(int k = 0; k<BinfileNum; k++){
			int length = tmsHead.BinFile[k].BinFileName.length;
			// Entry k starts at 4 + k * (name length + 8); with 20-byte names, entry 2 starts at
			// 60, and its length and type sit at 80 and 84.
			offset = (length+4+4)*k+4;
			System.arraycopy(tmsData, offset, tmsHead.BinFile[k].BinFileName, 0, length);
			offset += 20;
			byte []BinFileLen = new byte[4];
			System.arraycopy(tmsData, offset, BinFileLen, 0, 4);
			tmsHead.BinFile[k].BinFileLen = C.lArry2int(BinFileLen);
			offset += 4;
			byte []BinFileType= new byte[4];
			System.arraycopy(tmsData, offset, BinFileType, 0, 4);
			tmsHead.BinFile[k].BinFileType = C.lArry2int(BinFileType);
		}
		return tmsHead;
	}
	protected static void putTmsHeadToBytes(byte[] tmsData,TMSHEAD tmsHead){
		int i = 0;
		int offset = 0;
		byte []FileNum = new byte[4];
		C.int2lArry(FileNum,tmsHead.BinfileNum);
		System.arraycopy(FileNum, 0, tmsData, offset, 4);
		offset += 4;
		for(i=0;i<tmsHead.BinfileNum;i++){
			System.arraycopy(tmsHead.BinFile[i].BinFileName, 0, tmsData, offset, 20);
			offset += 20;
			byte []FileSize = new byte[4];
			C.int2lArry(FileSize,tmsHead.BinFile[i].BinFileLen);
			System.arraycopy(FileSize, 0, tmsData, offset, 4);
			offset += 4;
			byte []FileType = new byte[4];
			C.int2lArry(FileType,tmsHead.BinFile[i].BinFileType);
			System.arraycopy(FileType, 0, tmsData, offset, 4);
			offset += 4;
		}
		byte []crc = new byte[4];
		C.int2lArry(crc,tmsHead.CrcFlag);
		// The check value always goes at 2804 whatever the count; bytes between the last entry and
		// it keep their previous content.
		int offsetForCheck = 2804;
		System.arraycopy(crc,0,tmsData,offsetForCheck, crc.length);//添加校验位
	}
	private static void DebugputDataToTmsData(byte[] tmsData) {
		TMSHEAD tmsHead = new TMSHEAD();
		tmsHead.BinfileNum = 2;
		byte []BinFileName = new byte[20];
		byte []FileName;

		FileName = new String("file1.txt").getBytes();
		System.arraycopy(FileName, 0, BinFileName, 0, FileName.length);
		System.arraycopy(BinFileName, 0, tmsHead.BinFile[0].BinFileName, 0, BinFileName.length);
		tmsHead.BinFile[0].BinFileLen = 96;
		tmsHead.BinFile[0].BinFileType = 1;
		// Set directly rather than through SetTmsCrc, so this sample exercises only the layout.
		tmsHead.CrcFlag = 0xFF;
		FileName = new String("file2.txt").getBytes();
		// The 20-byte buffer is reused, and "file2.txt" is as long as "file1.txt", so it fully
		// overwrites the earlier name.
		System.arraycopy(FileName, 0, BinFileName, 0, FileName.length);
		System.arraycopy(BinFileName, 0, tmsHead.BinFile[1].BinFileName, 0, BinFileName.length);
		tmsHead.BinFile[1].BinFileLen = 97;
		tmsHead.BinFile[1].BinFileType = 2;
		putTmsHeadToBytes(tmsData, tmsHead);
	}
	/**
	 * Round-trips the sample through putTmsHeadToBytes and getTmsHead and shows the decoded fields
	 * through the callback.
	 */
	public static void debugPutAndGetTmsHead() {
		byte []DataTms = new byte[TMSHEAD.StructSize];
		DebugputDataToTmsData(DataTms);
		TMSHEAD tmsHead = new TMSHEAD();
		tmsHead = getTmsHead(DataTms);
		if(tmsHead.BinfileNum==0)
		{
			return;
		}
		String lcdtext = new String();
		lcdtext = "tmsHead.BinfileNum= "+tmsHead.BinfileNum+"\r\n";
		lcdtext +="tmsHead.CrcFlag= "+tmsHead.CrcFlag+"\r\n";
		for(int i = 0;i<tmsHead.BinfileNum;i++)
		{
			lcdtext +="tmsHead.BinFile["+i+"].BinFileName= "+new String(tmsHead.BinFile[i].BinFileName)+"\r\n";
			lcdtext +="tmsHead.BinFile["+i+"].BinFileLen= "+tmsHead.BinFile[i].BinFileLen+"\r\n";
			lcdtext +="tmsHead.BinFile["+i+"].BinFileType= "+tmsHead.BinFile[i].BinFileType+"\r\n";
		}
		PPUpdate.updateSerialPortAndShowOper.displayContentCallback(lcdtext);
	}
}
