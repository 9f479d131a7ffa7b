/*
 * Holds the parsed country reply: a status code, a message and a list of country id and name
 * pairs. All are text and there are no setters, so a field the reply leaves out reads as null. A
 * caller must check getData for null before looping.
 */
package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * Reply of GetShopping_Country: the countries the shop delivers to.
 */
public class ShopCountryBean {

    private String StatusCode;
    private String Message;
    /**
     * The field names keep their capitals. If the reply is parsed reflectively by field name,
     * renaming one would leave it null.
     */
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
     * One country.
     */
    public static class Data {

        private String CountryID;
        private String CountryName;

        public String getCountryID() {
            return CountryID;
        }

        public String getCountryName() {
            return CountryName;
        }
    }
}
