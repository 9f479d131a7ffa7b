/*
 * Holds a balance reply as plain mutable state: a status code, a message and a list of DataBean
 * rows, each carrying balance and point figures as strings. Nothing is validated, parsed or
 * defaulted, so every field starts null and holds whatever its setter last stored.
 */
package com.zenvoZo.web_service.model;

import java.util.List;

public class GetBalanceResponseBean {

    /**
     * StatusCode and Message are stored exactly as given; no method here compares them or acts on
     * them.
     */
    private String StatusCode;
    private String Message;
    /**
     * setData keeps the list reference it is passed without copying it, so later changes the
     * caller makes to that list show up through getData.
     */
    private List<DataBean> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Every figure is a String, so callers must parse it before doing arithmetic; a null or
     * non-numeric value passes through unchanged.
     */
    public static class DataBean {

        private String ID;
        private String WalletBalance;
        private String LockedBalance;
        private String CreditBalance;
        private String MicroATMBalance;
        private String PrimePoints;
        private String SuperPoints;

        /**
         * These accessors are named in the singular, SuperPoint, while the field is SuperPoints;
         * both methods read and write that one field.
         */
        public String getSuperPoint() {
            return SuperPoints;
        }

        public void setSuperPoint(String superPoint) {
            SuperPoints = superPoint;
        }

        public String getPrimePoints() {
            return PrimePoints;
        }

        public void setPrimePoints(String primePoints) {
            PrimePoints = primePoints;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getWalletBalance() {
            return WalletBalance;
        }

        public void setWalletBalance(String WalletBalance) {
            this.WalletBalance = WalletBalance;
        }

        public String getLockedBalance() {
            return LockedBalance;
        }

        public void setLockedBalance(String LockedBalance) {
            this.LockedBalance = LockedBalance;
        }

        public String getCreditBalance() {
            return CreditBalance;
        }

        public void setCreditBalance(String CreditBalance) {
            this.CreditBalance = CreditBalance;
        }

        public String getMicroATMBalance() {
            return MicroATMBalance;
        }

        public void setMicroATMBalance(String MicroATMBalance) {
            this.MicroATMBalance = MicroATMBalance;
        }
    }
}
