/*
 * Collects the values the micro ATM request needs through setters only. With no getters, nothing
 * here reads the object back, so the field names themselves are what the SDK sees.
 */
package com.zenvoZo.web_service.model;

/**
 * The transaction request handed to the iServeU micro ATM SDK: Gson turns it into the JSON of
 * the "data" extra of com.sdk.matmsdk.ui.MatmActivity, which reads these keys by name.
 */
public class DataModel {

    /**
     * Each field name is the exact JSON key. Gson reads private fields by reflection, so renaming
     * one, even the underscores of user_mobile_number, changes the key the SDK receives.
     */
    private String transactionType;
    /**
     * Kept as text, so the amount goes out as a JSON string rather than a number.
     */
    private String transactionAmount;
    private String applicationType;
    private String userName;
    private String loginID;
    private String user_mobile_number;
    private String device_type;
    private String device_name;
    private String clientID;
    private String clientSecret;
    private String clientRefID;
    private String apiUserName;
    private String shop_name;
    private String brand_name;
    private String paramB;
    private String paramC;
    /**
     * A primitive, so it defaults to false and is always written. A String left unset stays null,
     * and a default Gson leaves that key out of the JSON.
     */
    private boolean skipReceipt;

    /** "0" balance enquiry, "1" cash withdrawal. */
    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public void setUser_mobile_number(String user_mobile_number) {
        this.user_mobile_number = user_mobile_number;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setClientRefID(String clientRefID) {
        this.clientRefID = clientRefID;
    }

    public void setApiUserName(String apiUserName) {
        this.apiUserName = apiUserName;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setParamB(String paramB) {
        this.paramB = paramB;
    }

    public void setParamC(String paramC) {
        this.paramC = paramC;
    }

    /** Whether the SDK skips its own receipt screen. */
    public void setSkipReceipt(boolean skipReceipt) {
        this.skipReceipt = skipReceipt;
    }
}
