package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reply to CustomerInfo / DTHHeavyRefresh: what the DTH operator reports about a subscriber.
 * The operators send different fields, and the app shows each record's fields as they come.
 */
public class CustomerInfoResponse implements Serializable {

    private String StatusCode;
    private String Message;
    private List<Datum> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<Datum> getData() {
        return Data;
    }

    /**
     * One record: every key the operator sent with its value, in the order sent (Gson fills a
     * Map subclass key by key).
     */
    public static class Datum extends LinkedHashMap<String, Object> {
    }
}
