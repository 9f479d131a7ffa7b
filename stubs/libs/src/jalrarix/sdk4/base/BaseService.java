// Stand-in for the terminal base service itself (service not rebuilt), which BaseBinder hands out:
// it answers from the terminal's state in memory: the keys injected in its secure processor (one
// key set, in slot 1, for the registered package; the SM4 device key in slot 40; no DUKPT IPEK),
// its PIN keypad (what the cardholder pressed, see press), SN, clock, tamper state, buzzer and
// LEDs, the security-chip record store and the SP update image. It has no barcode scanner and no
// PSAM card.
package jalrarix.sdk4.base;

import android.os.RemoteException;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jalrarix.sdk4.base.config.ChipRecordData;
import jalrarix.sdk4.base.config.ScanConfig;

/**
 * The base service. Results: 0 success, ERR_PARAM, KEY_ABSENT (no such key in the terminal),
 * WRONG_PACKAGE (the package is not the registered one while the package check is on), NO_MODULE
 * (the terminal lacks the module); a PIN entry returns Core's PIN_QUIT_* code.
 * <p>
 * Crypto: algorithm flags 1 DES (the key's first 8 bytes), 2 3DES (16-byte key), 4 AES-128, 0x10
 * SM4; operation 0 encrypt, 1 decrypt; chaining 1 ECB, 2 CBC with the vector as IV (zeros when its
 * length is 0); padding 0 none (whole blocks only), 1 zeros (ISO 9797-1 method 1), 2 0x80 then
 * zeros (method 2). MAC mode 0 is the CBC-MAC (the last cipher block), mode 1 the ANSI X9.19
 * retail MAC (3DES only).
 * <p>
 * PIN entry takes the keys pressed (digits, 'E' enter, 'C' cancel, 'B' clear) and reports each
 * digit with ICallbackListener.emvCoreCallback(CALLBACK_PIN, {PIN_CMD_UPDATE, digits so far}) and
 * the end with CALLBACK_PIN, {PIN_CMD_QUIT, quit code, upload (0 none, 2 PIN block), block length,
 * block}. Enter with fewer than the minimum digits is ignored, digits past the maximum too; enter
 * with none bypasses when bit 0 of the setting allows it; when the keys run out, the entry has
 * timed out. The online PIN block is ISO 9564 format 0 (or 1) under the PIN key, 3DES ECB; the
 * offline one is the plaintext format 2 block, or RSA-enciphered with the card's key when one is
 * given.
 */
public final class BaseService extends IBaseService.Stub {

    public static final int ERR_PARAM = -1, KEY_ABSENT = -2, WRONG_PACKAGE = -3, NO_MODULE = -6;
    private static final int CALLBACK_PIN = 0x0B02;
    private static final byte PIN_CMD_UPDATE = 0x02, PIN_CMD_QUIT = 0x03, SUCCESS = 0, CANCEL = -4, TIMEOUT = -5,
            BYPASS = -11, NO_UPLOAD = 0, PINBLOCK_UPLOAD = 2;

    /** The injected keys: the PIN key, MAC key and data key of slot 1, and the SM4 device key. */
    public static final byte[] PEK = hex("0123456789ABCDEFFEDCBA9876543210"), MAK = hex("FEDCBA98765432100123456789ABCDEF"),
            DEK = hex("89ABCDEF01234567FEDCBA9876543210"), DEVICE_KEY = hex("0123456789ABCDEFFEDCBA9876543210");
    public static final int KEY_SLOT = 1, DEVICE_KEY_SLOT = 40;
    static final String SN = "WP30S2100123", SDK_VERSION = "SDK4-V4.2.1", SP_VERSION = "SP-V1.0.7";

    private static final BaseService INSTANCE = new BaseService();
    private final SecureRandom random = new SecureRandom();
    private final Deque<Character> keypad = new ArrayDeque<>();
    private final StringBuilder log = new StringBuilder();
    private final Map<Integer, ChipRecordData> chipRecords = new TreeMap<>();
    private final Map<Integer, String> chipOwners = new HashMap<>();
    private final Map<String, byte[]> spParams = new HashMap<>();
    private final Map<Integer, byte[]> spImages = new HashMap<>();
    private final List<String> spoken = new ArrayList<>();
    private String packageName;
    private boolean checkPackage, supportSM, tamperEnabled, debugPort;
    private byte[] sn = SN.getBytes(), delayedBlock;
    private int delayedReads, beeps, nextRecordId = 1;
    private final int[] leds = new int[4];
    private long clockOffsetMs;

