/*
 * Gson fills the private fields from JSON keys spelled exactly the same, capitals included, so
 * renaming a field leaves it null; the getters only read the values back.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to GETBILLDETAILS (electricity consumer verification): the consumer records found for a
 * number.
 */
public class ConsumerVerifyDetailBean implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * A list because one number can match several consumers; null when the reply carries no Data
     * key, so check it before iterating.
     */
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
     * One consumer as the board knows it.
     */
    public static class DataBean implements Serializable {

        private String CustomerName;
        private String CustomerID;
        private String MeterNumber;
        private String Address;

        public String getCustomerName() {
            return CustomerName;
        }

        public String getCustomerID() {
            return CustomerID;
        }

        public String getMeterNumber() {
            return MeterNumber;
        }

        public String getAddress() {
            return Address;
        }
    }
}
