package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply to the bus source-city request. Only its status and message are read.
 */
public class GetSourceResponse_Bus implements Serializable {

    private String StatusCode;
    private String Message;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }
}
