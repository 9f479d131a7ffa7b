/*
 * Holds a parsed service response: a status code, a message and a list of history rows, where each
 * row is a flat set of text fields. Gson's @SerializedName on every field sets the exact JSON key
 * that field reads and writes. The Java field names can change without affecting parsing, but the
 * annotation strings must match the service's keys exactly, case included. Every value, including
 * amounts, flags and dates, is stored as a String and passed through the setters and getters
 * unchanged, with no parsing, checking or defaulting. The outer class and DataBean both implement
 * Serializable, so a whole response, rows included, can go through Java serialization as long as
 * its list implementation is serializable.
 */
package com.zenvoZo.web_service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's shape.
 * Adding, removing or retyping a field therefore makes instances serialized before the change fail
 * to read back with InvalidClassException.
 */
public class OfflineRechargeHistoryBean implements Serializable {

    /**
     * This is text, so a numeric JSON status such as 200 arrives through Gson's string reader as
     * "200". Callers must compare it as a string or parse it first. It stays null when the
     * response has no StatusCode key.
     */
    @SerializedName("StatusCode")
    private String statusCode;
    /**
     * Gson leaves a field at its default when its key is missing rather than failing, so this is
     * null when the response has no Message.
     */
    @SerializedName("Message")
    private String message;
    /**
     * This is null, not empty, when the Data key is missing or JSON null, so callers must check
     * before iterating. An empty JSON array gives an empty list. For a List field, Gson builds an
     * ArrayList by default.
     */
    @SerializedName("Data")
    private List<DataBean> data;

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

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through the result
     * changes this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's reference, so later changes to that list show through getData. Passing
     * null makes getData return null.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A single history row. Because it is static, it can be created on its own without an
     * enclosing OfflineRechargeHistoryBean instance. Because it is Serializable, rows survive Java
     * serialization together with the envelope.
     */
    public static class DataBean implements Serializable       {

