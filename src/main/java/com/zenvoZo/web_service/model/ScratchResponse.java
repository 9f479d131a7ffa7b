/*
 * Decodes the scratch-card reply into a status code, a message and a single DataDTO object, not a
 * list, that carries the card's text values.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply to GetScratchCashback: the scratch card won with a recharge.
 */
public class ScratchResponse implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * A single object, so a reply without a Data key leaves this null instead of giving an empty
     * list.
     */
    private DataDTO Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public DataDTO getData() {
        return Data;
    }

    /**
     * The card's title, note and cashback amount.
     */
    public static class DataDTO implements Serializable {

        private String Title;
        private String Note;
        private String CashbackAmount;

        public String getTitle() {
            return Title;
        }

        public String getNote() {
            return Note;
        }

        public String getCashbackAmount() {
            return CashbackAmount;
        }
    }
}
