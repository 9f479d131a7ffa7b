// Stand-in for the client of the smart-POS SDK system service (service not rebuilt): init does not
// bind anything, and the handlers are those of the stand-in service in SdkService, which answer
// from the terminal's state.
package com.melmerio.appsdk.client;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.melmerio.appsdk.api.interfaces.IAPNOperSer;
import com.melmerio.appsdk.api.interfaces.IApkInstallResultAIDL;
import com.melmerio.appsdk.api.interfaces.IApkUnInstallResultAIDL;
import com.melmerio.appsdk.api.interfaces.IEthernetOperSer;
import com.melmerio.appsdk.api.interfaces.IFingerEntryProcessAIDL;
import com.melmerio.appsdk.api.interfaces.IFingerGrapImgProcessAIDL;
import com.melmerio.appsdk.api.interfaces.ISystemUpdate;
import com.melmerio.appsdk.api.struct.Apdu;

import java.util.List;

/**
 * Client of the terminal's SDK service. init binds to the service; the get*Handler methods give the
 * service's handlers for the system, the contact IC reader, the fingerprint module and the
 * communication settings.
 */
public class SdkApi {

	private static final SdkApi INSTANCE = new SdkApi();

	private Context mContext;

	private final SdkService service = new SdkService();

	public static SdkApi getInstance() {
		return INSTANCE;
	}

	/** Keeps the application context; the service is in this process, so there is nothing to bind. */
	public void init(Context context, ISdkStatue sdkStatue) {
		mContext = context;
	}

	public void exit() {
		mContext = null;
	}

	public ISystemHandler getSystemHandler() {
		return service.system;
	}

	public IIcHandler getIcHandler() {
		return service.ic;
	}

	public IFingerHandler getFingerHandler() {
		return service.finger;
	}

	public ICommHandler getCommHandler() {
		return service.comm;
	}

	/** System functions: clock, buzzer, versions and identities, updates, NV-RAM, secure element, flash. */
	public interface ISystemHandler {
		int getSmartPosID(byte[] buffer) throws RemoteException;
		int setSmartPosID(byte[] data) throws RemoteException;
		/** dt is "yyyyMMddHHmmss". */
		int SetTime_Api(String dt) throws RemoteException;
		void Beep_Api(int flag) throws RemoteException;
		void stopBeep_api() throws RemoteException;
		void Beef_Api(int ucMode, int DlyTime) throws RemoteException;
		Bundle GetAllVersion_Api() throws RemoteException;
		String getMachineType_Api() throws RemoteException;
		String ReadPosSn() throws RemoteException;
		int CheckModuleStatue_Api(int moduleId) throws RemoteException;
		String getRootCertName_Api() throws RemoteException;
		String getRootCertVersion_Api() throws RemoteException;
		Intent getSysHWMaintainIntent() throws RemoteException;
		Intent getSysgHWDetectionIntent() throws RemoteException;
		String getSysOTAVerison_Api() throws RemoteException;
		String getImei() throws RemoteException;
		Bundle getSystemInform_Api() throws RemoteException;
		Bundle getModuleSupport_Api() throws RemoteException;
		int updateSystem_Api(String filePaths, ISystemUpdate callback) throws RemoteException;
		String getHardwareVersion() throws RemoteException;
		String getAndroidKernelVersion() throws RemoteException;
		String getROMVersion() throws RemoteException;
		String getFirmwareVersion() throws RemoteException;
		String getCSN() throws RemoteException;
		boolean setSystemFunction(Bundle bundle) throws RemoteException;
		int IsHandleOnBase_Api() throws RemoteException;
		void SetBaseBroadcast_Api(boolean open) throws RemoteException;
		void silentInstallApk_Api(String filePath, String pkgName, IApkInstallResultAIDL callback) throws RemoteException;
		void silentUnInstallApk_Api(String pkgName, IApkUnInstallResultAIDL callback) throws RemoteException;
		void SystemReboot_Api() throws RemoteException;
		void SystemPowerOff_Api() throws RemoteException;
		int readNvRamFile_Api(int offset, byte[] buf, int len) throws RemoteException;
		int writeNvRamFile_Api(int offset, byte[] data, int len) throws RemoteException;
		int writeFileToSE_Api(String fileName, byte[] data, int offset, int dataLen) throws RemoteException;
		int readFileFromSE_Api(String fileName, byte[] dataOut, int offset, int dataLen) throws RemoteException;
		int deleteFileInSe_Api(String fileName) throws RemoteException;
		int getFileListInSe_Api(List<String> fileList) throws RemoteException;
		int readFlashData_Api(int addr, byte[] buffer) throws RemoteException;
		int writeFlashData_Api(int addr, byte[] data) throws RemoteException;
		int deleteFlashData_Api(int addr, int deleteLen) throws RemoteException;
	}

