// Stand-in for the smart-POS SDK system service itself (service not rebuilt): the handlers SdkApi
// hands out answer from the terminal's state kept here in memory: its identity and versions, the
// clock, beeper, NV-RAM, flash, secure-element files, packages it installed, APNs and Ethernet
// settings, and the fingerprint templates. The contact IC slot is empty; the fingerprint sensor
// has the same finger on it whenever it asks for one.
package com.melmerio.appsdk.client;

import android.content.ContentValues;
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

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The terminal behind SdkApi. Results are 0 for success unless a method says otherwise; reads
 * return the number of bytes copied; -1 is a parameter error or a missing item.
 */
final class SdkService {

	static final String SN = "A90S21000123", MODEL = "A90", HARDWARE = "A90-MB-V1.2", FIRMWARE = "A90-SP-V2.0.6",
			ROM = "A90_ROM_V1.0.8", KERNEL = "4.19.81", OTA = "A90-OTA-2024.03", IMEI = "356938035643809",
			CSN = "CSN0A9021000123", ROOT_CERT = "MELMERIO_ROOT", ROOT_CERT_VERSION = "V1.0", SDK_SERVICE = "V2.3.1";

	final Sys system = new Sys();
	final Ic ic = new Ic();
	final Finger finger = new Finger();
	final Comm comm = new Comm();

	private static boolean fits(byte[] buf, int offset, int len, int size) {
		return buf != null && offset >= 0 && len >= 0 && len <= buf.length && offset + len <= size;
	}

	static final class Sys implements SdkApi.ISystemHandler {
		private byte[] smartPosId = SN.getBytes();
		private long clockOffsetMs;
		private boolean beeping, onBaseBroadcast;
		private int beeps;
		private final Bundle functions = new Bundle();
		private final Set<String> installed = new HashSet<>();
		private final byte[] nvRam = new byte[32 * 1024];
		private final Map<String, byte[]> seFiles = new TreeMap<>();
		private final Map<Integer, byte[]> flash = new TreeMap<>();
		private boolean rebooting, poweredOff;

		public int getSmartPosID(byte[] buffer) {
			if (buffer == null || buffer.length < smartPosId.length)
				return -1;
			System.arraycopy(smartPosId, 0, buffer, 0, smartPosId.length);
			return smartPosId.length;
		}

		public int setSmartPosID(byte[] data) {
			if (data == null || data.length == 0)
				return -1;
			smartPosId = data.clone();
			return 0;
		}

		public int SetTime_Api(String dt) {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
			format.setLenient(false);
			try {
				clockOffsetMs = format.parse(dt).getTime() - System.currentTimeMillis();
				return 0;
			} catch (ParseException | NullPointerException e) {
				return -1;
			}
		}

		public void Beep_Api(int flag) {
			beeping = flag != 0;
			beeps++;
		}

		public void stopBeep_api() {
			beeping = false;
		}

		public void Beef_Api(int ucMode, int DlyTime) {
			beeps++;
		}

		public Bundle GetAllVersion_Api() {
			Bundle b = new Bundle();
			b.putString("HARDWARE_VER", HARDWARE);
			b.putString("FIRMWARE_VER", FIRMWARE);
			b.putString("ROM_VER", ROM);
			b.putString("KERNEL_VER", KERNEL);
			b.putString("OTA_VER", OTA);
			b.putString("SDKSERVICE_VER", SDK_SERVICE);
			return b;
		}

		public String getMachineType_Api() {
			return MODEL;
		}

		public String ReadPosSn() {
			return SN;
		}

		/** 0 normal for the modules this terminal has (all but HDMI, 17), -1 for the others. */
		public int CheckModuleStatue_Api(int moduleId) {
			return moduleId >= 1 && moduleId <= 24 && moduleId != 17 ? 0 : -1;
		}

		public String getRootCertName_Api() {
			return ROOT_CERT;
		}

		public String getRootCertVersion_Api() {
			return ROOT_CERT_VERSION;
		}

		/** No maintenance or hardware-test app is installed on this terminal. */
		public Intent getSysHWMaintainIntent() {
			return null;
		}

		public Intent getSysgHWDetectionIntent() {
			return null;
		}

		public String getSysOTAVerison_Api() {
			return OTA;
		}

		public String getImei() {
			return IMEI;
		}

