/*
 * Decodes the prepaid-card reply into a status code, a message and a list of DataData rows, each
 * one card's details held as text and read through getters only.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the prepaid-card / wallet-transfer details request: the member's prepaid card.
 */
public class WalletTransferBean implements Serializable {

    private String StatusCode;
    private String Message;
    private List<DataData> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataData> getData() {
        return Data;
    }

    /**
     * The card details.
     */
    public static class DataData implements Serializable {

        /**
         * Held as text, the card number keeps its leading zeros and every digit, which an int
         * could not hold.
         */
        private String PrepaidCardNumber;
        private String PrepaidCardExpiry;
        private String PrepaidCardCCV;
        private String PrepaidCard_HolderName;

        public String getPrepaidCardNumber() {
            return PrepaidCardNumber;
        }

        public String getPrepaidCardExpiry() {
            return PrepaidCardExpiry;
        }

        public String getPrepaidCardCCV() {
            return PrepaidCardCCV;
        }

        public String getPrepaidCard_HolderName() {
            return PrepaidCard_HolderName;
        }
    }
}
