// Stand-in for the terminal base service's interface (service not rebuilt): the calls Core makes,
// with a Stub that resolves only local implementations; there is no remote marshalling.
package jalrarix.sdk4.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import jalrarix.sdk4.base.config.ChipRecordData;
import jalrarix.sdk4.base.config.ScanConfig;

/**
 * Binder interface of the terminal base service (PIN entry, keys, MAC and encryption, tamper, SN,
 * buzzer and LEDs, scanner, PSAM, speech, security chip, SP update), as Core calls it. Each call
 * returns the service's status (0 = success) and fills the caller's out arrays.
 */
public interface IBaseService extends IInterface {

    int breakOffCommand() throws RemoteException;

    int buzzer() throws RemoteException;

    int buzzerEx(int beeptime) throws RemoteException;

    int buzzerEx2(int frequencyLevel, int isBLock, int beeptime) throws RemoteException;

    int buzzerFrequencyEx(int beeptime, int isBlocking, int frequency) throws RemoteException;

    int checkHardwareScannerSupported() throws RemoteException;

    int checkSpeechServiceInstall() throws RemoteException;

    int clearTamperStatus() throws RemoteException;

    int dataEnDecrypt(byte[] pbindata, int pwInLen, byte[] pbOut, int[] pwOutLen) throws RemoteException;

    int dataEnDecryptDeviceEx(byte algorithmFlag, int operationmode, int keyIndex, int encryptmode, byte vectorlen, byte[] vectordata, int datalen, byte[] datain, int pddmode, byte[] pbOut, int[] pwOutLen) throws RemoteException;

    int dataEnDecryptEx(int algorithmFlag, int operationmode, String pkgname, int encryptmode, int vectorlen, byte[] vectordata, int datalen, byte[] datain, int pddmode, byte[] pbOut, int[] pwOutLen) throws RemoteException;

    int dataEnDecryptExIndex(int makIndex, int algorithmFlag, int operationmode, int encryptmode, int vectorlen, byte[] vectordata, int datalen, byte[] datain, int pddmode, byte[] pbOut, int[] pwOutLen) throws RemoteException;

    int dataEnDecryptForIPEK(int algorithmFlag, int operationmode, String pkgname, int encryptmode, int vectorlen, byte[] vectordata, int datalen, byte[] datain, int pddmode, byte[] pbOut, int[] pwOutLen) throws RemoteException;

    int decodeInit(ScanConfig poScanConfig, IDecodeCallback decodecallback) throws RemoteException;

    int deleteDataFromSecurityChip() throws RemoteException;

    int deleteDataFromSecurityChipByID(int id) throws RemoteException;

    int EmvLib_GetPrintStatus(byte[] data, int[] length) throws RemoteException;

    int enableTamper(byte[] result, int[] length) throws RemoteException;

    int genereateRandomNum(int length, byte[] randombytes) throws RemoteException;

    int Get_KeySign(int keyType, int index, int in_candata_len, byte[] in_candata, int respone_len, byte[] verify_data, byte[] respone_data) throws RemoteException;

    int getBatteryLevel(byte[] BatteryLevel) throws RemoteException;

    int getDateTime(byte[] datetime) throws RemoteException;

    int getDelayPinBlock(String pkgName, int reserved, byte[] delayCipher) throws RemoteException;

    int getDeviceStatus(byte[] outdata, int[] len) throws RemoteException;

    int getDevicesVersion(byte[] DevicesVersion, int[] length) throws RemoteException;

    int getDevicesVersionSTM(byte[] DevicesVersion, int[] length) throws RemoteException;

    String getFinanCertVersion() throws RemoteException;

    String getFirmWareNumber() throws RemoteException;

    int getGMStatus(byte[] GM, int[] length) throws RemoteException;

    int getMac(byte[] pbindata, int indatalen, byte[] pbOutdata, int[] pbOutdataLen) throws RemoteException;

    int getMacEx(String pkgname, int vectorlen, byte[] vectordata, int datalen, byte[] data, int macmode, byte[] pbOutdata, int[] pbOutdataLen) throws RemoteException;

    int getMacExIndex(int macIndex, int algorithmFlag, int vectorlen, byte[] vectordata, int datalen, byte[] data, int macmode, byte[] pbOutdata, int[] pbOutdataLen) throws RemoteException;

    int getMacForIPEK(String pkgname, int algorithm, int vectorlen, byte[] vectordata, int datalen, byte[] data, int macmode, byte[] pbOutdata, int[] pbOutdataLen) throws RemoteException;

    int getMacWithAlgorithm(String pkgname, int algorithm, int vectorlen, byte[] vectordata, int datalen, byte[] data, int macmode, byte[] pbOutdata, int[] pbOutdataLen) throws RemoteException;

    int getOfflinePINTryCounter(int reserved, byte[] out_data, int[] out_len) throws RemoteException;

    String getSCVersion() throws RemoteException;

    String getSDKVersion() throws RemoteException;

    int getSpID(byte[] spid, int[] len) throws RemoteException;

    int getSPKernelVersion(byte[] bytes, int[] len) throws RemoteException;

    int GetSPLog(int in_len, int offset, int[] out_len, byte[] out_data) throws RemoteException;

    String getSystemSn() throws RemoteException;

