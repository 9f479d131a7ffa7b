/*
 * Serves a device update over a Bluetooth socket, answering a terminal that requests files.
 * Construction immediately runs TMS_DownLoad, which sends a ready frame and then dispatches each
 * received frame. A prepare command triggers the file-list reply, each download request streams
 * blocks of a .bin file found under the given path, and a finish or cancel command ends the
 * session. Every outgoing frame passes through SendTMSFrame and TmsSend, and every incoming one
 * through RecvData and RecvTmsPkt. Fields carry state between steps: the frame format seen last,
 * the device type from the prepare step, and a per-file packed flag that steers SendFileData.
 */
package com.melmerio.vm20sdk.tms;

import android.bluetooth.BluetoothSocket;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

//tms更新
public class I_tmsSend {

	private final String		FNAME_TASKINI		= "tms.ini";

	/**
	 * Frame format flag: 1 after a frame starting with NEWSTX, 0 after one starting with STX; it
	 * starts at 1 and decides whether the prepare step records the device type.
	 */
	private		int				IsNewPack			= 1;
	/**
	 * Set each time a new file name is requested, from CheckFilePack; when 1, SendFileData takes
	 * the length and base offset from a configuration record in the file header instead of using
	 * the whole file.
	 */
	private		int				IsPackFile			= 0; //合并文件
	private final int			MAX_FILENAME_LEN	= 32;
	private  int				gs_posTransType		= 0;
	/**
	 * Filled from 16 bytes at offset 9 of the prepare frame's data; CheckFilePack compares its
	 * first five bytes with bytes 1 to 5 of a record's version to choose between the two records.
	 */
	private byte PosType[] = new byte[24]; //当前pos设备型号
	
	/**
	 * STX starts the short format (start, two-byte length, command, data, ETX); NEWSTX starts the
	 * long format, which adds eight MAC bytes before ETX. Every frame this class sends uses
	 * NEWSTX.
	 */
	private final int			STX					= 0x02;
	private final int			ETX					= 0x03;

	private final int			NEWSTX				= 0x04;

	private int			STATUS_FAIL				= -1;
	private int			STATUS_ERROR			= -2;
	private int			STATUS_TMOUT			= -3;
	
	
	private int 		FILE_VER_LEN			= 16;
	
	public final int 			TMS_CMD_SREADY			= 1 ;
	public final int 			TMS_CMD_PREADY			= 2 ;
	public final int 			TMS_CMD_LIST			= 3 ;
	public final int 			TMS_CMD_DOWN			= 4 ;
	public final int 			TMS_CMD_FDAT			= 5 ;
	public final int 			TMS_CMD_FIN				= 6 ;
	public final int 			TMS_CMD_SEXIT			= 7 ;
	public final int 			TMS_CMD_ERR				= 8 ;
	public final int 			TMS_CMD_DWN_PARAM		= 9 ;
	public final int 			TMS_CMD_PARAM_DAT		= 10;
	public final int 			TMS_CMD_RECVTIME		= 11;
	public final int 			TMS_CMD_CANCEL			= 18;
	
	public final  int 			TMS_APPVER_LEN			= 32; /* 应用版本号+应用ID */
	public  String 		TMS_APPID				= "0000";/* 应用ID */
	public  String 		TMS_FACTORY_ID			= "10";	/* 厂家ID */
	public  String 		TMS_MACHINE_ID			= "01";	/* 机型(终端)ID */
	
	/**
	 * Built once at instance creation from the three strings above, which are initialized first
	 * because they come first in the text; the result is an 8-byte prefix. Assigning those public
	 * strings later does not rebuild it, and by then the constructor has already run the download.
	 */
	public byte gs_PRE_VER[] = (TMS_APPID + TMS_FACTORY_ID + TMS_MACHINE_ID).getBytes(); //前缀信息：应用ID+厂家ID+机型ID
	/**
	 * memcpyHex in CalcMac parses this into a 16-byte buffer, and DESKeySpec uses only the first
	 * eight bytes of that buffer.
	 */
	public 		String 		TmsMackey				= "/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23/x23"; //mac计算用key
	public 		String 		PATH_SEP_CHAR			= "/";
	/**
	 * TmsSend reassigns both streams on every send, so RecvData depends on at least one send, the
	 * ready frame, having happened before it reads bluein.
	 */
	public BluetoothSocket bluesocket = null;
	public OutputStream blueout = null;
	public InputStream bluein = null;
	public int 	sndDelayMs = 0;
	public String LOG_TAG = "TMS更新";
	/**
	 * Blocking: the whole session runs inside the constructor, so getCode and getErrMsg report its
	 * outcome once construction returns.
	 */
	public I_tmsSend(BluetoothSocket socket,String path)
	{
		I_Log.writeLog(LOG_TAG,"应用更新开始");
		bluesocket = socket;
		TMS_DownLoad(1,path);
	}
	
