/*
 * Static facade for POS terminal system functions. Most methods forward to the system handler from
 * SdkApi, and a RemoteException becomes a printed stack trace plus a preset default. The rest work
 * locally on the clock, timers, files and a serial port. SystemInit_Api must run first: it
 * initialises SdkApi, stores the context and application directory in shared static and AppContext
 * fields, and calls the native init; SystemExit_Api ends the file log and the SDK. Environment
 * parameters live in a section of param.env, where PutEnv_Api stages writes in paramBk.env, a
 * RECOVERENV call swaps them in, and GetEnv_Api reads and validates values.
 */
package com.melmerio.trans.api;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.RemoteException;

import com.melmerio.appsdk.api.interfaces.IApkInstallResultAIDL;
import com.melmerio.appsdk.api.interfaces.IApkUnInstallResultAIDL;
import com.melmerio.appsdk.api.interfaces.ISystemUpdate;
import com.melmerio.appsdk.client.ISdkStatue;
import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.base.interfaces.EventCallback;
import com.melmerio.base.interfaces.ISystemOper;
import com.melmerio.trans.api.constants.GlobalConstants;
import com.melmerio.trans.api.jni.C;
import com.melmerio.trans.api.jni.JFun;
import com.melmerio.trans.api.struct.DateUser;
import com.melmerio.trans.api.struct.TCpoint;
import com.melmerio.trans.api.struct.TimeUser;
import com.melmerio.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * All members are static, so the initialised context, application directory and environment flag
 * are shared by every caller in the process.
 */
public class SystemApi {

	/**
	 * app安装结果返回
	 */
	public static final String APKINSTALL_RESULT_ACTION = "com.melmerio.system.apkinstall.result";

	/**
	 * 基座状态广播 状态值介绍 1 在基座 0 不在基座
	 */
	public static final String BASE_BOARD_ACTION = "com.melmerio.system.base.state";
	/**
	 * sn名
	 */
	public static final String SYS_SN = "sn";
	/**
	 * 厂商名
	 */
	public static final String SYS_BANKNAME = "bankName";
	/**
	 * 硬件编码
	 */
	public static final String SYS_HARDWARE = "hardware";
	/**
	 * 固件名
	 */
	public static final String SYS_FIRMWARE = "firmware";
	/**
	 * 机型
	 */
	public static final String SYS_MODEL = "model";
	/**
	 * 终端型号
	 */
	public static final String SYS_TERMTYPE = "termType";
	/**
	 * priv_wan公网卡IMEI号
	 */
	public static final String SYS_IMEI = "IMEI";
	/**
	 * priv_wan公网卡IMSI号
	 */
	public static final String SYS_IMSI = "IMSI";
	/**
	 * priv_wan公网卡ICCID
	 */
	public static final String SYS_ICCID = "ICCID";
	/**
	 * 系统版本号
	 */
	public static final String SYS_ANDROID_OSVERSION = "androidOsVersion";
	/**
	 * OTA版本号
	 */
	public static final String SYS_OTAVERSION = "otaVersion";
	/**
	 * 厂商名
	 */
	public static final String SYS_MANUFACTURER = "manufacturer";
	/**
	 * 生产厂家名 如POS
	 */
	public static final String SYS_MANUFACTURENAME = "ManufactureName";
	/**
	 * 内核版本号
	 */
	public static final String SYS_ANDROID_KERNELVERSION = "androidKernelVersion";

	/** 打印机模块 */
	public static final int MODULE_PRINTER 	= 1;
	/** 磁条卡模块 */
	public static final int MODULE_MSCR 	= 2;
	/** 键盘模块(键盘、加密) */
	public static final int MODULE_PINPAD 	= 3;
	/** 射频模块(ic) */
	public static final int MODULE_RFCARD 	= 4;
	/** 接触式IC卡模块 */
	public static final int MODULE_ICCARD 	= 5;
	/** 蜂鸣器 */
	public static final int MODULE_BUZZER 	= 6;
	/** PSAM卡 */
	public static final int MODULE_PSAM    = 7;
	/** 背光模块 */
	public static final int MODULE_BACKSRC = 8;
	/** 触摸屏模块 */
	public static final int MODULE_SCREEN  = 9;
	/** 麦克风模块，录音  */
	public static final int MODULE_MIC     = 10;
	/** SD卡模块 */
	public static final int MODULE_SDCARD  = 11;
	/** USB口 */
	public static final int MODULE_USB 	   = 12;
	/** 3G/GPRS/4G 模块 */
	public static final int MODULE_3G 	   = 13;
	/** WIFI模块 */
	public static final int MODULE_WIFI    = 14;
	/** 网口模块  */
	public static final int MODULE_ETHERNET = 15;
	/** 串口模块 */
	public static final int MODULE_COM 	   = 16;
	/** HDMI */
	public static final int MODULE_HDMI  	= 17;
	/** 摄像头模块 */
	public static final int MODULE_CAMERA  = 18;
	/** 操作系统 */
	public static final int MODULE_OS  	   = 19;
	/** 存储模块 */
	public static final int MODULE_STORAGE = 20;
	/** 上电过程 */
	public static final int MODULE_POWERON  = 21;
	/** 关机 */
	public static final int MODULE_POWEROFF  = 22;
	/** 休眠 */
	public static final int MODULE_HIBERNATE = 23;
	/** 唤醒 */
	public static final int MODULE_WAKEUP = 24;
	/** 模块未定义不支持 */
	public static final int MODULE_NOT_SUPPORT = -1;
	/**模块状态错误*/
	public static final int MODULE_STATUS_ERROR = 1;
	/**模块状态正常*/
	public static final int MODULE_STATUS_NORMAL = 0;