    int getTamper(byte[] result, int[] length) throws RemoteException;

    int led(int Led1, int Led2, int Led3, int Led4, int open) throws RemoteException;

    int ledFlash(int led1, int led2, int led3, int led4, int openTime, int closeTime, int duration) throws RemoteException;

    int mini_decodeClose() throws RemoteException;

    int mini_decodeInit(IDecodeCallback decodecallback) throws RemoteException;

    int mini_decodeSetLightsMode(int mode) throws RemoteException;

    int mini_decodeSetMaxMultiReadCount(int count) throws RemoteException;

    int mini_decodeStartContinuousScan(int out_time) throws RemoteException;

    int mini_decodeStartMultiScan(int out_time) throws RemoteException;

    int mini_decodeStartSingleScan(int out_time) throws RemoteException;

    int mini_decodeStopScan() throws RemoteException;

    int onDestroy() throws RemoteException;

    int pinPadRotation() throws RemoteException;

    List<ChipRecordData> readDataFromSecurityChip(String pkgName, boolean isDecrypt) throws RemoteException;

    ChipRecordData readDataFromSecurityChipByID(String pkgName, int opId, boolean isDecrypt) throws RemoteException;

    int readSN(byte[] SN, int[] length) throws RemoteException;

    int scanDisable() throws RemoteException;

    int scanEnable() throws RemoteException;

    int SDK_ReadData(byte[] out_data, int[] out_len) throws RemoteException;

    int SDK_ReadData_unlock(byte[] out_data, int[] out_len) throws RemoteException;

    int SDK_SendData(byte[] in_data, int in_len) throws RemoteException;

    int SDK_SendData_unlock(byte[] in_data, int in_len) throws RemoteException;

    int SerailDebugPort(int onoff, int keep) throws RemoteException;

    int setCheckPackageName(boolean isCheck) throws RemoteException;

    int setDateTime(byte[] datetime) throws RemoteException;

    int SetKernel(int i_reserved1, int i_setflag, int i_reserved2) throws RemoteException;

    void setPackageName(String packageName) throws RemoteException;

    int setScanMode(int modeType) throws RemoteException;

    int setScannerCallback(IScannerCallback scannerCallback) throws RemoteException;

    int setSPParam(byte[] cmdData) throws RemoteException;

    int setSupportSM(boolean isSupport) throws RemoteException;

    int speech(String strspeech, ICommonCallback callback) throws RemoteException;

    int speechInit(Map paramMap) throws RemoteException;

    int speechStop() throws RemoteException;

    int spUpdate(int filetype, int writelen, int dataoffset, int datalen, byte[] writedata, byte[] readdata, int[] ret_len_h) throws RemoteException;

    int startPinInput(int timeouttime, String packageName, int supportbypass, int pinlenmin, int pinlenmax, int pinblockformat, byte[] formatdata, int panlen, byte[] pandata, ICallbackListener emvcallback) throws RemoteException;

    int startPinInputDelay(int timeout, int supportBypass, int pinLenMin, int pinLenMax, int pinBlockFormat, byte[] aucDispPan, int panLen, byte[] decPan, int cacheTimes, ICallbackListener emvcallback) throws RemoteException;

    int startPinInputForIPEK(int timeouttime, String packageName, int supportbypass, int pinlenmin, int pinlenmax, int pinblockformat, byte[] formatdata, int panlen, byte[] pandata, ICallbackListener emvcallback) throws RemoteException;

    int startPinInputOff(int timeouttime, int supportbypass, int pinlenmin, int pinlenmax, int pinblockformat, byte[] formatdata, ICallbackListener emvcallback, int exponent, byte[] publicKey, byte[] data) throws RemoteException;

    int startPinInputOffForPinBlock(int timeouttime, int supportbypass, int pinlenmin, int pinlenmax, int exponent, byte[] publicKey, int pinBlock, byte[] outData, int[] outDataLen, ICallbackListener emvcallback) throws RemoteException;

    int startScan() throws RemoteException;

    int stopScan() throws RemoteException;

    int transmitPSAM(int cardid, byte[] in_data, int in_len, byte[] out_data, int[] out_len) throws RemoteException;

    int writeCallBackData(byte[] CallBackData, int length) throws RemoteException;

    int writeCallBackDataWithCommandID(int CommandID, byte[] CallBackData, int length) throws RemoteException;

    int writeDataToSecurityChip(String pkgName, boolean isEncrypt, ChipRecordData recodData) throws RemoteException;

    int writeSN(byte[] sn, int len) throws RemoteException;

    /** Base of a local implementation of the service. */
    abstract class Stub extends Binder implements IBaseService {
        public static final String DESCRIPTOR = "jalrarix.sdk4.base.IBaseService";

        /**
         * No onTransact is defined, so calls arriving from another process reach only Binder's
         * default handling and are not dispatched to these methods. An AIDL-generated Stub
         * overrides onTransact to decode each call and invoke the matching method.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the implementation registered on the binder under DESCRIPTOR, or null for a null
         * binder or one that carries no such implementation.
         */
        public static IBaseService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBaseService) {
                return (IBaseService) iin;
            }
            // A binder that holds no local IBaseService, such as one from another process, gives
            // null here. An AIDL-generated Stub would instead wrap that binder in a proxy that
            // marshals every call.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
