/*
 * Wraps the fingerprint handler from SdkApi in static methods that return the remote int result,
 * or -1 when the remote call throws RemoteException. The exception is only printed. Methods that
 * wait for a finger take a local listener and wrap it in an AIDL stub. Each stub callback forwards
 * the event to the listener when the listener is not null. No state is kept between calls; each
 * method fetches the handler again from SdkApi.getInstance().
 */
package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.api.interfaces.IFingerEntryProcessAIDL;
import com.melmerio.appsdk.api.interfaces.IFingerGrapImgProcessAIDL;
import com.melmerio.appsdk.client.SdkApi;

public class FingerApi {
	/**
	 * Stages reported to IFingerEntryProcess.failed. FingerEnterFp_Api maps the int it receives by
	 * ordinal, 0 being GRAB_IMG through 3 being STORE_CHAR, so reordering these constants changes
	 * which stage a caller sees.
	 */
	public static enum FType
	{
		GRAB_IMG,//采集指纹
		GENERATE_CHAR,//生成指纹
		MERGE_CHAR,//合并指纹
		STORE_CHAR,//保存指纹
	}
	/**
	 * 获取指纹进程
	 */
	public static interface IFingerGrapImgProcess{
		/**
		 * Called through the stub each time the remote handler signals that a finger should be
		 * placed.
		 */
		void putFinger();//放置手指
	}

