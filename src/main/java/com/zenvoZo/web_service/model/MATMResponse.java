/*
 * Models a micro-ATM setup reply with the same outer shape as GetMicroATMResponse: status code,
 * message and a Data array. Each Data entry holds only Ezswype, Mahagram and RapiPay lists, and
 * its Mahagram entries also carry four udf fields. No field is annotated, so a reflection mapper
 * such as Gson with default naming binds each JSON key to the field of exactly the same spelling,
 * including capitalized names such as StatusCode and Data. The accessors just read and write
 * fields, and absent keys leave fields null.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

public class MATMResponse implements Serializable {

    /**
     * The capitalized field names are the binding. Renaming StatusCode to statusCode would stop it
     * from matching a StatusCode key, because default name matching is case-sensitive.
     */
    private String StatusCode;
    private String Message;
    /**
     * Expects a JSON array; an object under Data fails to parse, and an empty array gives an empty
     * list.
     */
    private List<DataBean> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    /**
     * The parameter has the same name as the field, so this. is what makes the assignment reach
     * the field. The same holds in every setter of this file except setEzswype_Data.
     */
    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getMessage() {
        return Message;
    }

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
     * Has no Bankit_Data or iServeYou_Data field, so Gson skips those keys if a reply carries
     * them.
     */
    public static class DataBean implements Serializable {

        /**
         * The field shares its name with the nested class Ezswype_Data. Java keeps type and
         * variable names apart, so List<Ezswype_Data> refers to the class, while the bare name
         * Ezswype_Data in method code refers to this field.
         */
        private List<Ezswype_Data> Ezswype_Data;
        private List<MahagramDataBean> Mahagram_Data;
        private List<RapiPayDataBean> RapiPay_Data;

        public List<Ezswype_Data> getEzswype_Data() {
            return Ezswype_Data;
        }

        /**
         * The parameter differs from the field only in the case of its first letter, so the bare
         * name Ezswype_Data on the next line resolves to the field and needs no this. Giving the
         * parameter the field's exact name would make that line assign the parameter to itself.
         */
        public void setEzswype_Data(List<Ezswype_Data> ezswype_Data) {
            Ezswype_Data = ezswype_Data;
        }

        public List<MahagramDataBean> getMahagram_Data() {
            return Mahagram_Data;
        }

        public void setMahagram_Data(List<MahagramDataBean> Mahagram_Data) {
            this.Mahagram_Data = Mahagram_Data;
        }

        public List<RapiPayDataBean> getRapiPay_Data() {
            return RapiPay_Data;
        }

        public void setRapiPay_Data(List<RapiPayDataBean> RapiPay_Data) {
            this.RapiPay_Data = RapiPay_Data;
        }

        /**
         * Unannotated like the rest of the file, so the keys login_id, print_receipt and the
         * others must match these field spellings. The class name Ezswype_Data plays no part in
         * key binding.
         */
        public static class Ezswype_Data implements Serializable{

            private String login_id;
            private String login_password;
            private String print_receipt;
            private String clientTransactionId;
            private String agent_id;
            private String mobileNo;

            public String getLogin_id() {
                return login_id;
            }

            public void setLogin_id(String login_id) {
                this.login_id = login_id;
            }

            public String getLogin_password() {
                return login_password;
            }

            public void setLogin_password(String login_password) {
                this.login_password = login_password;
            }

            public String getPrint_receipt() {
                return print_receipt;
            }

            public void setPrint_receipt(String print_receipt) {
                this.print_receipt = print_receipt;
            }

            public String getMobileNo() {
                return mobileNo;
            }

            public void setMobileNo(String mobileNo) {
                this.mobileNo = mobileNo;
            }

            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public String getClientTransactionId() {
                return clientTransactionId;
            }

            public void setClientTransactionId(String clientTransactionId) {
                this.clientTransactionId = clientTransactionId;
            }
        }

        /**
         * Carries udf1 through udf4 in addition to the fields of the Mahagram bean in
         * GetMicroATMResponse; each stays null when its key is missing.
         */
        public static class MahagramDataBean implements Serializable {

            private String cpid;
            private String saltkey;
            private String secretkey;
            private String udf1;
            private String udf2;
            private String udf3;
            private String udf4;
            private String bc_id;
            private String bc_userid;
            private String bc_phone1;
            private String bc_email;
            private String bc_clientrefid;

            public String getSaltkey() {
                return saltkey;
            }

            public void setSaltkey(String saltkey) {
                this.saltkey = saltkey;
            }

            public String getSecretkey() {
                return secretkey;
            }

            public void setSecretkey(String secretkey) {
                this.secretkey = secretkey;
            }

            public String getBc_id() {
                return bc_id;
            }

            public void setBc_id(String bc_id) {
                this.bc_id = bc_id;
            }

            public String getBc_userid() {
                return bc_userid;
            }

            public void setBc_userid(String bc_userid) {
                this.bc_userid = bc_userid;
            }

            public String getBc_phone1() {
                return bc_phone1;
            }

            public void setBc_phone1(String bc_phone1) {
                this.bc_phone1 = bc_phone1;
            }

            public String getBc_email() {
                return bc_email;
            }

            public void setBc_email(String bc_email) {
                this.bc_email = bc_email;
            }

            public String getBc_clientrefid() {
                return bc_clientrefid;
            }

            public void setBc_clientrefid(String bc_clientrefid) {
                this.bc_clientrefid = bc_clientrefid;
            }

            public String getCpid() {
                return cpid;
            }

            public void setCpid(String cpid) {
                this.cpid = cpid;
            }

            public String getUdf1() {
                return udf1;
            }

            public void setUdf1(String udf1) {
                this.udf1 = udf1;
            }

            public String getUdf2() {
                return udf2;
            }

            public void setUdf2(String udf2) {
                this.udf2 = udf2;
            }

            public String getUdf3() {
                return udf3;
            }

            public void setUdf3(String udf3) {
                this.udf3 = udf3;
            }

            public String getUdf4() {
                return udf4;
            }

            public void setUdf4(String udf4) {
                this.udf4 = udf4;
            }
        }

        /**
         * The field names start with capitals, such as Merchantid and HashData, and match keys of
         * the same spelling. A lowercase rename would stop them from binding.
         */
        public static class RapiPayDataBean implements Serializable {

            private String Merchantid;
            private String Submerchantid;
            private String SaltData;
            /**
             * Held exactly as received; nothing here computes the hash or checks it against
             * SaltData.
             */
            private String HashData;
            private String CustomerMobile;
            private String CustomerName;
            private String ClientRefID;
            private String ReverseURLtoPostRes;

            public String getMerchantid() {
                return Merchantid;
            }

            public void setMerchantid(String Merchantid) {
                this.Merchantid = Merchantid;
            }

            public String getSubmerchantid() {
                return Submerchantid;
            }

            public void setSubmerchantid(String Submerchantid) {
                this.Submerchantid = Submerchantid;
            }

            public String getSaltData() {
                return SaltData;
            }

            public void setSaltData(String SaltData) {
                this.SaltData = SaltData;
            }

            public String getHashData() {
                return HashData;
            }

            public void setHashData(String HashData) {
                this.HashData = HashData;
            }

            public String getCustomerMobile() {
                return CustomerMobile;
            }

            public void setCustomerMobile(String CustomerMobile) {
                this.CustomerMobile = CustomerMobile;
            }

            public String getCustomerName() {
                return CustomerName;
            }

            public void setCustomerName(String CustomerName) {
                this.CustomerName = CustomerName;
            }

            public String getClientRefID() {
                return ClientRefID;
            }

            public void setClientRefID(String ClientRefID) {
                this.ClientRefID = ClientRefID;
            }

            public String getReverseURLtoPostRes() {
                return ReverseURLtoPostRes;
            }

            public void setReverseURLtoPostRes(String ReverseURLtoPostRes) {
                this.ReverseURLtoPostRes = ReverseURLtoPostRes;
            }
        }
    }
}
