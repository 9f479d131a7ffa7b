/*
 * Holds the promo offers for a recharge: StatusCode and Message report the outcome, and Data lists
 * a DataBean per code with short and long description, image and minimum order amount. Values are
 * strings as sent, with getters only.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the promo-code request: the offers that apply to a recharge.
 */
public class GetPromocodeBean implements Serializable {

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
     * One promo code with its descriptions and minimum order amount.
     */
    public static class DataBean implements Serializable {

        private String PromoCode;
        private String ShortDescription;
        private String LongDescription;
        private String PromoImage;
        /**
         * MinOrderAmount is a string; comparing it with a recharge amount requires parsing, and a
         * missing key leaves null.
         */
        private String MinOrderAmount;

        public String getPromoCode() {
            return PromoCode;
        }

        public String getShortDescription() {
            return ShortDescription;
        }

        public String getLongDescription() {
            return LongDescription;
        }

        public String getPromoImage() {
            return PromoImage;
        }

        public String getMinOrderAmount() {
            return MinOrderAmount;
        }
    }
}
