package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply to the money-transfer OTP checks (BENEFICIARYREGISTRATIONVERIFY, BENEFICIARYDELETEVERIFY,
 * OTP_VALIDATION): status "TXN" is success. The callers only ask whether the provider sent any
 * data, so Data keeps whatever JSON came (null when none).
 */
public class DMROtpVerifyBean implements Serializable {

    private String StatusCode;
    private String Message;
    private Object Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public Object getData() {
        return Data;
    }
}
