/*
 * Most methods forward a single call to the IBaseService proxy held in mService, return its int
 * status and let RemoteException propagate. A constructor must run first. It wraps the binder from
 * queryBinder(-1) and sends this app's package name to the service. The generatePINPrepareData
 * family turns 13 or 14 on-screen buttons into 8-byte rectangles of little-endian shorts, adjusted
 * for display rotation, and packs them after a zero byte. getDeviceEncryptData XOR-folds a serial
 * number and a seed into one 16-byte block, then passes it twice through the service's SM4 call to
 * derive an 8-character hex string.
 */
package jalrarix.sdk4.libbasebinder;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jalrarix.sdk4.base.IBaseService;
import jalrarix.sdk4.base.ICallbackListener;
import jalrarix.sdk4.base.ICommonCallback;
import jalrarix.sdk4.base.IDecodeCallback;
import jalrarix.sdk4.base.IScannerCallback;
import jalrarix.sdk4.base.config.ChipRecordData;
import jalrarix.sdk4.base.config.ScanConfig;
import jalrarix.sdk4.libbasebinder.entity.GeneratePinPrepareDataParameters;

/**
 * mService comes from BaseBinder, and in this class it is assigned only by the constructors. Every
 * forwarding method below therefore needs a constructor to have completed its binder lookup.
 */
public class Core extends BaseBinder {
    /**
     * Tag for the Log calls made by the PIN-layout builders and by the two setSPParam command
     * helpers.
     */
    static final String TAG = "Core";

    /**
     * The key-protection and key-request codes are not read anywhere in this class; they are only
     * exposed to callers. Neither group is contiguous (there is no 2, for example), so the values
     * must be used exactly as written.
     */
    public static final byte KEY_PROTECT_ZERO = 0;
    public static final byte KEY_PROTECT_TLK = 1;
    public static final byte KEY_PROTECT_TMK = 3;

    public static final byte KEY_REQUEST_TLK = 1;
    public static final byte KEY_REQUEST_TMK = 3;
    public static final byte KEY_REQUEST_IPEK = 4;
    public static final byte KEY_REQUEST_KBPK = 5;
    public static final byte KEY_REQUEST_PEK = 8;
    public static final byte KEY_REQUEST_DEK = 9;
    public static final byte KEY_REQUEST_MAK = 10;
    public static final byte KEY_REQUEST_DDEK = 25;
    public static final byte KEY_REQUEST_DMAK = 26;

    /**
     * The EnDecrypt and GETMAC flags are single bits, 0x01, 0x02, 0x04 and 0x10, with identical
     * values in both groups. SM4KeyEncrypt passes EnDecrypt_SM4 as the first argument of its
     * service call.
     */
    public static final byte EnDecrypt_DES = 0x01;
    public static final byte EnDecrypt_3DES = 0x02;
    public static final byte EnDecrypt_AES = 0x04;
    public static final byte EnDecrypt_SM4 = 0x10;

    public static final byte GETMAC_DES = 0x01;
    public static final byte GETMAC_3DES = 0x02;
    public static final byte GETMAC_AES = 0x04;
    public static final byte GETMAC_SM4 = 0x10;

    /**
     * These direction values start at 0. SM4KeyEncrypt passes ENCRYPT_MODE in the second position
     * of dataEnDecryptDeviceEx, the same position dataEnDecryptEx names operationmode.
     */
    public static final int ENCRYPT_MODE = 0;
    public static final int DECRYPT_MODE = 1;

    /**
     * Block-mode values start at 1. SM4KeyEncrypt passes ENCRYPT_MODE_ECB in the fourth position,
     * where dataEnDecryptEx names its parameter encryptmode.
     */
    public static final int ENCRYPT_MODE_ECB = 1;
    public static final int ENCRYPT_MODE_CBC = 2;

    /**
     * Values for the pddmode parameter of the en/decrypt calls. SM4KeyEncrypt passes
     * PDD_MODE_NONE.
     */
    public static final int PDD_MODE_NONE = 0;
    public static final int PDD_MODE_9797 = 1;
    public static final int PDD_MODE_2 = 2;

    /**
     * The int ALGORITHM values repeat the three lowest EnDecrypt bits: 1, 2 and 4.
     */
    public static final int ALGORITHM_DES = 0x01;
    public static final int ALGORITHM_3DES = 0x02;
    public static final int ALGORITHM_AES = 0x04;

    /**
     * PIN command codes numbered 1 to 3. No method in this class reads them.
     */
    public static final byte PIN_CMD_PREPARE = 0x01;
    public static final byte PIN_CMD_UPDATE = 0x02;
    public static final byte PIN_CMD_QUIT = 0x03;

    // FOR QUIT
    public static final byte PIN_QUIT_SUCCESS = 0x00;
    /**
     * The quit codes are written as differences and evaluate to -4 (cancel), -5 (timeout), -10
     * (error) and -11 (bypass). A caller comparing a raw status byte must use these negative
     * values, not the first operands.
     */
    public static final byte PIN_QUIT_CANCEL = 0x04 - 8;
    public static final byte PIN_QUIT_TIMEOUT = 0x05 - 10;
    public static final byte PIN_QUIT_ERROR = 0x06 - 16;
    public static final byte PIN_QUIT_BYPASS = 0x07 - 18;

    // FOR QUIT
    public static final byte PIN_QUIT_NOUPLOAD = 0x00;
    /**
     * PIN_QUIT_NOUPLOAD shares the value 0 with PIN_QUIT_SUCCESS, so a 0 byte alone does not say
     * which group it belongs to.
     */
    public static final byte PIN_QUIT_PAINUPLOAD = 0x01;
    public static final byte PIN_QUIT_PINBLOCKUPLOAD = 0x02;
    /**
     * Evaluates to 8 - 22 = -14.
     */
    public static final byte PIN_QUIT_ERRORPAN = 0x08 - 22;
    /**
     * Given directly as -112, which fits in the signed byte range -128..127.
     */
    public static final byte PIN_QUIT_REMOVE_CARD = -112;

    /**
     * The callback type codes run from 0x0B01 to 0x0B09 and then jump to 0x0B0E for CALLBACK_PINN;
     * 0x0B0A to 0x0B0D have no constant here. They are ints, unlike the byte constants around
     * them.
     */
    public static final int CALLBACK_NOTIFY = 0x0B01;
    public static final int CALLBACK_PIN = 0x0B02;
    public static final int CALLBACK_AMOUNT = 0x0B03;
    public static final int CALLBACK_APPREF = 0x0B04;
    public static final int CALLBACK_ONLINE = 0x0B05;
    public static final int CALLBACK_ADVICE = 0x0B06;
    public static final int CALLBACK_PINRESULT = 0x0B07;
    public static final int CALLBACK_UNKNOWNTLV = 0x0B08;
    public static final int CALLBACK_VERIFYUSERIDCARD = 0x0B09;
    public static final int CALLBACK_PINN = 0x0B0E;

    /**
     * The prepare codes are not declared in numeric order: 0x11 appears last, after 0x21 and 0x22.
     */
    public static final byte PIN_PREPARE_ONLINE = 0x01;
    public static final byte PIN_PREPARE_OFFLINE = 0x02;
    public static final byte PIN_PREPARE_BPAssword = 0x12;
    public static final byte PIN_PREPARE_APAsswordNew = 0x21;
    public static final byte PIN_PREPARE_BPAsswordNew = 0x22;
    public static final byte PIN_PREPARE_APassword = 0x11;


    /**
     * PMK_UPDATE_KEYINDEX and PMK_UPADATE_KEYTYPE are both 1. PMK_UPDATE_KEYLEN is 0x10, which is
     * 16.
     */
    public static final byte PMK_UPDATE_KEYINDEX = 0x01;
    public static final byte PMK_UPDATE_KEYLEN = 0x10;
    public static final byte PMK_UPADATE_KEYTYPE = 0x01;

    // / <summary>
    // / 3DES-O 密钥标识
    // / </summary>
    public static final byte IM_KEY_3DES = 0x00;
    // / <summary>
    // / AES-128 密钥标识
    // / </summary>
    public static final byte IM_KEY_AES = 0x01;
    // / <summary>
    // / SM4-128 密钥标识
    // / </summary>
    public static final byte IM_KEY_SM4 = 0x02;
    // / <summary>
    // / DES 密钥标识
    // / </summary>
    public static final byte IM_KEY_DES = 0x03;

    /**
     * Holds the name each constructor resolves for the current UID and sends to the service.
     * setPackageName later sends another name to the service but leaves this field unchanged.
     */
    private String pkgName = "";
    private Context context;

