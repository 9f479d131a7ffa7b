/*
 * Holds the commission table of the member's package: StatusCode and Message report the outcome,
 * and Data lists one DataBean per operator or amount band. All values remain strings as sent and
 * have getters only, including commission, type, billing model, limits and flags, so callers parse
 * and compare them.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the commission-slab request: the commission of the member's package per operator.
 */
public class GetMyComssionSlabResponseBean implements Serializable {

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
     * The commission of one operator (and amount range).
     */
    public static class DataBean implements Serializable {

        private String OperatorName;
        private String OperatorCode;
        private String ServiceTypeName;
        /**
         * Commission holds only the figure; MyCommissionType and BillingModel sit beside it as
         * separate strings, and nothing here combines them.
         */
        private String Commission;
        private String MyCommissionType;
        private String BillingModel;
        /**
         * MinAmount and MaxAmount bound the slab as strings; any range check must parse them, and
         * a missing key leaves null.
         */
        private String MinAmount;
        private String MaxAmount;
        private String IsPartialPay;
        /**
         * IsPartialPay, IsTDS and Status are flag strings, not booleans.
         */
        private String IsTDS;
        private String Status;

        public String getOperatorName() {
            return OperatorName;
        }

        public String getOperatorCode() {
            return OperatorCode;
        }

        public String getServiceTypeName() {
            return ServiceTypeName;
        }

        public String getCommission() {
            return Commission;
        }

        public String getMyCommissionType() {
            return MyCommissionType;
        }

        public String getBillingModel() {
            return BillingModel;
        }

        public String getMinAmount() {
            return MinAmount;
        }

        public String getMaxAmount() {
            return MaxAmount;
        }

        public String getIsPartialPay() {
            return IsPartialPay;
        }

        public String getIsTDS() {
            return IsTDS;
        }

        public String getStatus() {
            return Status;
        }
    }
}
