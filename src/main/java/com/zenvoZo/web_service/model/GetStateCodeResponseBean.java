/*
 * Decodes the state list reply into a status code, a message and a list of DataBean rows, each
 * carrying one state name and nothing else.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the state-code request of money transfer: the states.
 */
public class GetStateCodeResponseBean implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * Null if the reply lacks a Data key.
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
     * One state.
     */
    public static class DataBean implements Serializable {

        private String StateName;

        public String getStateName() {
            return StateName;
        }
    }
}
