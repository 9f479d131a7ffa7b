package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply to GetAccountVerificationCharges: what an account (or UPI id) verification costs, as a
 * remark to confirm.
 */
public class GetAccountVarificationCharges implements Serializable {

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
     * The charge remark.
     */
    public static class DataBean implements Serializable {

        private String Remark;

        public String getRemark() {
            return Remark;
        }
    }
}