    public static BaseService get() {
        return INSTANCE;
    }

    /** What the cardholder presses on the PIN keypad, for the next PIN entries. */
    public synchronized void press(String keys) {
        for (char c : keys.toCharArray())
            keypad.add(c);
    }

    /** The texts spoken, oldest first. */
    public synchronized List<String> spoken() {
        return new ArrayList<>(spoken);
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private void log(String line) {
        log.append(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date())).append(' ').append(line).append('\n');
    }

    private boolean packageOk(String pkg) {
        return !checkPackage || (pkg != null && pkg.equals(packageName));
    }

    private static boolean out(byte[] buf, int[] len, byte[] value) {
        if (buf == null || buf.length < value.length)
            return false;
        System.arraycopy(value, 0, buf, 0, value.length);
        if (len != null && len.length > 0)
            len[0] = value.length;
        return true;
    }

    private static int answer(byte[] buf, int[] len, byte[] value) {
        return out(buf, len, value) ? 0 : ERR_PARAM;
    }

    // ---- crypto

    private static int block(int alg) {
        return alg == 1 || alg == 2 ? 8 : 16;
    }

    private static byte[] cipher(int alg, boolean encrypt, boolean cbc, byte[] key, byte[] iv, byte[] data) throws Exception {
        String name;
        byte[] k;
        switch (alg) {
            case 1: name = "DES"; k = Arrays.copyOf(key, 8); break;
            case 2: name = "DESede"; k = Arrays.copyOf(key, 24); System.arraycopy(key, 0, k, 16, 8); break;
            case 4: name = "AES"; k = key; break;
            case 0x10: name = "SM4"; k = key; break;
            default: return null;
        }
        Cipher c = Cipher.getInstance(name + (cbc ? "/CBC/NoPadding" : "/ECB/NoPadding"));
        int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        if (cbc)
            c.init(mode, new SecretKeySpec(k, name), new IvParameterSpec(iv));
        else
            c.init(mode, new SecretKeySpec(k, name));
        return c.doFinal(data);
    }

    /** The data padded to whole blocks, or null when it cannot be. */
    private static byte[] pad(byte[] data, int len, int pddmode, int block) {
        if (data == null || len < 0 || len > data.length)
            return null;
        if (pddmode == 0)
            return len % block == 0 && len > 0 ? Arrays.copyOf(data, len) : null;
        if (pddmode != 1 && pddmode != 2)
            return null;
        byte[] p = Arrays.copyOf(data, (len + (pddmode == 2 ? 1 : 0) + block - 1) / block * block);
        if (pddmode == 2)
            p[len] = (byte) 0x80;
        return p.length == 0 ? new byte[block] : p;
    }

    private static byte[] iv(int vectorlen, byte[] vector, int block) {
        if (vectorlen == 0)
            return new byte[block];
        return vector != null && vectorlen == block && vector.length >= block ? Arrays.copyOf(vector, block) : null;
    }

    private int crypt(byte[] key, int alg, int operation, int chaining, int vectorlen, byte[] vector, int datalen,
                      byte[] datain, int pddmode, byte[] pbOut, int[] pwOutLen) {
        if (key == null)
            return KEY_ABSENT;
        int block = block(alg);
        byte[] data = pad(datain, datalen, operation == 0 ? pddmode : 0, block);
        byte[] iv = chaining == 2 ? iv(vectorlen, vector, block) : new byte[block];
        if (data == null || iv == null || (operation != 0 && operation != 1) || (chaining != 1 && chaining != 2))
            return ERR_PARAM;
        try {
            byte[] result = cipher(alg, operation == 0, chaining == 2, key, iv, data);
            return result == null ? ERR_PARAM : answer(pbOut, pwOutLen, result);
        } catch (Exception e) {
            return ERR_PARAM;
        }
    }

