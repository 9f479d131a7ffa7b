/*
 * Holds a decoded recharge reply: a status code, a message and a list of DataBean rows describing
 * the booked recharge. The outer class and its rows expose getters only. Values arrive by
 * reflective decoding under keys equal to the field names, so renaming a field stops it being
 * filled. This DataBean has the same simple name as the one in the history reply but is a separate
 * type, written GetRechargeResponesBean.DataBean where both are in use.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to Recharge: the outcome of a recharge or bill payment.
 */
public class GetRechargeResponesBean implements Serializable {

    private String StatusCode;
    private String Message;
    private List<DataBean> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * The recharge as booked: status, amount, balance left and the operator's reply.
     */
    public static class DataBean implements Serializable {

        private String TransID;
        private String OperatorName;
        private String OperatorImage;
        private String CustomerName;
        private String RechargeAmount;
        /**
         * Amounts, the remaining balance included, stay as the text the reply sends. A caller that
         * needs arithmetic has to parse them and handle a null or non-numeric value.
         */
        private String RemainingBalance;
        private String Status;
        private String APIMessage;
        private String APIErrorCode;
        private String AdditionalInfo;
        private String AddDate;

        public String getTransID() {
            return TransID;
        }

        public String getOperatorName() {
            return OperatorName;
        }

        public String getOperatorImage() {
            return OperatorImage;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public String getRechargeAmount() {
            return RechargeAmount;
        }

        public String getRemainingBalance() {
            return RemainingBalance;
        }

        public String getStatus() {
            return Status;
        }

        public String getAPIMessage() {
            return APIMessage;
        }

        public String getAPIErrorCode() {
            return APIErrorCode;
        }

        public String getAdditionalInfo() {
            return AdditionalInfo;
        }

        public String getAddDate() {
            return AddDate;
        }
    }
}
