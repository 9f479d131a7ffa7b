/*
 * Drives a card reader terminal through one payment at a time, from SDK start-up to the result
 * callback. init or initSdk brings up the reader libraries and clock. startTransaction then builds
 * a fresh TransactionSession and starts ReadCardThread, which waits for a swipe, insert or tap and
 * hands off to the magnetic, contact or contactless path. Each path fills the session (PAN,
 * tracks, PIN block, flags) and returns 0 or an error code, which the thread turns into a host
 * call, an EMV completion or reversal, or a message to the TransactionListener. transactionType,
 * cardType, errorMsg and transactionSession are shared between the caller and the reader thread,
 * so setTransactionType must be called before startTransaction.
 */
package in.raltevik.payment.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvBuilder;
import com.payneteasy.tlv.BerTlvParser;
import com.payneteasy.tlv.BerTlvs;
import com.payneteasy.tlv.HexUtil;
import com.melmerio.vm20sdk.api.CardApi;
import com.melmerio.vm20sdk.api.CommonApi;
import com.melmerio.vm20sdk.api.EmvApi;
import com.melmerio.vm20sdk.api.IcApi;
import com.melmerio.vm20sdk.api.LcdApi;
import com.melmerio.vm20sdk.api.MagCardApi;
import com.melmerio.vm20sdk.api.PaypassApi;
import com.melmerio.vm20sdk.api.PaywaveApi;
import com.melmerio.vm20sdk.api.PedApi;
import com.melmerio.vm20sdk.api.PiccApi;
import com.melmerio.vm20sdk.api.SystemApi;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.COMMON_TERMINAL_PARAM;
import com.melmerio.vm20sdk.struct.DateUser;
import com.melmerio.vm20sdk.struct.EMV_TERM_PARAM;
import com.melmerio.vm20sdk.struct.PAYPASS_TERM_PARAM;
import com.melmerio.vm20sdk.struct.TimeUser;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Only one instance exists, reached through getInstance, so the session, type and card state below
 * belong to whichever transaction was started last.
 */
public class PaymentManager extends CommonPaymentManager {

    /**
     * Cached copy of the reader address; initSdk passes this value, not the stored one, to
     * SystemApi.setMacAddr.
     */
    String macAddress;

    /**
     * Message sent to onTransactionFailure on the generic failure path; startTransaction resets it
     * and the processing methods overwrite it with more specific text.
     */
    String errorMsg = "Transaction Failed!";

    /**
     * Lazily created by getInstance and never cleared afterwards.
     */
    private static PaymentManager instance;

    /**
     * Each startTransaction replaces this reference with a new thread; an earlier thread is
     * neither stopped nor joined here.
     */
    private ReadCardThread mReadCardThread;

    /**
     * Set by checkCvmResults when its own PIN prompt fails; ProcICCTrans reads it right after that
     * call to abort with -2.
     */
    private boolean cvmPinAborted;

    private PaymentManager() {
    }

    /**
     * Stores the address both here and in TerminalParameters, so it survives a new init, which
     * reloads the field from there.
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        TerminalParameters.getInstance().setMacAddress(macAddress);
    }

    /**
     * Reads from TerminalParameters rather than the field, so it reflects what init or
     * setMacAddress last stored there.
     */
    public String getMacAddress() {
        return TerminalParameters.getInstance().getMacAddress();
    }

    /**
     * Loads stored parameters and keys, then starts the reader SDK only when a reader address is
     * stored and Bluetooth is on. Otherwise it returns -1 and sdkIntialized stays as it was.
     */
    public int init(Context context, boolean isBluetoothEnabled) {
        int ret = -1;
        this.mContext = context;
        packageName = mContext.getPackageName();

        TerminalParameters.getInstance().init(mContext);
        KeyManager.getInstance().init(mContext);
        macAddress = TerminalParameters.getInstance().getMacAddress();
        if (macAddress != null && isBluetoothEnabled) {
            ret = initSdk();
        }
        // Runs on every init, whether or not the reader SDK was started.
        ApiClient.getInstance().init();
        return ret;
    }

