package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the R-Offer request: the operator's special offers for a number.
 */
public class GetROfferResponse implements Serializable {

    private String StatusCode;
    private String Message;
    private List<Datum> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<Datum> getData() {
        return Data;
    }

    /**
     * One offer: amount ("rs") and description ("desc"), the offer provider's keys.
     */
    public static class Datum implements Serializable {

        private String rs;
        private String desc;

        public String getRs() {
            return rs;
        }

        public String getDesc() {
            return desc;
        }
    }
}
