/*
 * Holds a dispute-list reply: a status code, a message and a list of DataBean records. Each record
 * describes one recharge transaction together with its dispute state and the API-prefixed result
 * fields. All values are strings, and every accessor simply stores or returns a reference, so
 * nulls pass through unchanged. Fields use the same capitalised naming as the dashboard reply
 * bean.
 */
package com.zenvoZo.web_service.model;

import java.util.List;

/**
 * Unlike the dashboard reply, neither this class nor its DataBean implements Serializable. Passing
 * an instance through Java object serialization therefore throws NotSerializableException.
 */
public class GetDisputListResposeBean {

    private String StatusCode;
    private String Message;
    /**
     * Null until set, so callers must check for null and for an empty list before reading entries.
     */
    private List<DataBean> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * The parameter has the same name as the field, so this. is required; dropping it would assign
     * the parameter to itself and leave Message unchanged.
     */
    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One transaction row. RechargeAmount, SurchargeAmount and NetAmount are kept as separate
     * strings, so no relation between them is computed or checked here.
     */
    public static class DataBean {

        private String ID;
        private String MemberID;
        private String MemberName;
        private String RechargeNumber;
        private String RechargeAmount;
        private String OperatorName;
        private String CircleName;
        private String ServiceTypeID;
        private String ServiceTypeName;
        private String OperatorImage;
        private String TransID;
        private String Narration;
        /**
         * IsUnderDispute is text, not a boolean, so a caller must compare it against the exact
         * string the server sends. Boolean.parseBoolean would read anything except a
         * case-insensitive "true" as false.
         */
        private String IsUnderDispute;
        private String DisputeStatus;
        private String DisputeMessage;
        private String SurchargeAmount;
        private String NetAmount;
        private String Status;
        private String Promocode;
        private String APITransID;
        /**
         * APIErrorCode is a string, so values such as 0 and 00 compare as different codes, and
         * numeric comparison needs an explicit parse.
         */
        private String APIErrorCode;
        private String APIMessage;
        /**
         * AddDate stays as unparsed text, so sorting rows by date needs a parse. Ordering by the
         * raw string only works if the format sorts lexically.
         */
        private String AddDate;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getMemberID() {
            return MemberID;
        }

        public void setMemberID(String MemberID) {
            this.MemberID = MemberID;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String MemberName) {
            this.MemberName = MemberName;
        }

        public String getRechargeNumber() {
            return RechargeNumber;
        }

        public void setRechargeNumber(String RechargeNumber) {
            this.RechargeNumber = RechargeNumber;
        }

        public String getRechargeAmount() {
            return RechargeAmount;
        }

        public void setRechargeAmount(String RechargeAmount) {
            this.RechargeAmount = RechargeAmount;
        }

        public String getOperatorName() {
            return OperatorName;
        }

        public void setOperatorName(String OperatorName) {
            this.OperatorName = OperatorName;
        }

        public String getCircleName() {
            return CircleName;
        }

        public void setCircleName(String CircleName) {
            this.CircleName = CircleName;
        }

        public String getServiceTypeID() {
            return ServiceTypeID;
        }

        public void setServiceTypeID(String ServiceTypeID) {
            this.ServiceTypeID = ServiceTypeID;
        }

        public String getServiceTypeName() {
            return ServiceTypeName;
        }

        public void setServiceTypeName(String ServiceTypeName) {
            this.ServiceTypeName = ServiceTypeName;
        }

        public String getOperatorImage() {
            return OperatorImage;
        }

        public void setOperatorImage(String OperatorImage) {
            this.OperatorImage = OperatorImage;
        }

        public String getTransID() {
            return TransID;
        }

        public void setTransID(String TransID) {
            this.TransID = TransID;
        }

        public String getNarration() {
            return Narration;
        }

        public void setNarration(String Narration) {
            this.Narration = Narration;
        }

        public String getIsUnderDispute() {
            return IsUnderDispute;
        }

        public void setIsUnderDispute(String IsUnderDispute) {
            this.IsUnderDispute = IsUnderDispute;
        }

        public String getDisputeStatus() {
            return DisputeStatus;
        }

        public void setDisputeStatus(String DisputeStatus) {
            this.DisputeStatus = DisputeStatus;
        }

        public String getDisputeMessage() {
            return DisputeMessage;
        }

        public void setDisputeMessage(String DisputeMessage) {
            this.DisputeMessage = DisputeMessage;
        }

        public String getSurchargeAmount() {
            return SurchargeAmount;
        }

        public void setSurchargeAmount(String SurchargeAmount) {
            this.SurchargeAmount = SurchargeAmount;
        }

        public String getNetAmount() {
            return NetAmount;
        }

        public void setNetAmount(String NetAmount) {
            this.NetAmount = NetAmount;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getPromocode() {
            return Promocode;
        }

        public void setPromocode(String Promocode) {
            this.Promocode = Promocode;
        }

        public String getAPITransID() {
            return APITransID;
        }

        public void setAPITransID(String APITransID) {
            this.APITransID = APITransID;
        }

        public String getAPIErrorCode() {
            return APIErrorCode;
        }

        public void setAPIErrorCode(String APIErrorCode) {
            this.APIErrorCode = APIErrorCode;
        }

        public String getAPIMessage() {
            return APIMessage;
        }

        public void setAPIMessage(String APIMessage) {
            this.APIMessage = APIMessage;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }
    }
}
