package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to GetLockedBalance: the amount of the wallet that is held back.
 */
public class GetLockedBalanceResponseBean implements Serializable {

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
     * The locked balance row.
     */
    public static class DataBean implements Serializable {

        private String LockedBalance;

        public String getLockedBalance() {
            return LockedBalance;
        }
    }
}
