/*
 * Holds the result of a transfer started from a scanned QR: StatusCode and Message report the
 * outcome, and Data is a single DataBean with the transaction id, time, recipient mobile and info,
 * and amount sent. Values are strings as sent, with getters only.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply to the fund transfer made from a scanned member QR.
 */
public class GetORCodeFundTransferResultResponse implements Serializable {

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
     * The transfer as booked.
     */
    public static class DataBean implements Serializable {

        private String TransactionID;
        private String DateTime;
        private String ToMobile;
        private String ToMemberInfo;
        /**
         * Only the transferred amount is carried; this reply has no received amount and no sender
         * mobile.
         */
        private String AmountTransferred;

        public String getTransactionID() {
            return TransactionID;
        }

        public String getDateTime() {
            return DateTime;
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
    }
}