	/** Contact IC reader: CPU cards and memory cards. */
	public interface IIcHandler {
		int IccDetect_Api(int CardNo) throws RemoteException;
		int IccDetectOut_Api(int CardNo) throws RemoteException;
		int IccInit_Api(int CardNo, int VccMode, byte[] RstBuf, byte[] Rlen) throws RemoteException;
		void IccPowerOff_Api(int CardNo) throws RemoteException;
		/** Sends the command part of apdu and fills its response part. */
		void IccIsoCommand_Api(int CardNo, Apdu apdu) throws RemoteException;
		int IccGetCardType_Api() throws RemoteException;
		int MemIccPowerOff_Api(byte CardNo, byte CardType) throws RemoteException;
		int MemIccPowerOn_Api(byte CardNo, byte CardType) throws RemoteException;
		int MemIccCheck_Api(byte CardNo, byte CardType, int InitFlag, byte[] OutBufHex, int OutLen) throws RemoteException;
		int MemIccReadData_Api(byte CardNo, byte CardType, int StartAddr, int ReadLen, byte[] OutBufHex, int OutLen) throws RemoteException;
		int MemIccWriteData_Api(byte CardNo, byte CardType, byte[] WriteBuf, int StartAddr, int WriteLen, byte[] OutBufHex, int OutLen) throws RemoteException;
		int MemIccPwdProc_Api(byte CardNo, byte CardType, int CheckOrModify, byte[] OldPwd, byte[] NewPwd, byte[] OutBufHex, int OutLen) throws RemoteException;
		int Mem4442IccGetPwdCount_Api(byte[] OutBufHex, int OutLen) throws RemoteException;
	}

	/** Fingerprint module. */
	public interface IFingerHandler {
		int FingerOpen_Api() throws RemoteException;
		int FingerClose_Api() throws RemoteException;
		int FingerDelete_Api(int fingerIndex) throws RemoteException;
		int FingerDeleteAll_Api() throws RemoteException;
		int FingerGetCount_Api() throws RemoteException;
		int FingerGetNextEmptyID_Api() throws RemoteException;
		int FingerCheckIDTemplate_Api(int fingerID) throws RemoteException;
		int FingerVerify_Api(int fingerID, IFingerGrapImgProcessAIDL callback) throws RemoteException;
		int FingerVerifyAll_Api(IFingerGrapImgProcessAIDL callback) throws RemoteException;
		int FingerUpImage_Api(byte[] imageData) throws RemoteException;
		int FingerGetDevInfo_Api(byte[] devInfo) throws RemoteException;
		int FingerGetDevSN_Api(byte[] sn) throws RemoteException;
		int FingerGrabImg_Api(int timeOutMs, IFingerGrapImgProcessAIDL callback) throws RemoteException;
		int FingerEnterFp_Api(int fingerID, int entryCount, int timeOutMs, IFingerEntryProcessAIDL callback) throws RemoteException;
		int FingerExportChar_Api(int slotId, byte[] buf) throws RemoteException;
	}

	/** Communication settings: APN, mobile data and Ethernet. */
	public interface ICommHandler {
		void addApn(ContentValues values, IAPNOperSer callback) throws RemoteException;
		void openGPRS(boolean open) throws RemoteException;
		void EthernetOpen(IEthernetOperSer oper) throws RemoteException;
		void EthernetClose(IEthernetOperSer oper) throws RemoteException;
		void EthernetGetIpConfig(IEthernetOperSer oper) throws RemoteException;
		void EthernetSaveDhcpConfig(IEthernetOperSer oper) throws RemoteException;
		void EthernetSaveStaticConfig(IEthernetOperSer oper, String ipAddr, String dns, String gateway, String prefix) throws RemoteException;
	}
}
