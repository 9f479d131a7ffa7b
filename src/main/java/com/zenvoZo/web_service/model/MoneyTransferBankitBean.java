package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply to the Bankit money transfer (App_Payment). Only its status and message are read.
 */
public class MoneyTransferBankitBean implements Serializable {

    private String StatusCode;
    private String Message;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }
}
