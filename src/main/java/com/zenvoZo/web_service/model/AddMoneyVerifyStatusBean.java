/*
 * Holds a parsed server reply: a status code and message, plus a list of transaction records, each
 * of which may carry a nested customer record. There is no logic; every member is a plain field
 * with a getter and setter. The whole object graph is Serializable, so it can be passed on with
 * Java serialization once parsed.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

public class AddMoneyVerifyStatusBean implements Serializable {

    /**
     * StatusCode : 1
     * Message : SUCCESS
     * Data : [{"TransID":"342154","Status":"Approved","APIMessage":"origin status id 3","RefID":12020150135784,"TransactionType":"1","TxnAmount":"10.00","GatewayID":"25","GatewayName":"Paytm","GatewayTransID":"66666662","BankRRN":"0","ConvenienceFee":"0","WalletCredited":"10","PaymentMode":"FOLIO_NUMBER"}]
     */

    private String StatusCode;
    private String Message;
    /**
     * The field and the nested class are both named Data; in a type position such as List<Data>
     * the name means the class. A reply without this key leaves it null, so check before indexing.
     */
    private List<Data> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> Data) {
        this.Data = Data;
    }

    /**
     * Every value is kept as a String, including amounts such as TxnAmount and fees, so callers
     * must parse them and handle text that is not a number.
     */
    public static class Data implements Serializable {
        private String TransID;
        private String GatewayID;
        private String GatewayName;
        private String Status;
        private String APIMessage;
        /**
         * Unlike its siblings it is lower camel case, so it binds to a key spelled userInfo, which
         * the sample record above does not contain. Expect null unless the server sends it.
         */
        private UserInfo userInfo;

        public String getGatewayID() {
            return GatewayID;
        }

        public void setGatewayID(String GatewayID) {
            this.GatewayID = GatewayID;
        }

        public String getGatewayName() {
            return GatewayName;
        }

        public void setGatewayName(String GatewayName) {
            this.GatewayName = GatewayName;
        }

        public String getTransactionType() {
            return TransactionType;
        }

        public void setTransactionType(String TransactionType) {
            this.TransactionType = TransactionType;
        }

        public String getTxnAmount() {
            return TxnAmount;
        }

        public void setTxnAmount(String TxnAmount) {
            this.TxnAmount = TxnAmount;
        }

        public String getGatewayTransID() {
            return GatewayTransID;
        }

        public void setGatewayTransID(String GatewayTransID) {
            this.GatewayTransID = GatewayTransID;
        }

        public String getBankRRN() {
            return BankRRN;
        }

        public void setBankRRN(String BankRRN) {
            this.BankRRN = BankRRN;
        }

        public String getConvenienceFee() {
            return ConvenienceFee;
        }

        public void setConvenienceFee(String ConvenienceFee) {
            this.ConvenienceFee = ConvenienceFee;
        }

        public String getWalletCredited() {
            return WalletCredited;
        }

        public void setWalletCredited(String WalletCredited) {
            this.WalletCredited = WalletCredited;
        }

        public String getPaymentMode() {
            return PaymentMode;
        }

        public void setPaymentMode(String PaymentMode) {
            this.PaymentMode = PaymentMode;
        }

        /**
         * These fields are declared after the accessors. Where a field sits in the class does not
         * change how a reply is parsed into it.
         */
        private String TransactionType;
        private String TxnAmount;
        private String GatewayTransID;
        private String BankRRN;
        private String ConvenienceFee;
        private String WalletCredited;
        private String PaymentMode;

        public String getRefID() {
            return RefID;
        }

        public void setRefID(String RefID) {
            this.RefID = RefID;
        }

        public String getTransactionDate() {
            return TransactionDate;
        }

        public void setTransactionDate(String TransactionDate) {
            this.TransactionDate = TransactionDate;
        }

        /**
         * TransactionDate, and Remark and RequestJson below, are absent from the sample record, so
         * they stay null when the server leaves those keys out.
         */
        private String RefID;
        private String TransactionDate;
        /**
         * Declares two String fields at once, each with its own accessor pair below.
         */
        private String Remark,RequestJson;

        public String getTransID() {
            return TransID;
        }

        public void setTransID(String TransID) {
            this.TransID = TransID;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getAPIMessage() {
            return APIMessage;
        }

        public void setAPIMessage(String APIMessage) {
            this.APIMessage = APIMessage;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getRequestJson() {
            return RequestJson;
        }

        public void setRequestJson(String requestJson) {
            RequestJson = requestJson;
        }

        /**
         * Holds customer details for one record. It must stay Serializable: writing the enclosing
         * Data with a field of a non-serializable type would throw NotSerializableException.
         */
        public static class UserInfo implements Serializable{

            private String Cust_ID;
            private String Cust_FirstName;
            private String Cust_LastName;
            private String Cust_Mobile;
            private String Cust_Email;

            public String getCust_ID() {
                return Cust_ID;
            }

            public void setCust_ID(String Cust_ID) {
                this.Cust_ID = Cust_ID;
            }

            public String getCust_FirstName() {
                return Cust_FirstName;
            }

            public void setCust_FirstName(String Cust_FirstName) {
                this.Cust_FirstName = Cust_FirstName;
            }

            public String getCust_LastName() {
                return Cust_LastName;
            }

            public void setCust_LastName(String Cust_LastName) {
                this.Cust_LastName = Cust_LastName;
            }

            public String getCust_Mobile() {
                return Cust_Mobile;
            }

            public void setCust_Mobile(String Cust_Mobile) {
                this.Cust_Mobile = Cust_Mobile;
            }

            public String getCust_Email() {
                return Cust_Email;
            }

            public void setCust_Email(String Cust_Email) {
                this.Cust_Email = Cust_Email;
            }
        }
    }
}
