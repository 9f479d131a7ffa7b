package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to OTHERSERVICES: the income cards of the home page.
 */
public class GetIncomeBean implements Serializable {

    private String StatusCode;
    private String Message;
    private List<DataDTO> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataDTO> getData() {
        return Data;
    }

    /**
     * One income card: its title and amount.
     */
    public static class DataDTO implements Serializable {

        private String Title;
        private String Value;

        public String getTitle() {
            return Title;
        }

        public String getValue() {
            return Value;
        }
    }
}
