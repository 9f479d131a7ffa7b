package com.zenvoZo.activity;

import java.io.Serializable;

/**
 * Reply to GENERATETRANSACTIONOTP of money transfer: status "OTP" means an OTP was sent to the
 * remitter, to be confirmed against Data.referenceKey.
 */
public class MoneyTransaferOTPBean implements Serializable {

    private String StatusCode;
    private String Message;
    private DataBean Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * The reference the transaction OTP is checked against (the provider's key).
     */
    public static class DataBean implements Serializable {

        private String referenceKey;

        public String getReferenceKey() {
            return referenceKey;
        }
    }
}