		public Bundle getSystemInform_Api() {
			Bundle b = new Bundle();
			b.putString("sn", SN);
			b.putString("bankName", "MELMERIO");
			b.putString("hardware", HARDWARE);
			b.putString("firmware", FIRMWARE);
			b.putString("model", MODEL);
			b.putString("termType", MODEL);
			b.putString("IMEI", IMEI);
			b.putString("androidOsVersion", android.os.Build.VERSION.RELEASE);
			b.putString("otaVersion", OTA);
			b.putString("manufacturer", "MELMERIO");
			b.putString("ManufactureName", "POS");
			b.putString("androidKernelVersion", KERNEL);
			return b;
		}

		public Bundle getModuleSupport_Api() {
			Bundle b = new Bundle();
			for (String has : new String[]{"beep", "printer", "led", "mag", "picc", "ic", "gprs", "wifi", "bth", "location"})
				b.putBoolean(has, true);
			for (String lacks : new String[]{"cdma", "lan", "modem", "gm", "wcdma"})
				b.putBoolean(lacks, false);
			return b;
		}

		/** Checks each ';'-separated update file; 0 when all are there (reported per file), else 1. */
		public int updateSystem_Api(String filePaths, ISystemUpdate callback) throws RemoteException {
			if (filePaths == null || filePaths.isEmpty())
				return 1;
			int ret = 0;
			for (String path : filePaths.split(";")) {
				int result = new File(path).isFile() ? 0 : -1;
				if (result != 0)
					ret = 1;
				if (callback != null)
					callback.updateAndroidResult(path, result);
			}
			return ret;
		}

		public String getHardwareVersion() {
			return HARDWARE;
		}

		public String getAndroidKernelVersion() {
			return KERNEL;
		}

		public String getROMVersion() {
			return ROM;
		}

		public String getFirmwareVersion() {
			return FIRMWARE;
		}

		public String getCSN() {
			return CSN;
		}

		public boolean setSystemFunction(Bundle bundle) {
			if (bundle == null)
				return false;
			functions.putAll(bundle);
			return true;
		}

		/** This terminal is a handheld that is not on its base. */
		public int IsHandleOnBase_Api() {
			return 0;
		}

		public void SetBaseBroadcast_Api(boolean open) {
			onBaseBroadcast = open;
		}

		/** Android's codes: 1 installed, -3 no such file. */
		public void silentInstallApk_Api(String filePath, String pkgName, IApkInstallResultAIDL callback) throws RemoteException {
			boolean ok = filePath != null && new File(filePath).isFile() && pkgName != null;
			if (ok)
				installed.add(pkgName);
			if (callback != null)
				callback.onInstallFinished(pkgName, ok ? 1 : -3, ok ? "INSTALL_SUCCEEDED" : "INSTALL_FAILED_INVALID_URI");
		}

		/** Android's codes: 1 removed, -1 not installed by this service. */
		public void silentUnInstallApk_Api(String pkgName, IApkUnInstallResultAIDL callback) throws RemoteException {
			boolean ok = installed.remove(pkgName);
			if (callback != null)
				callback.onDeleteFinished(pkgName, ok ? 1 : -1, ok ? "DELETE_SUCCEEDED" : "DELETE_FAILED_INTERNAL_ERROR");
		}

		public void SystemReboot_Api() {
			rebooting = true;
		}

		public void SystemPowerOff_Api() {
			poweredOff = true;
		}

		public int readNvRamFile_Api(int offset, byte[] buf, int len) {
			if (!fits(buf, offset, len, nvRam.length))
				return -1;
			System.arraycopy(nvRam, offset, buf, 0, len);
			return len;
		}

		public int writeNvRamFile_Api(int offset, byte[] data, int len) {
			if (!fits(data, offset, len, nvRam.length))
				return -1;
			System.arraycopy(data, 0, nvRam, offset, len);
			return 0;
		}

		public int writeFileToSE_Api(String fileName, byte[] data, int offset, int dataLen) {
			if (fileName == null || !fits(data, offset, dataLen, 64 * 1024))
				return -1;
			byte[] file = seFiles.getOrDefault(fileName, new byte[0]);
			if (file.length < offset + dataLen)
				file = Arrays.copyOf(file, offset + dataLen);
			System.arraycopy(data, 0, file, offset, dataLen);
			seFiles.put(fileName, file);
			return 0;
		}

		public int readFileFromSE_Api(String fileName, byte[] dataOut, int offset, int dataLen) {
			byte[] file = seFiles.get(fileName);
			if (file == null || dataOut == null || offset < 0 || dataLen < 0 || offset > file.length)
				return -1;
			int n = Math.min(Math.min(dataLen, dataOut.length), file.length - offset);
			System.arraycopy(file, offset, dataOut, 0, n);
			return n;
		}

