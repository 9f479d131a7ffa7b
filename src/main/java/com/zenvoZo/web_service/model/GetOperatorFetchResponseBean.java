package com.zenvoZo.web_service.model;

import java.io.Serializable;

/**
 * Reply to the operator fetch of a mobile number: its operator and circle.
 */
public class GetOperatorFetchResponseBean implements Serializable {

    private String StatusCode;
    private String Message;
    private DataBean Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * The operator and circle ids.
     */
    public static class DataBean implements Serializable {

        private String OperatorID;
        private String CircleID;

        public String getOperatorID() {
            return OperatorID;
        }

        public String getCircleID() {
            return CircleID;
        }
    }
}