    private int mac(byte[] key, int alg, int vectorlen, byte[] vector, int datalen, byte[] data, int macmode,
                    byte[] pbOutdata, int[] pbOutdataLen) {
        if (key == null)
            return KEY_ABSENT;
        int block = block(alg);
        byte[] padded = pad(data, datalen, 1, block);
        byte[] iv = iv(vectorlen, vector, block);
        if (padded == null || iv == null || (macmode == 1 && alg != 2) || macmode < 0 || macmode > 1)
            return ERR_PARAM;
        try {
            byte[] mac;
            if (macmode == 0) {
                byte[] c = cipher(alg, true, true, key, iv, padded);
                if (c == null)
                    return ERR_PARAM;
                mac = Arrays.copyOfRange(c, c.length - block, c.length);
            } else {
                byte[] h = iv;
                if (padded.length > 8) {
                    byte[] c = cipher(1, true, true, key, iv, Arrays.copyOf(padded, padded.length - 8));
                    h = Arrays.copyOfRange(c, c.length - 8, c.length);
                }
                byte[] last = Arrays.copyOfRange(padded, padded.length - 8, padded.length);
                for (int i = 0; i < 8; i++)
                    last[i] ^= h[i];
                mac = cipher(2, true, false, key, null, last);
            }
            return answer(pbOutdata, pbOutdataLen, mac);
        } catch (Exception e) {
            return ERR_PARAM;
        }
    }

    private byte[] packageKey(String pkg, byte[] key) {
        return packageOk(pkg) ? key : null;
    }

    // ---- PIN entry

    private static byte[] pinField(int format, String pin, SecureRandom random) {
        byte[] f = new byte[8];
        Arrays.fill(f, (byte) (format == 1 ? 0 : 0xFF));
        if (format == 1)
            random.nextBytes(f);
        f[0] = (byte) (format << 4 | pin.length());
        for (int i = 0; i < pin.length(); i++) {
            int nibble = pin.charAt(i) - '0';
            int at = 1 + i / 2;
            f[at] = (byte) (i % 2 == 0 ? (nibble << 4) | (f[at] & 0x0F) : (f[at] & 0xF0) | nibble);
        }
        return f;
    }

    /** The digits pressed, or null when the entry ended without a PIN (code in quit[0]). */
    private String collect(int pinlenmin, int pinlenmax, int setting, ICallbackListener cb, byte[] quit) throws RemoteException {
        StringBuilder pin = new StringBuilder();
        while (true) {
            Character key;
            synchronized (this) {
                key = keypad.poll();
            }
            if (key == null) {
                quit[0] = TIMEOUT;
                return null;
            }
            if (key == 'C') {
                quit[0] = CANCEL;
                return null;
            }
            if (key == 'E' && pin.length() == 0 && (setting & 1) != 0) {
                quit[0] = BYPASS;
                return null;
            }
            if (key == 'E' && pin.length() >= Math.max(1, pinlenmin))
                return pin.toString();
            if (key == 'B')
                pin.setLength(0);
            else if (Character.isDigit(key) && pin.length() < pinlenmax)
                pin.append(key);
            else
                continue;
            if (cb != null)
                cb.emvCoreCallback(CALLBACK_PIN, new byte[]{PIN_CMD_UPDATE, (byte) pin.length()}, new byte[32], new int[1]);
        }
    }

    private static int quit(ICallbackListener cb, byte code, byte[] block) throws RemoteException {
        if (cb != null) {
            byte[] data = new byte[4 + (block == null ? 0 : block.length)];
            data[0] = PIN_CMD_QUIT;
            data[1] = code;
            data[2] = block == null ? NO_UPLOAD : PINBLOCK_UPLOAD;
            if (block != null) {
                data[3] = (byte) block.length;
                System.arraycopy(block, 0, data, 4, block.length);
            }
            cb.emvCoreCallback(CALLBACK_PIN, data, new byte[32], new int[1]);
        }
        return code;
    }

    private int onlinePin(int timeout, String pkg, int setting, int min, int max, int format, int panlen, byte[] pan,
                          ICallbackListener cb, byte[][] blockOut) throws RemoteException {
        if (timeout <= 0 || min < 0 || max > 12 || min > max || (format != 0 && format != 1)
                || panlen < 0 || (panlen > 0 && (pan == null || pan.length < panlen)))
            return ERR_PARAM;
        String digits = panlen > 1 ? new String(pan, 0, panlen) : "";
        if (!digits.matches("[0-9]*"))
            return ERR_PARAM;
        if (!packageOk(pkg))
            return WRONG_PACKAGE;
        byte[] code = new byte[1];
        String pin = collect(min, max, setting, cb, code);
        if (pin == null)
            return quit(cb, code[0], null);
        byte[] field = pinField(format, pin, random);
        if (format == 0) {
            String pan12 = "000000000000" + digits.substring(0, Math.max(0, digits.length() - 1));
            byte[] panField = hex("0000" + pan12.substring(pan12.length() - 12));
            for (int i = 0; i < 8; i++)
                field[i] ^= panField[i];
        }
        try {
            byte[] block = cipher(2, true, false, PEK, null, field);
            if (blockOut != null)
                blockOut[0] = block;
            log("PIN entered, " + pin.length() + " digits");
            return quit(cb, SUCCESS, block);
        } catch (Exception e) {
            return ERR_PARAM;
        }
    }

