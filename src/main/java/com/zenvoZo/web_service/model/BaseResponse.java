package com.zenvoZo.web_service.model;

/**
 * The portal's reply when only its outcome matters: status code ("0" is success) and message.
 * Kotlin callers read both as fields (StatusCode) and as properties (statusCode).
 */
public class BaseResponse {

    public String StatusCode;
    public String Message;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }
}
