/*
 * Wraps terminal system commands (time, beeps, delays, version queries, 3DES, power and battery
 * settings) and keeps a MAC address string stored locally. SystemInit_Api loads Content.MAC_ADDR
 * from PARAM.ini, and setMacAddr replaces both the field and the file. Each device method packs a
 * 2048-byte request with PackageUtils and exchanges it through TranProc.MposSendRecvPacket. Most
 * then parse reply fields in order after a 5-byte header. Exceptions go to Log.writeLog; int
 * methods then return -1 and void methods return silently.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.constants.Content;
import com.melmerio.vm20sdk.struct.DateUser;
import com.melmerio.vm20sdk.struct.TimeUser;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.FileUtils;
import com.melmerio.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * 系统设置相关的SDK接口
 *
 */
public class SystemApi {

	/**
	 * Returns 0 when the file text is read and stored, and 1 when readText gives null or throws.
	 * On failure Content.MAC_ADDR keeps its previous value.
	 */
	private static int init() {
		try {
			String result = FileUtils.readText("/mnt/sdcard","PARAM.ini");
			if (result != null){
				Content.MAC_ADDR = result;
			}else {
				return 1;
			}
			return 0;
		}catch (Exception ex){
			return 1;
		}
	}

	/**
	 * Null returns -1 and changes nothing. Otherwise the in-memory value is replaced before the
	 * file write, so a -2 write failure still leaves Content.MAC_ADDR changed.
	 */
	public static int setMacAddr(String macAddr){
		if (macAddr == null)
			return -1;
		Content.MAC_ADDR = macAddr;
		if (!FileUtils.writeText("/mnt/sdcard","PARAM.ini",Content.MAC_ADDR,false))
			return -2;
		return 0;
	}

    /**功能说明：SDK初始化
     * @return  返回值：
     *                   执行结果               结果代码
     *                   成功                    0
     *                   失败                    非0
     */
    public static int SystemInit_Api(){
		return init();
	}

    /**
     * 功能说明：设置终端时间
     * @param Dt     日期
     * @param Tm     时间
     * @return  返回执行结果
     * 执行结果：
     *         结果    结果代码
     *         成功          0
     */
    public static int SetTime_Api(DateUser Dt, TimeUser Tm){
        try{
		byte[] data = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		int index = 0;
		int ret = 0;
		PackageUtils.addStart(data);
		// 起始符之后预留2字节长度域
		index += 1 + 2;
		PackageUtils.addCmd(data,71,index);
		index += 2;
		// Date and time are packed as fixed blocks of their own size(), in that order. GetTime_Api
		// reads them back in the same order.
		index+= PackageUtils.addParamFixed(data,Dt.toBytes(),index,Dt.size());
		index+= PackageUtils.addParamFixed(data,Tm.toBytes(),index,Tm.size());
		PackageUtils.addLen(data,1,index - 1 - 2 + 1);
		index ++;
		PackageUtils.addEnd(data,index);
		index ++;
		ret= TranProc.MposSendRecvPacket(data ,index ,RecvBuf ,120);

		if(ret <= 0)
			return ret;
		RecvBuf = ByteUtils.subBytes(RecvBuf,5);
		ret = PackageUtils.parseParamInt(RecvBuf);
		return ret;

        }catch (Exception e){
			Log.writeLog(e);
			return -1;
        }
    }

    /**功能说明：获取终端时间
     *@param Dt 日期
     *@param Tm 时间
     *@return  返回值：
     *                        执行结果              结果代码
     *                        成功                    0
     *                        失败                   非0
     */
    public static int GetTime_Api( DateUser Dt, TimeUser Tm){
        try{
		byte[] data = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		int index = 0;
		int ret = 0;
		byte[] date, time;
		PackageUtils.addStart(data);
		index += 1 + 2;
		PackageUtils.addCmd(data,72,index);
		index += 2;
		PackageUtils.addLen(data,1,index - 1 - 2 + 1);
		index ++;
		PackageUtils.addEnd(data,index);
		index ++;
		ret= TranProc.MposSendRecvPacket(data ,index ,RecvBuf ,120);
		if(ret <= 0)
			return ret;
		RecvBuf = ByteUtils.subBytes(RecvBuf,5);
		ret = PackageUtils.parseParamInt(RecvBuf);	/*获取结果*/
		// Dt and Tm are filled only on success; on failure they keep their previous contents.
		if(ret == 0){
			date = PackageUtils.parseParamBytesFixed(RecvBuf,Dt.size());
			Dt.toBean(date);
			time = PackageUtils.parseParamBytesFixed(RecvBuf,Tm.size());
			Tm.toBean(time);
		}
		return ret;
	}catch (Exception e){
			Log.writeLog(e);
			return -1;
		}

    }

