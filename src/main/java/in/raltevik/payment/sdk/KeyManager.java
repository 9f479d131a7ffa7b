/*
 * Holds one process-wide KeyManager that drives the PIN pad and the EMV kernels through the vendor
 * API classes. Its key methods decode hex strings and write a master key, decrypt and install a
 * DUKPT initial key with its KSN, and run DUKPT triple-DES on data, using slot keyIndex and DUKPT
 * group groupIndex. Its card-parameter methods parse JSON arrays with Gson, clear the EMV,
 * PayWave, PayPass or CAPK lists, and refill them entry by entry. init must supply a Context
 * before the asset loaders or the IMEI lookup run.
 */
package in.raltevik.payment.sdk;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmerio.vm20sdk.api.CommonApi;
import com.melmerio.vm20sdk.api.EmvApi;
import com.melmerio.vm20sdk.api.PaypassApi;
import com.melmerio.vm20sdk.api.PaywaveApi;
import com.melmerio.vm20sdk.api.PedApi;
import com.melmerio.vm20sdk.struct.EMV_APPLIST;
import com.melmerio.vm20sdk.struct.EMV_CAPK;
import com.melmerio.vm20sdk.struct.PAYPASS_APPLIST;
import com.melmerio.vm20sdk.struct.PAYWAVE_APPLIST;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;

public class KeyManager {
    private static KeyManager instance;
    /**
     * loadTmk writes to this slot with type 131, and loadIpek decrypts under the same slot and
     * type, so the TMK has to be loaded first.
     */
    private int keyIndex = 1;
    /**
     * DUKPT key group shared by encryption, decryption, the KSN read and increment, and the
     * initial key write.
     */
    public int groupIndex = 1;
    Context mContext;

