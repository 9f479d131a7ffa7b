/*
 * Decodes the orders reply into a status code, a message and a list of Data rows, each one ordered
 * item with all of its values as text. The class and its rows are not Serializable, so a row
 * cannot be passed on through Java serialization, though a String taken from it, such as
 * OrderDetailID, can.
 */
package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * Reply of GetShopping_MyOrder: the member's ordered items, one row per order line, newest first as
 * the portal sends them.
 */
public class ShopAllOrderBean {

    private String StatusCode;
    private String Message;
    private List<Data> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<Data> getData() {
        return Data;
    }

    /**
     * One ordered item. OrderDetailID opens its detail screen; TotalAmount is text.
     */
    public static class Data {

        private String OrderDetailID;
        private String TransID;
        private String ProductName;
        private String ImagePath;
        /**
         * Quantity and TotalAmount are decoded separately as text. Nothing here multiplies or
         * checks one against the other.
         */
        private String Quantity;
        private String TotalAmount;
        private String PaymentMode;
        private String Status;
        private String AddDate;

        public String getOrderDetailID() {
            return OrderDetailID;
        }

        public String getTransID() {
            return TransID;
        }

        public String getProductName() {
            return ProductName;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public String getQuantity() {
            return Quantity;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }

        public String getPaymentMode() {
            return PaymentMode;
        }

        public String getStatus() {
            return Status;
        }

        public String getAddDate() {
            return AddDate;
        }
    }
}
