package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply to RemitterRegistration / REMITTERUPDATE / BeneficiaryDelete: status "OTP" asks for the
 * OTP sent to the remitter.
 */
public class GetRemittorRegistrationResponseBean implements Serializable {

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
     * The reference the OTP is checked against (otpReference in the older replies).
     */
    public static class DataBean implements Serializable {

        private String referenceKey;
        private String otpReference;

        public String getReferenceKey() {
            return referenceKey;
        }

        public String getOtpReference() {
            return otpReference;
        }
    }
}
