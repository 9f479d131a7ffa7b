/*
 * Carries eleven request strings that only the constructor sets, plus a status code and message
 * that callers set and read through the only accessors the class has.
 */
package com.zenvoZo.emantoraeps.models;

public class VerifyMdeBean {
    private String statusCode;
    private String message;
    private String routeId;

    /**
     * statusCode and message are not constructor parameters, so they stay null until their setters
     * run.
     */
    public VerifyMdeBean(String routeId, String routeType, String transactionType, String apiMemberId, String loginID, String loginPassword, String appType, String resellerMsrNo, String token, String outletId, String endPointIPAddress) {
        this.routeId = routeId;
        this.routeType = routeType;
        this.transactionType = transactionType;
        this.apiMemberId = apiMemberId;
        LoginID = loginID;
        LoginPassword = loginPassword;
        AppType = appType;
        ResellerMsrNo = resellerMsrNo;
        this.token = token;
        this.outletId = outletId;
        this.endPointIPAddress = endPointIPAddress;
    }

    /**
     * These ten fields and routeId have no getters or setters, so the values passed to the
     * constructor are the only ones they ever hold.
     */
    private String routeType;
    private String transactionType;
    private String apiMemberId;
    private String LoginID;
    private String LoginPassword;
    private String AppType;
    private String ResellerMsrNo;
    private String token;
    private String outletId;
    private String endPointIPAddress;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