	public static final String HARD_BEEP = "beep";
	public static final String HARD_PRINTER = "printer";
	public static final String HARD_LED = "led";
	public static final String HARD_MAG = "mag";
	public static final String HARD_PICC = "picc";
	public static final String HARD_IC = "ic";
	public static final String HARD_GPRS = "gprs";
	public static final String HARD_CDMA = "cdma";
	public static final String HARD_WIFI = "wifi";
	public static final String HARD_LAN = "lan";
	public static final String HARD_MODEM = "modem";
	public static final String HARD_GM = "gm";
	public static final String HARD_BTH = "bth";
	public static final String HARD_LOCATION = "location";
	public static final String HARD_WCDMA = "wcdma";

	/**
	 * Reported by GetVersion_Api with a length byte of 15, and by GetAllVersion_Api under the key
	 * APICORE_VER.
	 */
	private static final String APICORE_VERSION = "V0000C219032600";

	private static String BACK_PARAM_FILE = "";

	/**
	 * Section name for every environment key; IsEnvParam_Api looks for it in square brackets as
	 * the section header.
	 */
	private static String POSPARAMCONTENT = "POSPARAMCONTENT";

	static int mbeepOpen = 0, mbuzzTimer;

	static int mTimeOut;

	/**
	 * Holds the last context passed to SystemInit_Api or SetContext.
	 */
	private static Context mContext;

	/**
	 * When 0, GetEnv_Api returns 0 for every name; IsEnvParam_Api sets it back to 1.
	 */
	private static int G_IsUseEnvParam = 1;

	/**
	 * Staging file that PutEnv_Api writes into and that a RECOVERENV call renames over param.env.
	 */
	private static final String EnvNameBk = "paramBk.env";

	/**
	 * Live environment file read by GetEnv_Api and IsEnvParam_Api and deleted by
	 * ClearEnvParam_Api.
	 */
	private static final String EnvName = "param.env";

    private static SoundPool soundPool;

	/**
	 * Starts file logging under GlobalConstants.CurAppDir, so CurAppDir should already be set; the
	 * four-argument SystemInit_Api sets it before calling here.
	 */
	public static void SetContext(Context Context)
	{
		mContext = Context;
		FileSer.initFileLogBroard(Context,
				GlobalConstants.CurAppDir);
	}
	
