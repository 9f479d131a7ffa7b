/*
 * Holds one page of fund-request history: StatusCode and Message report the outcome, and Data
 * lists a DataBean per request with banks, mode, amount, charge, status and dates. Rows are
 * read-only here, with getters only. Because a row also travels between screens as JSON, renaming
 * a field changes its key on both sides.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to GetFundRequestData: one page of fund requests (own or downline). A row is also handed
 * between screens as Gson JSON, so the field names are the JSON keys.
 */
public class GetFundRequestHistResponseBean implements Serializable {

    private String StatusCode;
    private String Message;
    private List<DataBean> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One fund request with its approval state.
     */
    public static class DataBean implements Serializable {

        /**
         * FundRequestID identifies the request; every other field describes it.
         */
        private String FundRequestID;
        private String FromBank;
        private String ToBank;
        private String PaymentMode;
        private String TransactionID;
        /**
         * All dates and amounts are strings as sent, with no parsing here; a key absent from the
         * reply leaves its field null.
         */
        private String TransactionDate;
        private String Amount;
        /**
         * DeductCharge and Amount are separate strings; nothing here computes one from the other.
         */
        private String DeductCharge;
        private String Status;
        private String Remark;
        private String AddDate;
        private String ApprovedDate;

        public String getFundRequestID() {
            return FundRequestID;
        }

        public String getFromBank() {
            return FromBank;
        }

        public String getToBank() {
            return ToBank;
        }

        public String getPaymentMode() {
            return PaymentMode;
        }

        public String getTransactionID() {
            return TransactionID;
        }

        public String getTransactionDate() {
            return TransactionDate;
        }

        public String getAmount() {
            return Amount;
        }

        public String getDeductCharge() {
            return DeductCharge;
        }

        public String getStatus() {
            return Status;
        }

        public String getRemark() {
            return Remark;
        }

        public String getAddDate() {
            return AddDate;
        }

        public String getApprovedDate() {
            return ApprovedDate;
        }
    }
}