    /**
     * 功能说明：获取系统时间
     * @param SysTime 输出系统时间（8字节）
     */
    public static void GetSysTime_Api( byte[] SysTime){
        try{
		byte[] data = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		int index = 0;
		int ret = 0;
		byte []date;
		PackageUtils.addStart(data);
		index += 1 + 2;
		PackageUtils.addCmd(data,73,index);
		index += 2;
		PackageUtils.addLen(data,1,index - 1 - 2 + 1);
		index ++;
		PackageUtils.addEnd(data,index);
		index ++;
		ret= TranProc.MposSendRecvPacket(data ,index ,RecvBuf ,120);
		// Failure is silent and SysTime is left unchanged. No result code is parsed here; the 8
		// bytes after the header are copied as they are.
		if(ret <= 0)
			return;
		RecvBuf = ByteUtils.subBytes(RecvBuf,5);
		date = PackageUtils.parseParamBytesFixed(RecvBuf,8);
		ByteUtils.memcpy(SysTime,date);

        }catch (Exception e){
			Log.writeLog(e);

		}

    }

    /**
     * 功能说明：延时
     * @param  ms  延时毫秒数
     */
    public static void Delay_Api( int ms){
        try{
		byte[] data = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		int index = 0;
		PackageUtils.addStart(data);
		index += 1 + 2;
		// Here addCmd's return value advances index, where the other methods add 2 directly.
		index+= PackageUtils.addCmd(data,74,index);
		index+= PackageUtils.addParam(data,ms,index);
		PackageUtils.addLen(data,1,index - 1 - 2 + 1);
		index ++;
		PackageUtils.addEnd(data,index);
		index ++;
		TranProc.MposSendRecvPacket(data ,index ,RecvBuf ,120);

        }catch (Exception e){
			Log.writeLog(e);

		}
    }

    /**
     * 功能说明：发声操作
     * @param  flag  发声模式
     */
    public static void Beep_Api( int flag){
        try{
		byte[] data = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		int index = 0;
		PackageUtils.addStart(data);
		index += 1 + 2;
		index+= PackageUtils.addCmd(data,75,index);
		// flag is narrowed to a byte, so only its low 8 bits are sent; for example 257 arrives as
		// 1.
		index+= PackageUtils.addParam(data,(byte)flag,index);
		PackageUtils.addLen(data,1,index - 1 - 2 + 1);
		index ++;
		PackageUtils.addEnd(data,index);
		index ++;
		TranProc.MposSendRecvPacket(data ,index ,RecvBuf ,120);

        }catch (Exception e){
			Log.writeLog(e);

		}
    }

    /**
     * 功能说明：扩展蜂鸣函数
     * @param  ucMode  发声模式
     * @param  DlyTime  BEEP间隔时间
     */
    public static void Beef_Api( int ucMode, int DlyTime)
   {
        try{
		byte[] data = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		int index = 0;
		PackageUtils.addStart(data);
		index += 1 + 2;
		index+= PackageUtils.addCmd(data,78,index);
		index+= PackageUtils.addParam(data,(byte)ucMode,index);
		// DlyTime is narrowed to a short, so values past 32767 wrap: 40000 is sent as -25536.
		index+= PackageUtils.addParam(data,(short)DlyTime,index);
		PackageUtils.addLen(data,1,index - 1 - 2 + 1);
		index ++;
		PackageUtils.addEnd(data,index);
		index ++;
		TranProc.MposSendRecvPacket(data ,index ,RecvBuf ,120);

        }catch (Exception e){
			Log.writeLog(e);

		}
    }