        /**
         * The JSON key is "ID", the field is iD and the accessors are getID and setID. Gson binds
         * by the annotation string, so only "ID" matters for parsing, and renaming the field has
         * no effect on it.
         */
        @SerializedName("ID")
        private String iD;
        @SerializedName("MemberID")
        private String memberID;
        @SerializedName("MemberName")
        private String memberName;
        @SerializedName("HistoryID")
        private String historyID;
        @SerializedName("OperatorID")
        private String operatorID;
        @SerializedName("ServiceTypeID")
        private String serviceTypeID;
        /**
         * Amount, SurchargeAmount and NetAmount are three independent strings. Nothing in this
         * class computes or checks one from the others, so each keeps exactly what the response
         * sent.
         */
        @SerializedName("Amount")
        private String amount;
        @SerializedName("SurchargeAmount")
        private String surchargeAmount;
        @SerializedName("NetAmount")
        private String netAmount;
        /**
         * Identifiers are kept as strings, so values with leading zeros, or with more digits than
         * a long can hold, come through intact instead of being rounded or trimmed.
         */
        @SerializedName("TransID")
        private String transID;
        @SerializedName("ClientTransID")
        private String clientTransID;
        /**
         * This is free text, not an enum, so any value the service sends is accepted. Comparisons
         * with equals are case-sensitive: "Success" and "SUCCESS" do not match.
         */
        @SerializedName("Status")
        private String status;
        @SerializedName("OperatorName")
        private String operatorName;
        @SerializedName("ServiceTypeName")
        private String serviceTypeName;
        /**
         * Only the string is held. Nothing in this class fetches, decodes or checks what it refers
         * to.
         */
        @SerializedName("OperatorImage")
        private String operatorImage;
        @SerializedName("Narration")
        private String narration;
        @SerializedName("TransactionType")
        private String transactionType;
        /**
         * The keys Param1Value to Param15Value use a capital V, while the numbered title keys
         * further down use a lowercase t, as in Param1title. Gson key matching is case-sensitive,
         * so a response key spelled Param1Title would leave param1title null without any error.
         */
        @SerializedName("Param1Value")
        private String param1Value;
        @SerializedName("Param2Value")
        private String param2Value;
        @SerializedName("Param3Value")
        private String param3Value;
        @SerializedName("Param4Value")
        private String param4Value;
        @SerializedName("Param5Value")
        private String param5Value;
        @SerializedName("Param6Value")
        private String param6Value;
        @SerializedName("Param7Value")
        private String param7Value;
        @SerializedName("Param8Value")
        private String param8Value;
        @SerializedName("Param9Value")
        private String param9Value;
        @SerializedName("Param10Value")
        private String param10Value;
        @SerializedName("Param11Value")
        private String param11Value;
        @SerializedName("Param12Value")
        private String param12Value;
        @SerializedName("Param13Value")
        private String param13Value;
        @SerializedName("Param14Value")
        private String param14Value;
        @SerializedName("Param15Value")
        private String param15Value;
        /**
         * Nothing in the class links ParamNtitle to ParamNValue. Any pairing by number, and any
         * skipping of entries where either side is null, is left to the caller.
         */
        @SerializedName("Param1title")
        private String param1title;
        @SerializedName("Param2title")
        private String param2title;
        @SerializedName("Param3title")
        private String param3title;
        @SerializedName("Param4title")
        private String param4title;
        @SerializedName("Param5title")
        private String param5title;
        @SerializedName("Param6title")
        private String param6title;
        @SerializedName("Param7title")
        private String param7title;
        @SerializedName("Param8title")
        private String param8title;
        @SerializedName("Param9title")
        private String param9title;
        @SerializedName("Param10title")
        private String param10title;
        @SerializedName("Param11title")
        private String param11title;
        @SerializedName("Param12title")
        private String param12title;
        @SerializedName("Param13title")
        private String param13title;
        @SerializedName("Param14title")
        private String param14title;
        @SerializedName("Param15title")
        private String param15title;
        /**
         * These ...Value keys and the plain keys below (Input_Image1, Output_Text1 and so on) map
         * to separate fields and are filled independently. A response may set one of a pair and
         * leave the other null.
         */
        @SerializedName("Input_Image1Value")
        private String input_Image1Value;
        @SerializedName("Input_Image2Value")
        private String input_Image2Value;
        @SerializedName("Output_Image1Value")
        private String output_Image1Value;
        @SerializedName("Output_Image2Value")
        private String output_Image2Value;
        @SerializedName("Output_Text1Value")
        private String output_Text1Value;
        @SerializedName("Output_Text2Value")
        private String output_Text2Value;
        @SerializedName("Input_Image1")
        private String input_Image1;
        @SerializedName("Input_Image2")
        private String input_Image2;
        @SerializedName("Output_Image1")
        private String output_Image1;
        @SerializedName("Output_Image2")
        private String output_Image2;
        @SerializedName("Output_Text1")
        private String output_Text1;
        @SerializedName("Output_Text2")
        private String output_Text2;
        /**
         * Each remark is held as sent, with no trimming or length limit, so empty strings and
         * nulls both reach callers and must be told apart there.
         */
        @SerializedName("CustomerRemark")
        private String customerRemark;
        @SerializedName("AdminRemark")
        private String adminRemark;
        /**
         * This is text, not a boolean. Gson's string reader turns a JSON true into "true" and a
         * JSON 1 into "1", so code testing this field must accept whichever form the service uses.
         */
        @SerializedName("IsUnderDispute")
        private String isUnderDispute;
        @SerializedName("Dispute_Status")
        private String dispute_Status;
        @SerializedName("Dispute_Message")
        private String dispute_Message;
        /**
         * The date is held as unparsed text, so sorting rows by it sorts characters, not time. For
         * example, "10/01" sorts before "9/30" because '1' comes before '9'.
         */
        @SerializedName("AddDate")
        private String addDate;
        /**
         * The three fields Extra1, Extra2 and AdditionalInfo have no format imposed here. They are
         * read from the JSON keys exactly as spelled in their annotations.
         */
        @SerializedName("Extra1")
        private String extra1;
        @SerializedName("Extra2")
        private String extra2;
        @SerializedName("AdditionalInfo")
        private String additionalInfo;

        /**
         * From here down, every accessor is a plain read or write with no checks or conversion.
         * Each getter returns null until its field is parsed or set, and each setter accepts null.
         */
        public String getID() {
            return iD;
        }

        public void setID(String iD) {
            this.iD = iD;
        }

        public String getMemberID() {
            return memberID;
        }

