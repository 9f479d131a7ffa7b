package com.zenvoZo.web_service.model;

/**
 * Bankit's onboarding status of an AePS agent (its own keys, no portal envelope): status "00"
 * when found, and per bank "1" when the agent's e-KYC with that bank is done.
 */
public class BankiteKYCStatusBean {

    private String status;
    private String yesonboardstatus;
    private String icicionboardstatus;

    public String getStatus() {
        return status;
    }

    public String getYesonboardstatus() {
        return yesonboardstatus;
    }

    public String getIcicionboardstatus() {
        return icicionboardstatus;
    }
}
