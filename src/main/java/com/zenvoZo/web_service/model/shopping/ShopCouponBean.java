package com.zenvoZo.web_service.model.shopping;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GetShopping_PromoCode: the promo codes on offer. A chosen row goes back to
 * PaymentActivity as an extra, hence Serializable.
 */
public class ShopCouponBean implements Serializable {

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
     * One promo code. MinOrderAmount and Amount are numbers as text.
     */
    public static class Data implements Serializable {

        private String PromoCode;
        private String ShortDescription;
        private String LongDescription;
        private String PromoImage;
        private String MinOrderAmount;
        private String Amount;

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

        public String getAmount() {
            return Amount;
        }
    }
}
