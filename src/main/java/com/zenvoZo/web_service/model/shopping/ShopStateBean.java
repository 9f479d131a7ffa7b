/*
 * Holds the parsed state reply: a status code, a message and a list of state id and name pairs.
 * All are text with no setters, so an absent field or list reads as null.
 */
package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * Reply of GetShopping_State: the states of one country.
 */
public class ShopStateBean {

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
     * One state.
     */
    public static class Data {

        private String StateID;
        private String StateName;

        public String getStateID() {
            return StateID;
        }

        public String getStateName() {
            return StateName;
        }
    }
}
