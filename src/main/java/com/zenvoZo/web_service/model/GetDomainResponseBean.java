/*
 * Holds the parsed reply of the domain request: a status code and message plus one DataBean
 * carrying the URL to load. Field names match the reply's JSON keys, since nothing maps them
 * otherwise.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply that hands over a web page to open (WebViewURL).
 */
public class GetDomainResponseBean implements Serializable {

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
     * The page.
     */
    public static class DataBean implements Serializable {

        private String WebViewURL;

        public String getWebViewURL() {
            return WebViewURL;
        }
    }
}