    private int offlinePin(int timeout, int setting, int min, int max, int exponent, byte[] publicKey, ICallbackListener cb,
                           byte[] outData, int[] outLen) throws RemoteException {
        if (timeout <= 0 || min < 0 || max > 12 || min > max)
            return ERR_PARAM;
        byte[] code = new byte[1];
        String pin = collect(min, max, setting, cb, code);
        if (pin == null)
            return quit(cb, code[0], null);
        byte[] block = pinField(2, pin, random);
        if (publicKey != null && publicKey.length > 0) {
            byte[] plain = new byte[publicKey.length];
            random.nextBytes(plain);
            plain[0] = 0x7F;
            System.arraycopy(block, 0, plain, 1, 8);
            BigInteger m = new BigInteger(1, publicKey), x = new BigInteger(1, plain);
            if (exponent <= 0 || x.compareTo(m) >= 0)
                return ERR_PARAM;
            byte[] y = x.modPow(BigInteger.valueOf(exponent), m).toByteArray();
            block = new byte[publicKey.length];
            int n = Math.min(y.length, block.length);
            System.arraycopy(y, y.length - n, block, block.length - n, n);
        }
        if (outData != null && !out(outData, outLen, block))
            return ERR_PARAM;
        return quit(cb, SUCCESS, block);
    }

    // ---- IBaseService

    public synchronized int breakOffCommand() {
        keypad.clear();
        return 0;
    }

    /**
     * The stub sounds nothing and only counts the beep, unlike a terminal, where the buzzer
     * sounds.
     */
    public synchronized int buzzer() {
        beeps++;
        return 0;
    }

    public synchronized int buzzerEx(int beeptime) {
        return beeptime > 0 ? buzzer() : ERR_PARAM;
    }

    public synchronized int buzzerEx2(int frequencyLevel, int isBLock, int beeptime) {
        return beeptime > 0 && frequencyLevel >= 0 ? buzzer() : ERR_PARAM;
    }

    public synchronized int buzzerFrequencyEx(int beeptime, int isBlocking, int frequency) {
        return beeptime > 0 && frequency > 0 ? buzzer() : ERR_PARAM;
    }

    /** 0: this terminal has no hardware scanner. */
    public int checkHardwareScannerSupported() {
        return 0;
    }

    /** 1: the speech service is installed. */
    public int checkSpeechServiceInstall() {
        return 1;
    }

    public synchronized int clearTamperStatus() {
        return 0;
    }

    /** 3DES ECB encryption with the data key, whole blocks. */
    public int dataEnDecrypt(byte[] pbindata, int pwInLen, byte[] pbOut, int[] pwOutLen) {
        return crypt(DEK, 2, 0, 1, 0, null, pwInLen, pbindata, 0, pbOut, pwOutLen);
    }

    public int dataEnDecryptDeviceEx(byte algorithmFlag, int operationmode, int keyIndex, int encryptmode, byte vectorlen, byte[] vectordata,
                                     int datalen, byte[] datain, int pddmode, byte[] pbOut, int[] pwOutLen) {
        return crypt(keyIndex == DEVICE_KEY_SLOT ? DEVICE_KEY : null, algorithmFlag, operationmode, encryptmode, vectorlen, vectordata,
                datalen, datain, pddmode, pbOut, pwOutLen);
    }

    public int dataEnDecryptEx(int algorithmFlag, int operationmode, String pkgname, int encryptmode, int vectorlen, byte[] vectordata,
                               int datalen, byte[] datain, int pddmode, byte[] pbOut, int[] pwOutLen) {
        if (!packageOk(pkgname))
            return WRONG_PACKAGE;
        return crypt(DEK, algorithmFlag, operationmode, encryptmode, vectorlen, vectordata, datalen, datain, pddmode, pbOut, pwOutLen);
    }

