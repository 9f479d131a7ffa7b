/*
 * Holds the booked result of a wallet transfer: StatusCode and Message give the outcome, and Data
 * is a single DataBean, not a list, describing the transfer. All values, amounts included, stay
 * strings as sent and are exposed through getters only, so callers parse amounts themselves.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply to FundTransfer / DownlineFundTransfer / DownlineFundDebit: the transfer as booked.
 */
public class GetFrundTransferResponseBean implements Serializable {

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
     * The transfer: both sides' mobiles, amounts and the transaction id.
     */
    public static class DataBean implements Serializable {

        private String TransactionID;
        private String DateTime;
        private String FromMobile;
        private String ToMobile;
        private String ToMemberInfo;
        /**
         * The transferred and received amounts are kept apart; nothing here relates them, so any
         * difference is whatever the reply reports.
         */
        private String AmountTransferred;
        private String AmountReceived;

        public String getTransactionID() {
            return TransactionID;
        }

        public String getDateTime() {
            return DateTime;
        }

        public String getFromMobile() {
            return FromMobile;
        }

        public String getToMobile() {
            return ToMobile;
        }

        public String getToMemberInfo() {
            return ToMemberInfo;
        }

        public String getAmountTransferred() {
            return AmountTransferred;
        }

        public String getAmountReceived() {
            return AmountReceived;
        }
    }
}
