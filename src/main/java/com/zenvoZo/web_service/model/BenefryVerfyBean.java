package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply to BeneficiaryRegistration: status "OTP" asks for the OTP sent to the remitter.
 */
public class BenefryVerfyBean implements Serializable {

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
     * The new beneficiary and the reference the OTP is checked against.
     */
    public static class DataBean implements Serializable {

        private String beneficiaryId;
        private String referenceKey;

        public String getBeneficiaryId() {
            return beneficiaryId;
        }

        public String getReferenceKey() {
            return referenceKey;
        }
    }
}