		public int deleteFileInSe_Api(String fileName) {
			return seFiles.remove(fileName) != null ? 0 : -1;
		}

		/** Adds the names to fileList and returns their count. */
		public int getFileListInSe_Api(List<String> fileList) {
			if (fileList == null)
				return -1;
			fileList.addAll(seFiles.keySet());
			return seFiles.size();
		}

		public int readFlashData_Api(int addr, byte[] buffer) {
			byte[] data = flash.get(addr);
			if (data == null || buffer == null)
				return -1;
			int n = Math.min(data.length, buffer.length);
			System.arraycopy(data, 0, buffer, 0, n);
			return n;
		}

		public int writeFlashData_Api(int addr, byte[] data) {
			if (addr < 0 || data == null || data.length == 0)
				return -1;
			flash.put(addr, data.clone());
			return 0;
		}

		/** Removes the records stored in addr .. addr + deleteLen - 1. */
		public int deleteFlashData_Api(int addr, int deleteLen) {
			if (addr < 0 || deleteLen <= 0)
				return -1;
			int before = flash.size();
			flash.keySet().removeIf(a -> a >= addr && a < addr + deleteLen);
			return before != flash.size() ? 0 : -1;
		}
	}

	/** The contact IC reader: no card is in its slot. */
	static final class Ic implements SdkApi.IIcHandler {
		private static final int NO_CARD = 1;

		public int IccDetect_Api(int CardNo) {
			return NO_CARD;
		}

		public int IccDetectOut_Api(int CardNo) {
			return 0;
		}

		public int IccInit_Api(int CardNo, int VccMode, byte[] RstBuf, byte[] Rlen) {
			return NO_CARD;
		}

		public void IccPowerOff_Api(int CardNo) {
		}

		/** Nothing answers: no response data, no status word. */
		public void IccIsoCommand_Api(int CardNo, Apdu apdu) {
			apdu.readCardDataOk = 0;
			apdu.lenOut = 0;
			apdu.sWA = 0;
			apdu.sWB = 0;
		}

		public int IccGetCardType_Api() {
			return 0;
		}

		public int MemIccPowerOff_Api(byte CardNo, byte CardType) {
			return NO_CARD;
		}

		public int MemIccPowerOn_Api(byte CardNo, byte CardType) {
			return NO_CARD;
		}

		public int MemIccCheck_Api(byte CardNo, byte CardType, int InitFlag, byte[] OutBufHex, int OutLen) {
			return NO_CARD;
		}

		public int MemIccReadData_Api(byte CardNo, byte CardType, int StartAddr, int ReadLen, byte[] OutBufHex, int OutLen) {
			return NO_CARD;
		}

		public int MemIccWriteData_Api(byte CardNo, byte CardType, byte[] WriteBuf, int StartAddr, int WriteLen, byte[] OutBufHex, int OutLen) {
			return NO_CARD;
		}

		public int MemIccPwdProc_Api(byte CardNo, byte CardType, int CheckOrModify, byte[] OldPwd, byte[] NewPwd, byte[] OutBufHex, int OutLen) {
			return NO_CARD;
		}

		public int Mem4442IccGetPwdCount_Api(byte[] OutBufHex, int OutLen) {
			return NO_CARD;
		}
	}

	/**
	 * The fingerprint module: templates in slots 1..CAPACITY. Whenever it asks for a finger the same
	 * finger is put on the sensor, so a verification matches every stored template.
	 */
	static final class Finger implements SdkApi.IFingerHandler {
		static final int CAPACITY = 200, NOT_OPEN = -2, NO_MATCH = -3;
		private static final byte[] IMAGE = new byte[256 * 288];
		private static final byte[] TEMPLATE = "template of the finger on the sensor".getBytes();
		private final Map<Integer, byte[]> templates = new TreeMap<>();
		private boolean open;

		public int FingerOpen_Api() {
			open = true;
			return 0;
		}

		public int FingerClose_Api() {
			open = false;
			return 0;
		}

		public int FingerDelete_Api(int fingerIndex) {
			return !open ? NOT_OPEN : templates.remove(fingerIndex) != null ? 0 : -1;
		}

		public int FingerDeleteAll_Api() {
			if (!open)
				return NOT_OPEN;
			templates.clear();
			return 0;
		}

		public int FingerGetCount_Api() {
			return open ? templates.size() : NOT_OPEN;
		}

		public int FingerGetNextEmptyID_Api() {
			if (!open)
				return NOT_OPEN;
			for (int id = 1; id <= CAPACITY; id++)
				if (!templates.containsKey(id))
					return id;
			return -1;
		}