	/**
	 * 录入指纹进程
	 */
	public static interface IFingerEntryProcess
			extends IFingerGrapImgProcess {
		void upImg();//上传图像
		void removeFinger();//移去手指
		void success(int mFingerID);//成功
		void failed(int mFingerID,FType mType,int errId);//失败
		void entryFinger(int mFingerID);//录取指纹
	}
	/**
	 * 打开指纹设备
	 * @return 0成功,-1打开失败
	 */
	public static int FingerOpen_Api()
	{
		// -1 stays as the result when the remote call throws, which matches the documented failure
		// code; the same pattern is used by every int method below.
		int Ret=-1;
		try {
			Ret = SdkApi.getInstance().getFingerHandler().FingerOpen_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 关闭指纹设备
	 * @return 0成功,-1失败
	 */
	public static int FingerClose_Api()
	{
		int Ret=-1;
		try {
			Ret = SdkApi.getInstance().getFingerHandler().FingerClose_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 删除指定ID的指纹特征
	 * @param fingerIndex 需要删除的指纹特征ID
	 * @return 0成功,-1失败
	 */
	public static int FingerDelete_Api(int fingerIndex) {
		int Ret=-1;
		try {
			Ret = SdkApi.getInstance().getFingerHandler().FingerDelete_Api(fingerIndex);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 删除所有指纹特征
	 */
	public static int FingerDeleteAll_Api()
	{
		int Ret=-1;
		try {
			Ret = SdkApi.getInstance().getFingerHandler().FingerDeleteAll_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 指纹特征个数
	 * @return 当前指纹设备上存的指纹特征个数
	 */
	public static int FingerGetCount_Api()
	{
		int Ret=-1;
		try {
			// A RemoteException yields -1 here, so a negative result is not a template count.
			Ret = SdkApi.getInstance().getFingerHandler().FingerGetCount_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 获取下一个为空存指纹位置
	 * @return 当前指纹设备下一个为空存指纹位置ID
	 */
	public static int FingerGetNextEmptyID_Api()
	{
		int Ret=-1;
		try {
			// As with the count, -1 comes back when the remote call fails, so it is not a slot ID.
			Ret = SdkApi.getInstance().getFingerHandler().FingerGetNextEmptyID_Api();
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 判断指定ID是否存了指纹特征
	 * @param fingerID
	 * @return 0 代表指定ID存了指纹特征，-1 反之
	 */
	public static int FingerCheckIDTemplate_Api(int fingerID)
	{
		int Ret=-1;
		try {
			// 0 means the slot holds a template; -1 covers both an empty slot and a failed remote
			// call, which the caller cannot tell apart.
			Ret = SdkApi.getInstance().getFingerHandler().FingerCheckIDTemplate_Api(fingerID);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 指纹特征比对
	 * @param fingerID 需要检测的指纹特征ID
	 * @param listener 采集指纹状态监听器
	 * @return 0 代表比对成功，-1 代表比对失败，-2 代表取消
	 */
	public static int FingerVerify_Api(final int fingerID,final IFingerGrapImgProcess listener)
	{
		int Ret=-1;
		try {
			// The anonymous stub adapts the AIDL callback to the local listener, and the value the
			// remote method returns becomes this method's result.
			Ret = SdkApi.getInstance().getFingerHandler().FingerVerify_Api(fingerID,new IFingerGrapImgProcessAIDL.Stub() {
								
				@Override
				public void putFinger() throws RemoteException {
					// A null listener is accepted; the putFinger event is then dropped.
					if(listener!=null){
						listener.putFinger();
					}
					
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 比对指纹库中所有指纹特征
	 * @param listener 采集指纹状态监听器
	 * @return 0 代表比对成功，-1 代表比对失败，-2 代表取消
	 */
	public static int FingerVerifyAll_Api(final IFingerGrapImgProcess listener)
	{
		int Ret=-1;
		try {
			// Same wrapping as FingerVerify_Api, but no slot ID is passed, so the comparison
			// covers all stored templates, as the doc comment states.
			Ret = SdkApi.getInstance().getFingerHandler().FingerVerifyAll_Api(new IFingerGrapImgProcessAIDL.Stub() {
				
				@Override
				public void putFinger() throws RemoteException {
					if(listener!=null){
						listener.putFinger();
					}					
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 上传指定指纹特征图片
	 * @param imageData
	 */
	public static int FingerUpImage_Api(byte[] imageData)
	{
		int Ret=-1;
		try {
			Ret = SdkApi.getInstance().getFingerHandler().FingerUpImage_Api(imageData);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 获取指纹设备信息
	 */
	public static int FingerGetDevInfo_Api(byte[] devInfo)
	{
		int Ret=-1;
		try {
			Ret = SdkApi.getInstance().getFingerHandler().FingerGetDevInfo_Api(devInfo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 获取指纹设备序列号
	 */
	public static int FingerGetDevSN_Api(byte[] sn)
	{
		int Ret=-1;
		try {
			Ret = SdkApi.getInstance().getFingerHandler().FingerGetDevSN_Api(sn);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 采集指纹图像
	 * @param timeOutMs 超时时间
	 * @param listener 采集处理监听
	 * @return 0成功,-1超时,-2取消,-3失败
	 */
	public static int FingerGrabImg_Api(int timeOutMs, final IFingerGrapImgProcess listener) {
		int Ret=-1;
		try {
			// timeOutMs goes to the handler unchanged. The doc comment gives -1 for a timeout, but
			// -1 is also returned on RemoteException.
			Ret = SdkApi.getInstance().getFingerHandler().FingerGrabImg_Api(timeOutMs,new IFingerGrapImgProcessAIDL.Stub() {

				@Override
				public void putFinger() throws RemoteException {
					if(listener!=null){
						listener.putFinger();
					}
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 录入指纹
	 * @param fingerID 采集存放在设备的位置
	 * @param entryCount 总共录入次数
	 * @param timeOutMs 超时时间
	 * @param listener 采集处理监听
	 * @return 0成功,-1超时,-2取消,-3失败
	 */
	public static int FingerEnterFp_Api(int fingerID, int entryCount, int timeOutMs,
			final IFingerEntryProcess listener) {
		int Ret=-1;
		try {
			// Each of the six callbacks in IFingerEntryProcessAIDL is forwarded to the listener
			// method of the same name, with the same null check.
			Ret = SdkApi.getInstance().getFingerHandler().FingerEnterFp_Api(fingerID,entryCount,timeOutMs,new IFingerEntryProcessAIDL.Stub() {
					
				@Override
				public void upImg() throws RemoteException {
					if(listener!=null){
						listener.upImg();
					}
					
				}
				
				@Override
				public void success(int mFingerID) throws RemoteException {
					if(listener!=null){
						listener.success(mFingerID);
					}	
					
				}
				
				@Override
				public void removeFinger() throws RemoteException {
					if(listener!=null){
						listener.removeFinger();
					}	
					
				}
				
				@Override
				public void putFinger() throws RemoteException {
					if(listener!=null){
						listener.putFinger();
					}	
					
				}
				
				@Override
				public void failed(int mFingerID, int type, int errId) throws RemoteException {
					if(listener!=null){
						// type indexes FType.values(), so it must lie in 0 to 3; for example, 2 is
						// reported as MERGE_CHAR.
						listener.failed(mFingerID,FType.values()[type],errId);
					}	
					
				}
				
				@Override
				public void entryFinger(int mFingerID) throws RemoteException {
					if(listener!=null){
						listener.entryFinger(mFingerID);
					}	
					
				}
			});
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
	/**
	 * 导出指纹特征码
	 * @param slotId
	 * @param buf
	 * @return 0成功,-1失败
	 */
	public static int FingerExportChar_Api(int slotId,  byte[]buf)
	{
		int Ret=-1;
		try {
			Ret = SdkApi.getInstance().getFingerHandler().FingerExportChar_Api(slotId,buf);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
		return Ret;
	}
}
