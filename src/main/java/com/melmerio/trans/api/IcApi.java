package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.api.struct.Apdu;
import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.trans.api.struct.ApduResp;
import com.melmerio.trans.api.struct.ApduSend;
import com.melmerio.trans.api.struct.MemCardInfo;
import com.melmerio.trans.api.struct.MemCardOut;
import com.melmerio.trans.api.struct.MemCardPwd;

/**
 * ic读卡操作
 *
 */
public class IcApi {
	
	static final String TAG="ICAPI";
	
	/**
	 * 卡签检测
	 * 
	 * @param CardNo:
	 *            设备号
	 * @return:
	 *         0:有卡
	 *         1：无卡
	 */
	public static int IccDetect_Api(int CardNo)
	{
		// The default 1 means "no card" if the remote call throws, so a RemoteException looks the
		// same as an empty slot.
		int Ret=1;
		try {
			Ret = SdkApi.getInstance().getIcHandler().IccDetect_Api(CardNo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}

	/**
	 * 等待卡拔除
	 * 
	 * @param CardNo:
	 *            设备号
	 * @return:
	 *         0:无卡
	 *         1：有卡
	 */
	public static int IccDetectOut_Api(int CardNo)
	{
		// Here the default 1 means "card still present", so a caller looping until 0 keeps waiting
		// while the service is unreachable.
		int Ret=1;
		try {
			Ret = SdkApi.getInstance().getIcHandler().IccDetectOut_Api(CardNo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	
	/**
	 * IC卡上电复位
	 * 
	 * @param CardNo
	 * @param VccMode 0: 5V 1: 3V
	 * @param RstBuf 复位信息
	 * @param Rlen
	 */
	public static int IccInit_Api(int CardNo, int VccMode, byte[] RstBuf,
			byte[] Rlen)
	{
		int Ret=1;
		try {
			Ret = SdkApi.getInstance().getIcHandler().IccInit_Api(CardNo, VccMode, RstBuf, Rlen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return Ret;
	}
	
	/**
	 * IC卡下电
	 */
	public static void IccPowerOff_Api(int CardNo)
	{
		try {
			SdkApi.getInstance().getIcHandler().IccPowerOff_Api(CardNo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the request into the SDK Apdu, sends it, then reads the response back from the same
	 * Apdu object. apduSend and apduResp must not be null. On RemoteException apduResp takes
	 * the default fields of a new, unsent Apdu.
	 */
	public static void IccIsoCommand_Api(int CardNo, ApduSend apduSend,ApduResp apduResp) {
		Apdu mApdu=new Apdu();
		try {
			mApdu.Command=apduSend.Command;
			mApdu.Lc=apduSend.Lc;
			mApdu.DataIn=apduSend.DataIn;
			mApdu.Le=apduSend.Le;
			mApdu.EnableCancel=apduSend.EnableCancel;
			SdkApi.getInstance().getIcHandler().IccIsoCommand_Api(CardNo,mApdu);
		} catch (RemoteException e) {
			e.printStackTrace();
			mApdu=new Apdu();
		}
		apduResp.readCardDataOk=mApdu.readCardDataOk;
		apduResp.lenOut=mApdu.lenOut;
		// dataOut is the array reference held by mApdu after the call, assigned without
		// copying.
		apduResp.dataOut=mApdu.dataOut;
		apduResp.sWA=mApdu.sWA;
		apduResp.sWB=mApdu.sWB;
	}
	
	/**
	 * 取卡类型
	 * 
	 * 1：AT24C02, 2：AT24C08, 3：AT24C16, 4：AT88SC102, 5：AT88SC1604,
	 * 6：AT88C1608, 7：CPUCARD, 8：SLE44X2, 9：SLE44X8
	 * 
	 * @return 返回卡的类型。
	 */
	public static final int AT24C02=1;/*AT24C02/01存储卡*/
	public static final int AT24C08=2;/*AT24C08存储卡*/
	public static final int AT24C16=3;/*AT24C16存储卡*/
	public static final int AT88SC102=4;/*AT88SC102存储卡*/
	public static final int AT88SC1604=5;/*AT88SC1604存储卡*/
	public static final int AT88C1608=6;/*AT88C1608存储卡*/
	public static final int CPUCARD=7;/*CPU卡*/
	public static final int SLE44X2=8;/*SLE4432*/
	public static final int SLE44X8=9;/*SLE4428*/
	/**
	 * -1 from a RemoteException lies outside the type codes 1 to 9 above.
	 */
	public static int IccGetCardType_Api()
	{
		int Ret=-1;
		try {
			Ret = SdkApi.getInstance().getIcHandler().IccGetCardType_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return Ret;
	}
	
	/**
	 * 下电各种IC卡
	 * 
	 * @param CardInf:卡信息类
	 * @return 执行结果0:OK 1:Error。
	 */
	public static int MemIccPowerOff_Api(MemCardInfo CardInf)
	{
		// The javadoc lists 0 and 1, but a RemoteException returns -1, so test for 0 rather than
		// for 1.
		int Ret=-1;
		// CardInf is dereferenced before the try, so null throws NullPointerException to the
		// caller instead of returning -1.
		byte CardNo=CardInf.getCardNo();
		byte CardType=CardInf.getCardType();
		try {
			Ret = SdkApi.getInstance().getIcHandler().MemIccPowerOff_Api(CardNo, CardType);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	
	/**
	 * 上电各种IC卡
	 * 
	 * @param CardInf:卡信息类
	 */
	public static int MemIccPowerOn_Api(MemCardInfo CardInf)
	{
		int Ret=-1;
		byte CardNo=CardInf.getCardNo();
		byte CardType=CardInf.getCardType();
		try {
			Ret = SdkApi.getInstance().getIcHandler().MemIccPowerOn_Api(CardNo, CardType);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	
	/**
	 * 各种存储IC卡芯片检测，主要检测在位。初始化时用
	 * 
	 * @param CardInf:卡信息类
	 * @param InitFlag:
	 *            初始化标记（4442卡专用）。 做为参数有效，0：不初始化 1：初始化。
	 * @param pMemDataOut:
	 *            存储IC执行返回结果
	 * @return 存储IC执行返回码。 0:执行成功 1：卡不在（针对4442卡） 其它：读写卡或参数错误。
	 */
	public static int MemIccCheck_Api(MemCardInfo CardInf, int InitFlag,
			MemCardOut pMemDataOut)
	{
		int Ret=-1;
		byte CardNo=CardInf.getCardNo();
		byte CardType=CardInf.getCardType();
		// Buffer and length come from pMemDataOut, which must not be null. OutLen is an int passed
		// by value, so the service cannot change the caller's length through it.
		byte[] OutBufHex=pMemDataOut.getOutBufHex();
		int OutLen=pMemDataOut.getOutLen();
		try {
			Ret = SdkApi.getInstance().getIcHandler().MemIccCheck_Api(CardNo, CardType, InitFlag, OutBufHex, OutLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return Ret;
	}
	
	/**
	 * 各种存储IC卡读操作
	 * 
	 * @param CardInf:卡信息类
	 * @param StartAddr:
	 *            读卡起始地址
	 * @param ReadLen:
	 *            读卡长度
	 * @param pMemDataOut:
	 *            存储IC执行返回结果
	 * @return 存储IC执行返回码。
	 */
	public static int MemIccReadData_Api(MemCardInfo CardInf, int StartAddr,
			int ReadLen, MemCardOut pMemDataOut)
	{
		int Ret=-1;
		try {		
			byte CardNo=CardInf.getCardNo();
			byte CardType=CardInf.getCardType();
			byte[] OutBufHex=pMemDataOut.getOutBufHex();
			int OutLen=pMemDataOut.getOutLen();
			Ret = SdkApi.getInstance().getIcHandler().MemIccReadData_Api(CardNo, CardType, StartAddr, ReadLen, OutBufHex, OutLen);
			// Stores back the same array reference and length read above. Any output reaches the
			// caller only through the array contents.
			pMemDataOut.setOutBufHex(OutBufHex);
			pMemDataOut.setOutLen(OutLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return Ret;
	}

	/**
	 * 存储卡写操作
	 * @param CardInf 卡片信息
	 * @param WriteBuf 写卡数据
	 * @param StartAddr 起始地址
	 * @param WriteLen 写卡长度
	 * @param pMemDataOut 返回信息
	 */
	public static int MemIccWriteData_Api(MemCardInfo CardInf, byte[] WriteBuf,
			int StartAddr, int WriteLen, MemCardOut pMemDataOut)
	{
		int Ret=-1;
		byte CardNo=CardInf.getCardNo();
		byte CardType=CardInf.getCardType();
		byte[] OutBufHex=pMemDataOut.getOutBufHex();
		int OutLen=pMemDataOut.getOutLen();
		try {
			Ret = SdkApi.getInstance().getIcHandler().MemIccWriteData_Api(CardNo, CardType, WriteBuf, StartAddr, WriteLen, OutBufHex, OutLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
	
	/**
	 * 4442卡密码操作
	 * @param CardInf 卡片信息
	 * @param MemPwd 待设置密码
	 * @param pMemDataOut 返回信息
	 * @return 0成功,-1失败（包括密码校验失败）
	 */
	public static int MemIccPwdProc_Api(MemCardInfo CardInf, MemCardPwd MemPwd,
			MemCardOut pMemDataOut)
	{
		int Ret=-1;
		byte CardNo=CardInf.getCardNo();
		byte CardType=CardInf.getCardType();
		byte[] OutBufHex=pMemDataOut.getOutBufHex();
		int OutLen=pMemDataOut.getOutLen();
		// All three password fields are read before the call, so MemPwd must not be null.
		int CheckOrModify=MemPwd.getCheckOrModify();
		byte[] OldPwd=MemPwd.getOldPwd();
		byte[] NewPwd=MemPwd.getNewPwd();
		try {
			Ret = SdkApi.getInstance().getIcHandler().MemIccPwdProc_Api(CardNo, CardType, CheckOrModify, OldPwd,NewPwd, OutBufHex, OutLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}

	/**
	 * 取4442卡密码锁定次数
	 * 
	 * @param pMemDataOut:
	 *            存储IC执行返回结果
	 */
	public static int Mem4442IccGetPwdCount_Api(MemCardOut pMemDataOut)
	{
		int Ret=-1;
		byte[] OutBufHex=pMemDataOut.getOutBufHex();
		int OutLen=pMemDataOut.getOutLen();
		try {
			Ret = SdkApi.getInstance().getIcHandler().Mem4442IccGetPwdCount_Api(OutBufHex, OutLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return Ret;
	}
}