    /**
     * 功能说明：获取版本函数
     * @param lpOut       输出版本信息
     * @param VersionNum  输出版本号
     * @return   执行结果
     */
    public static int GetVersion_Api( byte[] lpOut, int[] VersionNum){
        try{
		byte[] data = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		int index = 0;
		int ret = 0;
		byte[] out;
		short len;
		PackageUtils.addStart(data);
		index += 1 + 2;
		PackageUtils.addCmd(data,83,index);
		index += 2;
		PackageUtils.addLen(data,1,index - 1 - 2 + 1);
		index ++;
		PackageUtils.addEnd(data,index);
		index ++;
		ret= TranProc.MposSendRecvPacket(data ,index ,RecvBuf ,120);
		// A negative exchange result passes through and zero becomes -1, so a 0 return here comes
		// from the device's result byte.
		if(ret <= 0)
			return ret < 0 ? ret : -1;
		RecvBuf = ByteUtils.subBytes(RecvBuf,5);
		// This reply holds a byte result, then an int version number, then a short length and that
		// many bytes of text for lpOut.
		ret = PackageUtils.parseParamByte(RecvBuf);
		if(ret == 0){
			VersionNum[0] = PackageUtils.parseParamInt(RecvBuf);
			len = PackageUtils.parseParamShort(RecvBuf);
			out = PackageUtils.parseParamBytesFixed(RecvBuf,len);
			ByteUtils.memcpy(lpOut,out);
		}
		return ret;
        }catch (Exception e){
			Log.writeLog(e);
			return -1;
		}

    }

    /**
     * 功能说明：3DES算法
     * @param  source     输入数据
     * @param  sourcelen  输入数据长度
     * @param  dest       输出结果
     * @param  inkey      密钥16个BYTE
     * @param  flag       加解密标志
     */
    public static void Des3Calc_Api( byte[] source, int sourcelen, byte[] dest, byte[] inkey, int flag)
   {
        try{
		byte[] data = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		int index = 0;
		int ret = 0;
		byte []out;
		PackageUtils.addStart(data);
		index += 1 + 2;
		PackageUtils.addCmd(data,170,index);
		index += 2;
		// The length goes before the data. Exactly sourcelen bytes of source and 16 bytes of inkey
		// are packed, so both arrays need at least those sizes. flag goes last as a byte.
		index+= PackageUtils.addParam(data, sourcelen, index);
		index+= PackageUtils.addParamFixed(data, source, index, sourcelen);
		index+= PackageUtils.addParamFixed(data, inkey, index,16);
		index+= PackageUtils.addParam(data,(byte)flag,index);
		PackageUtils.addLen(data,1,index - 1 - 2 + 1);
		index ++;
		PackageUtils.addEnd(data,index);
		index ++;
		ret= TranProc.MposSendRecvPacket(data ,index ,RecvBuf ,120);
		if(ret <= 0)
			return;
		RecvBuf = ByteUtils.subBytes(RecvBuf,5);
		// sourcelen is reused to hold the reply's output length. This reply has no result code,
		// and the caller is not told how many bytes dest received.
		sourcelen = PackageUtils.parseParamInt(RecvBuf);
		out = PackageUtils.parseParamBytesFixed(RecvBuf,sourcelen);
		ByteUtils.memcpy(dest,out);
		return;

        }catch (Exception e){
			Log.writeLog(e);

		}


    }

    /*后台API接口*/

    /**
     * 功能说明：从其他页面退回到主界面
     * @return   无返回
     */
    public static void BackToMainMenu_Api()
    {
        try{
		byte[] data = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		int index = 0;
		PackageUtils.addStart(data);
		index += 1 + 2;
		PackageUtils.addCmd(data,190,index);
		index += 2;
		PackageUtils.addLen(data,1,index - 1 - 2 + 1);
		index ++;
		PackageUtils.addEnd(data,index);
		index ++;
		TranProc.MposSendRecvPacket(data ,index ,RecvBuf ,120);
        }catch (Exception e){
			Log.writeLog(e);
		}
    }


