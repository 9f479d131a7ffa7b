/*
 * Gson fills the fields from JSON keys spelled the same way, so a renamed field stays null.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply to BENEFICIARYACCOUNT_VERIFICATION / UPIACCOUNT_VERIFICATION: the penny-drop result.
 * APIMessage holds the account holder's name.
 */
public class GetBeneficryACValidateResponseBean implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * A single object rather than a list, null when the reply lacks a Data key.
     */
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
     * The verification transaction.
     */
    public static class DataBean implements Serializable {

        /**
         * The verification transaction's own result, separate from the outer StatusCode.
         */
        private String Status;
        private String APIMessage;

        public String getStatus() {
            return Status;
        }

        public String getAPIMessage() {
            return APIMessage;
        }
    }
}
