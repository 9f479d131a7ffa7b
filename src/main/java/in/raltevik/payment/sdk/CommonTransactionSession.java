/*
 * Holds the state of one card transaction in public fields that other code fills in as the
 * transaction runs. getResultData turns the reportable part of that state into a string map. The
 * map takes values both from the session's own fields and from the attached ApiRequest, if there
 * is one, and leaves out whatever is unset.
 */
package in.raltevik.payment.sdk;

import android.text.TextUtils;

import java.util.HashMap;

public class CommonTransactionSession {
    public int cardType;
    public long amount;
    public long otherAmount;
    public String mobileNumber;
    public int transactionType;
    public double accountBalance;

    public byte[] pinBlockData;
    public String ksn;

    // card data
    public String track1;
    public String track2;
    public String issuerScripts;
    public byte[] scriptResults;
    public String cardSequenceNumber;
    public String serviceCodeCondition;
    public String expiryDate;
    public String cardNumber;

    public String transactionId;
    public String rrn;

    public String approvalCode;
    public String tvr;
    public String tsi;
    public String tc;
    public String txnDateTime;

    public String responseCode;
    public String responseDescription;

    public boolean isFallback;

    public boolean mpos = false;

    public boolean isOfflinePin;
    public boolean isHostApproved;
    public boolean isPinEntered;

    public String network;

    public String chargeSlipUrl;
    public String device_serial_no;

    public ApiRequest apiRequest;
    /**
     * Starts as "E1" and keeps that value until other code assigns one.
     */
    public String reversalResponseCode = "E1";

    /**
     * Builds a new map on each call. Keys are added only for values that are set. rrn and
     * transactionId need only be non-null, so an empty string is still reported for them. The
     * other strings are skipped when null or empty.
     */
    public HashMap<String,String> getResultData() {
        HashMap<String,String> values = new HashMap<>();
        if (this.rrn != null) {
            values.put("rrn", this.rrn);
        }
        if (this.transactionId != null) {
            values.put("transaction_id", this.transactionId);
        }
        if (!TextUtils.isEmpty(this.cardNumber)) {
            // The raw card number never goes into the map; only the result of Utils.getMaskedPan
            // is stored under masked_pan.
            values.put("masked_pan", Utils.getMaskedPan(this.cardNumber));
        }
        if (!TextUtils.isEmpty(this.tc)) {
            values.put("tc", this.tc);
        }
        if (!TextUtils.isEmpty(this.txnDateTime)) {
            values.put("datetime", this.txnDateTime);
        }
        if (!TextUtils.isEmpty(this.expiryDate)) {
            values.put("expiry_date", this.expiryDate);
        }
        if (!TextUtils.isEmpty(this.tvr)) {
            values.put("tvr", this.tvr);
        }
        if (!TextUtils.isEmpty(this.tsi)) {
            values.put("tsi", this.tsi);
        }
        if(!TextUtils.isEmpty(this.approvalCode)) {
            values.put("approval_code", this.approvalCode);
        }
        if (!TextUtils.isEmpty(this.network)) {
            values.put("network", this.network);
        }

        if (!TextUtils.isEmpty(this.network)) {
            values.put("network", this.network);
        }
        // A zero or negative balance is left out. A positive one is written with String.valueOf,
        // so 1500.5 becomes "1500.5".
        if (this.accountBalance > 0) {
            values.put("account_balance", String.valueOf(this.accountBalance));
        }

        // Each ApiRequest field first checks for a null apiRequest, so a session without one still
        // yields its session-level keys.
        if (this.apiRequest != null && !TextUtils.isEmpty(this.apiRequest.card_application_name)) {
            values.put("card_application_name", this.apiRequest.card_application_name);
        }
        if (this.apiRequest != null && !TextUtils.isEmpty(this.apiRequest.card_holder_name)) {
            values.put("card_holder_name", this.apiRequest.card_holder_name);
        }
        if (this.apiRequest != null && !TextUtils.isEmpty(this.apiRequest.app_version)) {
            values.put("app_version", this.apiRequest.app_version);
        }
        if (this.apiRequest != null && !TextUtils.isEmpty(this.apiRequest.card_type)) {
            values.put("card_type", this.apiRequest.card_type);
        }
        if (this.apiRequest != null && !TextUtils.isEmpty(this.apiRequest.transaction_type)) {
            values.put("transaction_type", this.apiRequest.transaction_type);
        }

        if (this.apiRequest != null && !TextUtils.isEmpty(this.apiRequest.aid)) {
            values.put("aid", this.apiRequest.aid);
        }

        return values;
    }
}
