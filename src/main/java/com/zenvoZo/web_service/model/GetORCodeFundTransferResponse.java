package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply to VerifyMobileNumber: whom a mobile number (typed or scanned from a member QR) belongs
 * to.
 */
public class GetORCodeFundTransferResponse implements Serializable {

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
     * The member found.
     */
    public static class DataBean implements Serializable {

        private String MemberInfo;

        public String getMemberInfo() {
            return MemberInfo;
        }
    }
}