	public String errMsg = "发送失败";
	public   String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	public int errCode;
	public int getCode() {
		return errCode;
	}

	public void setCode(int code) {
		this.errCode = code;
	}
	
	public int TMS_DownLoad(int CommType,String path)
	{
		I_TMSFrame tmsfrm = new I_TMSFrame();
		byte plenBuf[] = new byte[4]; //接收到的数据包长度
		byte TmpBuf[] = new byte[64];
		boolean loop = true;
		String CurDownFile = "";
		byte PosModel[] = new byte[8];
	    String fileDir = path;
		I_Log.writeLog(LOG_TAG,"通知MPOS DLL就绪");
	    // Must come first: as the first TmsSend call it also fetches the input stream that
	    // RecvTmsPkt reads from.
	    SendDLLReady(); //通知MPOS DLL就绪
	    while (loop)
	    {
	    	// Any nonzero result ends the loop with error: timeout 0xff, a receive exception 1, or
	    	// STATUS_ERROR for a malformed frame. Commands not handled below are ignored, and the
	    	// loop waits for the next frame.
	    	int Ret = RecvTmsPkt(tmsfrm, plenBuf, 5); //接收下一个数据包
	    	String appPath = "" ;
	    	if (Ret == 0)
	    	{
	    		int cmdint = tmsfrm.cmd;
	    		switch(cmdint) //按命令处理
	    		{
	    		case TMS_CMD_PREADY:
	    			I_Log.writeLog(LOG_TAG,"准备发送下载文件信息");
	    			gs_posTransType = tmsfrm.data[0]; //服务类型
	    			// The last path the listing returns is kept. If no .bin file exists, appPath
	    			// stays empty, FillFileInfo rejects it and the session ends with error.
	    			for(int ii=0;ii<getListFiles(path, "bin").size();ii++)
	    			{
	    				appPath = getListFiles(path, "bin").get(ii);
	    			}
	    			
	    			fileDir = fileDir +"/";
	    			byte tempMs[] = I_TmsUtils.subBytes(tmsfrm.getData(), 5, 4);
	    			sndDelayMs = bytesToInt(tempMs);

	    			// Only long-format peers send the device type; otherwise PosType keeps its
	    			// earlier contents, which are zero at first.
	    			if(IsNewPack == 1)
	    			{	
	    				I_TmsUtils.memset(PosType, 0, PosType.length);
	    				I_TmsUtils.memcpy(PosType, 0, tmsfrm.data, 9, 16); //posModel 
	    			}

	    			if(SendTmsInfo(appPath) != 0) //发送下载文件信息
	    			{
	    				errCode = error;
	    				loop = false;
	    			}
	    			break;
	    	
	    		case TMS_CMD_DOWN: // send the file data
	    		{
	    			I_TMSDownFileReq pReq = new I_TMSDownFileReq();
	    			// toBean splits the request into byte arrays: block count and block size are
	    			// two-byte big-endian, the offset is four-byte.
	    			pReq.toBean(tmsfrm.data);
	    			bytesToInt(pReq.getRate());
	    			int blkNum = bytesToShort(pReq.getBlkNum());
	    			int foff = bytesToInt(pReq.getFoff());
	    			int blkSize = bytesToShort(pReq.getBlkSize());
	    			String dwnfname = new String(pReq.getFname());
	    			dwnfname = dwnfname.trim();
	    			
	    			I_TmsUtils.memset(PosModel, 0, 8);
	    			I_TmsUtils.memcpy(PosModel, pReq.getPosModel(), 5); //设备型号
	    			
	    			// The header is checked once per file name, so consecutive requests for the
	    			// same file reuse IsPackFile.
	    			if(!dwnfname.equals(CurDownFile)) //新文件时检查是否为合并文件
	    			{
	    				CurDownFile = dwnfname;
		    			String fname = fileDir + dwnfname;
		    			
	    				I_TmsUtils.memset(TmpBuf, 0, TmpBuf.length);
	    				byte FileSizeBuf[] = new byte[4];
		    			// CheckFilePack returns 0 only when the header MAC matches; a missing,
		    			// short or unmatched file is sent as a plain file.
		    			if(CheckFilePack(fname, TmpBuf, FileSizeBuf) == 0) //检查文件是否合并
		    			{
		    			    IsPackFile = 1;
				    		I_Log.writeLog(LOG_TAG, "合并文件");
		    			}
		    			else
		    			{
		    			    IsPackFile = 0;
				    		I_Log.writeLog(LOG_TAG, "不是合并文件");
		    			}    				
	    			}
	    			
	    			I_Log.writeLog(LOG_TAG,"下载文件 ---" + "文件名："+dwnfname + " 块数：" + blkNum + " 每包大小：" + blkSize + " 偏移量：" + foff);
	    			if(SendFileData(dwnfname, fileDir, foff, blkSize, blkNum, sndDelayMs, PosModel) != 0)
	    			{
	    				errCode = error;
		    			loop = false;
	    			}
	    		}
	    			break;
	    		case TMS_CMD_FIN:
	    			I_Log.writeLog(LOG_TAG, "下载结束");
	    			// Acknowledges the finish with an exit frame before leaving the loop with
	    			// success.
	    			SendDLLSExit();
	    			loop = false;
	    			errCode = success;
	    			break;
	    		case TMS_CMD_CANCEL:
	    			I_Log.writeLog(LOG_TAG,"下载取消");
	    			errMsg = "TMS更新失败";
	    			errCode = error;
	    			return error;
	    		default:
	    			break;
	    		}
	    	} else {
	    		errCode = error;
	    		if (Ret == 0xff)
	    			errMsg = "TMS更新失败";
	    		else
	    			errMsg = "TMS更新失败";
				break;
	    	}
	    	
	    }
	    return errCode;
	}
	