    public int dataEnDecryptExIndex(int makIndex, int algorithmFlag, int operationmode, int encryptmode, int vectorlen, byte[] vectordata,
                                    int datalen, byte[] datain, int pddmode, byte[] pbOut, int[] pwOutLen) {
        return crypt(makIndex == KEY_SLOT ? DEK : null, algorithmFlag, operationmode, encryptmode, vectorlen, vectordata, datalen,
                datain, pddmode, pbOut, pwOutLen);
    }

    /** No DUKPT IPEK is injected in this terminal. */
    public int dataEnDecryptForIPEK(int algorithmFlag, int operationmode, String pkgname, int encryptmode, int vectorlen, byte[] vectordata,
                                    int datalen, byte[] datain, int pddmode, byte[] pbOut, int[] pwOutLen) {
        return KEY_ABSENT;
    }

    public int decodeInit(ScanConfig poScanConfig, IDecodeCallback decodecallback) {
        return NO_MODULE;
    }

    public synchronized int deleteDataFromSecurityChip() {
        chipRecords.keySet().removeIf(id -> packageOk(chipOwners.get(id)));
        return 0;
    }

    public synchronized int deleteDataFromSecurityChipByID(int id) {
        return chipRecords.remove(id) != null ? 0 : ERR_PARAM;
    }

    /** The printer's status byte (0 ready). */
    public int EmvLib_GetPrintStatus(byte[] data, int[] length) {
        return answer(data, length, new byte[]{0});
    }

    public synchronized int enableTamper(byte[] result, int[] length) {
        tamperEnabled = true;
        return answer(result, length, new byte[]{0});
    }

    public int genereateRandomNum(int length, byte[] randombytes) {
        if (length <= 0 || randombytes == null || randombytes.length < length)
            return ERR_PARAM;
        byte[] r = new byte[length];
        random.nextBytes(r);
        System.arraycopy(r, 0, randombytes, 0, length);
        return 0;
    }

    /**
     * Key check: the first respone_len bytes of the 3DES ECB encryption of the candidate data
     * (zero-padded to 8) under the key of type keyType (Core's KEY_REQUEST_*: 8 PIN, 9 data, 10
     * MAC key) in slot index.
     */
    public int Get_KeySign(int keyType, int index, int in_candata_len, byte[] in_candata, int respone_len, byte[] verify_data, byte[] respone_data) {
        byte[] key = index != KEY_SLOT ? null : keyType == 8 ? PEK : keyType == 9 ? DEK : keyType == 10 ? MAK : null;
        if (key == null)
            return KEY_ABSENT;
        byte[] data = pad(in_candata, in_candata_len, 1, 8);
        if (data == null || respone_len < 1 || respone_len > 8 || respone_data == null || respone_data.length < respone_len)
            return ERR_PARAM;
        try {
            System.arraycopy(cipher(2, true, false, key, null, Arrays.copyOf(data, 8)), 0, respone_data, 0, respone_len);
            return 0;
        } catch (Exception e) {
            return ERR_PARAM;
        }
    }

    /**
     * The stub always reports a full battery, 100, instead of the terminal's actual charge level.
     */
    public int getBatteryLevel(byte[] BatteryLevel) {
        return answer(BatteryLevel, null, new byte[]{100});
    }