    /**
     * Starts the reader libraries in sequence and then sets the reader clock to the phone's local
     * time. Each later step runs only while ret is 0, and sdkIntialized becomes true only if every
     * step, including SetTime_Api, returned 0.
     */
    public int initSdk() {
        SystemApi.setMacAddr(macAddress);
        int ret = CommonApi.Common_Init_Api();
        // Any Common_Init result above -1025 lets EMV init run, and the EMV result then replaces
        // ret. So small negative codes from Common_Init do not stop start-up, but -1025 or lower
        // skips all later steps.
        if (ret > -1025)
            ret = EmvApi.EMV_Init_Api();
        if (ret == 0)
            ret = PaypassApi.PayPass_Init_Api();
        if (ret == 0)
            ret = PaywaveApi.PayWave_Init_Api();
        if (ret == 0)
            SystemApi.SetPowerStandTime_Api(120);
        // Date and time are built even when an earlier step failed, but they are only sent when
        // ret is still 0.
        Calendar calendar = Calendar.getInstance();
        DateUser dateUser = new DateUser();
        dateUser.setDay((byte) calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar months are zero-based, so the month is shifted. For example, March (2) is sent
        // as 3.
        dateUser.setMon((byte) (calendar.get(Calendar.MONTH) + 1));
        dateUser.setYear((short) calendar.get(Calendar.YEAR));
        dateUser.setDow((byte) calendar.get(Calendar.DAY_OF_WEEK));

        TimeUser timeUser = new TimeUser();
        timeUser.setHour((byte) calendar.get(Calendar.HOUR_OF_DAY));
        timeUser.setMin((byte) calendar.get(Calendar.MINUTE));
        timeUser.setSec((byte) calendar.get(Calendar.SECOND));
        if (ret == 0)
            ret = SystemApi.SetTime_Api(dateUser, timeUser);
        // The flag is only set here and never cleared in this class.
        if (ret == 0)
            sdkIntialized = true;
        return ret;
    }

    /**
     * Not synchronized: two threads calling it first at the same moment can each construct an
     * instance.
     */
    public static PaymentManager getInstance() {
        if (instance == null)
            instance = new PaymentManager();
        return instance;
    }

    /**
     * Reads the current EMV, contactless and common parameter blocks, overwrites selected fields
     * based on transactionType, and writes all three back. It must run after setTransactionType
     * and before application selection, as ProcICCTrans and ProcPICCTrans do.
     */
    public void setTerminalSettings() {
        EMV_TERM_PARAM stEmvParam = new EMV_TERM_PARAM();
        PAYPASS_TERM_PARAM ppParam = new PAYPASS_TERM_PARAM();
        COMMON_TERMINAL_PARAM termParam = new COMMON_TERMINAL_PARAM();
        // Fetching the existing blocks first keeps every field this method does not touch at the
        // value the reader already holds.
        EmvApi.EMV_GetParam_Api(stEmvParam);
        CommonApi.Common_GetParam_Api(termParam);
        // Country and transaction currency get the same two bytes.
        ByteUtils.memcpy(termParam.CountryCode, new byte[]{0x03, 0x56});
        ByteUtils.memcpy(termParam.TransCurrCode, new byte[]{0x03, 0x56});

        // MICROATM and BALANCE_ENQUIRY share one merchant category, terminal type and capability
        // set; every other type gets the second set and keeps the merchant category already
        // stored.
        if (transactionType == RaltevikPaymentConstants.MICROATM || transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY) {
            termParam.MerchCateCode = Utils.hexString2Bytes("6012");
            termParam.TerminalType = 0x11;
            // ascStringToBCD packs two digits per byte, so "604000" becomes the three bytes 0x60
            // 0x40 0x00 copied into Capability.
            ByteUtils.memcpy(stEmvParam.Capability, CommonConvert.ascStringToBCD("604000"));
        } else {
            termParam.TerminalType = 0x22;
            ByteUtils.memcpy(stEmvParam.Capability, CommonConvert.ascStringToBCD("E0F8C8"));
        }
        stEmvParam.SupportPSESel = 1;
        stEmvParam.GetDataPIN = 1;
        PaypassApi.PayPass_GetParam_Api(ppParam);
        ppParam.CardDataInputCapability = (byte) 0xE0;
        ppParam.SecurityCapability = 0x08;
        // PURCHASE_WITH_CASHBACK and CASH_AT_POS share one code. Any type not listed, such as
        // PURCHASE or VOID, falls to the last branch.
        if (transactionType == RaltevikPaymentConstants.PURCHASE_WITH_CASHBACK || transactionType == RaltevikPaymentConstants.CASH_AT_POS) {
            termParam.TransType = 0x09;
        } else if (transactionType == RaltevikPaymentConstants.MICROATM) {
            termParam.TransType = 0x01;
        } else if (transactionType == RaltevikPaymentConstants.REFUND) {
            termParam.TransType = 0x20;
        } else if (transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY) {
            termParam.TransType = 0x31;
        } else {
            termParam.TransType = 0x00;
        }
        // Return codes of the three set calls are not checked, so a rejected block leaves the
        // reader's previous values in place without notice.
        PaypassApi.PayPass_SetParam_Api(ppParam);
        CommonApi.Common_SetParam_Api(termParam);
        EmvApi.EMV_SetParam_Api(stEmvParam);
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Returns as soon as the reader thread is started; the outcome arrives later through
     * transactionListener from that thread. Amounts are in minor units. The KSN is advanced before
     * every attempt, so each transaction gets a new one, and an approved chip transaction advances
     * it again after completion.
     */
    public void startTransaction(final long amount, long otherAmount, String mobileNumber, Activity currentActivity,
                                 TransactionListener transactionListener, boolean isFallback) {

        KeyManager.getInstance().increaseKSN();
        byte[] bKsn = KeyManager.getInstance().getKSN();
        String ksnStr = Utils.bytes2HexString(bKsn);
        this.currentActivity = currentActivity;
        errorMsg = "Transaction Failed!";
        this.mTransactionListener = transactionListener;

        transactionSession = new TransactionSession();
        // Allows three retries, so up to four serial-number reads when the pin pad read keeps
        // failing.
        transactionSession.device_serial_no = getDeviceSerialNumber(3);
        transactionSession.mpos = true;
        transactionSession.transactionType = transactionType;
        transactionSession.mobileNumber = mobileNumber;
        transactionSession.amount = amount;
        transactionSession.otherAmount = otherAmount;
        transactionSession.isFallback = isFallback;
        transactionSession.ksn = ksnStr;

        // switch all LEDs off, then light a single one
        LcdApi.LedLightOff_Api((byte) 15);
        LcdApi.LedLightOn_Api((byte) 1);
        SystemApi.Beep_Api(0);

        LcdApi.ScrCls_Api();
        // BALANCE_ENQUIRY and VOID show a title with no amount; every other type shows the
        // formatted amount on the second row.
        if (transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY) {
            LcdApi.ScrDisp_Api((byte) 0, (byte) 0, "Balance Enquiry:", (byte) 8);
            LcdApi.ScrDisp_Api((byte) 1, (byte) 0, "Swipe/Insert/Tap card", (byte) 8);
        } else if (transactionType == RaltevikPaymentConstants.VOID) {
            LcdApi.ScrDisp_Api((byte) 0, (byte) 0, "VOID Transaction:", (byte) 8);
            LcdApi.ScrDisp_Api((byte) 1, (byte) 0, "Swipe/Insert/Tap card", (byte) 8);
        } else {
            LcdApi.ScrDisp_Api((byte) 0, (byte) 0, "Transaction Amount:", (byte) 8);
            // The amount is scaled from minor units and grouped, so 123456 is shown as "1,234.56".
            String amtStr = String.format("%,.2f", amount / 100f);
            LcdApi.ScrDisp_Api((byte) 1, (byte) 0, amtStr, (byte) 8);
            LcdApi.ScrDisp_Api((byte) 2, (byte) 0, "Swipe/Insert/Tap card", (byte) 8);
        }

        // The thread reads transactionType and transactionSession set above, so these fields must
        // be assigned before start.
        mReadCardThread = new ReadCardThread();
        mReadCardThread.start();
    }

    /**
     * Runs doTransaction on a worker thread and blocks the calling reader thread until the latch
     * handed to it reaches zero. So the session's host fields, such as isHostApproved and
     * responseCode, are read only after this returns.
     */
    public void processTransaction() {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {

                doTransaction(countDownLatch);

            }
        }).start();
        try {
            // If the wait is interrupted, the stack trace is printed and the method returns at
            // once, possibly before doTransaction has finished.
            countDownLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the TVR from the online data and, when Utils.isBitSet reports the bit addressed by
     * (2, 5) as set, replaces errorMsg. The reader thread calls it only for a chip card that ended
     * with -9.
     */
    public void checkServiceNotAllowed() {
        String tvr = OnlineTransactionData.getEmvTagValue(0x95);
        if (tvr != null) {
            boolean isServiceNotAllowed = Utils.isBitSet(tvr, 2, 5);
            if (isServiceNotAllowed)
                errorMsg = "NOT ACCEPTED";
        }
    }

    /**
     * Feeds the host result back to the card for the second EMV pass and returns the
     * EMV_Complete_Api code. onlineResult stays 0 when the host approved and becomes 0x03
     * otherwise. The response code, approval code, issuer authentication data (tag 91) and rebuilt
     * script templates (71 and 72) come from transactionSession.
     */
    public int EMVICCOnlineTransComplete() {
        byte onlineResult = 0;
        int IAuthDataLen = 0;
        int ScriptLen = 0;
        int AuthCodeLen = 0;
        // The default response code uses the same ASCII byte form as the converted DE39 below; it
        // is used when the session has no response code.
        byte[] RspCode = new byte[]{0x30, 0x30};
        byte[] AuthCode = new byte[6];
        byte[] IAuthData = new byte[16];
        byte[] Script = new byte[400];
        if (!transactionSession.isHostApproved)
            onlineResult = 0x03;
        if (transactionSession.approvalCode != null) {
            // approvalCode is decoded as a hex string, so its byte length becomes AuthCodeLen;
            // without one, six zero bytes are passed with length 0.
            AuthCode = Utils.hexString2Bytes(transactionSession.approvalCode);
            AuthCodeLen = AuthCode.length;
        }
        if (transactionSession.responseCode != null) {
            Log.d(TAG, "DE39: " + transactionSession.responseCode);
            // DE39 is sent as its ASCII bytes. For example, "05" becomes hex "3035" and then the
            // bytes 0x30 0x35.
            String de39 = Utils.asciiToHex(transactionSession.responseCode);
            RspCode = Utils.hexString2Bytes(de39);
        }
        if (transactionSession.issuerScripts != null) {
            byte[] bytes = HexUtil.parseHex(transactionSession.issuerScripts);
            BerTlvParser parser = new BerTlvParser();
            BerTlvs tlvs = parser.parse(bytes, 0, bytes.length);

            // find returns the first matching tag; tag 91 and the script data are only looked at
            // when issuerScripts is present.
            BerTlv iAuthTlv = tlvs.find(new BerTag(0x91));
            if (iAuthTlv != null) {
                IAuthData = iAuthTlv.getBytesValue();
                Log.d(TAG, "IAuthData value:" + iAuthTlv.getHexValue());

                IAuthDataLen = IAuthData.length;
            } else if ((transactionSession.network.equals("master") || transactionSession.network.equals("rupay"))
                    && transactionSession.isHostApproved) {
                // No tag 91 for an approved master or rupay card: a length of 10 is passed with
                // the 16-byte zero-filled array created above as the data.
                IAuthDataLen = 10;
            } else {
                // Any other case without tag 91 passes an empty array with length 0.
                IAuthData = new byte[]{};
            }

            // Only the first 71 and the first 72 template are used. Each one is rebuilt from its
            // parsed children into one flat script buffer, 71 before 72, so a second template of
            // the same tag in the host data is dropped.
            BerTlvBuilder berTlvBuilder = new BerTlvBuilder();
            BerTlv tag71 = tlvs.find(new BerTag(0x71));
            BerTlv tag72 = tlvs.find(new BerTag(0x72));
            if (tag71 != null) {
                List<BerTlv> tlvList71 = tag71.getValues();
                BerTlvBuilder berTlvBuilder71 = new BerTlvBuilder();
                // Children are re-encoded one by one from tag and value, so nested structure
                // deeper than one level is flattened to its direct children's bytes.
                for (int i = 0; i < tlvList71.size(); i++) {
                    BerTlv tlv71 = tlvList71.get(i);
                    berTlvBuilder71.addBytes(tlv71.getTag(), tlv71.getBytesValue());
                }
                berTlvBuilder.addBytes(new BerTag(0x71), berTlvBuilder71.buildArray());
            }
            if (tag72 != null) {
                List<BerTlv> tlvList72 = tag72.getValues();
                BerTlvBuilder berTlvBuilder72 = new BerTlvBuilder();
                for (int i = 0; i < tlvList72.size(); i++) {
                    BerTlv tlv72 = tlvList72.get(i);
                    berTlvBuilder72.addBytes(tlv72.getTag(), tlv72.getBytesValue());
                }
                berTlvBuilder.addBytes(new BerTag(0x72), berTlvBuilder72.buildArray());
            }

            // Script is resized to exactly the built length, replacing the 400-byte default. With
            // no issuer scripts the default array is passed with ScriptLen 0.
            byte[] scriptBytes = berTlvBuilder.buildArray();
            Script = new byte[scriptBytes.length];
            System.arraycopy(scriptBytes, 0, Script, 0, scriptBytes.length);
            Log.d(TAG, "Issuer Scripts: " + Utils.bytes2HexString(Script));
            Log.d(TAG, "Issuer Scripts Length: " + scriptBytes.length);

            ScriptLen = scriptBytes.length;
        }
        Log.d(TAG, "onlineResult: " + onlineResult);
        Log.d(TAG, "RspCode: " + Utils.bytes2HexString(RspCode));
        Log.d(TAG, "AuthCode: " + Utils.bytes2HexString(AuthCode));
        Log.d(TAG, "AuthCodeLen: " + AuthCodeLen);
        Log.d(TAG, "IAuthData: " + Utils.bytes2HexString(IAuthData));
        Log.d(TAG, "IAuthDataLen: " + IAuthDataLen);
        Log.d(TAG, "Script: " + Utils.bytes2HexString(Script));
        Log.d(TAG, "ScriptLen: " + ScriptLen);

        // Return 0 is treated by the reader thread as completed; -9 and other codes lead to
        // reversals with different response codes.
        int ret = EmvApi.EMV_Complete_Api(onlineResult, RspCode, AuthCode, AuthCodeLen, IAuthData, IAuthDataLen, Script, ScriptLen);
        Log.d(TAG, "EMV_Complete_Api ret:" + ret);
        // Script results are only fetched when scripts were sent, so scriptResults stays unset
        // otherwise.
        if (ScriptLen != 0) {
            SaveScriptResult();
        }
        return ret;
    }

    /**
     * Copies the card's script processing results into transactionSession.scriptResults; on a
     * non-zero return the session is left unchanged and the code is returned.
     */
    public int SaveScriptResult() {
        byte[] outData = new byte[128];
        int[] outLen = new int[1];
        // outLen[0] must not exceed the 128-byte buffer for the copy below to stay in bounds.
        int ret = EmvApi.EMV_GetScriptResult_Api(outData, outLen);
        if (ret == 0) {
            transactionSession.scriptResults = new byte[outLen[0]];
            ByteUtils.memcpy(transactionSession.scriptResults, outData, outLen[0]);
            Log.d(TAG, "Script Results: " + Utils.bytes2HexString(transactionSession.scriptResults));
        }

        return ret;
    }

    /**
     * Reads a swipe, splits the track data and accepts it only when the service code does not ask
     * for chip or the session is a fallback. On success it reports the card and, except for VOID,
     * collects an online PIN. It returns -2 on a failed read or a chip-only card, otherwise the
     * GetPIN result or the read code.
     */
    public int ProcMagTrans() {
        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api((byte) 1, (byte) 0, "Processing...", (byte) 8);

        byte[] buf = new byte[256];
        short[] len = new short[2];

        int ret = MagCardApi.MagRead_Api(buf, len);
        // The magnetic read call must return 49 for the data to be used.
        if (ret != 49)
            return -2;
        // The first byte of buf is skipped and the rest is turned into hex text, so separator
        // digits such as D and F appear as letters.
        String magstripeData = Bcd2Asc(buf, 1, len[0]);
        // Everything before the first D is taken as the PAN, and everything before the first F as
        // track 2.
        String[] PAN = magstripeData.split("D");
        String[] track2Arr = magstripeData.split("F");
        String track2 = track2Arr[0];
        String track1 = "";

        // track 1 data follows track 2 when present
        if (track2.indexOf("?") > 0) {
            track1 = magstripeData.replace(track2 + "F", "");
            byte[] btrack1 = Utils.hexString2Bytes(track1);
            track1 = Utils.bytesToAscii(btrack1, 2, btrack1.length - 3);
            track1 = track1.replace("?", "");
            transactionSession.track1 = track1;
        }
        // Track 2 uses = as the field separator from here on. For "1234567890123456D25121010000",
        // the text after = starts with "2512" as expiry and "101" as service code; first digit 1
        // allows the swipe.
        track2 = track2.replace("D", "=");
        String[] trackSplit = track2.split("=");
        String expiryDate = trackSplit[1].substring(0, 4);
        transactionSession.expiryDate = expiryDate;
        String serviceCode = trackSplit[1].substring(4, 7);
        transactionSession.serviceCodeCondition = serviceCode;
        String firstDigit = serviceCode.substring(0, 1);
        // service codes starting with 2 or 6 denote a chip card
        if ((Integer.parseInt(firstDigit) != 2 && Integer.parseInt(firstDigit) != 6) || transactionSession.isFallback) {
            transactionSession.track2 = track2;
            transactionSession.cardNumber = PAN[0];
            CardType cardType = CardType.detect(transactionSession.cardNumber);
            // onCardDetected gets the field cardType (magnetic) as the first argument, and the
            // network comes from the local CardType detected from the PAN.
            mTransactionListener.onCardDetected(this.cardType, Utils.getNetworkType(cardType), transactionSession.cardNumber, null);
            // VOID only needs the card number, so no PIN is requested and ret stays 49 from the
            // read.
            if (transactionType != RaltevikPaymentConstants.VOID) {
                ret = GetPIN();
            }
        } else {
            errorMsg = "Please insert chip card";
            return -2;
        }
        return ret;
    }

    /**
     * Shows the amount and prompts for an online PIN on the pin pad, encrypted under the DUKPT key
     * group from KeyManager. It returns 0 with pinBlockData and isPinEntered set, or -2 when entry
     * is aborted.
     */
    private int GetPIN() {
        byte[] pin, ksn;
        int ret;
        String PAN = transactionSession.cardNumber;
        // Uses the same minor-unit formatting as startTransaction.
        String amtStr = String.format("%,.2f", transactionSession.amount / 100f);

        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api((byte) 0, (byte) 0, amtStr, (byte) 8);
        LcdApi.ScrDisp_Api((byte) 1, (byte) 0, "Enter PIN:", (byte) 8);

        pin = new byte[8];
        ksn = new byte[10];
        ret = PedApi.PedGetPinDukpt_Api(KeyManager.getInstance().getGroupIndex(), 0, 4, 12, PAN, ksn, pin);
        // Returns 1 and 2 abort, as does an empty PIN buffer. Any other return with a filled
        // buffer is taken as a captured PIN, and the KSN written by the PED is not kept.
        if (ret == 1 || ret == 2 || ByteUtils.isByteEmpty(pin)) {
            return -2;
        }
        // Only the 8-byte PIN block is stored; the PAN passed in is transactionSession.cardNumber,
        // so it must already be set by the calling path.
        transactionSession.pinBlockData = pin;
        transactionSession.isPinEntered = true;
        return 0;
    }

    /**
     * Runs the contact EMV flow up to terminal action analysis. It powers the card, sets amounts
     * and terminal parameters, selects the application, reads data, authenticates offline and
     * checks restrictions. Then it reads the PAN, verifies the cardholder, runs risk management
     * and terminal action analysis. It returns 0 when every step passed, -2 for power-on, PAN, PIN
     * or fallback failures, otherwise the failing EMV code.
     */
    public int ProcICCTrans() {
        byte[] buf = new byte[256];
        int[] len = new int[2];

        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api((byte) 1, (byte) 0, "Processing...", (byte) 8);
        CommonApi.Common_SetIcCardType_Api((byte) 1, (byte) 0);
        byte[] version = new byte[11];
        SystemApi.GetMisAppVersion_Api(version);
        // The first three ASCII bytes of the version decide the second IccInit argument: 0 when
        // they read "MIS", 1 for anything else.
        String versionStr = Utils.bytesToAscii(version, 0, 3);
        Log.d(TAG, "GetMisAppVersion_Api:" + Utils.bytesToAscii(version, 0, 3));

        int ret;
        if (versionStr.equals("MIS"))
            ret = IcApi.IccInit_Api((byte) 0, (byte) 0, new byte[256], new short[4]);
        else ret = IcApi.IccInit_Api((byte) 0, (byte) 1, new byte[256], new short[4]);
        Log.d(TAG, "IccInit_Api ret:" + ret);
        if (ret != 0) return -2;
        EmvApi.EMV_Clear_Api();
        // BALANCE_ENQUIRY and VOID send zero amounts, so the card sees no value for these types.
        if (transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY || transactionType == RaltevikPaymentConstants.VOID) {
            EmvApi.EMV_SetTradeAmt_Api(new byte[6], new byte[6]);
        } else {
            long amt = transactionSession.amount;
            long otherAmt = transactionSession.otherAmount;
            // For cashback, the amount sent to the card is the purchase plus cashback, while the
            // other amount carries the cashback alone.
            if (transactionType == RaltevikPaymentConstants.PURCHASE_WITH_CASHBACK) {
                amt = amt + otherAmt;
            }
            // The decimal amount is zero-padded to 12 digits and packed two digits per byte. For
            // example, 50000 plus cashback 10000 gives "000000060000" and then the six bytes 00 00
            // 00 06 00 00.
            byte[] amount = Utils.hexString2Bytes(String.format("%012d", amt));
            byte[] otherAmount = Utils.hexString2Bytes(String.format("%012d", otherAmt));
            EmvApi.EMV_SetTradeAmt_Api(amount, otherAmount);
        }

        // Must follow EMV_Clear_Api and the amount setting, and come before EMV_SelectApp_Api, so
        // the terminal parameters apply to this card session.
        setTerminalSettings();

        // The transaction counter is passed into application selection.
        int transactionNo = getTransactionCount();
        ret = EmvApi.EMV_SelectApp_Api((byte) 0, transactionNo);
        Log.d(TAG, "EMV_SelectApp_Api ret:" + ret);
        // PIN bypass is set to 0 after selection and before cardholder verification, whatever
        // selection returned.
        EmvApi.EMV_SetPINbyPass_API((byte) 0x00);

        // Each step runs only if all earlier ones returned 0; the first non-zero code is carried
        // through to the checks below.
        if (ret == 0)
            ret = EmvApi.EMV_InitApp_Api();
        Log.d(TAG, "EMV_InitApp_Api ret:" + ret);
        if (ret == 0)
            ret = EmvApi.EMV_ReadAppData_Api();
        Log.d(TAG, "EMV_ReadAppData_Api ret:" + ret);
        if (ret == 0)
            ret = EmvApi.EMV_OfflineDataAuth_Api();
        Log.d(TAG, "EMV_OfflineDataAuth_Api ret:" + ret);
        if (ret != 0) {
            // The byte casts turn these constants into -114, -21 and -4, so they match small
            // negative return codes from the calls above. The first retries application selection
            // with mode 1 and repeats the steps above; the other two mark the session as fallback,
            // which makes the reader thread report "Please use Mag Stripe".
            if (ret == (byte) 0xFFFFFF8E) {
                ret = EmvApi.EMV_SelectApp_Api((byte) 1, getTransactionCount());
                Log.d(TAG, "EMV_SelectApp_Api ret:" + ret);
                if (ret == 0)
                    ret = EmvApi.EMV_InitApp_Api();
                if (ret == 0)
                    ret = EmvApi.EMV_ReadAppData_Api();
                if (ret == 0)
                    ret = EmvApi.EMV_OfflineDataAuth_Api();
            } else if (ret == (byte) 0xFFFFFFEB || ret == (byte) 0xFFFFFFFC) {
                transactionSession.isFallback = true;
                return -2;
            }
        }
        // If the retry branch above still failed, or the code matched neither case, ret stays
        // non-zero and is returned as is.
        if (ret == 0)
            ret = EmvApi.EMV_ProcRestrictions_Api();
        Log.d(TAG, "EMV_ProcRestrictions_Api ret:" + ret);
        if (ret == 0) {
            // Tag 5A holds the PAN packed with F padding; when it is missing, the PAN is cut from
            // tag 57 at the D separator.
            ret = CommonApi.Common_GetTLV_Api(0x5A, buf, len);
            String PAN;
            if (ret == 0) {
                PAN = Bcd2Asc(buf, 0, len[0]);
                // The PAN is cut at the first F, but only when the last character is F. For
                // example, "1234567890123456789F" becomes "1234567890123456789".
                if (PAN.charAt(PAN.length() - 1) == 'F') {
                    PAN = PAN.substring(0, PAN.indexOf("F"));
                }
            } else {
                // no PAN tag, take it from track 2 equivalent data
                ret = CommonApi.Common_GetTLV_Api(0x57, buf, len);
                if (ret != 0) return -2;
                String[] p = Bcd2Asc(buf, 0, len[0]).split("D");
                PAN = p[0];
            }
            transactionSession.cardNumber = PAN;
            // The network is derived from tag 4F, and the holder name is decoded from tag 5F20
            // when present.
            mTransactionListener.onCardDetected(this.cardType, Utils.getNetworkType(OnlineTransactionData.getEmvTagValue(0x4F)), PAN, getCardHolderName());
            // VOID stops right after the card is identified, with no PIN or risk steps.
            if (transactionType == RaltevikPaymentConstants.VOID) {
                return 0;
            }

            byte[] ksnOut = new byte[10];
            byte[] pinBlock = new byte[8];
            if (ret == 0) {
                // A filled PIN block means an online PIN was captured during verification; it
                // replaces any earlier PIN data in the session.
                ret = EmvApi.EMV_VerifyCardholderDukpt_Api(KeyManager.getInstance().getGroupIndex(), (byte) 0, (byte) 4, (byte) 12, PAN.getBytes(), ksnOut, pinBlock);
                Log.d(TAG, "EMV_VerifyCardholderDukpt_Api ret:" + ret);
                if (!ByteUtils.isByteEmpty(pinBlock)) {
                    transactionSession.isPinEntered = true;
                    transactionSession.pinBlockData = pinBlock;
                } else {
                    // With no online PIN block, the performed CVM decides whether an offline PIN
                    // counts or whether this class prompts for a PIN itself; an aborted prompt
                    // turns ret into -2.
                    checkCvmResults();
                    if (cvmPinAborted) ret = -2;
                }
            }
            if (ret == 0) {
                ret = EmvApi.EMV_RiskManagement_Api();
            }
            Log.d(TAG, "EMV_RiskManagement_Api ret:" + ret);
            // needOnline is filled by terminal action analysis but is not read afterwards in this
            // method.
            int[] needOnline = new int[1];
            if (ret == 0) {
                if (transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY) {
                    String tvr = OnlineTransactionData.getEmvTagValue(0x95);
                    if (tvr != null && !tvr.isEmpty()) {
                        byte[] bTvr = Utils.hexString2Bytes(tvr);
                        Log.d(TAG, "TVR:" + tvr);
                        // For BALANCE_ENQUIRY, the top bit of the fourth TVR byte is cleared
                        // before analysis, so a value of 0x80 there becomes 0x00 and no longer
                        // affects the decision.
                        bTvr[3] = (byte) (bTvr[3] & 0x7f);
                        CommonApi.Common_SetTLV_Api(0x95, bTvr, bTvr.length);
                    }
                }
                ret = EmvApi.EMV_TermActAnalyse_Api(needOnline);
            }
            Log.d(TAG, "EMV_TermActAnalyse_Api ret:" + ret);
        }

        return ret;
    }

    /**
     * Tag 5F20 is stored as hex text and converted to characters; returns null when the tag is
     * missing or empty.
     */
    public String getCardHolderName() {
        String cardHolderName = OnlineTransactionData.getEmvTagValue(0x5F20);
        if (cardHolderName == null || cardHolderName.isEmpty()) {
            return null;
        }
        return Utils.hexToAscii(cardHolderName);
    }

    /**
     * Reads the first byte of the performed CVM result (tag 9F34) and sets session flags from it.
     * If the tag cannot be read, nothing changes except that cvmPinAborted is reset.
     */
    public void checkCvmResults() {
        // Reset on every call so an abort from an earlier card does not carry over.
        cvmPinAborted = false;
        byte[] buf = new byte[256];
        int[] len = new int[2];
        int ret = CommonApi.Common_GetTLV_Api(0x9F34, buf, len);
        if (ret == 0) {
            // Each of 1, 3, 4 and 5 is accepted both plain and with 0x40 added, so 0x41 and 1 are
            // handled alike, as are 0x42 and 2.
            byte cvmPerformed = buf[0];
            if (cvmPerformed == 0x41 || cvmPerformed == 0x43 || cvmPerformed == 0x44 ||
                    cvmPerformed == 0x45 || cvmPerformed == 1 || cvmPerformed == 3 ||
                    cvmPerformed == 4 || cvmPerformed == 5) {
                transactionSession.isOfflinePin = true;
                transactionSession.isPinEntered = true;
            } else if (cvmPerformed == 0x42 || cvmPerformed == 2) {
                // online PIN: nothing more to do here
            } else if (transactionType == RaltevikPaymentConstants.MICROATM || transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY) {
                // Any other CVM triggers a PIN prompt only for MICROATM and BALANCE_ENQUIRY; for
                // other types no PIN is collected here and the flag stays false.
                cvmPinAborted = GetPIN() != 0;
            }
        }
    }

    /**
     * Sets up contactless data and amounts, selects the kernel and runs it. PayPass is tried first
     * and PayWave second; when neither applies, the field is closed and the selection code is
     * returned.
     */
    public int ProcPICCTrans() {
        LcdApi.ScrCls_Api();
        LcdApi.ScrDisp_Api((byte) 1, (byte) 0, "Processing...", (byte) 8);
        // Adds contactless AID data for the current type; this must precede PayPass
        // pre-processing, which follows below.
        setPaypassApp();
        setTerminalSettings();
        // Unlike the contact path, the amount is not summed with the other amount for cashback;
        // both are packed to six bytes as in ProcICCTrans.
        byte[] amount = Utils.hexString2Bytes(String.format("%012d", transactionSession.amount));
        byte[] otherAmount = Utils.hexString2Bytes(String.format("%012d", transactionSession.otherAmount));
        PaypassApi.PayPass_PreProcess_Api(amount, otherAmount);
        PaywaveApi.PayWave_PreProcess_Api(amount, otherAmount);

        CommonApi.Common_SetIcCardType_Api((byte) 3, (byte) 0);
        // 0 selects the PayPass flow, 1 the PayWave flow; any other code is returned as the
        // result.
        int ret = findPayPassOrPayWave();
        if (ret == 0)
            ret = processPayPass();
        else if (ret == 1)
            ret = processPayWave();
        else {
            PiccApi.PiccClose_Api();
        }

        return ret;
    }

    /**
     * Only PURCHASE, PURCHASE_WITH_CASHBACK and REFUND add AID data, each with its own code
     * string; other types add nothing.
     */
    void setPaypassApp() {
        if (transactionType == RaltevikPaymentConstants.PURCHASE) {
            KeyManager.getInstance().addPaypassAidData("00");
        } else if (transactionType == RaltevikPaymentConstants.PURCHASE_WITH_CASHBACK) {
            KeyManager.getInstance().addPaypassAidData("04");
        } else if (transactionType == RaltevikPaymentConstants.REFUND) {
            KeyManager.getInstance().addPaypassAidData("09");
        }
    }


    /**
     * Runs the PayPass kernel from init through completion. Each return path closes the
     * contactless field before returning. It returns -2 when no PAN is found or when Path[0] is
     * 0x02, 0 for VOID after detection, otherwise the last kernel or GetPIN code.
     */
    public int processPayPass() {
        int[] Path = new int[2];
        int ret = PaypassApi.PayPass_InitApp_Api(Path);
        Log.d(TAG, "PayPass_InitApp_Api ret:" + ret);
        if (ret == 0)
            ret = PaypassApi.PayPass_ReadAppData_Api();
        Log.d(TAG, "PayPass_ReadAppData_Api ret:" + ret);
        // The beep sounds whether or not reading the card succeeded.
        SystemApi.Beep_Api(0);
        String PAN;
        if (ret == 0) {
            PAN = getPICCPan();
            if (PAN == null) {
                PiccApi.PiccClose_Api();
                return -2;
            }
            transactionSession.cardNumber = PAN;
            mTransactionListener.onCardDetected(this.cardType, Utils.getNetworkType(OnlineTransactionData.getEmvTagValue(0x4F)), PAN, getCardHolderName());
            if (transactionType == RaltevikPaymentConstants.VOID) {
                PiccApi.PiccClose_Api();
                return 0;
            }
            // Path[0] 0x02 ends the transaction with -2 after the card has already been reported
            // through onCardDetected.
            if (Path[0] == 0x02) {
                PiccApi.PiccClose_Api();
                return -2;
            }
            ret = PaypassApi.PayPass_ProcRestrictions_Api();
            Log.d(TAG, "PayPass_ProcRestrictions_Api ret:" + ret);
            int[] cvm = new int[1];
            int[] needOnline = new int[1];
            int[] CanRemoveCard = new int[1];
            if (ret == 0)
                ret = PaypassApi.PayPass_VerifyCardholder_Api(cvm);
            Log.d(TAG, "PayPass_VerifyCardholder_Api ret:" + ret);
            if (ret == 0) {
                ret = PaypassApi.PayPass_TermActAnalyse_Api();
            }
            Log.d(TAG, "PayPass_TermActAnalyse_Api ret:" + ret);
            if (ret == 0) {
                ret = PaypassApi.PayPass_CardActAnalyse_Api(CanRemoveCard);
            }
            Log.d(TAG, "PayPass_CardActAnalyse_Api ret:" + ret);
            // The removal prompt is shown whenever the kernel reports the card may be removed,
            // even if analysis failed.
            if (CanRemoveCard[0] == 1)
            {
                SystemApi.Beep_Api(0);
                LcdApi.ScrCls_Api();
                LcdApi.ScrDisp_Api((byte) 1, (byte) 0, "Please remove your card", (byte) 8);
            }

            if (ret == 0)
                ret = PaypassApi.PayPass_CompleteTrans_Api(needOnline);
            Log.d(TAG, "PayPass_CompleteTrans_Api ret:" + ret);
            if (ret == 0)
            {
                // A PIN is collected only after successful completion and only when the kernel's
                // cvm result is 2.
                if (cvm[0] == 2)
                {
                    ret = GetPIN();
                }
            }
        }
        // Reached for success and for any failed kernel step, so the field is always closed on
        // this path.
        PiccApi.PiccClose_Api();
        return ret;
    }

    /**
     * Runs the PayWave kernel up to cardholder verification. When the kernel asks for online
     * processing, it may collect a PIN and returns; otherwise it completes offline with zero
     * arguments and closes the field. It returns -2 when no PAN is found, 0 for VOID, otherwise
     * the last kernel or GetPIN code.
     */
    public int processPayWave() {
        int[] Path = new int[2];
        int ret = PaywaveApi.PayWave_InitApp_Api(Path);
        Log.d(TAG, "PayWave_InitApp_Api ret:" + ret);
        Log.d(TAG, "PayWave PATH:" + Path[0]);
        if (ret == 0)
            ret = PaywaveApi.PayWave_ReadAppData_Api();
        Log.d(TAG, "PayWave_ReadAppData_Api ret:" + ret);
        SystemApi.Beep_Api(0);
        String PAN;
        if (ret == 0) {
            PAN = getPICCPan();
            if (PAN == null) {
                PiccApi.PiccClose_Api();
                return -2;
            }
            transactionSession.cardNumber = PAN;
            mTransactionListener.onCardDetected(this.cardType, Utils.getNetworkType(OnlineTransactionData.getEmvTagValue(0x4F)), PAN, getCardHolderName());


            if (transactionType == RaltevikPaymentConstants.VOID) {
                PiccApi.PiccClose_Api();
                return 0;
            }
            ret = PaywaveApi.PayWave_ProcRestrictions_Api();
            Log.d(TAG, "PayWave_ProcRestrictions_Api ret:" + ret);

            if (ret == 0)
                ret = PaywaveApi.PayWave_OfflineDataAuth_Api();
            Log.d(TAG, "PayWave_OfflineDataAuth_Api ret:" + ret);
            int[] cvm = new int[1];
            int[] needOnline = new int[1];
            if (ret == 0)
                ret = PaywaveApi.PayWave_VerifyCardholder_Api(cvm, needOnline);
            Log.d(TAG, "PayWave_VerifyCardholder_Api ret:" + ret);
            if (ret == 0) {
                // The inner ret check is always true here; a PIN is requested only when cvm[0] is
                // 2.
                if (needOnline[0] == 1) {
                    if (ret == 0)
                    {
                        if (cvm[0] == 2)
                        {
                            ret = GetPIN();
                        }
                    }
                } else {
                    ret = PaywaveApi.PayWave_Completion_Api(0, 0, 0, new int[1]);
                    Log.d(TAG, "PayWave_Completion_Api ret:" + ret);
                    PiccApi.PiccClose_Api();
                }
            }
        }
        return ret;
    }

    /**
     * Reads the PAN from tag 5A, or failing that from tag 57 up to the D separator; returns null
     * when neither tag can be read.
     */
    public String getPICCPan() {
        byte[] buf = new byte[256];
        int[] len = new int[2];
        String PAN = null;
        if (CommonApi.Common_GetTLV_Api(0x5A, buf, len) == 0) {
            PAN = Bcd2Asc(buf, 0, len[0]);
            // Only a single trailing F is removed here, so "…F" loses one character, while the
            // contact path cuts at the first F.
            if (PAN.charAt(PAN.length() - 1) == 'F') {
                PAN = PAN.substring(0, PAN.length() - 1);
            }
        } else if (CommonApi.Common_GetTLV_Api(0x57, buf, len) == 0) {
            String[] p = Bcd2Asc(buf, 0, len[0]).split("D");
            PAN = p[0];
        }
        return PAN;
    }

    /**
     * Selects the PPSE once, then offers the same PPSE result to PayPass and, if that fails, to
     * PayWave. It returns 0 for PayPass, 1 for PayWave, or the last non-zero code.
     */
    public int findPayPassOrPayWave() {
        COMMON_PPSE_STATUS ppse = new COMMON_PPSE_STATUS();
        int ret = CommonApi.Common_SelectPPSE_Api(ppse);
        Log.d(TAG, "Common_SelectPPSE_Api ret:" + ret);
        if (ret == 0) {
            ret = PaypassApi.PayPass_SelectApp_Api(ppse);
            Log.d(TAG, "PayPass_SelectApp_Api ret:" + ret);
            if (ret == 0) {
                return 0;
            }
            ret = PaywaveApi.PayWave_SelectApp_Api(ppse);
            Log.d(TAG, "PayWave_SelectApp_Api ret:" + ret);
            if (ret == 0) {
                return 1;
            }
        }
        return ret;
    }

    /**
     * Renders each byte as two uppercase hex digits starting at offset, so {0x12, 0x3F} gives
     * "123F"; len is a byte count and must stay within the array.
     */
    public static String Bcd2Asc(byte[] bcd, int offset, int len) {
        String asc = "";
        for (int i = 0; i < len; i++) {
            asc = asc + String.format("%02X", bcd[i + offset]);

        }
        return asc;
    }

    /**
     * Reads the pin pad serial number, whose first two bytes give its length as ASCII digits.
     * trail is how many more attempts are allowed when the read call itself fails. Returns "" when
     * all attempts fail or no length digits are found.
     */
    @Override
    public String getDeviceSerialNumber(int trail) {
        byte[] out = new byte[20];
        byte[] bLength = new byte[2];
        if (PedApi.PEDReadPinPadSn_Api(out) == 0) {
            // first two bytes hold the serial length as ASCII digits
            bLength[0] = out[0];
            bLength[1] = out[1];
            String lengthStr = Utils.bytesToAscii(bLength, 0, 2);
            if (lengthStr != null) {
                // Non-alphanumeric characters are stripped from the length bytes, so " 9" becomes
                // "9"; if nothing is left, the serial is skipped and "" is returned.
                lengthStr = lengthStr.replaceAll("[^a-zA-Z0-9]", "");
                if (!TextUtils.isEmpty(lengthStr)) {
                    // For a length of "10", the ten bytes from index 2 to 11 are returned as the
                    // serial.
                    int length = Integer.parseInt(lengthStr);
                    return Utils.bytesToAscii(out, 2, length);
                }
            }
        } else if (trail != 0) {
            // Recurses with one attempt fewer; a successful read with an unusable length does not
            // retry.
            return getDeviceSerialNumber(trail - 1);
        }
        return "";
    }

    /**
     * Waits up to 60 seconds for a card, runs the matching processing path, and then, based on the
     * result, calls the host, finishes the chip transaction, reverses it, or reports failure.
     * Every outcome in this thread is delivered through mTransactionListener, and any exception
     * ends in a generic failure.
     */
    class ReadCardThread extends Thread {
        @Override
        public void run() {
            try {
                // Both the magnetic and contactless readers are opened before detection;
                // contactless is closed again below unless a tap was detected.
                MagCardApi.MagOpen_Api();
                PiccApi.PiccOpen_Api();
                int ret;
                byte[] dataOut = new byte[128];

                // 14: mag, chip and contactless; 6: mag and chip only
                int mode = 14;
                if (transactionSession.isFallback || transactionType == RaltevikPaymentConstants.MICROATM || transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY) {
                    mode = 6;
                }
                // 2, 4 and 8 are the return values mapped to magnetic, chip and contactless; a
                // timeout or any other value gives cardType -1.
                ret = CardApi.DetectCardEvent_Api(mode, 60 * 1000, dataOut);
                if (ret == 2) {
                    cardType = RaltevikPaymentConstants.CARD_TYPE_MAG;
                } else if (ret == 4) {
                    cardType = RaltevikPaymentConstants.CARD_TYPE_IC;
                } else if (ret == 8) {
                    cardType = RaltevikPaymentConstants.CARD_TYPE_PICC;
                } else {
                    cardType = -1;
                }
                if (cardType != RaltevikPaymentConstants.CARD_TYPE_PICC)
                    PiccApi.PiccClose_Api();
                transactionSession.cardType = cardType;
                // An undetected card yields -1, which is reported as cancelled below.
                if (cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) ret = ProcMagTrans();
                else if (cardType == RaltevikPaymentConstants.CARD_TYPE_IC) ret = ProcICCTrans();
                else if (cardType == RaltevikPaymentConstants.CARD_TYPE_PICC) ret = ProcPICCTrans();
                else ret = -1;

                Log.d(TAG, "Card Detect ret:" + ret + " Card Type:" + cardType);
                // VOID does no host call here: if a PAN was read, today's transactions are
                // fetched, otherwise a failure is reported.
                if (transactionType == RaltevikPaymentConstants.VOID) {
                    if (!TextUtils.isEmpty(transactionSession.cardNumber)) {
                        getTodayTransactions();
                    } else if (ret == -1) {
                        mTransactionListener.onTransactionFailure("Transaction Canceled!");
                    } else {
                        mTransactionListener.onTransactionFailure("Something went wrong");
                    }
                } else {
                    if (ret == 0) {
                        // Blocks until the host exchange has set the session's approval and
                        // response fields used below.
                        processTransaction();
                        if (cardType == RaltevikPaymentConstants.CARD_TYPE_IC) {
                            // Approval is checked first. An approved chip transaction still needs
                            // EMV_Complete_Api to return 0 before success processing, and a
                            // failure there turns into a reversal.
                            if (transactionSession.isHostApproved) {
                                ret = EMVICCOnlineTransComplete();
                                if (ret == 0) {
                                    transactionSession.tsi = OnlineTransactionData.getEmvTagValue(0x9B);
                                    transactionSession.tc = OnlineTransactionData.getEmvTagValue(0x9F26);
                                    // On completion, the TSI and cryptogram are saved first, since
                                    // doComplete follows them, and the KSN is advanced for the
                                    // next transaction.
                                    doComplete(3);
                                    KeyManager.getInstance().increaseKSN();
                                } else if (ret == -9) {
                                    if (transactionType != RaltevikPaymentConstants.BALANCE_ENQUIRY) {
                                        // -9 from completion gives reversal code E1 and any other
                                        // failure E2; BALANCE_ENQUIRY is never reversed.
                                        transactionSession.reversalResponseCode = "E1";
                                        doReversal();
                                    }
                                } else {
                                    if (transactionType != RaltevikPaymentConstants.BALANCE_ENQUIRY) {
                                        transactionSession.reversalResponseCode = "E2";
                                        doReversal();
                                    }
                                }
                            } else {
                                // A declined chip transaction is still completed with the card,
                                // using onlineResult 0x03, before the failure is reported; its
                                // return code is ignored.
                                EMVICCOnlineTransComplete();
                                if (transactionSession.responseDescription != null) {
                                    mTransactionListener.onTransactionFailure(transactionSession.responseDescription);
                                } else {
                                    mTransactionListener.onTransactionFailure("Transaction Failed!");
                                }
                            }
                        } else if (cardType == RaltevikPaymentConstants.CARD_TYPE_PICC) {
                            // Contactless results are taken from the host alone; no second card
                            // pass follows.
                            if (transactionSession.isHostApproved) {
                                mTransactionListener.onTransactionSuccess(transactionSession.getResultData(), "Approved");
                            } else {
                                // Host response "65" gets a fixed message asking for a contact
                                // card; otherwise the host description, if any, replaces errorMsg.
                                if (transactionSession.responseCode != null && transactionSession.responseCode.equals("65")) {
                                    errorMsg = "Transaction failed, Switch to Contact Interface";
                                } else if (transactionSession.responseDescription != null) {
                                    errorMsg = transactionSession.responseDescription;
                                }

                                mTransactionListener.onTransactionFailure(errorMsg);
                            }
                        }
                    } else {
                        // Known processing codes replace errorMsg; unlisted codes keep the default
                        // or an earlier message set by the card path, such as "Please insert chip
                        // card".
                        if (ret == -1) {
                            errorMsg = "Transaction Canceled!";
                        } else if (ret == -112 || ret == -105) {
                            errorMsg = "Please refer to your mobile device.";
                        } else if (ret == -25) {
                            errorMsg = "Switch to Contact Interface";
                        } else if (ret == -22) {
                            errorMsg = "Transaction is not allowed, Card is blocked";
                        } else if (ret == -3) {
                            errorMsg = "APPLICATION BLOCKED";
                        } else if (ret == -26) {
                            errorMsg = "APP EXPIRED";
                        } else if (ret == -9 && cardType == RaltevikPaymentConstants.CARD_TYPE_IC) {
                            checkServiceNotAllowed();
                        }
                        // Checked last, so a fallback session always reports "Please use Mag
                        // Stripe", whatever the code.
                        if (transactionSession.isFallback) {
                            errorMsg = "Please use Mag Stripe";
                        }
                        mTransactionListener.onTransactionFailure(errorMsg);

                    }
                }


            } catch (Exception e) {
                // Any runtime exception in detection or processing, such as malformed track data,
                // ends in this fixed failure message.
                e.printStackTrace();
                mTransactionListener.onTransactionFailure("Something went  wrong");
            }
        }
    }
}
