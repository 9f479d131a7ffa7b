package com.zenvoZo.web_service.model;

/**
 * The portal's reply when only its outcome matters: status code ("0" is success) and message.
 */
public class BaseResponse {

    private String StatusCode;
    private String Message;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }
}
