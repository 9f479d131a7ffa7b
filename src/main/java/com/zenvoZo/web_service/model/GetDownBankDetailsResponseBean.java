/*
 * Carries the parsed bank list for money transfer: StatusCode and Message describe the outcome,
 * and Data holds one DataBean per bank. The outer fields have only getters, so they are filled
 * only by deserialization keyed on their exact names. DataBean adds setters for name and IFSC, so
 * a row can also be built in code.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to GetDownBankDetails: the money-transfer banks with their NEFT/IMPS/UPI availability.
 */
public class GetDownBankDetailsResponseBean implements Serializable {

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
     * One bank as the money-transfer provider reports it (provider keys, camel case). The add-
     * beneficiary screen also makes a "Select Bank" placeholder row with the setters.
     */
    public static class DataBean implements Serializable {

        /**
         * Primitive int, so a missing or null bankId key leaves 0 rather than null; a row built
         * with the setters also keeps 0, as there is no setter for it.
         */
        private int bankId;
        private String name;
        private String ifscGlobal;
        /**
         * Availability flags and failure rates stay as the strings the provider sends; callers
         * compare or parse them themselves and get null when a key is absent.
         */
        private String neftEnabled;
        private String neftFailureRate;
        private String impsEnabled;
        private String impsFailureRate;
        private String upiEnabled;
        private String upiFailureRate;

        public int getBankId() {
            return bankId;
        }

        public String getName() {
            return name;
        }

        public void setName(String value) {
            this.name = value;
        }

        public String getIfscGlobal() {
            return ifscGlobal;
        }

        public void setIfscGlobal(String value) {
            this.ifscGlobal = value;
        }

        public String getNeftEnabled() {
            return neftEnabled;
        }

        public String getNeftFailureRate() {
            return neftFailureRate;
        }

        public String getImpsEnabled() {
            return impsEnabled;
        }

        public String getImpsFailureRate() {
            return impsFailureRate;
        }

        public String getUpiEnabled() {
            return upiEnabled;
        }

        public String getUpiFailureRate() {
            return upiFailureRate;
        }
    }
}