        public void setMemberID(String memberID) {
            this.memberID = memberID;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getHistoryID() {
            return historyID;
        }

        public void setHistoryID(String historyID) {
            this.historyID = historyID;
        }

        public String getOperatorID() {
            return operatorID;
        }

        public void setOperatorID(String operatorID) {
            this.operatorID = operatorID;
        }

        public String getServiceTypeID() {
            return serviceTypeID;
        }

        public void setServiceTypeID(String serviceTypeID) {
            this.serviceTypeID = serviceTypeID;
        }

        /**
         * Returns raw text such as "100.50". Double.parseDouble would give 100.5 from it, throws
         * NumberFormatException on "" and NullPointerException on null, so callers must guard
         * before converting.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getSurchargeAmount() {
            return surchargeAmount;
        }

        public void setSurchargeAmount(String surchargeAmount) {
            this.surchargeAmount = surchargeAmount;
        }

        public String getNetAmount() {
            return netAmount;
        }

        public void setNetAmount(String netAmount) {
            this.netAmount = netAmount;
        }

        public String getTransID() {
            return transID;
        }

        public void setTransID(String transID) {
            this.transID = transID;
        }

        /**
         * Returns the identifier exactly as sent, with no relation checked against TransID.
         */
        public String getClientTransID() {
            return clientTransID;
        }

        public void setClientTransID(String clientTransID) {
            this.clientTransID = clientTransID;
        }

        /**
         * Returns the status text unchanged. Trim or normalise case at the call site if the
         * service's spelling varies.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public String getServiceTypeName() {
            return serviceTypeName;
        }

        public void setServiceTypeName(String serviceTypeName) {
            this.serviceTypeName = serviceTypeName;
        }

        public String getOperatorImage() {
            return operatorImage;
        }

        public void setOperatorImage(String operatorImage) {
            this.operatorImage = operatorImage;
        }

        public String getNarration() {
            return narration;
        }

        public void setNarration(String narration) {
            this.narration = narration;
        }

        public String getTransactionType() {
            return transactionType;
        }

        public void setTransactionType(String transactionType) {
            this.transactionType = transactionType;
        }

        /**
         * This is null when the response sends fewer parameters than fifteen, so read it alongside
         * getParam1title before showing it.
         */
        public String getParam1Value() {
            return param1Value;
        }

        public void setParam1Value(String param1Value) {
            this.param1Value = param1Value;
        }

        public String getParam2Value() {
            return param2Value;
        }

        public void setParam2Value(String param2Value) {
            this.param2Value = param2Value;
        }

        public String getParam3Value() {
            return param3Value;
        }

        public void setParam3Value(String param3Value) {
            this.param3Value = param3Value;
        }

        public String getParam4Value() {
            return param4Value;
        }

        public void setParam4Value(String param4Value) {
            this.param4Value = param4Value;
        }

        public String getParam5Value() {
            return param5Value;
        }

        public void setParam5Value(String param5Value) {
            this.param5Value = param5Value;
        }

        public String getParam6Value() {
            return param6Value;
        }

        public void setParam6Value(String param6Value) {
            this.param6Value = param6Value;
        }

        public String getParam7Value() {
            return param7Value;
        }

        public void setParam7Value(String param7Value) {
            this.param7Value = param7Value;
        }

        public String getParam8Value() {
            return param8Value;
        }

        public void setParam8Value(String param8Value) {
            this.param8Value = param8Value;
        }

        public String getParam9Value() {
            return param9Value;
        }

        public void setParam9Value(String param9Value) {
            this.param9Value = param9Value;
        }

        public String getParam10Value() {
            return param10Value;
        }

        public void setParam10Value(String param10Value) {
            this.param10Value = param10Value;
        }

        public String getParam11Value() {
            return param11Value;
        }

        public void setParam11Value(String param11Value) {
            this.param11Value = param11Value;
        }

        public String getParam12Value() {
            return param12Value;
        }

        public void setParam12Value(String param12Value) {
            this.param12Value = param12Value;
        }

        public String getParam13Value() {
            return param13Value;
        }

        public void setParam13Value(String param13Value) {
            this.param13Value = param13Value;
        }

        public String getParam14Value() {
            return param14Value;
        }

        public void setParam14Value(String param14Value) {
            this.param14Value = param14Value;
        }

        public String getParam15Value() {
            return param15Value;
        }

        public void setParam15Value(String param15Value) {
            this.param15Value = param15Value;
        }

        /**
         * Returns the title read from the lowercase-t key Param1title. It is independent of
         * getParam1Value.
         */
        public String getParam1title() {
            return param1title;
        }

        public void setParam1title(String param1title) {
            this.param1title = param1title;
        }

        public String getParam2title() {
            return param2title;
        }

        public void setParam2title(String param2title) {
            this.param2title = param2title;
        }

        public String getParam3title() {
            return param3title;
        }

        public void setParam3title(String param3title) {
            this.param3title = param3title;
        }

        public String getParam4title() {
            return param4title;
        }

        public void setParam4title(String param4title) {
            this.param4title = param4title;
        }

        public String getParam5title() {
            return param5title;
        }

        public void setParam5title(String param5title) {
            this.param5title = param5title;
        }

        public String getParam6title() {
            return param6title;
        }

        public void setParam6title(String param6title) {
            this.param6title = param6title;
        }

        public String getParam7title() {
            return param7title;
        }

        public void setParam7title(String param7title) {
            this.param7title = param7title;
        }

        public String getParam8title() {
            return param8title;
        }

        public void setParam8title(String param8title) {
            this.param8title = param8title;
        }

        public String getParam9title() {
            return param9title;
        }

        public void setParam9title(String param9title) {
            this.param9title = param9title;
        }

        public String getParam10title() {
            return param10title;
        }

        public void setParam10title(String param10title) {
            this.param10title = param10title;
        }

        public String getParam11title() {
            return param11title;
        }

        public void setParam11title(String param11title) {
            this.param11title = param11title;
        }

        public String getParam12title() {
            return param12title;
        }

        public void setParam12title(String param12title) {
            this.param12title = param12title;
        }

        public String getParam13title() {
            return param13title;
        }

        public void setParam13title(String param13title) {
            this.param13title = param13title;
        }

        public String getParam14title() {
            return param14title;
        }

        public void setParam14title(String param14title) {
            this.param14title = param14title;
        }

        public String getParam15title() {
            return param15title;
        }

        public void setParam15title(String param15title) {
            this.param15title = param15title;
        }

        /**
         * This field and getInput_Image1 read different JSON keys. Each can be null while the
         * other is set.
         */
        public String getInput_Image1Value() {
            return input_Image1Value;
        }

        public void setInput_Image1Value(String input_Image1Value) {
            this.input_Image1Value = input_Image1Value;
        }

        public String getInput_Image2Value() {
            return input_Image2Value;
        }

        public void setInput_Image2Value(String input_Image2Value) {
            this.input_Image2Value = input_Image2Value;
        }

        public String getOutput_Image1Value() {
            return output_Image1Value;
        }

        public void setOutput_Image1Value(String output_Image1Value) {
            this.output_Image1Value = output_Image1Value;
        }

        public String getOutput_Image2Value() {
            return output_Image2Value;
        }

        public void setOutput_Image2Value(String output_Image2Value) {
            this.output_Image2Value = output_Image2Value;
        }

        /**
         * Returns the text exactly as received, so any display formatting happens in the caller.
         */
        public String getOutput_Text1Value() {
            return output_Text1Value;
        }

        public void setOutput_Text1Value(String output_Text1Value) {
            this.output_Text1Value = output_Text1Value;
        }

        public String getOutput_Text2Value() {
            return output_Text2Value;
        }

        public void setOutput_Text2Value(String output_Text2Value) {
            this.output_Text2Value = output_Text2Value;
        }

        public String getInput_Image1() {
            return input_Image1;
        }

        public void setInput_Image1(String input_Image1) {
            this.input_Image1 = input_Image1;
        }

        public String getInput_Image2() {
            return input_Image2;
        }

        public void setInput_Image2(String input_Image2) {
            this.input_Image2 = input_Image2;
        }

        public String getOutput_Image1() {
            return output_Image1;
        }

        public void setOutput_Image1(String output_Image1) {
            this.output_Image1 = output_Image1;
        }

        public String getOutput_Image2() {
            return output_Image2;
        }

        public void setOutput_Image2(String output_Image2) {
            this.output_Image2 = output_Image2;
        }

        public String getOutput_Text1() {
            return output_Text1;
        }

        public void setOutput_Text1(String output_Text1) {
            this.output_Text1 = output_Text1;
        }

        public String getOutput_Text2() {
            return output_Text2;
        }

        public void setOutput_Text2(String output_Text2) {
            this.output_Text2 = output_Text2;
        }

        public String getCustomerRemark() {
            return customerRemark;
        }

        public void setCustomerRemark(String customerRemark) {
            this.customerRemark = customerRemark;
        }

        public String getAdminRemark() {
            return adminRemark;
        }

        public void setAdminRemark(String adminRemark) {
            this.adminRemark = adminRemark;
        }

        /**
         * Boolean.parseBoolean on this value is true only for "true" in any letter case. It gives
         * false for "1", "yes" and null alike.
         */
        public String getIsUnderDispute() {
            return isUnderDispute;
        }

        public void setIsUnderDispute(String isUnderDispute) {
            this.isUnderDispute = isUnderDispute;
        }

        public String getDispute_Status() {
            return dispute_Status;
        }

        public void setDispute_Status(String dispute_Status) {
            this.dispute_Status = dispute_Status;
        }

        /**
         * This is null whenever the response has no Dispute_Message key, including for rows whose
         * dispute flag is set.
         */
        public String getDispute_Message() {
            return dispute_Message;
        }

        public void setDispute_Message(String dispute_Message) {
            this.dispute_Message = dispute_Message;
        }

        /**
         * Returns the unparsed date string. Parsing, time zone and format are left entirely to the
         * caller.
         */
        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getExtra1() {
            return extra1;
        }

        public void setExtra1(String extra1) {
            this.extra1 = extra1;
        }

        public String getExtra2() {
            return extra2;
        }

        public void setExtra2(String extra2) {
            this.extra2 = extra2;
        }

        /**
         * This field can take only a JSON string, number or boolean. If the service sends an
         * object or array under AdditionalInfo, Gson fails the whole parse with a
         * JsonSyntaxException rather than skipping this field.
         */
        public String getAdditionalInfo() {
            return additionalInfo;
        }

        public void setAdditionalInfo(String additionalInfo) {
            this.additionalInfo = additionalInfo;
        }
    }
}
