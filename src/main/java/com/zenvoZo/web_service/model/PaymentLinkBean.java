package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to GetPaymentLink: the Razorpay payment link made for an amount.
 */
public class PaymentLinkBean implements Serializable {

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
     * The link; short_url is Razorpay's own key.
     */
    public static class Data implements Serializable {

        private String short_url;

        public String getShort_url() {
            return short_url;
        }
    }
}