	/**
	 * Declared after TMS_DownLoad, but field initializers run before the constructor body, so the
	 * session started there already sees 0 and 1.
	 */
	public int success = 0;
	public int error = 1;
	/**
	 * Answers the prepare command with a LIST frame built by FillFileInfo. The length is one file
	 * record per entry plus a fixed 277; the single entry FillFileInfo makes gives one record size
	 * plus 277.
	 */
	public int SendTmsInfo(String appPath)
	{
		I_TMSFrame tmsfrm = new I_TMSFrame();
		I_TMSInfo pTmsInfo = new I_TMSInfo();

		tmsfrm.cmd = TMS_CMD_LIST;
		if (FillFileInfo(pTmsInfo, appPath) != 0) //获取文件信息
		{
			return -1;
		}
		I_TmsUtils.memcpy(tmsfrm.getData(), pTmsInfo.toBytes());
		
		SendTMSFrame(tmsfrm, (short) (pTmsInfo.getFcnt() * ((new I_TMSFileInfo()).size()) + 277));
		return 0;
	}
	
	/**
	 * Builds a 32-byte version field: the 8-byte prefix, then appver from the appinfo section of
	 * the ini file, then spaces. A missing key yields the default, which becomes 000000, and a
	 * value longer than the 24 bytes left becomes 111111. For example, appver 123456 gives 8 + 6 =
	 * 14 bytes followed by 18 spaces. Returns -1 if reading throws.
	 */
	public int GetAppVer(byte ver[],String inifname)		//返回当前程序版本号
	{
		I_TmsUtils.strcpy(ver, gs_PRE_VER); //前缀信息+版本信息
		String defaultval = "222222";
		try {
			String version = I_TmsUtils.getValue(inifname, "appinfo","appver", defaultval);
			if(version.equals(defaultval))
			{
				version = "000000";
			}
			if(version.length() > TMS_APPVER_LEN - I_TmsUtils.strlen(ver))
			{
				version = "111111";
			}
			I_TmsUtils.strcat(ver, version);
			I_TmsUtils.memset(ver, I_TmsUtils.strlen(ver), ' ', TMS_APPVER_LEN - I_TmsUtils.strlen(ver));
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return 0;
	}
	
	/**
	 * Copies paramver from the appinfo section into ver; returns false when the key is absent or
	 * empty or reading fails.
	 */
	public boolean GetParamVer(byte ver[],String inifname)
	{
		try {
			String version = I_TmsUtils.getValue(inifname,"appinfo","paramver","");
			if(version.equals("") ) return false;
			I_TmsUtils.memcpy(ver, version);
		} catch (Exception e) {
			I_Log.writeLog(LOG_TAG,"获取参数版本失败" + e.getMessage());
			I_Log.writeLog(e);
			return false;
		}
		return true;
	}
	/**
	 * Fills entry 0 with the name from the last slash of appPath onward, slash included, and the
	 * length as four big-endian bytes, then sets the count to 1. A path without a slash, such as
	 * the empty path left when no .bin file was found, returns -1.
	 */
	public int FillFileInfo(I_TMSInfo pTmsInfo,String appPath)
	{
		String fileDir = "";
		byte pBeg[] = new byte[2048];
		int num = 0;
		fileDir.lastIndexOf(PATH_SEP_CHAR);
		if (appPath.lastIndexOf("/") < 0) return -1;
		String fname = appPath.substring(appPath.lastIndexOf("/")); //含前导"/"的文件名
		int fileLen = GetFileLen(appPath);
		I_TMSFileInfo tmsFileInfo = new I_TMSFileInfo();
		
		I_TmsUtils.memcpy(tmsFileInfo.getFname(),fname,fname.length());
		I_TmsUtils.memcpy(tmsFileInfo.getFsize(),intToBytes(fileLen));
		pTmsInfo.getArrFileInfo()[num] = tmsFileInfo;
		num ++;
	
		I_TmsUtils.subBytes(pBeg, I_TmsUtils.strlen(pBeg)+1);
		pTmsInfo.setFcnt((byte)num);

		return 0;
	}

	/**
	 * Reads the first 136 bytes: a 24-byte header followed by configuration records at offsets 24
	 * and 80. The header is accepted when the MAC of its first 12 bytes equals its bytes 12 to 19.
	 * FileVer gets the chosen record's 16-byte version and FileSize gets end minus start; for
	 * example, start 0x100 and end 0x2100 give 0x2000. Returns -1 for a missing file, a short read
	 * or a MAC mismatch.
	 */
	public int CheckFilePack(String fname, byte FileVer[], byte FileSize[])
	{
		byte ConInfo[] = new byte[24 + 113];
		byte CaclData[] = new byte[16];
		byte CalcResult[] = new byte[16];
		I_TMSConfigureInfo TmsConInfo = new I_TMSConfigureInfo();
		int Ret;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(fname));
			Ret = fis.read(ConInfo, 0, 24 + 112);
			fis.close();
		} catch (Exception e) {
			if(fis != null)
			{
				try {
					fis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			return -1;
		}
		if(Ret < 24 + 112) return -1;
		I_Log.writeLog(LOG_TAG + "文件头",ConInfo);
		I_TmsUtils.memcpy(CaclData, ConInfo, 12);
		CalcMac(CaclData, 12, CalcResult);
		
		I_Log.writeLog(LOG_TAG + "MAC", CalcResult);
		if(I_TmsUtils.memcmp(CalcResult, I_TmsUtils.subBytes(ConInfo, 12), 8) == 0)
		{
			TmsConInfo.toBean(I_TmsUtils.subBytes(ConInfo, 24));
			int ret = I_TmsUtils.memcmp(I_TmsUtils.subBytes(TmsConInfo.getVersion(), 1), PosType, 5);
			if( ret != 0)
			{
				TmsConInfo.toBean(I_TmsUtils.subBytes(ConInfo, 24 + 56));
			}
			I_TmsUtils.memcpy(FileVer, TmsConInfo.getVersion(), FILE_VER_LEN);
			
			int end = bytesToInt(TmsConInfo.getEndAddr());
			int start = bytesToInt(TmsConInfo.getStartAddr());
			int filesize = end - start;
			I_TmsUtils.memcpy(FileSize, intToBytes(filesize));
			return 0;
		}
		
		return -1;
	}
	
	/**
	 * Folds the data into 8 bytes by XORing successive 8-byte blocks, zero-filling a short last
	 * block, then encrypts that block with DES. For 12 bytes, bytes 0 to 7 are XORed in, then
	 * bytes 8 to 11 followed by four zeros.
	 */
	public int CalcMac(byte Data[], int DataLen, byte Mac[])
	{
		int i, j;
		byte Tmp[] = new byte[20];
		byte Source[] = new byte[8];
		byte Dest[] = new byte[8 + 1];
		for(i = 0; i < DataLen; i += 8)
		{
			if(DataLen - i < 8)
			{
				I_TmsUtils.memset(Tmp,0, 8);
				I_TmsUtils.memcpy(Tmp,0, Data,i, DataLen-i );
				for(j = 0; j < 8; j ++)
					Source[j] ^= Tmp[j];
			}
			else
			{
				for(j = 0; j < 8; j ++)
					Source[j] ^= Data[i + j];
			}
		}
		byte TmsMackeyBuf[] = new byte[16];
		I_TmsUtils.memcpyHex(TmsMackeyBuf, TmsMackey, "/x", "", 16);
		DES(TmsMackeyBuf, Source, Dest);
		I_TmsUtils.memcpy(Mac, Dest, 8);
		
		return 0;
	}
    /**
     * One ECB block with no padding, so SrcBuf must be a multiple of 8 bytes. On any exception the
     * trace is printed and Mac is left unchanged.
     */
    public void DES(byte keyBuf[], byte SrcBuf[], byte Mac[]){
      try { // 从原始密钥数据创建DESKeySpec对象
    	SecureRandom sr = new SecureRandom();
    	DESKeySpec dks = new DESKeySpec(keyBuf);  // 创建一个密钥工厂，然后用它把DESKeySpec转换成
       	SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES"); //java api规定，只有DESKeySpec类的实例_才可以被密钥工厂转换成SecretKey对象
       	SecretKey secretkey = keyFactory.generateSecret(dks);                // using DES to encrypt/decrypt the data in the ECB mode
       	Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
       	cipher.init(Cipher.ENCRYPT_MODE, secretkey, sr);
       	byte[] result = cipher.doFinal(SrcBuf);
       	I_TmsUtils.memcpy(Mac, result);
       	} catch (Exception e) {
       		e.printStackTrace();
       	}
	  }
    
    /**
     * Returns the count FileInputStream.available reports on a freshly opened file, or -1 when the
     * file does not exist or opening fails.
     */
    public int GetFileLen(String fname)
    {
    	FileInputStream fis = null;
    	try {
			File file = new File(fname);
			if(!file.exists())
			{
				return -1;
			}
			fis = new FileInputStream(file);
			int len = fis.available();
			fis.close();
			return len;
		} catch (Exception e) {
			I_Log.writeLog(LOG_TAG,"GetFileLen获取文件失败" + e.getMessage());
			I_Log.writeLog(e);
			if(fis != null)
			{
				try {
					fis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return -1;
		}
    }
	/**
	 * Copies each trimmed line after the [lpAppName] header into lpReturnedString, leaving one
	 * byte after each line, and keeps going to the end of the file. Returns the bytes used; 0 for
	 * a null section or empty file name; -1 if reading fails. When the count lands exactly on
	 * nSize - 1 it returns nSize - 2: with nSize 10 and lines abc and wxyz the count goes 4 then
	 * 9, giving 8.
	 */
	public int GetPrivateProfileSection(String lpAppName, byte lpReturnedString[], int nSize, String lpFileName)
	{
		BufferedReader br = null;
		int nCopyedLen = 0;
		boolean bInApp = false;
		if( lpAppName == null || "".equals(lpFileName) ) //文件路径合法性检查
		{
			lpReturnedString[0] = 0;
			return 0;
		}
		try {
			br = new BufferedReader(new FileReader(new File(new String(lpFileName))));
			String temp = null;
			while((temp = br.readLine()) != null) //逐行读取文本内容
			{
				String buf = temp;
				buf = buf.trim();
				if(buf.equals("[" + lpAppName + "]"))
				{
					bInApp = true;
					continue;
				}
				if(!bInApp) continue;
				
				I_TmsUtils.memcpy(lpReturnedString, nCopyedLen, buf,0, buf.length());
				nCopyedLen += buf.length() + 1;
				if(nCopyedLen == nSize - 1)
				{
					lpReturnedString[nSize - 1] = 0;
					br.close();
					return nSize - 2;
				}
			}
			br.close();
		} catch (Exception e) {
			I_Log.writeLog(LOG_TAG,"GetPrivateProfileSection失败" + e.getMessage());
			I_Log.writeLog(e);
			if(br != null)
			{
				try {
					br.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			return -1;
		}
		lpReturnedString[nCopyedLen] = 0;
		return nCopyedLen;
	}

	/**
	 * Receives one frame and checks it. In a short frame ETX must sit at len + 4; in a long frame,
	 * at len + 12. On success pktlen gets the frame size; for example, len 1 in a long frame gives
	 * 14.
	 */
	public int RecvTmsPkt(I_TMSFrame tmsframe,byte pktlen[],int tv)
	{
		int ret,len,recvLen;
		byte rbuf[] = new byte[2048];
		byte RevBuff[] = new byte[1024];
		byte RevLen[] = new byte[4];
		
		ret = RecvData(RevBuff, RevLen, tv);	//接收到的数据包
		recvLen = I_TmsUtils.bytesToInt(RevLen);    
		len = bytesToShort(I_TmsUtils.subBytes(RevBuff, 1, 2));
		
		if(ret != 0) { return ret; }
		
		tmsframe.toBean(RevBuff); //frame struct
		
		// The start byte sets the format for this frame and later ones; any other start byte keeps
		// the previous setting.
		if (RevBuff[0] == STX) {
			IsNewPack = 0;
		}
		
		if (RevBuff[0] == NEWSTX) {
			IsNewPack = 1;
		}
		
		if (IsNewPack == 0) {
			if (recvLen > len + 5) {
				int resLen = recvLen - len - 5;
				I_TmsUtils.memcpy(rbuf, 0, RevBuff, len + 5, resLen);
				recvLen = len + 5;
			}
			
			if (RevBuff[len + 3 + 1] != ETX) {
				return STATUS_ERROR;
			}
		}
		else {
			if (recvLen > len + 5 + 8) {
				int resLen = recvLen - len - 5 - 8;
				I_TmsUtils.memcpy(rbuf, 0, RevBuff, len + 5 + 8, resLen);
				recvLen = len + 5 + 8;
			}
			
			if (RevBuff[len + 5 + 8 - 1] != ETX) {
				return STATUS_ERROR;
			}
		}
		
		
		// The XOR covers the command, the data and the trailing check byte, so a correct frame
		// sums to zero.
		if (CalcXorSum(I_TmsUtils.subBytes(RevBuff, 3), len+1) != 0) {
			return STATUS_ERROR;
		}
		
		I_TmsUtils.memcpy(pktlen, I_TmsUtils.intToBytes(recvLen));
		
		return 0;
	}

	/**
	 * Answers one download request with up to blkNum FDAT frames. Each frame carries a 40-byte
	 * header with the file name, data length and offset, followed by up to blkSize bytes of the
	 * file.
	 */
	public int SendFileData(String fname, String fileDir, int foff, int blkSize, int blkNum, int sndDelayMs, byte PosModel[])
	{
		I_TMSFrame tmsfrm = new I_TMSFrame();
	    byte ConfigureInfo[] = new byte[113];
		I_TMSDownFileResp pFileData = new I_TMSDownFileResp();
		I_TMSConfigureInfo pConfigureInfo = new I_TMSConfigureInfo();   
		long foffLong = foff;
		tmsfrm.cmd = TMS_CMD_FDAT;
		
		I_TmsUtils.strcpy(pFileData.getFname(), fname);

		String fpath = fileDir;

		int index = fname.lastIndexOf(PATH_SEP_CHAR);
		String pFNBeg;
		// Index 0 counts as no separator, so a name with only a leading slash is appended whole.
		if(index > 0) { pFNBeg = fname.substring(index + 1); }
		else pFNBeg = fname;
	
		fpath = fpath + pFNBeg;
		
		int fileLen = 0;
		try {
			if(IsPackFile == 1)
			{
				FileInputStream fis = new FileInputStream(new File(fpath));
				// Skipping the 24-byte header leaves both configuration records in ConfigureInfo;
				// the second starts at offset 56.
				fis.skip(24);
				int ReadLen = fis.read(ConfigureInfo, 0, 112);
				if(ReadLen != 112) 
				{
					fis.close();
					return -1;
				}
				
				pConfigureInfo.toBean(ConfigureInfo); //将参数结构赋值
				
				if(I_TmsUtils.memcmp(I_TmsUtils.subBytes(pConfigureInfo.getVersion(), 1), PosModel, 5) != 0)
				{
					pConfigureInfo.toBean(I_TmsUtils.subBytes(ConfigureInfo, 56)); //型号不匹配时取第二组配置
				}
				
				int end = bytesToInt(pConfigureInfo.getEndAddr());
				int start = bytesToInt(pConfigureInfo.getStartAddr());
				fileLen = end-start;
				fis.close();
			}
			else
			{
				fileLen = GetFileLen(fpath);
			}
			
			if(fileLen == -1)
			{
				return -1;
			}
			for(int i = 0; i < blkNum; i++) //逐块发送
			{
				// The file is reopened for each block and skipped forward, so every read starts at
				// the current offset.
				FileInputStream fis = new FileInputStream(new File(fpath));
				int res = 0;
				
				// When the offset has already reached the file length, nothing is sent for this
				// block.
				if(foff != fileLen)
				{
					if(IsPackFile == 1)
					{
						int start = bytesToInt(pConfigureInfo.getStartAddr());
						fis.skip(start + foff);
						// Clamps the last packed block: with length 1000, offset 512 and block
						// size 512, it becomes 488 bytes. Plain files rely on the read returning
						// fewer bytes at the end.
						if(fileLen - foff < blkSize)
						{
							blkSize = fileLen - foff;
						}
					}
					else
					{
						fis.skip(foff);
					}
					
					int len = fis.read(pFileData.getData(), 0, blkSize);
					if(len == 0) 
					{
						fis.close();
						break;
					}
					I_TmsUtils.memcpy(pFileData.getDataLen(), intToBytes(len));
					I_TmsUtils.memcpy(pFileData.getFoff(), intToBytes(foff));
					I_TmsUtils.memcpy(tmsfrm.getData(), pFileData.toBytes(), 40 + len);
					// Advancing foff lets the next block in the same request continue where this
					// one ended.
					foff += len;
			
					// The length counts the 40-byte header, the data and the check byte that
					// SendTMSFrame writes after them.
					if(SendTMSFrame(tmsfrm, (short) (1 + len + 40)) != 0)
					{
						fis.close();
						return -1;
					}
				}

				fis.close();
				
				if(res != 0) return -1;
			}
		} catch (Exception e) {
			errMsg = "TMS更新失败，发送文件失败";
			I_Log.writeLog(LOG_TAG,"FILE READ ERROR:"+e.getMessage());
			I_Log.writeLog(e);
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * Completes a long-format frame and sends dataLen + 13 bytes: start, two length bytes,
	 * command, dataLen data bytes ending in the check byte, 8 MAC bytes and ETX. The data array
	 * must hold dataLen + 9 bytes. A ready frame with dataLen 1 has a check byte equal to its
	 * command, 1, and is 14 bytes long.
	 */
	public int SendTMSFrame(I_TMSFrame pTmsfrm,short dataLen)
	{
		byte Mac[] = new byte[8];
		pTmsfrm.setStx((byte) NEWSTX);
		I_TmsUtils.memcpy(pTmsfrm.getLength(), shortToBytes(dataLen));
		
		byte temp[] = new byte[dataLen + 1];
		temp[0] = pTmsfrm.getCmd(); //命令字+数据用于计算校验
		I_TmsUtils.memcpy(temp, 1, pTmsfrm.getData(), 0, dataLen);
		
		// The check byte overwrites the last data slot, so callers count that slot in dataLen and
		// leave it free.
		pTmsfrm.getData()[dataLen - 1] = (byte)CalcXorSum(temp, dataLen);
		I_TmsUtils.memcpy(pTmsfrm.getData(),dataLen, Mac, 0, 8);
		pTmsfrm.getData()[dataLen + 8] = ETX; //crc + mac + 03
		int ret = 0;
		
		ret = TmsSend(pTmsfrm.toBytes(), dataLen + 13);
		
		if(ret != 0) { errCode = error; return ret; }
		
		return 0;
	}
	
	/**
	 * XOR of the first dlen bytes taken as unsigned values, so the result is always 0 to 255.
	 */
	public int CalcXorSum(byte pBuf[], int dlen)
	{
		int sum = 0;
		int i;
		for(i = 0; i < dlen; i ++)
		{
			sum ^= (pBuf[i] & 0xff);
		}
		return sum;
	}
	
	/**
	 * Exit command with no payload besides the check byte.
	 */
	public int SendDLLSExit()
	{
		I_TMSFrame tmsfrm = new I_TMSFrame();

		tmsfrm.cmd = TMS_CMD_SEXIT;
		SendTMSFrame(tmsfrm, (short)1);
		
		return 0;
	}

	/**
	 * Returns 0xfe without sending when SendLen is outside 1 to 2048 or longer than the buffer.
	 * Returns 0xff when writing fails, after closing both streams and the socket and clearing
	 * bluesocket, so later sends fail too.
	 */
	public int TmsSend(byte SendBuf[], int SendLen)
	{
        if(SendLen > 2048 || SendLen <= 0)
        {
            return 0xfe;
        }
        else
        {
            if(SendBuf.length < SendLen)
            {
                return 0xfe;
            }
        }

        byte srbuf[] = I_TmsUtils.subBytes(SendBuf,0, SendLen);
		try {
			// Fetching the streams here is what gives RecvData its input stream.
			bluein = bluesocket.getInputStream();
			blueout = bluesocket.getOutputStream();
			blueout.write(srbuf);
			I_Log.writeLog("APP -> MPOS TMS SEND:len = " + SendLen,I_TmsUtils.subBytes(srbuf, 0,SendLen));
			blueout.flush();
		} catch (Exception e) {
			e.printStackTrace();
			errMsg = "发送文件失败";
			I_Log.writeLog(LOG_TAG,errMsg);
			I_Log.writeLog(e);
			try {
				if(blueout != null)
					blueout.close();
				if(bluein != null)
					bluein.close();
				if(bluesocket != null) {
					bluesocket.close();
					bluesocket = null;
				}
			} catch (Exception e2){

			}
			return 0xff;
		}
		return 0;
	}
	
    /**
     * Polls the input stream until a whole long-format frame is in RevBuff, stores its size in
     * RevLen and returns 0. A frame is complete when the chunk just read ends with ETX and the
     * length field equals the total minus 13; for example, 14 bytes with length 1. Returns 0xff on
     * timeout and 1 on any exception.
     */
    public int RecvData(byte RevBuff[], byte RevLen[], int RxdTimeOutMs)
    {
        int rc,msgLen=0,Len=0;
        boolean recvFlag = false;
        int TimeId = I_TmsUtils.TimerSet_Api();
        // Clearing the sign bit keeps the timeout non-negative; 0 skips the timer check.
        RxdTimeOutMs &= 0x7fffffff;
        do {
        try {
        	while( true )
        	{
                byte[] RBuf = new byte[2050];
                if( RxdTimeOutMs > 0 && I_TmsUtils.TimerCheck_Api( TimeId,  RxdTimeOutMs*1000 )!=0) { return 0xff; } // timeout
                Len = bluein.available();   

                // Busy-waits: there is no sleep between polls.
                if (Len <= 0) continue;
                rc = Len;
                rc = bluein.read(RBuf, 0, Math.min(rc, RBuf.length));
                I_Log.writeLog("MPOS -> APP RECV LEN:"+rc,I_TmsUtils.subBytes(RBuf, 0, rc));
                // A zero-byte read leaves the inner loop; the outer loop retries only when a
                // timeout is set, otherwise 0xff is returned.
                if(rc==0) break;
			    //首包丢弃NEWSTX之前的字节
                if( recvFlag == false )
                {
                	// On the first chunk, bytes before the first NEWSTX are dropped; a chunk with
                	// no NEWSTX is kept whole.
                	for(int i = 0;i < rc; i++) {
                    	if (RBuf[i] == NEWSTX) {
                    		RBuf = I_TmsUtils.subBytes(RBuf, i);
                    		rc -= i;
                    		break;
                    	} 
                    }
                }
                recvFlag = true;
                I_TmsUtils.memcpy( RevBuff, msgLen,RBuf,0, rc );
                msgLen += rc;
	    		// The start byte and both length bytes must arrive before the length field can be
	    		// read.
	    		if(msgLen  < 3) { continue; }
	    		
				int datalen = bytesToShort(I_TmsUtils.subBytes(RevBuff, 1, 2));
    			if(RBuf[rc-1] == ETX && datalen == msgLen - 5 - 8) {
    				I_TmsUtils.memcpy(RevLen,I_TmsUtils.intToBytes(msgLen));
    				return 0;
    			}
            } 
        } catch (Throwable th) {
        	errMsg = "接收数据失败";
        	I_Log.writeLog(LOG_TAG,errMsg);
        	I_Log.writeLog(th);
			return 1;
		}
        } while (RxdTimeOutMs > 0);

        return 0xff;
    }
	

	/**
	 * Ready command with dataLen 1, so only the check byte follows the command.
	 */
	public int SendDLLReady()
	{
		I_TMSFrame tmsfrm = new I_TMSFrame();
		short len = 0;
		tmsfrm.cmd = TMS_CMD_SREADY;
		len ++;
		SendTMSFrame(tmsfrm, len);
		return 0;
	}
	
	public byte[] shortToBytes(short data) {  
		// Big-endian, high byte first: 258 gives 01 02.
		byte buf[] = new byte[2];  
        buf[0] = (byte)((data >> 8) & 0xFF);  
        buf[1] = (byte)(data & 0xFF);   
        return buf;  
    }  
  
    //高字节在前(高位)，低字节在后(低位)  
    public short bytesToShort(byte[] data) {  
        // Arrays not exactly two bytes long give 0. The result is signed, so FF FF gives -1.
        short s = 0;  
        if (data != null && data.length == 2)
        	s = (short)(((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
        else
        	s = 0;
        return s; 
    } 
    
    public int bytesToInt(byte[] data) {
    	// Big-endian; arrays not exactly four bytes long give 0.
    	int n = 0;
    	if (data != null && data.length == 4)
    		n = ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
    	else 
    		n = 0;
    	return n;
    }
    
    public byte[] intToBytes(int n) {
        byte[] b = new byte[4];  
        b[0] = (byte)((n >> 24) & 0xFF);  
        b[1] = (byte)((n >> 16) & 0xFF);  
        b[2] = (byte)((n >> 8) & 0xFF);  
        b[3] = (byte)(n & 0xFF);   
        return b; 
    }
  
    /**
	 * 获取文件名列表
	 * 
	 * @param path
	 * @param suffix
	 * @return
	 */
	public List<String> getListFiles(String path, String suffix) {
		// Only files directly inside path are examined.
		List<String> lstFileNames = new ArrayList<String>();
		File file = new File(path);
		return listFile(lstFileNames, file, suffix);
	}

	/**
	 * 按后缀名收集文件路径
	 * 
	 * @param lstFileNames
	 * @param f
	 * @param suffix
	 * @return 文件路径列表
	 */
	private List<String> listFile(List<String> lstFileNames, File f,String suffix) {
		// Recursion reaches only entries that are plain files, so subdirectories are skipped and
		// just one directory level is scanned.
		if (f.isDirectory()) {
			File[] t = f.listFiles();
			for (int i = 0; i < t.length; i++) {
				if (t[i].isFile()) {
					listFile(lstFileNames, t[i], suffix);
				}
			}
		} else {
			String filePath = f.getAbsolutePath();
			// The text after the last dot must equal suffix exactly, case included; an empty
			// suffix accepts every file, and a name without a dot never matches a non-empty
			// suffix.
			if (!suffix.equals("")) {
				int begIndex = filePath.lastIndexOf(".");
				String tempsuffix = "";
				if (begIndex != -1) {
					tempsuffix = filePath.substring(begIndex + 1, filePath.length());
					if (tempsuffix.equals(suffix)) {
						lstFileNames.add(filePath);
					}
				}
			} else {
				lstFileNames.add(filePath);
			}
		}

		return lstFileNames;
	}
	
}