		/** 0 when the slot holds a template, -1 when it is empty. */
		public int FingerCheckIDTemplate_Api(int fingerID) {
			return !open ? NOT_OPEN : templates.containsKey(fingerID) ? 0 : -1;
		}

		public int FingerVerify_Api(int fingerID, IFingerGrapImgProcessAIDL callback) throws RemoteException {
			if (!open)
				return NOT_OPEN;
			if (callback != null)
				callback.putFinger();
			return Arrays.equals(templates.get(fingerID), TEMPLATE) ? 0 : NO_MATCH;
		}

		/** Returns the slot of the first matching template. */
		public int FingerVerifyAll_Api(IFingerGrapImgProcessAIDL callback) throws RemoteException {
			if (!open)
				return NOT_OPEN;
			if (callback != null)
				callback.putFinger();
			for (Map.Entry<Integer, byte[]> e : templates.entrySet())
				if (Arrays.equals(e.getValue(), TEMPLATE))
					return e.getKey();
			return NO_MATCH;
		}

		/** Copies the last grabbed image; returns its length. */
		public int FingerUpImage_Api(byte[] imageData) {
			if (!open)
				return NOT_OPEN;
			if (imageData == null)
				return -1;
			int n = Math.min(imageData.length, IMAGE.length);
			System.arraycopy(IMAGE, 0, imageData, 0, n);
			return n;
		}

		public int FingerGetDevInfo_Api(byte[] devInfo) {
			return copy("FPM-A90 V1.0 capacity " + CAPACITY, devInfo);
		}

		public int FingerGetDevSN_Api(byte[] sn) {
			return copy("FPM" + SN, sn);
		}

		public int FingerGrabImg_Api(int timeOutMs, IFingerGrapImgProcessAIDL callback) throws RemoteException {
			if (!open)
				return NOT_OPEN;
			if (callback != null)
				callback.putFinger();
			return 0;
		}

		/** Takes entryCount images of the finger and stores its template in fingerID. */
		public int FingerEnterFp_Api(int fingerID, int entryCount, int timeOutMs, IFingerEntryProcessAIDL callback) throws RemoteException {
			if (!open)
				return NOT_OPEN;
			if (fingerID < 1 || fingerID > CAPACITY || entryCount < 1) {
				if (callback != null)
					callback.failed(fingerID, 3, -1);
				return -1;
			}
			for (int i = 0; i < entryCount && callback != null; i++) {
				callback.entryFinger(fingerID);
				callback.putFinger();
				callback.upImg();
				callback.removeFinger();
			}
			templates.put(fingerID, TEMPLATE);
			if (callback != null)
				callback.success(fingerID);
			return 0;
		}

		public int FingerExportChar_Api(int slotId, byte[] buf) {
			if (!open)
				return NOT_OPEN;
			byte[] t = templates.get(slotId);
			return t == null ? -1 : copy(new String(t), buf);
		}

		private int copy(String text, byte[] out) {
			byte[] b = text.getBytes();
			if (out == null || out.length < b.length)
				return -1;
			System.arraycopy(b, 0, out, 0, b.length);
			return b.length;
		}
	}

	/** APNs, mobile data and the Ethernet port settings. */
	static final class Comm implements SdkApi.ICommHandler {
		private final List<ContentValues> apns = new ArrayList<>();
		private ContentValues defaultApn;
		private boolean mobileData, ethernet;
		private String[] staticIp;

		/** Adds the APN and makes it the default; the result is false without an "apn" value. */
		public void addApn(ContentValues values, IAPNOperSer callback) throws RemoteException {
			boolean ok = values != null && values.getAsString("apn") != null;
			if (ok) {
				apns.add(new ContentValues(values));
				defaultApn = values;
			}
			if (callback != null)
				callback.setDefaultAPNResult(ok);
		}

		public void openGPRS(boolean open) {
			mobileData = open;
		}

		public void EthernetOpen(IEthernetOperSer oper) {
			ethernet = true;
		}

		public void EthernetClose(IEthernetOperSer oper) {
			ethernet = false;
		}

		public void EthernetGetIpConfig(IEthernetOperSer oper) {
		}

		public void EthernetSaveDhcpConfig(IEthernetOperSer oper) {
			staticIp = null;
		}

		public void EthernetSaveStaticConfig(IEthernetOperSer oper, String ipAddr, String dns, String gateway, String prefix) {
			staticIp = new String[]{ipAddr, dns, gateway, prefix};
		}
	}
}