    /**
     * getInstance(context) runs before queryBinder, so BaseBinder receives the context before the
     * binder is requested. A RemoteException from setPackageName is printed and swallowed, so
     * construction still completes.
     */
    public Core(Context context) {
        this.context = context;
        getInstance(context);
        final IBinder iBinder = queryBinder(-1);
        // Stub.asInterface returns null for a null binder. In that case the setPackageName call
        // below throws NullPointerException, which the RemoteException catch does not handle.
        mService = IBaseService.Stub.asInterface(iBinder);
        // Outside an incoming binder transaction, Binder.getCallingUid() returns this process's
        // own UID, so the name resolved is this app's. For an app with a shared user ID,
        // getNameForUid returns the shared-user name with a UID suffix instead of a package name.
        pkgName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        try {
            mService.setPackageName(pkgName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the one-argument constructor, except that isReset true sends breakOffCommand first.
     * Both calls sit in one try block, so if breakOffCommand throws RemoteException,
     * setPackageName is skipped.
     */
    public Core(Context context, boolean isReset) {
        this.context = context;
        getInstance(context);
        final IBinder iBinder = queryBinder(-1);
        mService = IBaseService.Stub.asInterface(iBinder);
        pkgName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        try {
            if (isReset){
                mService.breakOffCommand();
            }
            mService.setPackageName(pkgName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * getDateTime and setDateTime pass the caller's array to the service as is. This class checks
     * neither its length nor its layout.
     */
    public int getDateTime(byte[] datetime) throws RemoteException {
        return mService.getDateTime(datetime);
    }

    public int setDateTime(byte[] datetime) throws RemoteException {
        return mService.setDateTime(datetime);
    }

    /**
     * A one-element int array serves as the length holder beside the buffer. The same
     * buffer-plus-int[] pairing recurs in getTamper, getDevicesVersion, getGMStatus and later
     * forwards.
     */
    public int readSN(byte[] SN, int[] length) throws RemoteException {
        return mService.readSN(SN, length);
    }

    public int SerailDebugPort(int onoff, int keep) throws RemoteException {
        return mService.SerailDebugPort(onoff, keep);
    }

    public int EmvLib_GetPrintStatus(byte[] data, int[] length) throws RemoteException {
        return mService.EmvLib_GetPrintStatus(data, length);
    }

    /**
     * Built locally with no service call, although RemoteException is declared. The fixed prefix
     * "000010" + "04" is joined to Build.SERIAL, so a serial of ABC123 gives "00001004ABC123". On
     * recent Android releases Build.SERIAL reads "unknown" for ordinary apps, and that text then
     * becomes the suffix.
     */
    public String readDeviceSN() throws RemoteException {
        return "000010" + "04" + Build.SERIAL;
    }

    public int getBatteryLevel(byte[] BatteryLevel) throws RemoteException {
        return mService.getBatteryLevel(BatteryLevel);
    }

    public int getTamper(byte[] result, int[] length) throws RemoteException {
        return mService.getTamper(result, length);
    }

    public int enableTamper(byte[] result, int[] length) throws RemoteException {
        return mService.enableTamper(result, length);
    }

    public int getDevicesVersion(byte[] DevicesVersion, int[] length) throws RemoteException {
        return mService.getDevicesVersion(DevicesVersion, length);
    }

    public int getGMStatus(byte[] GM, int[] length) throws RemoteException {
        return mService.getGMStatus(GM, length);
    }

    public int writeCallBackData(byte[] CallBackData, int length) throws RemoteException {
        return mService.writeCallBackData(CallBackData, length);
    }

    /**
     * Same payload as writeCallBackData, but CommandID goes first and a separate service method
     * receives it.
     */
    public int writeCallBackDataWithCommandID(int CommandID, byte[] CallBackData, int length)
            throws RemoteException {
        return mService.writeCallBackDataWithCommandID(CommandID, CallBackData, length);
    }

    public int buzzer() throws RemoteException {
        return mService.buzzer();
    }

    /**
     * The one-argument overload maps to the service's buzzerEx. The three-argument overload below
     * maps to buzzerEx2, so the argument count decides which service method runs.
     */
    public int buzzerEx(int beeptime) throws RemoteException {
        return mService.buzzerEx(beeptime);
    }

    //frequencyLevel频率等级
    public int buzzerEx(int frequencyLevel, int isBLock, int beeptime) throws RemoteException {
        return mService.buzzerEx2(frequencyLevel, isBLock, beeptime);
    }

    /**
     * 控制蜂鸣器发出指定频率的声音
     *
     * @param beeptime 时间 ms
     * @param isBlocking 是否阻塞
     * @param frequency 频率 f
     */
    public int buzzerFrequencyEx(int beeptime, int isBlocking, int frequency) throws RemoteException {
        // Argument order differs from buzzerEx(frequencyLevel, isBLock, beeptime): here the time
        // comes first and the frequency last. Swapping the two call styles silently reorders
        // values.
        return mService.buzzerFrequencyEx(beeptime, isBlocking, frequency);
    }

    /**
     * The four LED values and open pass through in the same order, with no range check here.
     */
    public int led(int Led1, int Led2, int Led3, int Led4, int open) throws RemoteException {
        return mService.led(Led1, Led2, Led3, Led4, open);
    }

    /**
     * configEMVPINSetting calls this method itself. It builds supportbypass as a bit mask and
     * supplies zero-filled formatdata and pandata with panlen 0.
     */
    public int startPinInput(int timeouttime, String packageName, int supportbypass, int pinlenmin,
                             int pinlenmax, int pinblockformat, byte[] formatdata, int panlen,
                             byte[] pandata, ICallbackListener emvcallback) throws RemoteException {
        return mService.startPinInput(timeouttime, packageName, supportbypass, pinlenmin, pinlenmax,
                pinblockformat, formatdata, panlen, pandata, emvcallback);
    }

    public int pinPadRotation() throws RemoteException {
        return mService.pinPadRotation();
    }

    /**
     * Always returns a new 2-byte array, low byte first.
     */
    public static byte[] shortToByte(short s) {
        byte[] buf = new byte[2];
        for (int i = 0; i < buf.length; i++) {
            // The mask takes the low 8 bits and the shift moves the next byte down, giving
            // little-endian output. 0x1234 gives {0x34, 0x12}. Because the shift is arithmetic, -2
            // (0xFFFE) gives {0xFE, 0xFF}.
            buf[i] = (byte) (s & 0x00ff);
            s >>= 8;
        }
        return buf;
    }

    /**
     * Writes eight bytes into outdata: x1, y1, x2, y2, each a little-endian short from
     * shortToByte, giving two opposite corners of the button after mapping for rotation. outdata
     * needs at least 8 bytes or System.arraycopy throws. A rotation other than the four Surface
     * constants writes nothing. The return value is 0 in every case, so callers cannot detect
     * either situation from it.
     */
    public static int getButtonPosition(Button button, byte[] outdata, int rotation) {
        // the metrics come from the button's display; zero values fall back to 768x1366
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        // The WindowManager comes from the button's own context. getButtonPosition_HS instead
        // takes it from a separately supplied Context.
        WindowManager wm = (WindowManager) button.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(mDisplayMetrics);
        int width = 0;
        int hight = 0;
        // For ROTATION_90 and ROTATION_270 the width and height roles are swapped. The fallback size is then
        // 1366 wide by 768 high, against 768 by 1366 otherwise.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            hight = mDisplayMetrics.widthPixels;
            width = mDisplayMetrics.heightPixels;
            if (width == 0) {
                width = 1366;
            }
            if (hight == 0) {
                hight = 768;
            }
        } else {
            width = mDisplayMetrics.widthPixels;
            hight = mDisplayMetrics.heightPixels;
            if (width == 0) {
                width = 768;
            }
            if (hight == 0) {
                hight = 1366;
            }
        }
        int[] posint = new int[2];
        // posint receives the button's left and top in current screen pixels. Every branch below
        // works from these two values plus the button's width and height.
        button.getLocationOnScreen(posint);
        // Here width holds heightPixels of the rotated display. Example: width 768 and an 80x60
        // button at left 100, top 200 give a start corner of x = 768 - (200 + 60) = 508, y = 100,
        // and an end corner of x = 768 - 200 = 568, y = 100 + 80 = 180. The button's height thus
        // spans x and its width spans y.
        if (rotation == Surface.ROTATION_90) {
            int[] posintcorrect = new int[2];
            int[] posintend = new int[2];
            posintcorrect[0] = width - (posint[1] + button.getHeight());
            posintcorrect[1] = posint[0];
            // The short cast keeps only the low 16 bits, so a coordinate above 32767 would wrap. A
            // negative result, from a button partly off screen, is stored as a two's-complement
            // short.
            short x2 = (short) posintcorrect[0];
            short y2 = (short) posintcorrect[1];
            byte[] posbyte = shortToByte(x2);
            System.arraycopy(posbyte, 0, outdata, 0, 2);
            byte[] posbyte1 = shortToByte(y2);
            System.arraycopy(posbyte1, 0, outdata, 2, 2);
            posintend[0] = width - posint[1];
            posintend[1] = posint[0] + button.getWidth();
            x2 = (short) posintend[0];
            y2 = (short) posintend[1];
            posbyte = shortToByte(x2);
            System.arraycopy(posbyte, 0, outdata, 4, 2);
            posbyte1 = shortToByte(y2);
            System.arraycopy(posbyte1, 0, outdata, 6, 2);
        } else if (rotation == Surface.ROTATION_180) { // 顺时针转180度

            // Both axes are mirrored. With width 768, hight 1366 and an 80x60 button at (100,
            // 200): start = (768 - 180, 1366 - 260) = (588, 1106) and end = (768 - 100, 1366 -
            // 200) = (668, 1166).
            int[] posintcorrect = new int[2];
            int[] posintend = new int[2];
            posintcorrect[0] = posint[0] + button.getWidth();
            posintcorrect[1] = posint[1] + button.getHeight();
            posintcorrect[0] = width - posintcorrect[0];
            posintcorrect[1] = hight - posintcorrect[1];
            byte[] posbyte = shortToByte((short) posintcorrect[0]);
            System.arraycopy(posbyte, 0, outdata, 0, 2);
            byte[] posbyte1 = shortToByte((short) posintcorrect[1]);
            System.arraycopy(posbyte1, 0, outdata, 2, 2);
            posintend[0] = width - posint[0];
            posintend[1] = hight - posint[1];
            posbyte = shortToByte((short) posintend[0]);
            System.arraycopy(posbyte, 0, outdata, 4, 2);
            posbyte1 = shortToByte((short) posintend[1]);
            System.arraycopy(posbyte1, 0, outdata, 6, 2);
        } else if (rotation == Surface.ROTATION_270) { // 顺时针转270度

            // The mirror of the ROTATION_90 mapping, using hight instead of width. With hight 1366
            // and an 80x60 button at (100, 200): start = (200, 1366 - 180) = (200, 1186) and end =
            // (200 + 60, 1366 - 100) = (260, 1266).
            int[] posintcorrect = new int[2];
            int[] posintend = new int[2];
            posintcorrect[0] = posint[1];
            posintcorrect[1] = hight - (posint[0] + button.getWidth());
            short x2 = (short) posintcorrect[0];
            short y2 = (short) posintcorrect[1];
            byte[] posbyte = shortToByte(x2);
            System.arraycopy(posbyte, 0, outdata, 0, 2);
            byte[] posbyte1 = shortToByte(y2);
            System.arraycopy(posbyte1, 0, outdata, 2, 2);
            posintend[0] = posint[1] + button.getHeight();
            posintend[1] = hight - posint[0];
            x2 = (short) posintend[0];
            y2 = (short) posintend[1];
            posbyte = shortToByte(x2);
            System.arraycopy(posbyte, 0, outdata, 4, 2);
            posbyte1 = shortToByte(y2);
            System.arraycopy(posbyte1, 0, outdata, 6, 2);
        } else if (rotation == Surface.ROTATION_0) { // 顺时针转0度
            // No mapping: an 80x60 button at (100, 200) gives start (100, 200) and end (180, 260).
            // posint is local, so adding the size to it in place affects nothing outside this
            // call.
            short x1 = (short) posint[0];
            short y1 = (short) posint[1];
            byte[] posbyte = shortToByte(x1);
            System.arraycopy(posbyte, 0, outdata, 0, 2);
            byte[] posbyte1 = shortToByte(y1);
            System.arraycopy(posbyte1, 0, outdata, 2, 2);
            posint[0] += button.getWidth();
            posint[1] += button.getHeight();
            x1 = (short) posint[0];
            y1 = (short) posint[1];
            posbyte = shortToByte(x1);
            System.arraycopy(posbyte, 0, outdata, 4, 2);
            posbyte1 = shortToByte(y1);
            System.arraycopy(posbyte1, 0, outdata, 6, 2);
        }
        return 0;
    }

    public int writeSN(byte[] sn, int len) throws RemoteException {
        return mService.writeSN(sn, len);
    }

    /**
     * None of these crypto forwards compares a length argument with its array or checks for null.
     * The service receives every value exactly as given.
     */
    public int dataEnDecrypt(byte[] pbindata, int pwInLen, byte[] pbOut, int[] pwOutLen)
            throws RemoteException {
        return mService.dataEnDecrypt(pbindata, pwInLen, pbOut, pwOutLen);
    }

    public int getMac(byte[] pbindata, int indatalen, byte[] pbOutdata, int[] pbOutdataLen)
            throws RemoteException {
        return mService.getMac(pbindata, indatalen, pbOutdata, pbOutdataLen);
    }

    /**
     * SM4KeyEncrypt fills the matching positions of the related device call with EnDecrypt_SM4,
     * ENCRYPT_MODE, ENCRYPT_MODE_ECB and PDD_MODE_NONE. That shows which constant family belongs
     * to algorithmFlag, operationmode, encryptmode and pddmode.
     */
    public int dataEnDecryptEx(int algorithmFlag, int operationmode, String pkgname, int encryptmode,
                               int vectorlen, byte[] vectordata, int datalen, byte[] datain, int pddmode,
                               byte[] pbOut, int[] pwOutLen) throws RemoteException {
        return mService.dataEnDecryptEx(algorithmFlag, operationmode, pkgname, encryptmode,
                vectorlen, vectordata, datalen, datain, pddmode, pbOut, pwOutLen);
    }

    /**
     * Same argument list as dataEnDecryptEx, except that an index, makIndex, takes the place of
     * the package name and comes first.
     */
    public int dataEnDecryptExIndex(int makIndex, int algorithmFlag, int operationmode,
                                    int encryptmode, int vectorlen, byte[] vectordata, int datalen,
                                    byte[] datain, int pddmode, byte[] pbOut, int[] pwOutLen)
            throws RemoteException {
        return mService.dataEnDecryptExIndex(makIndex, algorithmFlag, operationmode, encryptmode,
                vectorlen, vectordata, datalen, datain, pddmode, pbOut, pwOutLen);
    }

    /**
     * getMacEx takes a package name and no algorithm. getMacExIndex takes an index plus
     * algorithmFlag, and getMacWithAlgorithm takes both a package name and an algorithm.
     */
    public int getMacEx(String pkgname, int vectorlen, byte[] vectordata, int datalen, byte[] data,
                        int macmode, byte[] pbOutdata, int[] pbOutdataLen) throws RemoteException {
        return mService.getMacEx(pkgname, vectorlen, vectordata, datalen, data, macmode, pbOutdata,
                pbOutdataLen);
    }

    public int getMacExIndex(int macIndex, int algorithmFlag, int vectorlen, byte[] vectordata,
                             int datalen, byte[] data, int macmode, byte[] pbOutdata, int[] pbOutdataLen)
            throws RemoteException {
        return mService.getMacExIndex(macIndex, algorithmFlag, vectorlen, vectordata, datalen, data,
                macmode, pbOutdata, pbOutdataLen);
    }


    public int getMacWithAlgorithm(String pkgname, int algorithm, int vectorlen, byte[] vectordata, int datalen,
                                   byte[] data, int macmode, byte[] pbOutdata, int[] pbOutdataLen) throws RemoteException {
        return mService.getMacWithAlgorithm(pkgname, algorithm, vectorlen, vectordata, datalen, data,
                macmode, pbOutdata, pbOutdataLen);
    }


    /**
     * Packs one 8-byte record per button into backdata using getButtonPosition, which measures
     * each button through the button's own context. The rotation is supplied by the caller rather
     * than read from a display.
     */
    public int generatePINPrepareData(byte[] backdata, Button btnb1, Button btnb2, Button btnb3,
                                      Button btnb4, Button btnb5, Button btnb6, Button btnb7, Button btnb8, Button btnb9,
                                      Button btnb0, Button btncancel, Button btnconfirm, Button btnclean, Button btnback,
                                      int rotation) {
        // 105 is one leading byte plus 13 mandatory buttons of 8 bytes each (1 + 13 * 8). The
        // optional back button adds 8 more when present.
        if (backdata == null || backdata.length < (btnback != null ? 113 : 105)) {
            return -1;
        }
        // Only btnback may be null; any other missing button returns -1. Both checks come before
        // the first write, so a -1 return leaves backdata untouched.
        if (btnb0 == null || btnb1 == null || btnb2 == null || btnb3 == null || btnb4 == null
                || btnb5 == null || btnb6 == null || btnb7 == null || btnb8 == null || btnb9 == null
                || btncancel == null || btnconfirm == null || btnclean == null) {
            return -1;
        }

        int m = 0;
        // Byte 0 is always 0, and the button records start at offset 1.
        backdata[m++] = 0;
        // btnpos is reused for every button. In each of the four rotation branches
        // getButtonPosition overwrites all 8 bytes, so nothing carries over between buttons. With
        // any other rotation nothing is written and every record stays zero.
        byte[] btnpos = new byte[8];
        // Record offsets: digit 1 at 1, 2 at 9, and so on up to 9 at 65, then 0 at 73, cancel at
        // 81, confirm at 89 and clean at 97. Changing the order of these calls changes where each
        // key's record lands.
        getButtonPosition(btnb1, btnpos, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition(btnb2, btnpos, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition(btnb3, btnpos, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition(btnb4, btnpos, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition(btnb5, btnpos, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition(btnb6, btnpos, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition(btnb7, btnpos, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition(btnb8, btnpos, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition(btnb9, btnpos, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition(btnb0, btnpos, rotation);

        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition(btncancel, btnpos, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition(btnconfirm, btnpos, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition(btnclean, btnpos, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        // The back button writes bytes 105..112, so when btnback is not null backdata must be at
        // least 113 long, which the length check above guarantees.
        if (btnback != null) {
            // These messages are logged at error level even on the normal path.
            Log.e(TAG, "btnback not null");
            getButtonPosition(btnback, btnpos, rotation);
            Log.e(TAG, "btnpos lenth is " + btnpos.length);
            System.arraycopy(btnpos, 0, backdata, m, 8);
            m += 8;
        } else
            Log.e(TAG, "btnback is null");

        // getButtonPosition's result is not checked, so 0 only means the buffer and buttons passed
        // the initial checks.
        return 0;
    }

    /**
     * Same mapping and output as getButtonPosition. The display metrics come from the supplied
     * context's WindowManager rather than the button's, and the resulting size is logged.
     */
    public static int getButtonPosition_HS(Button button, byte[] outdata, Context mActivity,
                                           int rotation) {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size without subtracting system decorations, the
        // same as getButtonPosition. The View overload below uses getMetrics instead.
        wm.getDefaultDisplay().getRealMetrics(mDisplayMetrics);
        int width = 0;
        int hight = 0;
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            hight = mDisplayMetrics.widthPixels;
            width = mDisplayMetrics.heightPixels;
            if (width == 0) {
                width = 1366;
            }
            if (hight == 0) {
                hight = 768;
            }
        } else {
            width = mDisplayMetrics.widthPixels;
            hight = mDisplayMetrics.heightPixels;
            if (width == 0) {
                width = 768;
            }
            if (hight == 0) {
                hight = 1366;
            }
        }
        Log.e("widthPixels -- heightPixels", width + " -- " + hight);

        int[] posint = new int[2];
        button.getLocationOnScreen(posint);
        // This branch reuses posintcorrect for the end corner instead of using a second array. The
        // start corner is stored before the array is overwritten, so the bytes match
        // getButtonPosition.
        if (rotation == Surface.ROTATION_90) {
            int[] posintcorrect = new int[2];
            posintcorrect[0] = width - (posint[1] + button.getHeight());
            posintcorrect[1] = posint[0];
            short x2 = (short) posintcorrect[0];
            short y2 = (short) posintcorrect[1];

            byte[] posb = shortToByte(x2);
            System.arraycopy(posb, 0, outdata, 0, 2);
            byte[] posb1 = shortToByte(y2);
            System.arraycopy(posb1, 0, outdata, 2, 2);
            posintcorrect[0] = width - posint[1];
            posintcorrect[1] = posint[0] + button.getWidth();
            x2 = (short) posintcorrect[0];
            y2 = (short) posintcorrect[1];
            posb = shortToByte(x2);
            System.arraycopy(posb, 0, outdata, 4, 2);
            posb1 = shortToByte(y2);
            System.arraycopy(posb1, 0, outdata, 6, 2);
        } else if (rotation == Surface.ROTATION_180) { // 顺时针转180度

            // The ROTATION_180, ROTATION_270 and ROTATION_0 branches use the same formulas as
            // getButtonPosition; see the worked values there.
            int[] posintcorrect = new int[2];
            int[] posintend = new int[2];

            posintcorrect[0] = posint[0] + button.getWidth();
            posintcorrect[1] = posint[1] + button.getHeight();

            posintcorrect[0] = width - posintcorrect[0];
            posintcorrect[1] = hight - posintcorrect[1];

            short x2 = (short) posintcorrect[0];
            short y2 = (short) posintcorrect[1];
            byte[] posb = shortToByte(x2);
            System.arraycopy(posb, 0, outdata, 0, 2);
            byte[] posb1 = shortToByte(y2);
            System.arraycopy(posb1, 0, outdata, 2, 2);
            posintend[0] = width - posint[0];
            posintend[1] = hight - posint[1];
            x2 = (short) posintend[0];
            y2 = (short) posintend[1];
            posb = shortToByte(x2);
            System.arraycopy(posb, 0, outdata, 4, 2);
            posb1 = shortToByte(y2);
            System.arraycopy(posb1, 0, outdata, 6, 2);
        } else if (rotation == Surface.ROTATION_270) { // 顺时针转270度
            int[] posintcorrect = new int[2];
            int[] posintend = new int[2];
            posintcorrect[0] = posint[1];
            posintcorrect[1] = hight - (posint[0] + button.getWidth());
            short x2 = (short) posintcorrect[0];
            short y2 = (short) posintcorrect[1];

            byte[] posb = shortToByte(x2);
            System.arraycopy(posb, 0, outdata, 0, 2);
            byte[] posb1 = shortToByte(y2);
            System.arraycopy(posb1, 0, outdata, 2, 2);
            posintend[0] = posint[1] + button.getHeight();
            posintend[1] = hight - posint[0];
            x2 = (short) posintend[0];
            y2 = (short) posintend[1];
            posb = shortToByte(x2);
            System.arraycopy(posb, 0, outdata, 4, 2);
            posb1 = shortToByte(y2);
            System.arraycopy(posb1, 0, outdata, 6, 2);
        } else if (rotation == Surface.ROTATION_0) { // 顺时针转0度
            short x1 = (short) posint[0];
            short y1 = (short) posint[1];
            byte[] posb = shortToByte(x1);
            System.arraycopy(posb, 0, outdata, 0, 2);
            byte[] posb1 = shortToByte(y1);
            System.arraycopy(posb1, 0, outdata, 2, 2);
            posint[0] += button.getWidth();
            posint[1] += button.getHeight();
            x1 = (short) posint[0];
            y1 = (short) posint[1];
            posb = shortToByte(x1);
            System.arraycopy(posb, 0, outdata, 4, 2);
            posb1 = shortToByte(y1);
            System.arraycopy(posb1, 0, outdata, 6, 2);
        }
        return 0;
    }

    /**
     * Same mapping for any View. generatePINPrepareData_View resolves here because its arguments
     * are typed View.
     */
    public static int getButtonPosition_HS(View view, byte[] outdata, Context mActivity, int rotation) {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        // Unlike getRealMetrics in the Button overloads, getMetrics can report a size that
        // excludes system decorations such as the navigation bar. Only the ROTATION_90, 180 and
        // 270 results subtract from width or hight, so they can differ. ROTATION_0 output is the
        // same either way.
        wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
        int width = 0;
        int hight = 0;
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            hight = mDisplayMetrics.widthPixels;
            width = mDisplayMetrics.heightPixels;
            if (width == 0) {
                width = 1366;
            }
            if (hight == 0) {
                hight = 768;
            }
        } else {
            width = mDisplayMetrics.widthPixels;
            hight = mDisplayMetrics.heightPixels;
            if (width == 0) {
                width = 768;
            }
            if (hight == 0) {
                hight = 1366;
            }
        }
        Log.e("widthPixels -- heightPixels", width + " -- " + hight);

        int[] posint = new int[2];
        view.getLocationOnScreen(posint);
        if (rotation == Surface.ROTATION_90) {
            int[] posintcorrect = new int[2];
            posintcorrect[0] = width - (posint[1] + view.getHeight());
            posintcorrect[1] = posint[0];
            short x2 = (short) posintcorrect[0];
            short y2 = (short) posintcorrect[1];

            byte[] posb = shortToByte(x2);
            System.arraycopy(posb, 0, outdata, 0, 2);
            byte[] posb1 = shortToByte(y2);
            System.arraycopy(posb1, 0, outdata, 2, 2);
            posintcorrect[0] = width - posint[1];
            posintcorrect[1] = posint[0] + view.getWidth();
            x2 = (short) posintcorrect[0];
            y2 = (short) posintcorrect[1];
            posb = shortToByte(x2);
            System.arraycopy(posb, 0, outdata, 4, 2);
            posb1 = shortToByte(y2);
            System.arraycopy(posb1, 0, outdata, 6, 2);
        } else if (rotation == Surface.ROTATION_180) { // 顺时针转180度

            int[] posintcorrect = new int[2];
            int[] posintend = new int[2];

            posintcorrect[0] = posint[0] + view.getWidth();
            posintcorrect[1] = posint[1] + view.getHeight();

            posintcorrect[0] = width - posintcorrect[0];
            posintcorrect[1] = hight - posintcorrect[1];

            short x2 = (short) posintcorrect[0];
            short y2 = (short) posintcorrect[1];
            byte[] posb = shortToByte(x2);
            System.arraycopy(posb, 0, outdata, 0, 2);
            byte[] posb1 = shortToByte(y2);
            System.arraycopy(posb1, 0, outdata, 2, 2);
            posintend[0] = width - posint[0];
            posintend[1] = hight - posint[1];
            x2 = (short) posintend[0];
            y2 = (short) posintend[1];
            posb = shortToByte(x2);
            System.arraycopy(posb, 0, outdata, 4, 2);
            posb1 = shortToByte(y2);
            System.arraycopy(posb1, 0, outdata, 6, 2);
        } else if (rotation == Surface.ROTATION_270) { // 顺时针转270度
            int[] posintcorrect = new int[2];
            int[] posintend = new int[2];
            posintcorrect[0] = posint[1];
            posintcorrect[1] = hight - (posint[0] + view.getWidth());
            short x2 = (short) posintcorrect[0];
            short y2 = (short) posintcorrect[1];

            byte[] posb = shortToByte(x2);
            System.arraycopy(posb, 0, outdata, 0, 2);
            byte[] posb1 = shortToByte(y2);
            System.arraycopy(posb1, 0, outdata, 2, 2);
            posintend[0] = posint[1] + view.getHeight();
            posintend[1] = hight - posint[0];
            x2 = (short) posintend[0];
            y2 = (short) posintend[1];
            posb = shortToByte(x2);
            System.arraycopy(posb, 0, outdata, 4, 2);
            posb1 = shortToByte(y2);
            System.arraycopy(posb1, 0, outdata, 6, 2);
        } else if (rotation == Surface.ROTATION_0) { // 顺时针转0度
            short x1 = (short) posint[0];
            short y1 = (short) posint[1];
            byte[] posb = shortToByte(x1);
            System.arraycopy(posb, 0, outdata, 0, 2);
            byte[] posb1 = shortToByte(y1);
            System.arraycopy(posb1, 0, outdata, 2, 2);
            posint[0] += view.getWidth();
            posint[1] += view.getHeight();
            x1 = (short) posint[0];
            y1 = (short) posint[1];
            posb = shortToByte(x1);
            System.arraycopy(posb, 0, outdata, 4, 2);
            posb1 = shortToByte(y1);
            System.arraycopy(posb1, 0, outdata, 6, 2);
        }
        return 0;
    }


    /**
     * Same checks, byte-0 marker and record order as the Button overload of
     * generatePINPrepareData. The difference is that positions come from getButtonPosition_HS,
     * which measures the display through mActivity. mActivity is not checked for null: a null
     * value fails inside the first getButtonPosition_HS call, after byte 0 has already been
     * written.
     */
    public int generatePINPrepareData_HS(byte[] backdata, Button btnb1, Button btnb2, Button btnb3,
                                         Button btnb4, Button btnb5, Button btnb6, Button btnb7, Button btnb8, Button btnb9,
                                         Button btnb0, Button btncancel, Button btnconfirm, Button btnclean, Button btnback,
                                         Context mActivity, int rotation) {
        if (backdata == null || backdata.length < (btnback != null ? 113 : 105)) {
            return -1;
        }
        if (btnb0 == null || btnb1 == null || btnb2 == null || btnb3 == null || btnb4 == null
                || btnb5 == null || btnb6 == null || btnb7 == null || btnb8 == null || btnb9 == null
                || btncancel == null || btnconfirm == null || btnclean == null) {
            return -1;
        }
        int m = 0;
        backdata[m++] = 0;
        byte[] btnpos = new byte[8];

        getButtonPosition_HS(btnb1, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb2, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb3, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb4, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb5, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb6, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb7, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb8, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb9, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb0, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btncancel, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnconfirm, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnclean, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        if (btnback != null) {
            Log.e(TAG, "btnback not null");
            getButtonPosition_HS(btnback, btnpos, mActivity, rotation);
            Log.e(TAG, "btnpos lenth is " + btnpos.length);
            System.arraycopy(btnpos, 0, backdata, m, 8);
            m += 8;
        } else
            Log.e(TAG, "btnback is null");
        return 0;
    }

    /**
     * Mirrors generatePINPrepareData_HS for View arguments. These resolve to the View overload of
     * getButtonPosition_HS, so measurement uses getMetrics rather than getRealMetrics.
     */
    public int generatePINPrepareData_View(byte[] backdata, View btnb1, View btnb2, View btnb3,
                                           View btnb4, View btnb5, View btnb6, View btnb7, View btnb8, View btnb9,
                                           View btnb0, View btncancel, View btnconfirm, View btnclean, View btnback,
                                           Context mActivity, int rotation) {
        if (backdata == null || backdata.length < (btnback != null ? 113 : 105)) {
            return -1;
        }
        if (btnb0 == null || btnb1 == null || btnb2 == null || btnb3 == null || btnb4 == null
                || btnb5 == null || btnb6 == null || btnb7 == null || btnb8 == null || btnb9 == null
                || btncancel == null || btnconfirm == null || btnclean == null) {
            return -1;
        }
        int m = 0;
        backdata[m++] = 0;
        byte[] btnpos = new byte[8];

        getButtonPosition_HS(btnb1, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb2, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb3, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb4, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb5, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb6, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb7, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb8, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb9, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnb0, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btncancel, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnconfirm, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        getButtonPosition_HS(btnclean, btnpos, mActivity, rotation);
        System.arraycopy(btnpos, 0, backdata, m, 8);
        m += 8;
        if (btnback != null) {
            Log.e(TAG, "btnback not null");
            getButtonPosition_HS(btnback, btnpos, mActivity, rotation);
            Log.e(TAG, "btnpos lenth is " + btnpos.length);
            System.arraycopy(btnpos, 0, backdata, m, 8);
            m += 8;
        } else
            Log.e(TAG, "btnback is null");
        return 0;
    }

    /**
     * Reads the rotation from the activity's current display and delegates to
     * generatePINPrepareData_View. Only a null activity is rejected here; the buffer and view
     * checks happen in the delegate.
     */
    public int generatePINPrepareData(byte[] backdata, View btnb1, View btnb2, View btnb3,
                                      View btnb4, View btnb5, View btnb6, View btnb7, View btnb8, View btnb9, View btnb0,
                                      View btncancel, View btnconfirm, View btnclean, View btnback, Activity mActivity) {
        if (mActivity == null) {
            return -1;
        }
        // Display.getRotation returns one of the four Surface.ROTATION values, so the delegate
        // always takes one of its mapping branches.
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        Log.e("sdk4base", "current rotation is " + rotation);
        return generatePINPrepareData_View(backdata, btnb1, btnb2, btnb3, btnb4, btnb5, btnb6, btnb7,
                btnb8, btnb9, btnb0, btncancel, btnconfirm, btnclean, btnback, mActivity, rotation);
    }

    /**
     * Variant with no back view. It passes null for btnback, so the delegate accepts a 105-byte
     * buffer.
     */
    public int generatePINPrepareData(byte[] backdata, View btnb1, View btnb2, View btnb3,
                                      View btnb4, View btnb5, View btnb6, View btnb7, View btnb8, View btnb9, View btnb0,
                                      View btncancel, View btnconfirm, View btnclean, Activity mActivity) {
        if (mActivity == null) {
            return -1;
        }
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        Log.e("sdk4base", "current rotation is " + rotation);
        return generatePINPrepareData_View(backdata, btnb1, btnb2, btnb3, btnb4, btnb5, btnb6, btnb7,
                btnb8, btnb9, btnb0, btncancel, btnconfirm, btnclean, null, mActivity, rotation);
    }


    /**
     * Button variant routed to generatePINPrepareData_HS. There the measurement uses
     * getRealMetrics through the activity rather than through each button's context.
     */
    public int generatePINPrepareData(byte[] backdata, Button btnb1, Button btnb2, Button btnb3, Button btnb4,
                                      Button btnb5, Button btnb6, Button btnb7, Button btnb8, Button btnb9, Button btnb0,
                                      Button btncancel, Button btnconfirm, Button btnclean, Button btnback, Activity mActivity) {
        if (mActivity == null) {
            return -1;
        }
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        Log.e("sdk4base", "current rotation is " + rotation);
        return generatePINPrepareData_HS(backdata, btnb1, btnb2, btnb3, btnb4, btnb5, btnb6, btnb7,
                btnb8, btnb9, btnb0, btncancel, btnconfirm, btnclean, btnback, mActivity, rotation);
    }

    /**
     * Same as the previous overload without a back button. btnback is null, so 105 bytes of
     * backdata suffice.
     */
    public int generatePINPrepareData(byte[] backdata, Button btnb1, Button btnb2, Button btnb3, Button btnb4,
                                      Button btnb5, Button btnb6, Button btnb7, Button btnb8, Button btnb9, Button btnb0,
                                      Button btncancel, Button btnconfirm, Button btnclean, Activity mActivity) {
        if (mActivity == null) {
            return -1;
        }
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        Log.e("sdk4base", "current rotation is " + rotation);
        return generatePINPrepareData_HS(backdata, btnb1, btnb2, btnb3, btnb4, btnb5, btnb6, btnb7,
                btnb8, btnb9, btnb0, btncancel, btnconfirm, btnclean, null, mActivity, rotation);
    }

    /**
     * The activity supplies only the rotation here. The call resolves to the Button overload that
     * takes a rotation, so positions are computed against the real metrics of the buttons' display.
     */
    public int GeneratePINPrepareData(GeneratePinPrepareDataParameters p) {
        // A null parameter object or a null activity returns -1 before the rotation is read. The
        // buffer and button checks are left to the overload being called.
        if (p == null) {
            return -1;
        }
        if (p.mActivity == null) {
            return -1;
        }
        int rotation = p.mActivity.getWindowManager().getDefaultDisplay().getRotation();
        Log.e("sdk4base", "current rotation is " + rotation);
        return generatePINPrepareData(p.BackData, p.btnb1, p.btnb2, p.btnb3, p.btnb4, p.btnb5, p.btnb6, p.btnb7,
                p.btnb8, p.btnb9, p.btnb0, p.btncancel, p.btnconfirm, p.btnclean, p.btnback, rotation);
    }

    public int genereateRandomNum(int length, byte[] randombytes) throws RemoteException {
        return mService.genereateRandomNum(length, randombytes);
    }

    /**
     * Derives an 8-character hex string from the serial number and seed. It pads and XOR-folds
     * their ASCII bytes into one block, SM4-encrypts half of the block's hex text, XORs in the
     * other half, and encrypts again. A failed service call at either step returns an empty
     * string.
     */
    public String getDeviceEncryptData(String deviceSerialNumber, String randomSeed) throws UnsupportedEncodingException, RemoteException {
        String mab = deviceSerialNumber + randomSeed;
        Log.d("send--", "getDeviceEncryptData.deviceSerialNumber==" + deviceSerialNumber + ":randomSeed==" + randomSeed);

        // US-ASCII is a charset every Java platform must support, so the declared
        // UnsupportedEncodingException is not expected here. getBytes replaces any non-ASCII
        // character with a '?' byte.
        byte[] mabBytes = mab.getBytes("US-ASCII");
        // count is always between 1 and 16, so padding is always added. 20 bytes get 12 zero
        // bytes, for 32 in total. Exactly 32 bytes get a whole extra zero block, for 48. Two empty
        // strings become one 16-byte block of zeros.
        int count = 16 - mabBytes.length % 16;
        if (count != 0) {
            byte[] new_data = new byte[mabBytes.length + count];
            Arrays.fill(new_data, (byte) 0);
            System.arraycopy(mabBytes, 0, new_data, 0, mabBytes.length);
            mabBytes = new_data;
        }
        // The padded length is a multiple of 16, so this division is exact and groupCount is at
        // least 1.
        int groupCount = mabBytes.length / 16;
        Log.d("send--", "getDeviceEncryptData.groupCount==" + groupCount);
        byte[][] group = new byte[groupCount][16];
        for (int i = 0; i < groupCount; i++) {
            System.arraycopy(mabBytes, i * 16, group[i], 0, 16);
        }
        // Folds every later block into group[0] in place. With a single block, as for inputs under
        // 16 bytes, group[0] is used unchanged.
        for (int i = 1; i < groupCount; i++) {
            XOR(group[0], group[i]);
        }
        // The code then reads characters 0 to 15 and 16 to 31 of this string. It therefore relies
        // on bytesToHex producing at least 32 characters for the 16-byte block.
        String result = HEX.bytesToHex(group[0]);
        String substring_16 = result.substring(0, 16);
        Log.d("send--", "getDeviceEncryptData.result==" + result + ":substring_16==" + substring_16);
        // The ASCII bytes of the first 16 hex characters form one 16-byte input for SM4KeyEncrypt.
        byte[] encryptResult = SM4KeyEncrypt(substring_16.getBytes("US-ASCII"));
        if (encryptResult == null) {
            return "";
        }
        Log.d("send--", "getDeviceEncryptData.encryptResult.length==" + encryptResult.length);
        String substring_32 = result.substring(16, 32);
        // The second 16 hex characters, as 16 ASCII bytes, are XORed into the first ciphertext,
        // which is then encrypted again. The result is the first 8 hex characters of that second
        // ciphertext.
        XOR(encryptResult, substring_32.getBytes("US-ASCII"));
        byte[] encryptResult_2 = SM4KeyEncrypt(encryptResult);
        if (encryptResult_2 == null) {
            return "";
        }
        Log.d("send--", "getDeviceEncryptData.substring_32==" + substring_32 + ":encryptResult_2==" + HEX.bytesToHex(encryptResult_2).substring(0, 8));
        return HEX.bytesToHex(encryptResult_2).substring(0, 8);
    }

    /**
     * Sends data through the service's dataEnDecryptDeviceEx and returns the whole 16-byte output
     * buffer when the status is 0. A null data is passed on with length 0.
     */
    private byte[] SM4KeyEncrypt(byte[] data) throws RemoteException {
        byte[] outData = new byte[16];
        int[] outLen = new int[1];
        int dataLen = 0;
        if (data != null) {
            dataLen = data.length;
        }
        byte vectorlen = 8;
        byte[] vectordata = new byte[8];
        for (int m = 0; m < vectordata.length; m++) {
            vectordata[m] = 0x00;
        }
        // EnDecrypt_SM4 selects the algorithm. ENCRYPT_MODE selects the direction and
        // ENCRYPT_MODE_ECB the block mode; the two constants differ (0 and 1) and must not be
        // swapped.
        int result = mService.dataEnDecryptDeviceEx(
                EnDecrypt_SM4,
                ENCRYPT_MODE,
                40,
                ENCRYPT_MODE_ECB,
                vectorlen,
                vectordata,
                dataLen,
                data,
                PDD_MODE_NONE,
                outData,
                outLen);
        Log.e("send--", "dataEnDecryptDeviceEx.result==" + result);
        // Only status 0 counts as success. Any other status, positive or negative, yields null,
        // which getDeviceEncryptData turns into an empty string.
        if (result == 0) {
            Log.e("send--", "dataEnDecryptDeviceEx.outData==" + HEX.bytesToHex(outData));
            return outData;
        } else {
            return null;
        }
    }


    /**
     * XORs the second array into the first in place, over the first array's length. The second
     * must be at least as long or an ArrayIndexOutOfBoundsException follows. Both call sites in
     * getDeviceEncryptData pass two 16-byte arrays.
     */
    private static void XOR(byte[] bytes_firtst_part, byte[] bytes_second_part) {
        int length = bytes_firtst_part.length;
        for (int i = 0; i < length; i++) {
            bytes_firtst_part[i] ^= bytes_second_part[i];
        }
    }

    /**
     * The ForIPEK forwards match getMacWithAlgorithm, dataEnDecryptEx and startPinInput argument
     * for argument but call separate service methods. configEMVPINSetting chooses
     * startPinInputForIPEK when isDukpt is true.
     */
    public int getMacForIPEK(String pkgname, int algorithm, int vectorlen, byte[] vectordata,
                             int datalen, byte[] data, int macmode, byte[] pbOutdata, int[] pbOutdataLen)
            throws RemoteException {
        return mService.getMacForIPEK(pkgname, algorithm, vectorlen, vectordata, datalen, data, macmode,
                pbOutdata, pbOutdataLen);
    }

    public int dataEnDecryptForIPEK(int algorithmFlag, int operationmode, String pkgname,
                                    int encryptmode, int vectorlen, byte[] vectordata, int datalen, byte[] datain,
                                    int pddmode, byte[] pbOut, int[] pwOutLen) throws RemoteException {
        return mService.dataEnDecryptForIPEK(algorithmFlag, operationmode, pkgname, encryptmode,
                vectorlen, vectordata, datalen, datain, pddmode, pbOut, pwOutLen);
    }

    public int startPinInputForIPEK(int timeouttime, String packageName, int supportbypass,
                                    int pinlenmin, int pinlenmax, int pinblockformat, byte[] formatdata, int panlen,
                                    byte[] pandata, ICallbackListener emvcallback) throws RemoteException {
        return mService.startPinInputForIPEK(timeouttime, packageName, supportbypass, pinlenmin,
                pinlenmax, pinblockformat, formatdata, panlen, pandata, emvcallback);
    }

    public int ledFlash(int led1, int led2, int led3, int led4, int openTime, int closeTime,
                        int duration) throws RemoteException {
        return mService.ledFlash(led1, led2, led3, led4, openTime, closeTime, duration);
    }

    public int GetSPLog(int in_len, int offset, int[] out_len, byte[] out_data)
            throws RemoteException {
        return mService.GetSPLog(in_len, offset, out_len, out_data);
    }

    public int SetKernel(int i_reserved1, int i_setflag, int i_reserved2) throws RemoteException {
        return mService.SetKernel(i_reserved1, i_setflag, i_reserved2);
    }

    public int clearTamperStatus() throws RemoteException {
        return mService.clearTamperStatus();
    }

    /**
     * The send forwards take an input array with an int length. The read forwards take an output
     * array with an int[] length holder. The _unlock variants have identical signatures but call
     * separate service methods, and this class keeps no state between any of these calls.
     */
    public int SDK_SendData(byte[] in_data, int in_len) throws RemoteException {
        return mService.SDK_SendData(in_data, in_len);
    }

    public int SDK_ReadData(byte[] out_data, int[] out_len) throws RemoteException {
        return mService.SDK_ReadData(out_data, out_len);
    }

    public int SDK_SendData_unlock(byte[] in_data, int in_len) throws RemoteException {
        return mService.SDK_SendData_unlock(in_data, in_len);
    }

    public int SDK_ReadData_unlock(byte[] out_data, int[] out_len) throws RemoteException {
        return mService.SDK_ReadData_unlock(out_data, out_len);
    }

    /**
     * Unlike readDeviceSN, which builds its string locally from Build.SERIAL, this asks the
     * service.
     */
    public String getSystemSn() throws RemoteException {
        return mService.getSystemSn();
    }

    /**
     * respone_len is passed as a plain int, not as the int[] holder that most output lengths in
     * this class use.
     */
    public int Get_KeySign(int keyType, int index, int in_candata_len, byte[] in_candata,
                           int respone_len, byte[] verify_data, byte[] respone_data) throws RemoteException {
        return mService.Get_KeySign(keyType, index, in_candata_len, in_candata, respone_len,
                verify_data, respone_data);
    }

    public int getSpID(byte[] spid, int[] len) throws RemoteException {
        return mService.getSpID(spid, len);
    }

    public String getSDKVersion() throws RemoteException {
        return mService.getSDKVersion();
    }

    /**
     * Follows the in-array, in-length, out-array, int[] out-length pattern, with cardid passed
     * first.
     */
    public int transmitPSAM(int cardid, byte[] in_data, int in_len, byte[] out_data, int[] out_len)
            throws RemoteException {
        return mService.transmitPSAM(cardid, in_data, in_len, out_data, out_len);
    }

    /**
     * This overload uses the service's mini_decode family, as do the decode_ start, stop and
     * setting forwards that follow. The ScanConfig overload further down calls decodeInit instead.
     */
    public int decode_Init(IDecodeCallback decodecallback) throws RemoteException {
        return mService.mini_decodeInit(decodecallback);
    }

    public int decode_Close() throws RemoteException {
        return mService.mini_decodeClose();
    }

    public int decode_StartSingleScan(int out_time) throws RemoteException {
        return mService.mini_decodeStartSingleScan(out_time);
    }

    public int decode_StartMultiScan(int out_time) throws RemoteException {
        return mService.mini_decodeStartMultiScan(out_time);
    }

    public int decode_StartContinuousScan(int out_time) throws RemoteException {
        return mService.mini_decodeStartContinuousScan(out_time);
    }

    public int decode_StopScan() throws RemoteException {
        return mService.mini_decodeStopScan();
    }

    public int decode_SetMaxMultiReadCount(int count) throws RemoteException {
        return mService.mini_decodeSetMaxMultiReadCount(count);
    }

    public int decode_SetLightsMode(int mode) throws RemoteException {
        return mService.mini_decodeSetLightsMode(mode);
    }

    public String getFirmWareNumber() throws RemoteException {
        return mService.getFirmWareNumber();
    }

    /**
     * The speech forwards pass their arguments straight through. speechInit sends a raw Map whose
     * keys and value types are not checked here.
     */
    public int checkSpeechServiceInstall() throws RemoteException {
        return mService.checkSpeechServiceInstall();
    }

    public int speech(String strspeech, ICommonCallback callback) throws RemoteException {
        return mService.speech(strspeech, callback);
    }

    public int speechStop() throws RemoteException {
        return mService.speechStop();
    }

    public int speechInit(Map paramMap) throws RemoteException {
        return mService.speechInit(paramMap);
    }

    public int getDevicesVersionSTM(byte[] DevicesVersion, int[] length) throws RemoteException {
        return mService.getDevicesVersionSTM(DevicesVersion, length);
    }

    public String getSCVersion() throws RemoteException {
        return mService.getSCVersion();
    }

    public int getDeviceStatus(byte[] outdata,int[] len) throws RemoteException {
        return mService.getDeviceStatus(outdata,len);
    }

    /**
     * Starts PIN entry with options packed into one int and returns the service status, or -1 if
     * the call throws. No PIN-entry event reaches this method's caller.
     */
    public int configEMVPINSetting(String azPackageName, int timeOut, int minPINLength,
                                   int maxPINLength, int pinBlockFormat, boolean isDukpt, boolean isBypass,
                                   boolean isAutoComfirm, boolean isReLayout, boolean isBuzzer,
                                   boolean isClearButtonNotCannel) {
        // A timeOut of 0 becomes 60. Negative values pass through unchanged.
        if (timeOut == 0) {
            timeOut = 60;
        }
        // pinpadSetting starts at 4, so bit 2 is always set. The flags add bit 0 for bypass, bit 4
        // for auto-confirm, bit 5 for re-layout, bit 6 for the buzzer and bit 7 for
        // isClearButtonNotCannel. Bypass and buzzer alone give 4 | 1 | 64 = 69 (0x45); all five
        // flags give 245 (0xF5). The mask is passed as the supportbypass argument.
        int pinpadSetting = 4;
        if (isBypass) {
            pinpadSetting |= 1;
        }
        if (isAutoComfirm) {
            pinpadSetting |= (1 << 4);
        }
        if (isReLayout) {
            pinpadSetting |= (1 << 5);
        }
        if (isBuzzer) {
            pinpadSetting |= (1 << 6);
        }
        if (isClearButtonNotCannel) {
            pinpadSetting |= (1 << 7);
        }
        // res stays -1 when the service call throws RemoteException. Otherwise it is the service's
        // status.
        int res = -1;
        if (isDukpt) {
            try {
                // Passes an 8-byte zero formatdata, panlen 0, a 16-byte zero pandata and a
                // listener whose emvCoreCallback returns 0 for every type without reading its
                // data.
                res = startPinInputForIPEK(
                        timeOut,
                        azPackageName,
                        pinpadSetting,
                        minPINLength,
                        maxPINLength,
                        pinBlockFormat,
                        new byte[8],
                        0,
                        new byte[16],
                        new ICallbackListener.Stub() {
                            @Override
                            public int emvCoreCallback(int type, byte[] devsno, byte[] data, int[] len) throws RemoteException {
                                return 0;
                            }
                        });
            } catch (RemoteException e) {
                Log.d("Core", "configEMVPINSetting: " + e.toString());
            }
        } else {
            try {
                // Same zero-filled arguments and no-op listener as the IPEK branch; only the
                // service method differs.
                res = startPinInput(
                        timeOut,
                        azPackageName,
                        pinpadSetting,
                        minPINLength,
                        maxPINLength,
                        pinBlockFormat,
                        new byte[8],
                        0,
                        new byte[16],
                        new ICallbackListener.Stub() {
                            @Override
                            public int emvCoreCallback(int type, byte[] devsno, byte[] data, int[] len) throws RemoteException {
                                return 0;
                            }
                        });
            } catch (RemoteException e) {
                Log.d("Core", "configEMVPINSetting: " + e.toString());
            }
        }
        return res;
    }

    public int getSPKernelVersion(byte[] bytes, int[] len) throws RemoteException {
        return mService.getSPKernelVersion(bytes, len);
    }

    /**
     * pinblockformat is fixed at 0, and a new 8-byte formatdata and 256-byte data buffer are
     * created for each call. Because data is local, anything the service writes into it is not
     * returned to the caller.
     */
    public int startPinInputOff(int timeouttime, int supportbypass, int pinlenmin, int pinlenmax, int exponent, byte[] publicKey, ICallbackListener emvcallback)
            throws RemoteException {
        byte[] data = new byte[256];
        byte[] formatdata = new byte[8];
        return mService.startPinInputOff(timeouttime, supportbypass, pinlenmin, pinlenmax, 0, formatdata, emvcallback, exponent, publicKey, data);
    }

    public int spUpdate(int filetype, int writelen, int dataoffset, int datalen, byte[] writedata, byte[] readdata, int[] ret_len_h) throws RemoteException {
        return mService.spUpdate(filetype, writelen, dataoffset, datalen, writedata, readdata, ret_len_h);
    }

    /**
     * Calls the service's startPinInputOffForPinBlock with the caller's pinBlock and output
     * buffers. startPinInputOff, by contrast, fixes the format at 0 and keeps its buffer local.
     */
    public int startPinInputOffLineForSingle(int timeouttime, int supportbypass, int pinlenmin, int pinlenmax, int exponent, byte[] publicKey, int pinBlock, byte[] outData, int[] outDataLen, ICallbackListener emvcallback) throws RemoteException {
        return mService.startPinInputOffForPinBlock(timeouttime, supportbypass, pinlenmin, pinlenmax, exponent, publicKey, pinBlock, outData, outDataLen, emvcallback);
    }

    public int getOfflinePINTryCounter(int reserved, byte[] out_data, int[] out_len) throws RemoteException {
        return mService.getOfflinePINTryCounter(reserved, out_data, out_len);
    }

    /**
     * Passes the boolean directly. setDelayPin, by contrast, builds a command array for
     * setSPParam.
     */
    public int setSupportSM(boolean isSupport) throws RemoteException {
        return mService.setSupportSM(isSupport);
    }

    /**
     * Same name as the mini_decodeInit overload. Java picks this one when a ScanConfig comes
     * first.
     */
    public int decode_Init(ScanConfig poScanConfig, IDecodeCallback decodecallback) throws RemoteException {
        return mService.decodeInit(poScanConfig, decodecallback);
    }

    /**
     * The pkgName parameter here is the caller's value and shadows the field. The name resolved by
     * the constructor is not used by these security-chip calls.
     */
    public int writeDataToSecurityChip(String pkgName, boolean isEncrypt, ChipRecordData recodData) throws RemoteException {
        return mService.writeDataToSecurityChip(pkgName, isEncrypt, recodData);
    }

    public List<ChipRecordData> readDataFromSecurityChip(String pkgName, boolean isDecrypt) throws RemoteException {
        return mService.readDataFromSecurityChip(pkgName, isDecrypt);
    }

    public int deleteDataFromSecurityChip() throws RemoteException {
        return mService.deleteDataFromSecurityChip();
    }

    public int setCheckPackageName(boolean isCheck) throws RemoteException {
        return mService.setCheckPackageName(isCheck);
    }

    /**
     * Sends the four-byte command {0x01, 0x0B, 0x01, second} through setSPParam. For 30 seconds
     * that is {0x01, 0x0B, 0x01, 0x1E}.
     */
    public int setStartPinpadCallbackTimeout(int second) throws RemoteException {
        Log.v(TAG, "-----setStartPinpadCallbackTimeout-----");
        byte[] cmdData = new byte[4];
        int i = 0;
        cmdData[i++] = 0x01;
        cmdData[i++] = 0x0B;
        cmdData[i++] = 0x01;
        // The byte cast keeps only the low 8 bits. 200 becomes 0xC8, which is -56 as a signed
        // byte, and 300 wraps to 44.
        cmdData[i++] = (byte) second;
        return mService.setSPParam(cmdData);
    }

    public ChipRecordData readDataFromSecurityChipByID(String pkgName, int opId, boolean isDecrypt) throws RemoteException {
        return mService.readDataFromSecurityChipByID(pkgName, opId, isDecrypt);
    }

    public int deleteDataFromSecurityChipByID(int id) throws RemoteException {
        return mService.deleteDataFromSecurityChipByID(id);
    }

    public String getFinanCertVersion() throws RemoteException {
        return mService.getFinanCertVersion();
    }

    /**
     * Changes only the name the service holds. The pkgName field keeps the value resolved at
     * construction.
     */
    public void setPackageName(String packageName) throws RemoteException {
        mService.setPackageName(packageName);
    }

    /**
     * The scanner forwards are independent service calls. This class does not track whether
     * scanEnable, setScannerCallback or startScan ran first, so any order they need is not checked
     * here.
     */
    public int checkHardwareScannerSupported() throws RemoteException {
        return mService.checkHardwareScannerSupported();
    }

    public int setScanMode(int modeType) throws RemoteException {
        return mService.setScanMode(modeType);
    }

    public int setScannerCallback(IScannerCallback scannerCallback) throws RemoteException {
        return mService.setScannerCallback(scannerCallback);
    }

    public int scanEnable() throws RemoteException {
        return mService.scanEnable();
    }

    public int scanDisable() throws RemoteException {
        return mService.scanDisable();
    }

    public int startScan() throws RemoteException {
        return mService.startScan();
    }

    public int stopScan() throws RemoteException {
        return mService.stopScan();
    }

    /**
     * mService is not cleared here, so later calls still go to the same proxy.
     */
    public int onDestroy() throws RemoteException {
        return mService.onDestroy();
    }

    /**
     * All ten arguments pass through unchanged, including cacheTimes and the listener.
     */
    public int startPinInputDelay(int timeout, int supportBypass, int pinLenMin, int pinLenMax, int pinBlockFormat, byte[] aucDispPan, int panLen, byte[] decPan, int cacheTimes, ICallbackListener emvcallback) throws RemoteException {
        return mService.startPinInputDelay(timeout, supportBypass, pinLenMin, pinLenMax,  pinBlockFormat,  aucDispPan,  panLen,  decPan,  cacheTimes, emvcallback);
    }

    /**
     * The middle argument of the service call is fixed at 0. Only the package name and output
     * array come from the caller.
     */
    public int getDelayPinBlock(String pkgName, byte[] delayCipher) throws RemoteException {
        return mService.getDelayPinBlock(pkgName, 0, delayCipher);
    }

    /**
     * Builds the same four-byte command shape as setStartPinpadCallbackTimeout, {0x01, 0x0F, 0x01,
     * flag}, with flag 1 when isSupport is true and 0 otherwise, and sends it through setSPParam.
     */
    public int setDelayPin(boolean isSupport) throws RemoteException {
        Log.v(TAG, "-----setSupportSM-----");
        byte[] cmdData = new byte[4];
        int i = 0;
        cmdData[i++] = 0x01;
        cmdData[i++] = 0x0F;
        cmdData[i++] = 0x01;
        if (isSupport)
            cmdData[i++] = 0x01;
        else
            cmdData[i++] = 0x00;
        return mService.setSPParam(cmdData);
    }

}
