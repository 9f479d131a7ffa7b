/*
 * Carries one decoded history reply as read-only data: a status code, a message and a list of
 * DataBean rows, each row one transaction with every value held as text. There are no setters or
 * constructors, so the fields can only be filled reflectively, as a JSON decoder does, and the
 * Java field names are the keys they are read from. A key missing from the reply leaves its field
 * null, the Data list included.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the recharge history report: one page of recharges and bill payments.
 */
public class GetRechargeHistoryResponseBean implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * Null when the reply has no Data key, and an empty list when the key is there with no rows.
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
     * One recharge with its result and dispute state.
     */
    public static class DataBean implements Serializable {

        private String TransID;
        private String OperatorName;
        private String OperatorImage;
        private String Narration;
        private String RechargeAmount;
        private String Status;
        private String APIMessage;
        private String APIErrorCode;
        private String AdditionalInfo;
        private String AddDate;
        /**
         * The dispute flag and status are text like every other field, so callers compare strings,
         * and null means the key was absent.
         */
        private String IsUnderDispute;
        private String DisputeStatus;
        private String DisputeMessage;

        public String getTransID() {
            return TransID;
        }

        public String getOperatorName() {
            return OperatorName;
        }

        public String getOperatorImage() {
            return OperatorImage;
        }

        public String getNarration() {
            return Narration;
        }

        public String getRechargeAmount() {
            return RechargeAmount;
        }

        public String getStatus() {
            return Status;
        }

        public String getAPIMessage() {
            return APIMessage;
        }

        public String getAPIErrorCode() {
            return APIErrorCode;
        }

        public String getAdditionalInfo() {
            return AdditionalInfo;
        }

        public String getAddDate() {
            return AddDate;
        }

        public String getIsUnderDispute() {
            return IsUnderDispute;
        }

        public String getDisputeStatus() {
            return DisputeStatus;
        }

        public String getDisputeMessage() {
            return DisputeMessage;
        }
    }
}