    private KeyManager() {
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Created on the first call and reused afterwards, so mContext and groupIndex are shared by
     * all callers.
     */
    public static KeyManager getInstance() {
        if (instance == null) {
            instance = new KeyManager();
        }
        return instance;
    }

    /**
     * The hex input is decoded and passed through Utils.padData, and the output buffer matches the
     * padded length, so the result can be longer than the input. The flag before dataOut is 1 here
     * and 0 in getDecryptedData, which is the only difference between the two calls. The KSN
     * written to ksnOut is not returned.
     */
    public byte[] getEncryptedData(String data) {
        byte[] bData = Utils.padData(Utils.hexString2Bytes(data));
        byte[] ksnOut = new byte[10];
        byte[] dataOut = new byte[bData.length];
        PedApi.PedDukptTdes_Api(groupIndex, 2, 0, new byte[8], bData, bData.length, 1, dataOut, ksnOut);
        return dataOut;
    }

    /**
     * No padding is applied here: the decoded bytes are passed as they are, and the output has the
     * same byte count as the input.
     */
    public byte[] getDecryptedData(String data) {
        byte[] bData = Utils.hexString2Bytes(data);
        byte[] ksnOut = new byte[10];
        byte[] dataOut = new byte[bData.length];
        PedApi.PedDukptTdes_Api(groupIndex, 2, 0, new byte[8], bData, bData.length, 0, dataOut, ksnOut);
        return dataOut;
    }

    /**
     * Writes the raw key bytes to slot keyIndex with key type 0x03. Returns true only when the API
     * returns 0.
     */
    public boolean loadTlk(byte[] key, byte[] kcv) {
        int ret = PedApi.PEDWriteMKey_Api(keyIndex, 0x03, key);
        return ret == 0;
    }

    /**
     * Decodes the hex key and writes it as a working key, with keyIndex as both its own slot and
     * the protecting slot, type 131. Returns true only on a 0 return.
     */
    public boolean loadTmk(String tmkEncrypted, String kcv) {
        byte[] key = Utils.hexString2Bytes(tmkEncrypted);
        int ret = PedApi.PEDWriteWKey_Api(keyIndex, keyIndex, 131, key);
        return ret == 0;
    }

    /**
     * Makes two device calls in order. First the encrypted key is decrypted under slot keyIndex,
     * type 131, into a 16-byte buffer, which matches the 32-hex-digit key KeyExchange slices. Only
     * if that returns 0 is the result written as the DUKPT initial key of groupIndex, together
     * with the decoded KSN. A non-zero return from either call gives false.
     */
    public boolean loadIpek(String pekEncrypted, String kcv, String ksn) {
        byte[] key = Utils.hexString2Bytes(pekEncrypted);
        byte[] bKsn = Utils.hexString2Bytes(ksn);
        byte[] pbOut = new byte[16];
        int ret = PedApi.PEDDes_Api(keyIndex, 131, 2, key, key.length, pbOut);
        if (ret == 0) {
            Log.d("KeyManager", "IPEK decrypted");
            ret = PedApi.PedDukptWriteTIK_Api(groupIndex, 0, pbOut.length, pbOut, bKsn, 0);
        }
        return ret == 0;
    }

    public boolean isMainKeyLoaded() {
        return false;
    }

    public boolean isTmkLoaded() {
        return false;
    }

    public boolean isIpekLoaded() {
        return false;
    }


    public boolean isKeyLoaded(int keyType) {
        return false;

    }

    /**
     * Fills a 10-byte buffer with the current KSN of groupIndex and returns it.
     */
    public byte[] getKSN() {
        byte[] ksnOut = new byte[10];
        PedApi.PedGetDukptKSN_Api(groupIndex, ksnOut);
        return ksnOut;
    }

    public byte[] getKeyKcv(int keyType) {
        return null;
    }

    /**
     * Advances the KSN counter of groupIndex on the device.
     */
    public void increaseKSN() {

        PedApi.PedDukptIncreaseKsn_Api(groupIndex);
    }

    /**
     * Loads AIDs before CAPKs. Each loader clears its own lists first, so both replace what the
     * kernels held.
     */
    public void loadCardParametersFromFile() {
        loadAidsFromFile();
        loadCapksFromFile();
    }

    public void loadCardParametersOnline(String aids, String capks) {
        loadAids(aids);
        loadCapks(capks);
    }

    public void loadAidsFromFile() {
        String aids = Utils.getAssetsJson("AID.json", mContext);
        loadAids(aids);
    }

    /**
     * IS_PRODUCTION chooses which asset file supplies the CA public keys.
     */
    public void loadCapksFromFile() {
        String capks;
        if (RaltevikPaymentConstants.getInstance().IS_PRODUCTION) {
            capks = Utils.getAssetsJson("CAPK_prod.json", mContext);
        } else {
            capks = Utils.getAssetsJson("CAPK.json", mContext);
        }
        loadCapks(capks);
    }

    /**
     * Clears all three kernel application lists first, so a reload replaces rather than adds. Each
     * element is tested for MasterCard, then Visa, then OtherBrand, so an element with several
     * brand keys is handled only as the first match. Elements without "common" are skipped.
     * PayPass entries are added separately by addPaypassAidData, so calling this afterwards wipes
     * them.
     */
    public void loadAids(String aidsStr) {
        EmvApi.EMV_ClearApp_Api();
        PaywaveApi.PayWave_ClearApp_Api();
        PaypassApi.PayPass_ClearApp_Api();
        JsonArray aids = new Gson().fromJson(aidsStr, JsonArray.class);
        if (aids.size() > 0) {
            for (int j = 0; j < aids.size(); j++) {
                JsonObject aid = aids.get(j).getAsJsonObject();
                if (aid.has("MasterCard")) {
                    JsonObject masterCard = aid.get("MasterCard").getAsJsonObject();
                    if (masterCard.has("common")) {
                        JsonObject common = masterCard.get("common").getAsJsonObject();
                        addCommonAidData(common);
                    }
                } else if (aid.has("Visa")) {
                    JsonObject visa = aid.get("Visa").getAsJsonObject();
                    if (visa.has("common")) {
                        JsonObject common = visa.get("common").getAsJsonObject();
                        addCommonAidData(common);
                        // PayWave data needs the Visa common block for its AID, so it is added
                        // only inside the common branch.
                        if (visa.has("paywave")) {
                            JsonObject paywaveAID = visa.get("paywave").getAsJsonObject();
                            addPaywaveAidData(paywaveAID, common);
                        }
                    }
                } else if (aid.has("OtherBrand")) {
                    JsonObject OtherBrand = aid.get("OtherBrand").getAsJsonObject();
                    if (OtherBrand.has("common")) {
                        JsonObject common = OtherBrand.get("common").getAsJsonObject();
                        addCommonAidData(common);
                    }
                }
            }
        }
    }


    /**
     * Reads AID.json from assets, even when AIDs were loaded online. It adds one PayPass
     * application for each MasterCard paypass entry whose transType equals the argument, and adds
     * nothing if none match. Each MasterCard element needs a common object, since it is read
     * without a has check.
     */
    public void addPaypassAidData(String transType) {
        String aidsStr = Utils.getAssetsJson("AID.json", mContext);

        JsonArray aids = new Gson().fromJson(aidsStr, JsonArray.class);
        if (aids.size() > 0) {
            for (int j = 0; j < aids.size(); j++) {

                JsonObject masterCardAid = aids.get(j).getAsJsonObject();
                if (masterCardAid.has("MasterCard")) {
                    JsonObject masterCard = masterCardAid.get("MasterCard").getAsJsonObject();
                    JsonObject common = masterCard.get("common").getAsJsonObject();
                    if (masterCard.has("paypass")) {
                        JsonArray paypassArr = masterCard.getAsJsonArray("paypass");
                        for (int i = 0; i < paypassArr.size(); i++) {
                            JsonObject paypass = paypassArr.get(i).getAsJsonObject();
                            if (paypass.has("transType") && paypass.get("transType").getAsString().equals(transType)) {
                                PAYPASS_APPLIST app = new PAYPASS_APPLIST();
                                String aid = common.get("AID_9F06").getAsString();
                                // Two hex digits make one byte, so a 14-digit AID gives AidLen 7.
                                // boundedLength throws before the copy if that exceeds the AID
                                // field.
                                ByteUtils.memcpy(app.AID, CommonConvert.ascStringToBCD(aid), boundedLength(app.AID, aid.length() / 2));
                                app.AidLen = (byte) (aid.length() / 2);

                                String TACDenial = paypass.get("CLTACDenial_DF8121").getAsString();
                                ByteUtils.memcpy(app.TACDenial, CommonConvert.ascStringToBCD(TACDenial));

                                String TACOnline = paypass.get("CLTACOnline_DF8122").getAsString();
                                ByteUtils.memcpy(app.TACOnline, CommonConvert.ascStringToBCD(TACOnline));

                                String TACDefault = paypass.get("ClTACDefault_DF8120").getAsString();
                                ByteUtils.memcpy(app.TACDefault, CommonConvert.ascStringToBCD(TACDefault));

                                // Only the first decoded byte of the hex value is kept.
                                app.KernelConfig = Utils.hexString2Bytes(paypass.get("kernelConfig_DF811B").getAsString())[0];

                                app.CVMLimit = paypass.get("CLCVMLimit").getAsInt();

                                app.CVMCapabilityCVM = Utils.hexString2Bytes(paypass.get("cardDataInputCap_DF8117").getAsString())[0];
                                app.CVMCapabilityNoCVM = Utils.hexString2Bytes(paypass.get("chipCVMCapNoCVM_DF8119").getAsString())[0];

                                String riskManagementData_9F1D = common.get("riskManagementData_9F1D").getAsString();
                                ByteUtils.memcpy(app.RiskManData, CommonConvert.ascStringToBCD(riskManagementData_9F1D), boundedLength(app.RiskManData, riskManagementData_9F1D.length() / 2));
                                app.TransLimitODCVM = paypass.get("CLTransLimitCDCVM_DF8125").getAsInt();

                                app.TransLimitNoODCVM = paypass.get("CLTransLimitNoCDCVM_DF8124").getAsInt();
                                // Kernel ID is fixed at 2 rather than read from JSON.
                                app.KernelID = 0x02;
                                app.FloorLimit = paypass.get("CLFloorLimit").getAsInt();
                                String version = common.get("version_9F09").getAsString();
                                ByteUtils.memcpy(app.Version, CommonConvert.ascStringToBCD(version), boundedLength(app.Version, version.length() / 2));
                                PaypassApi.PayPass_AddApp_Api(app);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one PayWave application from the paywave block's switches and limits, plus the AID
     * from the Visa common block. The enable flags arrive as JSON integers and are narrowed to
     * bytes. CLFloorLimit fills both FloorLimit and TermFloorLimit, and bHasFloorLimit is forced
     * to 1 whatever the JSON says.
     */
    public void addPaywaveAidData(JsonObject paywave, JsonObject common) {
        PAYWAVE_APPLIST item = new PAYWAVE_APPLIST();
        item.SelFlag = 0;
        item.bStatusCheck = (byte) paywave.get("enableStatusCheck").getAsInt();
        item.bZeroAmtCheck = (byte) paywave.get("enableAmountZeroOption").getAsInt();
        item.ZeroAmtCheckOpt = (byte) paywave.get("amountZeroOption").getAsInt();
        item.bTransLimitCheck = (byte) paywave.get("enableTransLimit").getAsInt();
        item.bCVMLimitCheck = (byte) paywave.get("enableCVMLimit").getAsInt();
        item.bFloorLimitCheck = (byte) paywave.get("enableFloorLimit").getAsInt();
        item.bHasFloorLimit = (byte) (1);
        item.TransLimit = paywave.get("CLTransLimit").getAsInt();
        item.CVMLimit = paywave.get("CLCVMLimit").getAsInt();
        item.FloorLimit = paywave.get("CLFloorLimit").getAsInt();
        item.TermFloorLimit = paywave.get("CLFloorLimit").getAsInt();
        String aid = common.get("AID_9F06").getAsString();
        ByteUtils.memcpy(item.AID, CommonConvert.ascStringToBCD(aid), boundedLength(item.AID, aid.length() / 2));
        item.AidLen = (byte) (aid.length() / 2);
        String ttq = paywave.get("TTQ_9F66").getAsString();
        ByteUtils.memcpy(item.TTQ, CommonConvert.ascStringToBCD(ttq), boundedLength(item.TTQ, ttq.length() / 2));
        PaywaveApi.PayWave_AddApp_Api(item);
    }

    /**
     * Builds the contact EMV application from the version, AID and the three action codes.
     * Floor-limit checking is switched on with a limit of 0, regardless of the JSON.
     */
    public void addCommonAidData(JsonObject common) {
        EMV_APPLIST aidData = new EMV_APPLIST();
        String version = common.get("version_9F09").getAsString();
        ByteUtils.memcpy(aidData.Version, CommonConvert.ascStringToBCD(version), boundedLength(aidData.Version, version.length() / 2));
        String aid = common.get("AID_9F06").getAsString();
        ByteUtils.memcpy(aidData.AID, CommonConvert.ascStringToBCD(aid), boundedLength(aidData.AID, aid.length() / 2));
        aidData.AidLen = (byte) (aid.length() / 2);
        String TACDenial = common.get("TACDenial").getAsString();
        ByteUtils.memcpy(aidData.TACDenial, CommonConvert.ascStringToBCD(TACDenial));

        String TACOnline = common.get("TACOnline").getAsString();
        ByteUtils.memcpy(aidData.TACOnline, CommonConvert.ascStringToBCD(TACOnline));

        String TACDefault = common.get("TACDefault").getAsString();
        ByteUtils.memcpy(aidData.TACDefault, CommonConvert.ascStringToBCD(TACDefault));

        aidData.FloorLimitCheck = 1;

        aidData.FloorLimit = 0L;
        EmvApi.EMV_AddApp_Api(aidData);
    }

    /**
     * Clears the CAPK store, then adds one key per array element. Exponent and expiry are always
     * copied as 3 bytes. The modulus length is half its hex length, checked by boundedLength.
     * Single-byte fields take the first byte of their decoded hex.
     */
    public void loadCapks(String capksStr) {
        CommonApi.Common_ClearCapk_Api();
        JsonArray capks = new Gson().fromJson(capksStr, JsonArray.class);
        if (capks.size() > 0) {
            for (int j = 0; j < capks.size(); j++) {
                JsonObject capk = new Gson().fromJson(capks.get(j), JsonObject.class);
                EMV_CAPK capkData = new EMV_CAPK();
                String rid = capk.get("RID").getAsString();

                ByteUtils.memcpy(capkData.RID, CommonConvert.ascStringToBCD(rid), rid.length() / 2);

                capkData.KeyID = Utils.hexString2Bytes(capk.get("publicKeyIndex").getAsString())[0];

                capkData.HashInd = Utils.hexString2Bytes(capk.get("publicKeyHashAlgorithm").getAsString())[0];

                capkData.ArithInd = Utils.hexString2Bytes(capk.get("PublicKeyAlgorithm").getAsString())[0];

                ByteUtils.memcpy(capkData.Exponent, CommonConvert.ascStringToBCD(capk.get("publicKeyExponent").getAsString()), 3);

                capkData.ExponentLen = Utils.hexString2Bytes(capk.get("publicKeyExponentLength").getAsString())[0];

                ByteUtils.memcpy(capkData.ExpDate, CommonConvert.ascStringToBCD(capk.get("publicKeyExpiredDate").getAsString()), 3);

                String modulus = capk.get("publicKeyModulus").getAsString();
                ByteUtils.memcpy(capkData.Modul, CommonConvert.ascStringToBCD(modulus), boundedLength(capkData.Modul, modulus.length() / 2));

                capkData.ModulLen = (byte) (modulus.length() / 2);

                ByteUtils.memcpy(capkData.CheckSum, CommonConvert.ascStringToBCD(capk.get("checkValue").getAsString()));
                CommonApi.Common_AddCapk_Api(capkData);
            }
        }
    }

    public String getKin() {
        return "E010123167C7AD2";
    }

    /**
     * Guards memcpy lengths: returns length when it is between 0 and dest.length, and otherwise
     * throws IllegalArgumentException naming both numbers. For a 16-byte field, 32 hex digits give
     * 16 and pass, while 34 give 17 and throw.
     */
    private static int boundedLength(byte[] dest, int length) {
        if (length < 0 || length > dest.length) {
            throw new IllegalArgumentException("Field length " + length + " exceeds " + dest.length);
        }
        return length;
    }

    public void removeKeys() {
    }
}
