package com.zenvoZo.web_service.model;

/**
 * The error body of Bankit's onboarding-status call (sent with a non-2xx code): Bankit's status
 * code ("A0001": the agent is not known) and its message.
 */
public class ErrorBodyBean {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