	/**
	 * The buffer is passed to the handler as given; if the remote call throws RemoteException, the
	 * preset -2 is returned instead of a service result.
	 */
	public static int getSmartPosID(byte[] buffer) {
		int ret = -2;
		try {
			ret = SdkApi.getInstance().getSystemHandler().getSmartPosID(buffer);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	public static int setSmartPosID(byte[] data) {
		int ret = -2;
		try {
			ret = SdkApi.getInstance().getSystemHandler().setSmartPosID(data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static int ReadAppInfo_Api(int AppNo, byte[] ai)
	{
		return 0x01;
	}

	public static int RunApp_Api(int AppNo)
	{
		return 0x01;
	}

	private static int SystemInit_Api(int argc, byte[] argr)		
	{
		// The raw directory bytes become a string, trimmed of surrounding whitespace, before they
		// serve as the application directory.
		GlobalConstants.CurAppDir = CommonConvert.BytesToString(argr);
		if (GlobalConstants.CurAppDir != null
				|| !"".equals(GlobalConstants.CurAppDir)) {
			GlobalConstants.CurAppDir = GlobalConstants.CurAppDir.trim();
		}
		// The native init receives the original untrimmed bytes, and its result is ignored: this
		// overload returns 0 in every case.
		JFun.SystemInit_jni(argc, argr);
		return 0;
	}
	
	/**
	 * 系统初始化
	 * @param argc
	 * @param argr
	 * @param context
	 * @return
	 */
	public static int  SystemInit_Api(int argc, byte[] argr,Context context)
	{
		return SystemInit_Api(argc, argr, context, null);
	}

	/**
	 * 系统初始化
	 * @param argc
	 * @param argr
	 * @param context 当前上下文环境
	 * @param sdkStatue 监听服务初始化结果
	 *        注：只可在主activity中初始化一次，其它地方如需使用只需在同一进程中调用这个接口读取驱动句柄，在程序退出时必须调用SystemExit_Api()接口
	 * @return
	 */
	public static int SystemInit_Api(int argc, byte[] argr, Context context, ISdkStatue sdkStatue)
	{
		// The SDK gets the application context, while the passed context itself is kept in
		// AppContext.Context and mContext.
		SdkApi.getInstance().init(context.getApplicationContext(), sdkStatue);
		AppContext.Context = context;
		mContext = context;
		GlobalConstants.CurAppDir = CommonConvert.BytesToString(argr);
		if (GlobalConstants.CurAppDir != null
				|| !"".equals(GlobalConstants.CurAppDir)) {
			GlobalConstants.CurAppDir = GlobalConstants.CurAppDir.trim();
		}
		// A context that implements EventCallback becomes the shared event sink; any other context
		// leaves AppContext.EventCall as it was.
		if(context instanceof EventCallback)
		{
			AppContext.EventCall =(EventCallback) context;
		}
		// Order matters here: CurAppDir is set above before SetContext starts file logging under
		// it, and the private overload ends with the native init.
		CommApi.initWlsComm();
		SetContext(context);
		return SystemInit_Api(argc,argr);
	}

	/**
	 * Returns 238 when either argument is null and 1 when any field is out of range. Otherwise it
	 * returns the handler's result, which stays 1 if the remote call throws.
	 */
	public static int  SetTime_Api(DateUser Dt, TimeUser Tm)
	{
		int Ret = 1;
		byte[] bcdtime = new byte[7];
		byte[] bcdtem = new byte[2];
		{
			if (null == Dt || null == Tm)
				return 238;
			if (Dt.getYear() < 2000 || Dt.getYear() > 2049)
				return Ret;
			if (Dt.getMon() > 12 || Dt.getMon() <= 0)
				return Ret;
			if (Dt.getDay() > 31 || Dt.getDay() <= 0)
				return Ret;
			// Day of week is range-checked as 0..7 but is not encoded into the time sent to the
			// handler.
			if (Dt.getDow() > 7 || Dt.getDow() < 0)
				return Ret;
			if (Tm.getHour() > 23 || Tm.getHour() < 0)
				return Ret;
			if (Tm.getMin() > 59 || Tm.getMin() < 0)
				return Ret;
			if (Tm.getSec() > 59 || Tm.getSec() < 0)
				return Ret;
		}
		{
			// Builds a 7-byte BCD buffer with the year in bytes 0-1, then month, day, hour, minute
			// and second one byte each; for example, hour 14 lands as 0x14 at index 4.
			MathsApi.LongToBcd_Api(bcdtem, Dt.getYear(), 2);
			ByteUtils.memcpy(bcdtime, 0, bcdtem, 0, 2);
			
			MathsApi.LongToBcd_Api(bcdtem, Dt.getMon(), 1);
			ByteUtils.memcpy(bcdtime, 2, bcdtem, 0, 1);
			
			MathsApi.LongToBcd_Api(bcdtem, Dt.getDay(), 1);
			ByteUtils.memcpy(bcdtime, 3, bcdtem, 0, 1);
			
			MathsApi.LongToBcd_Api(bcdtem, Tm.getHour(), 1);
			ByteUtils.memcpy(bcdtime, 4, bcdtem, 0, 1);
			
			MathsApi.LongToBcd_Api(bcdtem, Tm.getMin(), 1);
			ByteUtils.memcpy(bcdtime, 5, bcdtem, 0, 1);
			
			MathsApi.LongToBcd_Api(bcdtem, Tm.getSec(), 1);
			ByteUtils.memcpy(bcdtime, 6, bcdtem, 0, 1);
		}

		// The BCD bytes become a 14-digit string, in the same year-month-day-hour-minute-second
		// order that GetSysTime_Api formats.
		String dt = CommonConvert.bcdToASCString(bcdtime);
		try {
			Ret = SdkApi.getInstance().getSystemHandler().SetTime_Api(dt);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}

	/**
	 * Dt and Tm are written without null checks, so both must be non-null; the return is 0 in
	 * every case.
	 */
	public static int  GetTime_Api(DateUser Dt, TimeUser Tm)
	{
		byte[] Tmp = new byte[30];
		byte[] temp;
		// Fills Tmp with 7 BCD bytes of local time plus a day-of-week byte at index 7, then
		// decodes each field.
		GetSysTime_Api(Tmp);
		temp = new byte[10];
		// Each field is copied into a fresh zero-filled 10-byte buffer before BCD decoding: the
		// year from 2 bytes, every other field from 1.
		ByteUtils.memcpy(temp, ByteUtils.subBytes(Tmp, 0, 2));
		Dt.setYear((short)MathsApi.BcdToLong_Api(temp, 2));

		temp = new byte[10];
		ByteUtils.memcpy(temp, ByteUtils.subBytes(Tmp, 2, 1));
		Dt.setMon((byte)MathsApi.BcdToLong_Api(temp, 1));

		temp = new byte[10];
		ByteUtils.memcpy(temp, ByteUtils.subBytes(Tmp, 3, 1));
		Dt.setDay((byte)MathsApi.BcdToLong_Api(temp, 1));

		temp = new byte[10];
		ByteUtils.memcpy(temp, ByteUtils.subBytes(Tmp, 4, 1));
		Tm.setHour((byte)MathsApi.BcdToLong_Api(temp, 1));

		temp = new byte[10];
		ByteUtils.memcpy(temp, ByteUtils.subBytes(Tmp, 5, 1));
		Tm.setMin((byte)MathsApi.BcdToLong_Api(temp, 1));
		
		byte[] temp1 = new byte[10];
		ByteUtils.memcpy(temp1, ByteUtils.subBytes(Tmp, 6, 1));
		Tm.setSec((byte)MathsApi.BcdToLong_Api(temp1, 1));
		
		// Day of week is stored raw, 0 for Sunday through 6 for Saturday, as GetSysTime_Api
		// produces it.
		Dt.setDow(Tmp[7]);
		return 0;
	}

	/**
	 * Buf must hold at least 8 bytes, because index 7 is written; a null buffer is ignored.
	 */
	public static void GetSysTime_Api(byte[] Buf)
	{
		if (null == Buf) {
            return;
        }
		Date d = new Date();
		// The pattern yields 14 digits, which ascStringToBCD packs two per byte into the first 7
		// bytes.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
		String date =sf.format(d);
		ByteUtils.memcpy(Buf, CommonConvert.ascStringToBCD(date));
		
		Calendar  now = Calendar.getInstance();  
		int i = now.get(Calendar.DAY_OF_WEEK);  
		// Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives 0..6.
		Buf[7] = (byte)(i-1);
	}

	/**
	 * A timer id is the current millisecond clock masked to 31 bits, so it is never negative.
	 */
	public static int TimerSet_Api()
	{
		long TimeId = System.currentTimeMillis();
		return (int)(TimeId&0x7fffffff);
	}

	public static int  TimerCheck_Api(int Timeid, int ms)
	{
		int CurTime = (int)(System.currentTimeMillis()&0x7fffffff);
		ms = ms&0x7fffffff;
		// Fires once at least ms milliseconds have passed since TimerSet_Api. With id 1000 and ms
		// 30000 it returns 1 from clock value 31000 on and 0 before. A negative ms such as -1
		// masks to 0x7fffffff.
		if((CurTime- Timeid) >= ms)
			return 1;
		else
			return 0;
	}

	public static void Beep_Api(int flag) {
		try {
			SdkApi.getInstance().getSystemHandler().Beep_Api(flag);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void stopBeep_api(){
		try {
			SdkApi.getInstance().getSystemHandler().stopBeep_api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void Beef_Api(int ucMode, int DlyTime)
	{
		try {
			SdkApi.getInstance().getSystemHandler().Beef_Api(ucMode, DlyTime);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void PlaySound_Api(int SoundNum, int SoundVolume)
	{

	}

	/**
	 * An interrupt ends the wait early; the exception is printed and not rethrown.
	 */
	public static void  Delay_Api(int ms)
	{
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static int  FormatFileSystem_Api(int Flag)
	{
		// Only Flag 1 is accepted, and any other value returns 1 without touching files. Otherwise
		// the result is 0 when deletion succeeds and -1 when any entry could not be removed.
		if (Flag != 1) //暂时只支持格式化应用自身文件目录
			return 1;

		//返回最后一个"/"出现的位置
		int index = GlobalConstants.CurAppDir.lastIndexOf('/');
        // Cutting at the last '/' drops the final path segment. CurAppDir "/data/x/app" deletes
        // "/data/x", while "/data/x/app/" with a trailing slash deletes "/data/x/app" itself.
        String tempCurAppDir = GlobalConstants.CurAppDir.substring(0, index);//删除父目录即可
		File file = new File(tempCurAppDir);
		// 递归删除目录中的子目录下
		if (deleteDir(file)) {
            return 0;
        }
        return -1;
	}
	
	/**
	 * Works depth-first, removing children before their directory. The first failure returns false
	 * at once and leaves the remaining entries in place.
	 */
	public static boolean deleteDir(File file) {
	    if (!file.exists()) //不存在即当做删除成功
	    	return true;
	    	
	    if (file.isDirectory()) {
	        String[] children = file.list();
	        //递归删除目录中的子目录下
	        for (int i=0; i<children.length; i++) {
	            boolean success = deleteDir(new File(file, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	    }
	    // 目录此时为空，可以删除
	    return file.delete();
	}

	public static int  GetVersion_Api(byte[] lpOut, byte[] VersionNum)
	{
		// lpOut layout: the tag APICORE_VER at offset 0 (11 bytes), a length byte at offset 20,
		// then the version text from offset 21. With the 15-character version, lpOut needs at
		// least 36 bytes, and bytes 11..19 are left untouched.
		int Posision = 0;
		ByteUtils.memcpy(lpOut, Posision, CommonConvert.StringToBytes("APICORE_VER"),
                0, "APICORE_VER".length());
		Posision += 20;
		byte[] version = CommonConvert.StringToBytes(APICORE_VERSION);
		lpOut[Posision] = (byte)ByteUtils.strlen(version);
		Posision++;
		ByteUtils.memcpy(lpOut, Posision,version,
                0, ByteUtils.strlen(version));
		// VersionNum is passed to C.int2lArry with the value 1; the method returns 0 in every
		// case.
		C.int2lArry(VersionNum,1);
		return 0;
	}

	public static Bundle GetAllVersion_Api(){
		Bundle bundle =new Bundle();
		bundle.putString("APICORE_VER",APICORE_VERSION);
		try {
			// The service bundle is merged after the local entry, so an APICORE_VER key from the
			// service would replace it; on RemoteException only the local entry is returned.
			bundle.putAll(SdkApi.getInstance().getSystemHandler().GetAllVersion_Api());
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return bundle;
	}
	public static String getMachineType_Api() {
		String type = null;
		try {
			type = SdkApi.getInstance().getSystemHandler().getMachineType_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return type;
	}

	public static int  StartJumpSec_Api()
	{
		return 0;
	}
	public static void  StopJumpSec_Api()
	{

	}

	/**
	 * Frames cmd_data as 0x02, cmd_type, length high byte, length low byte, the data and an XOR
	 * check byte over everything after 0x02. The frame is SndLen + 5 bytes and must fit the
	 * 100-byte buffer, so SndLen can be at most 95.
	 */
	private static int DealData(int port,byte cmd_type,byte []cmd_data,int SndLen)
	{
		int i,ret;
		byte edc,U8_SndLen;
		byte[] p = new byte[100];
		i=0;
		/* EDC计算 */
		p[i++] = 0x02;
		p[i++] = cmd_type;//cmd type
		edc = cmd_type;
		U8_SndLen = (byte) (SndLen / 256); 
		p[i++] = U8_SndLen;
		edc ^= U8_SndLen;
		U8_SndLen = (byte) (SndLen % 256); 
		edc ^= U8_SndLen;
		p[i++] = U8_SndLen;
		for (int j = 0; j < SndLen; j++) {
			p[i++] = cmd_data[j];
			edc ^= cmd_data[j];
		}
		// For command 0x55 with the single data byte 0x00, the check is 0x55 ^ 0x00 ^ 0x01 ^ 0x00
		// = 0x54, giving the frame 02 55 00 01 00 54.
		p[i++] = edc;
		/*  数据、LRC 发送 */
		ret = Rs232Api.PortSends_Api(port, p, (SndLen+5));
		// On a send failure the port is closed here and -1 is returned, so callers return it at
		// once without closing again.
		if (ret != 0) {
			Rs232Api.PortClose_Api(port);
			return -1;
		}
		return 0;
	}
	
	/**
	 * Return codes: 0 means the serial was saved and acknowledged, 1 means the save failed and a
	 * negative reply was sent, -1 means a send failed, -2 means 30 seconds passed, -3 means a port
	 * other than 0 or 1, and 123 means cancelled from the keypad. Each exit past the port check
	 * closes the port.
	 */
	public static int DownLoadSn_Api(int port)
	{
		int ret,timerId,SnBufLen;
		byte[] SnBuf = new byte[40];
		byte[] SendBuf = new byte[10];
		
		if (port != 0 &&
			port != 1) 
			return -3;

		Rs232Api.PortOpen_Api(port);
		Rs232Api.PortReset_Api(port);
		Rs232Api.PortSetBaud_Api(port, 115200, 8, 0, 1);
		//等待30s
		timerId = TimerSet_Api();
		while (TimerCheck_Api(timerId, 30000) != 1) {
			//按“取消”退出
			if (KeyApi.GetKey_Api() == 123) {
				Rs232Api.PortClose_Api(port);
				return 123;
			}

			//接收主机发送的数据
			byte [] RecvBuf = new byte[100];
			// Each poll reads up to 100 bytes and only the start of what arrived is parsed, so a
			// command must begin at RecvBuf[0].
			ret = Rs232Api.PortRecv_Api(port, RecvBuf, 100, 100);
			if (ret > 0) {
				switch (RecvBuf[0]) {
				case 0x02:
					if (RecvBuf[1] == 0x54) {
						// Command 0x54 is answered with the 6-byte text V32G00, an 11-byte frame,
						// and the loop keeps waiting.
						ret =DealData(port, (byte)0x54, "V32G00".getBytes(), 6);
						if (ret != 0)
							return ret;
					} else if (RecvBuf[1] == 0x55) {
						// The length arrives as two decimal digits in separate bytes, so 1 and 2
						// give 12. Results that fail the check below, including negatives from
						// signed bytes, drop the frame and polling continues.
						SnBufLen = RecvBuf[2]*10 + RecvBuf[3];
						if (SnBufLen < 0 || SnBufLen > SnBuf.length - 2
								|| 4 + SnBufLen > RecvBuf.length)
							break;
						// SnBuf holds the length as two ASCII digits ahead of the serial, so 12
						// becomes '1','2' followed by 12 serial bytes; the 40-byte buffer caps the
						// serial at 38 bytes.
						SnBuf[0] = (byte)(SnBufLen/10+0x30);
						SnBuf[1] = (byte)(SnBufLen%10+0x30);
						ByteUtils.memcpy(SnBuf, 2, RecvBuf, 4, SnBufLen);
						// The save result picks the one-byte reply, 0x00 on success and 0x01 on
						// failure, each sent in a 0x55 frame before the port is closed.
						if (PedApi.PEDSavePinPadSn_Api(SnBuf) == 0) {
							SendBuf[0] = 0x00;
							ret = DealData(port, (byte)0x55, SendBuf, 1);
							if (ret != 0)
								return ret;
							else {
								Rs232Api.PortClose_Api(port);
								return 0;
							}
						} else {
							SendBuf[0] = 0x01;
							ret = DealData(port, (byte)0x55, SendBuf, 1);
							if (ret != 0)
								return ret;
							Rs232Api.PortClose_Api(port);
							return 1;
						}
					}
					break;

				// A lone 0x51 byte is answered with a single unframed 0x52 byte.
				case 0x51:
					SendBuf[0] = 0x52;
					ret = Rs232Api.PortSends_Api(port, SendBuf, 1);
					if (ret != 0) {
						Rs232Api.PortClose_Api(port);
						return -1;
					}
					break;
				default:
					break;
				}
			}
		}
		Rs232Api.PortClose_Api(port);
		return -2;
	}

	public static boolean DownLoadSn_Api() {
		return false;
	}

	public static void ClearEnvParam_Api()
	{
		// Deletes only the live param.env; a staged paramBk.env is left as it is.
		String FileName = FileApi.getAppPath() +File.separator+ EnvName;
		FileApi.DelFile_Api(FileName);
	}

	public static boolean IsEnvParam_Api()
	{
		// Also resets G_IsUseEnvParam to 1, enabling GetEnv_Api lookups again.
		G_IsUseEnvParam = 1;
		boolean IsEnvParam = true;
		String FileName = FileApi.getAppPath() + File.separator+EnvName;
		int FileLen = FileApi.GetFileSize_Api(FileName);
		//判断文件不存在/异常
			if (FileLen == 0)
				return false;
			byte [] Buf = new byte[FileLen];
			byte [] Length = new byte[4];
			C.int2lArry(Length, FileLen);
			FileApi.ReadFile_Api(FileName, Buf, 0, Length);
			try {
				// Returns true only when param.env has non-zero size and its GBK text contains the
				// bracketed POSPARAMCONTENT header; a decoding exception gives false.
				String ReadBuf = new String(Buf, "GBK");
				if (ReadBuf.indexOf("[" + POSPARAMCONTENT + "]") == -1)
					IsEnvParam = false;
			} catch (Exception e) {
				return false;
			}
		return IsEnvParam;
	}

	public static int  GetEnv_Api(String szName, byte[] szValue, int flag, int bufsize, int Min, int Max)
	{
		// Returns 1 and fills szValue on success. It returns 0 on a null or empty name, disabled
		// lookups, a missing or empty key, a value too long or out of range, or any exception.
		if (szName == null || szValue == null)
			return 0;
		if (G_IsUseEnvParam == 0)
			return 0;
		if (szName.length() == 0)//判断长度，避免空值的长度
			return 0;
		/*app自己的env文件   根目录下 param.env
		 * */
		String FileName = FileApi.getAppPath();
		if (!FileName.endsWith("/")) {
            FileName += File.separator;
        }
		FileName += EnvName;
		// The value is read into a zeroed 1024-byte buffer, so strlen finds its end at the first
		// zero byte.
		byte [] lpReturnedString = new byte[1024];
		ByteUtils.memset(lpReturnedString, 0, lpReturnedString.length);
		FileApi.GetPrivateProfileString_Api(POSPARAMCONTENT, szName, "",
				lpReturnedString, FileName);
		if (ByteUtils.strlen(lpReturnedString) == 0) {
            return 0;
        }
		try {
			String buf = new String(lpReturnedString, "GBK");
			buf = buf.trim();
			int index=buf.indexOf("/*");
			if(index != -1){
				buf = buf.substring(0,index);
				buf=buf.trim();
			}else{
				index=buf.indexOf("//");
				if(index != -1){
					buf = buf.substring(0,index);
					buf=buf.trim();
				}
			}
			byte [] valueTemp = buf.getBytes("GBK");
			// Bit 0 of flag selects string mode, where the value's byte length must not exceed
			// bufsize; otherwise the value is parsed as a number and must lie in Min..Max
			// inclusive. For example, "30 // secs" with flag 0, Min 1 and Max 60 yields "30" and
			// returns 1, while Max 20 returns 0.
			if ((flag & 0x01) != 0) {
                if (ByteUtils.strlen(valueTemp) > bufsize) {
                    return 0;
                }
            }
			else
			{
				if (MathsApi.AscToLong_Api(valueTemp, ByteUtils.strlen(valueTemp)) < Min) {
                    return 0;
                }
				if (MathsApi.AscToLong_Api(valueTemp, ByteUtils.strlen(valueTemp)) > Max) {
                    return 0;
                }
			}
			// szValue is zero-filled before the copy, so no bytes of an earlier, longer value
			// remain; it must hold the value's byte length.
			ByteUtils.memset(szValue, 0, szValue.length);
			ByteUtils.memcpy(szValue, 0, valueTemp, 0, ByteUtils.strlen(valueTemp));
		} catch (Exception e) {
			return 0;
		}
		return 1;
	}

	//param szEvnName: 环境变量名称，超过20个字节时截断；
	//param szEvnValue: 写入值，超过120个字符时截断；
	//param EnvVaulueLen: 环境变量的长度，必须与szEvnValue中实际的值的长度完全相等；
	//return 0: 写入成功；1: 变量名称异常；2: 变量值为NULL；3: 备份文件不存在 ；
	public static int  PutEnv_Api(String szEvnName, String szEvnValue, int EnvVaulueLen)
	{
		// Normal writes go only to paramBk.env, and the name RECOVERENV instead replaces param.env
		// with that file. Callers therefore stage each key, then call with RECOVERENV and any
		// non-null value to publish them together.
		if(szEvnName==null || EnvVaulueLen < 0) {
			return 1;
 		}
		if(szEvnValue==null){
			return 2;
 		}
		/*app自己的env文件   根目录下 param.env
		 * */
		String path = FileApi.getAppPath();
		if (!path.endsWith("/")) {
            path += File.separator;
        }
		String FileName = path+EnvName;
		String FileNameBk = path+EnvNameBk;
		int EnvLen;
		if(szEvnName.contentEquals("RECOVERENV") != true)//RECOVERENV
		{
			String EvnName=null;
			String EvnValue=null;
			try {
				// The 20 limit is measured in GBK bytes, but the cut keeps the first 20
				// characters.
				if (ByteUtils.strlen(szEvnName.getBytes("GBK")) > 20)
					EvnName = szEvnName.substring(0, 20);
				else
					EvnName = szEvnName;
			} catch (Exception e) {
				EvnName = szEvnName;
			}
			// EnvVaulueLen is clamped to 120 and used as a character count. It must not exceed
			// szEvnValue.length(), or substring throws StringIndexOutOfBoundsException, which
			// nothing here catches.
			EvnValue=szEvnValue.substring(0, EnvVaulueLen > 120?120:EnvVaulueLen);
			
			FileApi.WritePrivateProfileString_Api(POSPARAMCONTENT, EvnName, EvnValue,FileNameBk);
		}
		else
		{
			// A missing or empty backup returns 3 and leaves param.env untouched; otherwise the
			// live file is deleted first so the backup can take its name.
			EnvLen = FileApi.GetFileSize_Api(FileNameBk);
			if(EnvLen<=0)
				return 3;
			FileApi.DelFile_Api(FileName);
			FileApi.ReNameFile_Api(FileNameBk, FileName);
		}
		return 0;
	}

	public static int SetBackParamFile_Api(String fileName)
	{
		// The name is only stored; the method returns 0 in every case.
		BACK_PARAM_FILE = fileName;
		return 0;
	}

	public static String ReadPosSn()
	{
		String Ret = null;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().ReadPosSn();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	public static String ReadPosTUSN()
	{
		byte[] Tmk = new byte[16];
		byte[] TkLrc = new byte[8];
		// Returns null when PedApi.PEDSnMacOnly_Api reports non-zero, before the serial is read.
		if (PedApi.PEDSnMacOnly_Api(Tmk,16,TkLrc,2) != 0)
			return null;
			
		String snbuf=ReadPosSn();
		if(null==snbuf)
			return null;
		StringBuffer sb = new StringBuffer();
		sb.append("000014");//数据长度
		sb.append("04");//04表示sn消息
		sb.append(snbuf);
		// The fixed header precedes the serial whatever its length, so serial ABC gives
		// 00001404ABC.
		return sb.toString();
	}

	public static byte[] GetPciRand(int Len)
	{
		return null;
	}

	public static TCpoint GetTouchPoint(Context conte)
	{
		return null;
	}
	
	public static void ClearTouchPoint(Context conte)
	{
		return;
	}
	
	/**
	 * 获取模块状态 参考SystemApi 常量值
	 * @param moduleId
	 * @return 返回状态	|
	 * 0：模块状态正常 	|
	 * 1：模块状态错误 	|
	 * -1:不支持 			|
	 */
	public static int CheckModuleStatue_Api(int moduleId){
		// -1 remains on RemoteException, the same value the service uses for an unsupported
		// module, so callers cannot tell the two apart.
		int Ret = -1;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().CheckModuleStatue_Api(moduleId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	public static String getRootCertName_Api() {
		String Ret = null;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().getRootCertName_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	public static String getRootCertVersion_Api() {
		String Ret = null;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().getRootCertVersion_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	public static Intent getSysHWMaintainIntent(){
		Intent Ret = null;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().getSysHWMaintainIntent();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	public static Intent getSysgHWDetectionIntent(){
		Intent Ret = null;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().getSysgHWDetectionIntent();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	public static String getSysOTAVerison_Api(){
		String Ret = null;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().getSysOTAVerison_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	public static String  getImei(Context context) {
		String Ret = null;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().getImei();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	public static Bundle getSystemInform_Api(Context context){
		Bundle bundle = null;
		try {
			bundle = SdkApi.getInstance().getSystemHandler().getSystemInform_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bundle;
	}
	
	public static Bundle getModuleSupport_Api(Context context){
		Bundle bundle = null;
		try {
			bundle = SdkApi.getInstance().getSystemHandler().getModuleSupport_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bundle;
	}
	
	public static int  updateSystem_Api(Context context,String filePaths,final ISystemOper systemOper){
		int Ret = 1;
		try {
			// The caller's ISystemOper is wrapped in a binder Stub, and results reach it only when
			// systemOper is non-null; 1 is returned if the call throws.
			Ret = SdkApi.getInstance().getSystemHandler().updateSystem_Api(filePaths, new ISystemUpdate.Stub() {
				@Override
				public void updateAndroidResult(String filePath, int result) throws RemoteException {
					if(systemOper != null){
						systemOper.updateAndroidResult(filePath, result);
					}
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	
	public static String  getHardwareVersion(){
		String Ret = null;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().getHardwareVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	public static String  getAndroidKernelVersion(){
		String Ret = null;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().getAndroidKernelVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	public static String  getROMVersion(){
		String Ret = null;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().getROMVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	public static String  getFirmwareVersion(){
		String Ret = null;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().getFirmwareVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	public static String getCSN(){
		String Ret = null;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().getCSN();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	public static boolean setSystemFunction(Bundle bundle){
		boolean Ret = false;
		try {
			// false is returned both when the service declines and when the remote call throws.
			Ret = SdkApi.getInstance().getSystemHandler().setSystemFunction(bundle);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	

	public static int GetHandPinPadVer(byte[] Ver)
	{
		return 1;
	}

	public static int  IsHandleOnBase_Api() {
		// 1 is returned when the remote call throws RemoteException.
		int Ret = 1;
		try {
			Ret = SdkApi.getInstance().getSystemHandler().IsHandleOnBase_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}

	public static void SetBaseBroadcast_Api(boolean open) {
		try {
			SdkApi.getInstance().getSystemHandler().SetBaseBroadcast_Api(open);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	
	public static void SystemExit_Api() {
		// Stops file logging before shutting down the SDK connection opened in SystemInit_Api.
		FileSer.exitFileLog();
		SdkApi.getInstance().exit();
	}

	/**
	 * Receives the package name, return code and message that the installer callback reports.
	 */
	public interface IAppInstallResult
	{
		void onInstallFinished(String pkgName, int returnCode, String msg);
	}

	public static void silentInstallApk_Api(String filePath,String pkgName,final IAppInstallResult result) {
		try {
			// The listener is wrapped in an IApkInstallResultAIDL Stub, and a null listener is
			// allowed, in which case results are dropped. Nothing is reported if the call itself
			// throws RemoteException.
			SdkApi.getInstance().getSystemHandler().silentInstallApk_Api(filePath, pkgName, new IApkInstallResultAIDL.Stub() {
				@Override
				public void onInstallFinished(String pkg, int returnCode, String msg) throws RemoteException {
					if(result != null){
						result.onInstallFinished(pkg, returnCode, msg);
					}
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	public static void silentUnInstallApk_Api(String pkgName){
		try {
			// Passes a null callback, so no result comes back to the caller.
			SdkApi.getInstance().getSystemHandler().silentUnInstallApk_Api(pkgName, null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public interface IAppUninstallResult
	{
		void onUnInstallFinished(String pkgName, int returnCode, String msg);
	}

	public static void silentUnInstallApk_Api(final String pkgName, final IAppUninstallResult result){
		try {
			SdkApi.getInstance().getSystemHandler().silentUnInstallApk_Api(pkgName, new IApkUnInstallResultAIDL.Stub() {
				@Override
				public void onDeleteFinished(String pkg, int returnCode, String msg) throws RemoteException {
					if (result != null) {
						// The listener gets the pkgName given to this method, not the package name
						// reported by the callback.
						result.onUnInstallFinished(pkgName, returnCode, msg);
					}
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void SystemReboot_Api(){
		try {
			SdkApi.getInstance().getSystemHandler().SystemReboot_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void SystemPowerOff_Api(){
		try {
			SdkApi.getInstance().getSystemHandler().SystemPowerOff_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static byte [] getRandom_Api(int length) {
		// Returns length ASCII decimal digits, each drawn independently from 0..9 by SecureRandom.
		// Length 4 gives four bytes in '0'..'9', and zero or a negative length gives an empty
		// array.
		SecureRandom ra =new SecureRandom();
		String random = "";
		for(int i = 0; i< length; i++){
			random = random + ra.nextInt(10);
		}
		return random.getBytes();
	}

	/**
	 * @param offset 读取偏移量
	 * @return 服务返回值，异常时返回-1
	 */
	public static int readNvRamFile_Api(int offset, byte[] buf, int len) {
		try {
			// Returns the handler's value directly, and -1 only when RemoteException is thrown;
			// buf and len are passed through unchanged.
			return SdkApi.getInstance().getSystemHandler().readNvRamFile_Api(offset, buf, len);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * @param offset 写入偏移量
	 * @param data 写入内容
	 */
	public static int writeNvRamFile_Api(int offset, byte[] data, int len) {
		try {
			// data and len go to the handler as given, and -1 is returned on RemoteException.
			return SdkApi.getInstance().getSystemHandler().writeNvRamFile_Api(offset, data, len);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static int writeFileToSE_Api(String fileName, byte[] data, int offset, int dataLen) {
		try {
			// File name, offset and length go to the handler unchanged, and -1 is returned on
			// RemoteException.
			return SdkApi.getInstance().getSystemHandler().writeFileToSE_Api(fileName, data, offset, dataLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static int readFileFromSE_Api(String fileName, byte[] dataOut, int offset, int dataLen) {
		try {
			// dataOut is passed as given, and -1 is returned on RemoteException.
			return SdkApi.getInstance().getSystemHandler().readFileFromSE_Api(fileName, dataOut, offset, dataLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static int deleteFileInSe_Api(String fileName) {
		try {
			// -1 is returned when the remote call throws, otherwise the handler's result.
			return SdkApi.getInstance().getSystemHandler().deleteFileInSe_Api(fileName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public static int getFileListInSe_Api(ArrayList<String> fileList) {
		try {
			// fileList is handed to the handler as given, and -1 is returned on RemoteException.
			return SdkApi.getInstance().getSystemHandler().getFileListInSe_Api(fileList);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	//读取掉电数据
	public static int readFlashData_Api(int addr, byte[] buffer) {
		try {
			// addr and buffer are forwarded unchanged, and -1 is returned on RemoteException.
			return SdkApi.getInstance().getSystemHandler().readFlashData_Api(addr, buffer);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	//存储掉电数据
	public static int writeFlashData_Api(int addr, byte[] data) {
		try {
			// addr and data are forwarded unchanged, and -1 is returned on RemoteException.
			return SdkApi.getInstance().getSystemHandler().writeFlashData_Api(addr, data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	//删除掉电数据
	public static int deleteFlashData_Api(int addr, int deleteLen) {
		try {
			// addr and deleteLen are forwarded unchanged, and -1 is returned on RemoteException.
			return SdkApi.getInstance().getSystemHandler().deleteFlashData_Api(addr, deleteLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}
}
