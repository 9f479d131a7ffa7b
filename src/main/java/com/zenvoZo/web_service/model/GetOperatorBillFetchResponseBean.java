/*
 * Holds a fetched bill: StatusCode and Message report the outcome, and Data lists DataBean rows
 * with customer name, bill amount and due date, all strings as sent. Data is a list, so readers
 * must check that it is non-null and non-empty before using a row.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to BillFetch: the open bill of a consumer number.
 */
public class GetOperatorBillFetchResponseBean implements Serializable {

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
     * The fetched bill.
     */
    public static class DataBean implements Serializable {

        private String CustomerName;
        private String BillAmount;
        private String DueDate;

        public String getCustomerName() {
            return CustomerName;
        }

        public String getBillAmount() {
            return BillAmount;
        }

        public String getDueDate() {
            return DueDate;
        }
    }
}
