/*
 * Models a response envelope made of a status code, a message and a list of rows. Each row is a
 * flat set of String fields whose getters and setters store and return values unchanged. No field
 * carries a serialized-name annotation, so a mapper that binds by field name reads keys spelled
 * exactly like these capitalised fields. Both levels implement Serializable, so a filled envelope
 * can be written with Java serialization provided its list implementation is serializable.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

public class PGHistoryBean implements Serializable {

    /**
     * The field names double as keys for a name-based mapper. Renaming StatusCode to statusCode,
     * for example, changes which key is read and leaves the field null when the old key arrives.
     */
    private String StatusCode;
    private String Message;
    /**
     * The field and the nested type are both named Data. Java keeps field names and type names in
     * separate namespaces, so List<Data> here still refers to the nested class.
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

    /**
     * Returns the held list itself, not a copy, or null if nothing was parsed or set.
     */
    public List<Data> getData() {
        return Data;
    }

    /**
     * Stores the caller's reference, so later changes to that list show through getData.
     */
    public void setData(List<Data> Data) {
        this.Data = Data;
    }

    /**
     * A single row. Being static, it needs no enclosing PGHistoryBean instance, and it is
     * Serializable so rows serialize along with the envelope.
     */
    public static class Data implements Serializable
    {

        private String ID;
        private String GatewayName;
        private String MsrNo;
        private String GatewayID;
        private String Cust_ID;
        private String Cust_FirstName;
        private String Cust_LastName;
        private String Cust_Mobile;
        private String Cust_Email;
        private String TransactionType;
        /**
         * Amount, ServiceChargeAmount, TxnAmount, ConvenienceFee and WalletCredited are
         * independent strings. Nothing in this class derives one from another or checks that they
         * agree.
         */
        private String Amount;
        private String ServiceChargeAmount;
        private String TxnAmount;
        private String ConvenienceFee;
        private String WalletCredited;
        /**
         * TransID, GatewayTransID, RefID and BankRRN are separate identifiers held as text, so
         * leading zeros and long digit runs are kept intact.
         */
        private String TransID;
        private String GatewayTransID;
        private String RefID;
        private String Status;
        private String BankName;
        /**
         * GatewayName and GatewayName1 are two distinct fields with their own accessors. Setting
         * one leaves the other unchanged.
         */
        private String GatewayName1;
        private String PaymentMode;
        private String APIMessage;
        /**
         * The date is held as unparsed text, so ordering rows by it compares characters rather
         * than moments in time.
         */
        private String TransactionDate;
        private String BankRRN;
        private String Remark;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getGatewayName() {
            return GatewayName;
        }

        public void setGatewayName(String GatewayName) {
            this.GatewayName = GatewayName;
        }

        public String getMsrNo() {
            return MsrNo;
        }

        public void setMsrNo(String MsrNo) {
            this.MsrNo = MsrNo;
        }

        public String getGatewayID() {
            return GatewayID;
        }

        public void setGatewayID(String GatewayID) {
            this.GatewayID = GatewayID;
        }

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

        public String getTransactionType() {
            return TransactionType;
        }

        public void setTransactionType(String TransactionType) {
            this.TransactionType = TransactionType;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getServiceChargeAmount() {
            return ServiceChargeAmount;
        }

        public void setServiceChargeAmount(String ServiceChargeAmount) {
            this.ServiceChargeAmount = ServiceChargeAmount;
        }

        public String getTxnAmount() {
            return TxnAmount;
        }

        public void setTxnAmount(String TxnAmount) {
            this.TxnAmount = TxnAmount;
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

        public String getTransID() {
            return TransID;
        }

        public void setTransID(String TransID) {
            this.TransID = TransID;
        }

        public String getGatewayTransID() {
            return GatewayTransID;
        }

        public void setGatewayTransID(String GatewayTransID) {
            this.GatewayTransID = GatewayTransID;
        }

        public String getRefID() {
            return RefID;
        }

        public void setRefID(String RefID) {
            this.RefID = RefID;
        }

        /**
         * Returns the status text as stored. Comparisons with equals are case-sensitive, so
         * "success" does not match "Success".
         */
        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String BankName) {
            this.BankName = BankName;
        }

        public String getGatewayName1() {
            return GatewayName1;
        }

        public void setGatewayName1(String GatewayName1) {
            this.GatewayName1 = GatewayName1;
        }

        public String getPaymentMode() {
            return PaymentMode;
        }

        public void setPaymentMode(String PaymentMode) {
            this.PaymentMode = PaymentMode;
        }

        public String getAPIMessage() {
            return APIMessage;
        }

        public void setAPIMessage(String APIMessage) {
            this.APIMessage = APIMessage;
        }

        public String getBankRRN() {
            return BankRRN;
        }

        public void setBankRRN(String BankRRN) {
            this.BankRRN = BankRRN;
        }

        public String getTransactionDate() {
            return TransactionDate;
        }

        public void setTransactionDate(String TransactionDate) {
            this.TransactionDate = TransactionDate;
        }

        /**
         * Returns the stored remark, or null when it was never parsed or set.
         */
        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }
    }
}
