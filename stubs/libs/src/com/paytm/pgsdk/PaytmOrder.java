/*
 * Stand-in for the com.paytm.pgsdk library (Paytm All-in-One payment SDK), written for this
 * project from the way its code calls it; not the library's own source.
 */
package com.paytm.pgsdk;

/**
 * The order a payment is started for. Of the merchant id, transaction token and callback URL
 * that Paytm's pages need, the stand-in keeps none: it only reports the order id and amount
 * back.
 */
public class PaytmOrder {

    private final String orderId;
    private final String amount;

    public PaytmOrder(String orderId, String mid, String txnToken, String amount, String callbackUrl) {
        this.orderId = orderId;
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

}
