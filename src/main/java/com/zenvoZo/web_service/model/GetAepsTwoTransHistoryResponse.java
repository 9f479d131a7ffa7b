/*
 * Parses one page of the AePS history reply. Gson maps each JSON key onto the field spelled the
 * same way, and the getters hand the values on unchanged. StatusCode and Message describe the
 * whole page, while Data carries the rows.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to GetAePSTransaction: one page of AePS transactions (self or downline).
 */
public class GetAepsTwoTransHistoryResponse implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * Null when the reply has no Data key, and an empty list when the key holds an empty array.
     */
    private List<Datum> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<Datum> getData() {
        return Data;
    }

    /**
     * One AePS transaction with its dispute state.
     */
    public static class Datum implements Serializable {

        /**
         * Every field is a String, numbers and flags included, so Amount, IsUnderDispute and
         * AddDate arrive exactly as the server formatted them. Any arithmetic, comparison or date
         * handling needs parsing first.
         */
        private String MemberID;
        private String MemberName;
        private String ServiceTypeName;
        private String OperatorName;
        private String Narration;
        private String Amount;
        private String Status;
        private String TransID;
        /**
         * APIMessage and APIErrorCode are the provider's own text and code for this transaction,
         * apart from the page-level Message.
         */
        private String APIMessage;
        private String APIErrorCode;
        private String AddDate;
        private String CustomerAdhaarNumber;
        private String CustomerBankName;
        /**
         * IsUnderDispute, DisputeStatus and DisputeMessage carry this row's dispute state, kept
         * apart from Status, which is the transaction's own outcome.
         */
        private String IsUnderDispute;
        private String DisputeStatus;
        private String DisputeMessage;

        public String getMemberID() {
            return MemberID;
        }

        public String getMemberName() {
            return MemberName;
        }

        public String getServiceTypeName() {
            return ServiceTypeName;
        }

        public String getOperatorName() {
            return OperatorName;
        }

        public String getNarration() {
            return Narration;
        }

        public String getAmount() {
            return Amount;
        }

        public String getStatus() {
            return Status;
        }

        public String getTransID() {
            return TransID;
        }

        public String getAPIMessage() {
            return APIMessage;
        }

        public String getAPIErrorCode() {
            return APIErrorCode;
        }

        public String getAddDate() {
            return AddDate;
        }

        public String getCustomerAdhaarNumber() {
            return CustomerAdhaarNumber;
        }

        public String getCustomerBankName() {
            return CustomerBankName;
        }

        public String getIsUnderDispute() {
            return IsUnderDispute;
        }

        public String getDisputeStatus() {
            return DisputeStatus;
        }

        public String getDisputeMessage() {
            return DisputeMessage;
        }
    }
}
