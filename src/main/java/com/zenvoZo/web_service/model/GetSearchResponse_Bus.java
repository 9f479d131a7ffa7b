/*
 * Decodes a bus search reply into a status code, a message and a list of DataBean rows, one per
 * bus, each read only through getters. With no setters, the values come only from reflective
 * decoding under the field names.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the bus search: the buses found for a route and date.
 */
public class GetSearchResponse_Bus implements Serializable {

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
     * One bus.
     */
    public static class DataBean implements Serializable {

        private String Travels;
        private String BusType;
        private String ArrivalTime;
        /**
         * The seat count is text and is not a number until a caller parses it.
         */
        private String AvailableSeats;

        public String getTravels() {
            return Travels;
        }

        public String getBusType() {
            return BusType;
        }

        public String getArrivalTime() {
            return ArrivalTime;
        }

        public String getAvailableSeats() {
            return AvailableSeats;
        }
    }
}