    /** The clock as 6 BCD bytes, yyMMddHHmmss. */
    public synchronized int getDateTime(byte[] datetime) {
        return answer(datetime, null, hex(new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis() + clockOffsetMs))));
    }

    /** The PIN block of the last delayed PIN entry, while its reads last. */
    public synchronized int getDelayPinBlock(String pkgName, int reserved, byte[] delayCipher) {
        if (!packageOk(pkgName))
            return WRONG_PACKAGE;
        if (delayedBlock == null || delayedReads <= 0)
            return KEY_ABSENT;
        delayedReads--;
        return answer(delayCipher, null, delayedBlock);
    }

    /** Status byte: 1 when the tamper detection is armed. */
    public synchronized int getDeviceStatus(byte[] outdata, int[] len) {
        return answer(outdata, len, new byte[]{(byte) (tamperEnabled ? 1 : 0)});
    }

    public int getDevicesVersion(byte[] DevicesVersion, int[] length) {
        return answer(DevicesVersion, length, SP_VERSION.getBytes());
    }

    public int getDevicesVersionSTM(byte[] DevicesVersion, int[] length) {
        return answer(DevicesVersion, length, "STM-V2.1.4".getBytes());
    }

    public String getFinanCertVersion() {
        return "FC-V1.0";
    }

    public String getFirmWareNumber() {
        return "FW-20240301";
    }

    public synchronized int getGMStatus(byte[] GM, int[] length) {
        return answer(GM, length, new byte[]{(byte) (supportSM ? 1 : 0)});
    }

    /** CBC-MAC with the MAC key, 3DES. */
    public int getMac(byte[] pbindata, int indatalen, byte[] pbOutdata, int[] pbOutdataLen) {
        return mac(MAK, 2, 0, null, indatalen, pbindata, 0, pbOutdata, pbOutdataLen);
    }

    public int getMacEx(String pkgname, int vectorlen, byte[] vectordata, int datalen, byte[] data, int macmode, byte[] pbOutdata, int[] pbOutdataLen) {
        if (!packageOk(pkgname))
            return WRONG_PACKAGE;
        return mac(MAK, 2, vectorlen, vectordata, datalen, data, macmode, pbOutdata, pbOutdataLen);
    }

    public int getMacExIndex(int macIndex, int algorithmFlag, int vectorlen, byte[] vectordata, int datalen, byte[] data, int macmode, byte[] pbOutdata, int[] pbOutdataLen) {
        return mac(macIndex == KEY_SLOT ? MAK : null, algorithmFlag, vectorlen, vectordata, datalen, data, macmode, pbOutdata, pbOutdataLen);
    }

    public int getMacForIPEK(String pkgname, int algorithm, int vectorlen, byte[] vectordata, int datalen, byte[] data, int macmode, byte[] pbOutdata, int[] pbOutdataLen) {
        return KEY_ABSENT;
    }

    public int getMacWithAlgorithm(String pkgname, int algorithm, int vectorlen, byte[] vectordata, int datalen, byte[] data, int macmode, byte[] pbOutdata, int[] pbOutdataLen) {
        if (!packageOk(pkgname))
            return WRONG_PACKAGE;
        return mac(MAK, algorithm, vectorlen, vectordata, datalen, data, macmode, pbOutdata, pbOutdataLen);
    }

    /** The card's offline PIN try counter needs a card, and none is being read. */
    public int getOfflinePINTryCounter(int reserved, byte[] out_data, int[] out_len) {
        return NO_MODULE;
    }

    public String getSCVersion() {
        return "SC-V1.3";
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public int getSpID(byte[] spid, int[] len) {
        return answer(spid, len, "SP0WP30".getBytes());
    }

    public int getSPKernelVersion(byte[] bytes, int[] len) {
        return answer(bytes, len, "SPK-V3.2".getBytes());
    }

    /** Up to in_len bytes of the service's log from offset. */
    public synchronized int GetSPLog(int in_len, int offset, int[] out_len, byte[] out_data) {
        byte[] all = log.toString().getBytes();
        if (offset < 0 || in_len < 0 || offset > all.length)
            return ERR_PARAM;
        return answer(out_data, out_len, Arrays.copyOfRange(all, offset, Math.min(all.length, offset + in_len)));
    }

    public synchronized String getSystemSn() {
        return new String(sn);
    }

    public synchronized int getTamper(byte[] result, int[] length) {
        return answer(result, length, new byte[]{0});
    }

    /**
     * The stub only stores the requested on or off state for each selected LED, and no lamp is
     * lit.
     */
    public synchronized int led(int Led1, int Led2, int Led3, int Led4, int open) {
        int[] which = {Led1, Led2, Led3, Led4};
        for (int i = 0; i < 4; i++)
            if (which[i] != 0)
                leds[i] = open;
        return 0;
    }

    /**
     * The stub only checks the timings and returns, and no LED flashes.
     */
    public int ledFlash(int led1, int led2, int led3, int led4, int openTime, int closeTime, int duration) {
        return openTime > 0 && closeTime >= 0 && duration > 0 ? 0 : ERR_PARAM;
    }

    public int mini_decodeClose() {
        return NO_MODULE;
    }

    public int mini_decodeInit(IDecodeCallback decodecallback) {
        return NO_MODULE;
    }

    public int mini_decodeSetLightsMode(int mode) {
        return NO_MODULE;
    }

    public int mini_decodeSetMaxMultiReadCount(int count) {
        return NO_MODULE;
    }

    public int mini_decodeStartContinuousScan(int out_time) {
        return NO_MODULE;
    }

    public int mini_decodeStartMultiScan(int out_time) {
        return NO_MODULE;
    }

    public int mini_decodeStartSingleScan(int out_time) {
        return NO_MODULE;
    }

    public int mini_decodeStopScan() {
        return NO_MODULE;
    }

    public int onDestroy() {
        return 0;
    }

    /** The PIN pad is drawn unrotated. */
    public int pinPadRotation() {
        return 0;
    }

    public synchronized List<ChipRecordData> readDataFromSecurityChip(String pkgName, boolean isDecrypt) {
        List<ChipRecordData> records = new ArrayList<>();
        for (Map.Entry<Integer, ChipRecordData> e : chipRecords.entrySet())
            if (e.getValue() != null && chipOwners.get(e.getKey()).equals(pkgName))
                records.add(e.getValue());
        return records;
    }

    public synchronized ChipRecordData readDataFromSecurityChipByID(String pkgName, int opId, boolean isDecrypt) {
        return pkgName != null && pkgName.equals(chipOwners.get(opId)) ? chipRecords.get(opId) : null;
    }

    public synchronized int readSN(byte[] SN, int[] length) {
        return answer(SN, length, sn);
    }

    public int scanDisable() {
        return NO_MODULE;
    }

    public int scanEnable() {
        return NO_MODULE;
    }

    /** Raw SP commands: the SP answers each with status word 6D00, instruction not supported. */
    public int SDK_ReadData(byte[] out_data, int[] out_len) {
        return answer(out_data, out_len, new byte[]{0x6D, 0x00});
    }

    public int SDK_ReadData_unlock(byte[] out_data, int[] out_len) {
        return SDK_ReadData(out_data, out_len);
    }

    public int SDK_SendData(byte[] in_data, int in_len) {
        return in_data != null && in_len > 0 && in_len <= in_data.length ? 0 : ERR_PARAM;
    }

    public int SDK_SendData_unlock(byte[] in_data, int in_len) {
        return SDK_SendData(in_data, in_len);
    }

    public synchronized int SerailDebugPort(int onoff, int keep) {
        debugPort = onoff != 0;
        return 0;
    }

    public synchronized int setCheckPackageName(boolean isCheck) {
        checkPackage = isCheck;
        return 0;
    }

    /** Sets the clock from 6 BCD bytes, yyMMddHHmmss. */
    public synchronized int setDateTime(byte[] datetime) {
        if (datetime == null || datetime.length < 6)
            return ERR_PARAM;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 6; i++)
            s.append(String.format("%02X", datetime[i]));
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
        format.setLenient(false);
        try {
            clockOffsetMs = format.parse(s.toString()).getTime() - System.currentTimeMillis();
            return 0;
        } catch (java.text.ParseException e) {
            return ERR_PARAM;
        }
    }

    public int SetKernel(int i_reserved1, int i_setflag, int i_reserved2) {
        return 0;
    }

    public synchronized void setPackageName(String packageName) {
        this.packageName = packageName;
        log("package " + packageName);
    }

    public int setScanMode(int modeType) {
        return NO_MODULE;
    }

    public int setScannerCallback(IScannerCallback scannerCallback) {
        return NO_MODULE;
    }

    /** Keeps a parameter command: its first three bytes name the parameter, the rest is its value. */
    public synchronized int setSPParam(byte[] cmdData) {
        if (cmdData == null || cmdData.length < 4)
            return ERR_PARAM;
        spParams.put(Arrays.toString(Arrays.copyOf(cmdData, 3)), Arrays.copyOfRange(cmdData, 3, cmdData.length));
        return 0;
    }

    public synchronized int setSupportSM(boolean isSupport) {
        supportSM = isSupport;
        return 0;
    }

    public synchronized int speech(String strspeech, ICommonCallback callback) {
        if (strspeech == null || strspeech.isEmpty())
            return ERR_PARAM;
        // The stub only records the text for spoken() and plays no audio, unlike the terminal's
        // speech service, which reads the text aloud.
        spoken.add(strspeech);
        return 0;
    }

    public int speechInit(Map paramMap) {
        return 0;
    }

    public int speechStop() {
        return 0;
    }

    /** Writes datalen bytes of writedata at dataoffset of the SP update image of filetype. */
    public synchronized int spUpdate(int filetype, int writelen, int dataoffset, int datalen, byte[] writedata, byte[] readdata, int[] ret_len_h) {
        if (writedata == null || datalen < 0 || datalen > writedata.length || dataoffset < 0)
            return ERR_PARAM;
        byte[] image = spImages.getOrDefault(filetype, new byte[0]);
        if (image.length < dataoffset + datalen)
            image = Arrays.copyOf(image, dataoffset + datalen);
        System.arraycopy(writedata, 0, image, dataoffset, datalen);
        spImages.put(filetype, image);
        if (ret_len_h != null && ret_len_h.length > 0)
            ret_len_h[0] = image.length;
        return 0;
    }

    public int startPinInput(int timeouttime, String packageName, int supportbypass, int pinlenmin, int pinlenmax, int pinblockformat,
                             byte[] formatdata, int panlen, byte[] pandata, ICallbackListener emvcallback) throws RemoteException {
        return onlinePin(timeouttime, packageName, supportbypass, pinlenmin, pinlenmax, pinblockformat, panlen, pandata, emvcallback, null);
    }

    /** An online PIN entry whose block is kept for cacheTimes reads with getDelayPinBlock. */
    public int startPinInputDelay(int timeout, int supportBypass, int pinLenMin, int pinLenMax, int pinBlockFormat, byte[] aucDispPan,
                                  int panLen, byte[] decPan, int cacheTimes, ICallbackListener emvcallback) throws RemoteException {
        byte[][] block = new byte[1][];
        int ret = onlinePin(timeout, packageName, supportBypass, pinLenMin, pinLenMax, pinBlockFormat, panLen, decPan, emvcallback, block);
        synchronized (this) {
            delayedBlock = block[0];
            delayedReads = block[0] == null ? 0 : cacheTimes;
        }
        return ret;
    }

    /** No DUKPT IPEK is injected in this terminal. */
    public int startPinInputForIPEK(int timeouttime, String packageName, int supportbypass, int pinlenmin, int pinlenmax, int pinblockformat,
                                    byte[] formatdata, int panlen, byte[] pandata, ICallbackListener emvcallback) {
        return KEY_ABSENT;
    }

    public int startPinInputOff(int timeouttime, int supportbypass, int pinlenmin, int pinlenmax, int pinblockformat, byte[] formatdata,
                                ICallbackListener emvcallback, int exponent, byte[] publicKey, byte[] data) throws RemoteException {
        return offlinePin(timeouttime, supportbypass, pinlenmin, pinlenmax, exponent, publicKey, emvcallback, null, null);
    }

    public int startPinInputOffForPinBlock(int timeouttime, int supportbypass, int pinlenmin, int pinlenmax, int exponent, byte[] publicKey,
                                           int pinBlock, byte[] outData, int[] outDataLen, ICallbackListener emvcallback) throws RemoteException {
        return offlinePin(timeouttime, supportbypass, pinlenmin, pinlenmax, exponent, publicKey, emvcallback, outData, outDataLen);
    }

    public int startScan() {
        return NO_MODULE;
    }

    public int stopScan() {
        return NO_MODULE;
    }

    /** There is no PSAM card in the terminal. */
    public int transmitPSAM(int cardid, byte[] in_data, int in_len, byte[] out_data, int[] out_len) {
        return NO_MODULE;
    }

    public int writeCallBackData(byte[] CallBackData, int length) {
        return CallBackData != null && length >= 0 && length <= CallBackData.length ? 0 : ERR_PARAM;
    }

    public int writeCallBackDataWithCommandID(int CommandID, byte[] CallBackData, int length) {
        return writeCallBackData(CallBackData, length);
    }

    /** Keeps the record for the package; returns its ID. */
    public synchronized int writeDataToSecurityChip(String pkgName, boolean isEncrypt, ChipRecordData recodData) {
        if (pkgName == null || recodData == null)
            return ERR_PARAM;
        int id = nextRecordId++;
        chipRecords.put(id, recodData);
        chipOwners.put(id, pkgName);
        return id;
    }

    public synchronized int writeSN(byte[] sn, int len) {
        if (sn == null || len < 1 || len > 32 || len > sn.length)
            return ERR_PARAM;
        this.sn = Arrays.copyOf(sn, len);
        return 0;
    }
}
