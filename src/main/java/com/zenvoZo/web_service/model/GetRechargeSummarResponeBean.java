/*
 * Wraps the day's totals reply: a status code, a message and a Data list whose rows each hold a
 * success and a failed total as text. The fields are filled reflectively under their own names and
 * are read only through getters.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the today-summary request of the history reports: success and failed totals.
 */
public class GetRechargeSummarResponeBean implements Serializable {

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
     * The day's totals.
     */
    public static class DataBean implements Serializable {

        /**
         * Both totals are text and are null if their key is missing.
         */
        private String SuccessAmount;
        private String FailedAmount;

        public String getSuccessAmount() {
            return SuccessAmount;
        }

        public String getFailedAmount() {
            return FailedAmount;
        }
    }
}
