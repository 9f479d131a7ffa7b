/*
 * Decodes the latest-transactions reply into a status code, a message and a list of wallet
 * entries, each held as text and read through getters.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the last-transactions report: the member's latest wallet entries.
 */
public class LastTransactionBean implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * The field and the nested class are both named Data. Java tells them apart by context: in
     * List<Data> the name is the class, and in getData the return reads the field.
     */
    private List<Data> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<Data> getData() {
        return Data;
    }

    /**
     * One wallet entry; Factor tells debit from credit.
     */
    public static class Data implements Serializable {

        private String TransactionID;
        private String Narration;
        private String Amount;
        private String Factor;
        private String Balance;
        private String AddDate;

        public String getTransactionID() {
            return TransactionID;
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
