package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the browse-plan request: every plan of an operator and circle, each tagged with its
 * plan type (one tab per type).
 */
public class GetBrosePlanResponseBean implements Serializable {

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
     * One plan. The keys are the plan provider's own lower-case names.
     */
    public static class DataBean implements Serializable {

        private String recharge_type;
        private String recharge_amount;
        private String recharge_talktime;
        private String recharge_validity;
        private String recharge_long_desc;

        public String getRecharge_type() {
            return recharge_type;
        }

        public String getRecharge_amount() {
            return recharge_amount;
        }

        public String getRecharge_talktime() {
            return recharge_talktime;
        }

        public String getRecharge_validity() {
            return recharge_validity;
        }

        public String getRecharge_long_desc() {
            return recharge_long_desc;
        }
    }
}
