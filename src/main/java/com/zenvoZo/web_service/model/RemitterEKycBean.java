package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply to REMITTER_EKYC: the provider's e-KYC page to open in the browser.
 */
public class RemitterEKycBean implements Serializable {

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
     * The e-KYC page.
     */
    public static class DataBean implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
