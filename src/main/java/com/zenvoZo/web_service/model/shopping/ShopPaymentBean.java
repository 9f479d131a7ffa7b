/*
 * Holds the parsed payment summary of one ordered item. It carries the mode, the status and five
 * amounts, all kept as the text the reply sent. Nothing here adds or checks the amounts, so any
 * total shown is exactly the TotalAmount received.
 */
package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * Reply of GetShopping_PaymentDetail: how one ordered item was priced and paid. Amounts are text as
 * the portal sends them.
 */
public class ShopPaymentBean {

    private String StatusCode;
    private String Message;
    /**
     * The summary is read from a row of this list. A null or empty list leaves nothing to display.
     */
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
     * The payment summary.
     */
    public static class Data {

        private String PaymentMode;
        private String PaymentStatus;
        /**
         * Each amount is a string. Any arithmetic, such as showing a saving, needs parsing first.
         * Double.parseDouble("120.50") gives 120.5, but an empty or null value throws.
         */
        private String TotalListPrice;
        private String TotalDiscount;
        private String ShippingCharge;
        private String CouponAmount;
        private String TotalAmount;

        public String getPaymentMode() {
            return PaymentMode;
        }

        public String getPaymentStatus() {
            return PaymentStatus;
        }

        public String getTotalListPrice() {
            return TotalListPrice;
        }

        public String getTotalDiscount() {
            return TotalDiscount;
        }

        public String getShippingCharge() {
            return ShippingCharge;
        }

        public String getCouponAmount() {
            return CouponAmount;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }
    }
}
