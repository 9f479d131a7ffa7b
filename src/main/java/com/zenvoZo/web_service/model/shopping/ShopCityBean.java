/*
 * Holds the parsed city reply as plain text fields with no setters or constructor. A status code,
 * a message and a list of city id and name pairs are filled only when the reply is parsed, and an
 * object made with new returns null from every getter.
 */
package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * Reply of GetShopping_City: the cities of one state.
 */
public class ShopCityBean {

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
     * One city.
     */
    public static class Data {

        private String CityID;
        private String CityName;

        public String getCityID() {
            return CityID;
        }

        public String getCityName() {
            return CityName;
        }
    }
}
