/*
 * Models the parsed reply of a money-transfer request: a status code and message, plus a single
 * Data object that describes the transfer and, for bulk sends, holds an array of per-item results.
 * Every field carries a Gson @SerializedName annotation, so the JSON keys stay fixed even if Java
 * names change, and any missing key leaves its field null. The accessors only read and write
 * fields; no value is parsed or checked.
 */
package com.zenvoZo.web_service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetMoneyTransferResponseBean implements Serializable {

    @SerializedName("StatusCode")
    private String statusCode;
    @SerializedName("Message")
    private String message;
    /**
     * Gson expects a JSON object here, unlike the Data array of GetMicroATMResponse. A reply with
     * an array under Data makes Gson throw a JsonSyntaxException.
     */
    @SerializedName("Data")
    private DataDTO data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO implements Serializable {
        /**
         * The field name aPITransID gives the accessor name getAPITransID, but only the annotation
         * decides that the key is APITransID.
         */
        @SerializedName("APITransID")
        private String aPITransID;
        @SerializedName("Status")
        private String status;
        @SerializedName("AgentID")
        private String agentID;
        @SerializedName("APIMessage")
        private String aPIMessage;
        @SerializedName("OperatorReference")
        private String operatorReference;
        @SerializedName("Number")
        private String number;
        /**
         * Kept as a String, so a JSON amount of 100.50 arrives as "100.50", the exact text rather
         * than a double. Turning it into a number is left to the code that reads it.
         */
        @SerializedName("Amount")
        private String amount;
        @SerializedName("DateTime")
        private String dateTime;
        /**
         * Kept apart from bulkTransferArray. Nothing here checks that this count equals the list
         * size, and either can be null when its key is absent.
         */
        @SerializedName("BulkCount")
        private String bulkCount;
        /**
         * Null when the key is absent and empty when the server sends []. Gson builds one
         * BulkTransferArrayDTO per element.
         */
        @SerializedName("BulkTransferArray")
        private List<BulkTransferArrayDTO> bulkTransferArray;

        public String getAPITransID() {
            return aPITransID;
        }

        public void setAPITransID(String aPITransID) {
            this.aPITransID = aPITransID;
        }

        public String getAgentID() {
            return agentID;
        }

        public void setAgentID(String agentID) {
            this.agentID = agentID;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }


        public String getAPIMessage() {
            return aPIMessage;
        }

        public void setAPIMessage(String aPIMessage) {
            this.aPIMessage = aPIMessage;
        }

        public String getOperatorReference() {
            return operatorReference;
        }

        public void setOperatorReference(String operatorReference) {
            this.operatorReference = operatorReference;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getBulkCount() {
            return bulkCount;
        }

        public void setBulkCount(String bulkCount) {
            this.bulkCount = bulkCount;
        }

        public List<BulkTransferArrayDTO> getBulkTransferArray() {
            return bulkTransferArray;
        }

        public void setBulkTransferArray(List<BulkTransferArrayDTO> bulkTransferArray) {
            this.bulkTransferArray = bulkTransferArray;
        }

        /**
         * The keys Status, Amount, APITransID and APIMessage repeat those of DataDTO, but Gson
         * binds them per nesting level. Each item therefore carries its own values, independent of
         * the top-level ones.
         */
        public static class BulkTransferArrayDTO implements Serializable {

            @SerializedName("HistoryID")
            private String historyID;
            @SerializedName("Amount")
            private String amount;
            @SerializedName("TransID")
            private String transID;
            @SerializedName("ClientTransID")
            private String clientTransID;
            @SerializedName("Status")
            private String status;
            @SerializedName("APITransID")
            private String aPITransID;
            /**
             * Kept as a String, so a numeric code such as 101 arrives as "101".
             */
            @SerializedName("APIErrorCode")
            private String aPIErrorCode;
            @SerializedName("APIMessage")
            private String aPIMessage;
            /**
             * Stays as raw text with no date parsing here, so its format is whatever the server
             * sends.
             */
            @SerializedName("AddDate")
            private String addDate;

            public String getHistoryID() {
                return historyID;
            }

            public void setHistoryID(String historyID) {
                this.historyID = historyID;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getTransID() {
                return transID;
            }

            public void setTransID(String transID) {
                this.transID = transID;
            }

            public String getClientTransID() {
                return clientTransID;
            }

            public void setClientTransID(String clientTransID) {
                this.clientTransID = clientTransID;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getAPITransID() {
                return aPITransID;
            }

            public void setAPITransID(String aPITransID) {
                this.aPITransID = aPITransID;
            }

            public String getAPIErrorCode() {
                return aPIErrorCode;
            }

            public void setAPIErrorCode(String aPIErrorCode) {
                this.aPIErrorCode = aPIErrorCode;
            }

            public String getAPIMessage() {
                return aPIMessage;
            }

            public void setAPIMessage(String aPIMessage) {
                this.aPIMessage = aPIMessage;
            }

            public String getAddDate() {
                return addDate;
            }

            public void setAddDate(String addDate) {
                this.addDate = addDate;
            }
        }
    }
}
