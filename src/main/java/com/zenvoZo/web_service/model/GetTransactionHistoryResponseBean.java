/*
 * Decodes one passbook page into a status code, a message and a list of DataBean entries, each
 * describing one wallet transaction with all of its values as text. Values arrive by reflective
 * decoding under the field names and are read only through getters. A key absent from the reply
 * leaves its field null.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to GetEWalletTransaction: one page of the wallet passbook.
 */
public class GetTransactionHistoryResponseBean implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * Rows in the order the reply lists them, or null if Data is absent.
     */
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
     * One passbook entry; Factor tells debit from credit.
     */
    public static class DataBean implements Serializable {

        private String TransactionID;
        private String TransactionType;
        private String MemberName;
        private String Narration;
        private String Amount;
        /**
         * Whether Amount is a debit or a credit comes only from this field, so the two are read
         * together, and both are text.
         */
        private String Factor;
        private String Balance;
        private String AddDate;

        public String getTransactionID() {
            return TransactionID;
        }

        public String getTransactionType() {
            return TransactionType;
        }

        public String getMemberName() {
            return MemberName;
        }

        public String getNarration() {
            return Narration;
        }

        public String getAmount() {
            return Amount;
        }

        public String getFactor() {
            return Factor;
        }

        public String getBalance() {
            return Balance;
        }

        public String getAddDate() {
            return AddDate;
        }
    }
}
