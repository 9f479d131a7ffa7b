/*
 * Decodes the active-services reply into a status code, a message and a list of Datum rows, each
 * pairing a service type id with its display name as text.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to GetActiveServices: the services a dispute can be raised for.
 */
public class GetServiceTypeResponse implements Serializable {

    private String StatusCode;
    private String Message;
    private List<Datum> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<Datum> getData() {
        return Data;
    }

    /**
     * One service type.
     */
    public static class Datum implements Serializable {

        /**
         * The id is kept next to the name, so a list that shows names can map a chosen row back to
         * its id.
         */
        private String ServiceTypeID;
        private String ServiceTypeName;

        public String getServiceTypeID() {
            return ServiceTypeID;
        }

        public String getServiceTypeName() {
            return ServiceTypeName;
        }
    }
}