    /**
     * 功能说明：待机时长
     * @param   idletime   待机时长
     * @return  无返回值
     */
    public static void SetPowerStandTime_Api(int idletime)
    {
        try{
		byte[] data = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		int index = 0;
		PackageUtils.addStart(data);
		index += 1 + 2;
		PackageUtils.addCmd(data,191,index);
		index += 2;
		index+= PackageUtils.addParam(data, idletime, index);
		PackageUtils.addLen(data,1,index - 1 - 2 + 1);
		index ++;
		PackageUtils.addEnd(data,index);
		index ++;
		TranProc.MposSendRecvPacket(data ,index ,RecvBuf ,120);
		}catch (Exception e){
			Log.writeLog(e);
			return;
		}

    }

    /**
     *          功能说明：电池充电时电池状态显示
     * @param    BrushLogoTime   图片刷新时间
     * @param    x           显示Logo位置
     * @param    y           显示Logo位置
     * @param    IsAppDeal   处理模式
     * @param    WarBatGrade 电池电量低级别
     * @param    IsElectric  输出电池状态
     * @return   0成功 非0出错
     */
    public static int BatChargeProc_Api (int BrushLogoTime,int x,int y,int IsAppDeal,int WarBatGrade,
    		int[] IsElectric)
    {
              try{
		byte[] data = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		int index = 0;
		int ret = 0;

		PackageUtils.addStart(data);
		index += 1 + 2;
		PackageUtils.addCmd(data,79,index);
		index += 2;
		// BrushLogoTime is narrowed to a byte, while the other four values go as ints in this
		// fixed order.
		index+= PackageUtils.addParam(data,(byte)BrushLogoTime,index);
		index+= PackageUtils.addParam(data,x,index);
		index+= PackageUtils.addParam(data,y,index);
		index+= PackageUtils.addParam(data,IsAppDeal,index);
		index+= PackageUtils.addParam(data,WarBatGrade,index);
		PackageUtils.addLen(data,1,index - 1 - 2 + 1);
		index ++;
		PackageUtils.addEnd(data,index);
		index ++;
		ret= TranProc.MposSendRecvPacket(data ,index ,RecvBuf ,120);
		if(ret <= 0)
			return ret;
		RecvBuf = ByteUtils.subBytes(RecvBuf,5);
		ret = PackageUtils.parseParamInt(RecvBuf);
		// IsElectric[0] is read even when the result is non-zero, so a failed reply still
		// overwrites it.
		IsElectric[0] = PackageUtils.parseParamInt(RecvBuf);
		return ret;

        }catch (Exception e){
			Log.writeLog(e);
			return -1;
		}
    }


   /**
	* 功能描述：获取应用软件的版本信息
	* Param：ver：输出版本信息
	*/
	public static void GetMisAppVersion_Api(byte[] ver)
	{
		try{
		byte[] data = new byte[2048];
		byte[] RecvBuf = new byte[2048];
		int index = 0;
		int ret = 0;
		byte []out;
		int len,vlen;

		PackageUtils.addStart(data);
		index += 1 + 2;
		PackageUtils.addCmd(data,192,index);
		index += 2;
		PackageUtils.addLen(data,1,index - 1 - 2 + 1);
		index ++;
		PackageUtils.addEnd(data,index);
		index ++;
		ret= TranProc.MposSendRecvPacket(data ,index ,RecvBuf ,120);
		if(ret <= 0)
			return ;
		// This reply is read through its length field: once the start byte is dropped, bytes 0 and
		// 1 hold the length.
		RecvBuf = ByteUtils.subBytes(RecvBuf,1);
		// 两字节大端长度，按无符号字节计算
		len = (RecvBuf[0] & 0xFF) * 256 + (RecvBuf[1] & 0xFF);
		// Skips the two length bytes and two command bytes to reach the version text.
		RecvBuf = ByteUtils.subBytes(RecvBuf,4);
		// The length covers the command code and the trailing byte, as in requests, so subtracting
		// 2 and 1 gives the text length: a length of 10 gives 7 bytes. A length under 3 copies
		// nothing.
		vlen = len -2 -1;
		if (vlen >= 0){
			out = PackageUtils.parseParamBytesFixed(RecvBuf,vlen);
			ByteUtils.memcpy(ver,out);
		}
		return ;

		}catch (Exception e){
			Log.writeLog(e);
		}
	}

}
