/*
 * Holds the parsed reply of a micro-ATM setup call: a status code, a message and a Data array.
 * Each entry of that array carries separate lists of connection settings for Ezswype, iServeYou,
 * Mahagram, RapiPay and Bankit. When Gson parses the reply, it binds each JSON key to a field by
 * the @SerializedName value; where a field has no annotation, it uses the field's own spelling
 * under Gson's default naming. The getters and setters only read and write those fields, and
 * nothing checks the values. Any key missing from the JSON leaves its field null.
 */
package com.zenvoZo.web_service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This class and every nested bean it reaches implement Serializable, so a whole parsed reply can
 * go through Java serialization as long as the List instances it holds are serializable too. Gson
 * fills List fields with ArrayList, which is serializable.
 */
public class GetMicroATMResponse implements Serializable {

    /**
     * Kept as a String because Gson reads a JSON number into a String field as text, so a reply
     * with StatusCode 1 gives "1". Any comparison against it must use string values.
     */
    @SerializedName("StatusCode")
    private String statusCode;
    @SerializedName("Message")
    private String message;
    /**
     * Gson expects a JSON array here; if the server sends a single object under Data, Gson throws
     * a JsonSyntaxException rather than wrapping it. An empty array gives an empty list, and an
     * absent or null key gives null.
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One element of Data. Each of its five lists is filled only when the reply carries the
     * matching key, such as Bankit_Data. A reply with just Mahagram_Data leaves the other four
     * lists null, so check each list for null before iterating.
     */
    public static class DataBean implements Serializable {
        @SerializedName("Ezswype_Data")
        private List<EzswypeDataBean> ezswype_Data;
        /**
         * The Java name differs from the JSON key iServeYou_Data, and only the annotation ties
         * them together. Renaming the field keeps the binding while the annotation stays, but
         * editing the annotation changes which key is read.
         */
        @SerializedName("iServeYou_Data")
        private List<IServeYouDataDTO> iserveyouData;
        @SerializedName("Mahagram_Data")
        private List<MahagramDataBean> mahagram_Data;
        @SerializedName("RapiPay_Data")
        private List<RapiPayDataBean> rapiPay_Data;
        @SerializedName("Bankit_Data")
        private List<BankitDataBean> bankit_Data;

        public List<IServeYouDataDTO> getIserveyouData() {
            return iserveyouData;
        }

        public void setIserveyouData(List<IServeYouDataDTO> iserveyouData) {
            this.iserveyouData = iserveyouData;
        }

        public List<MahagramDataBean> getMahagram_Data() {
            return mahagram_Data;
        }

        public void setMahagram_Data(List<MahagramDataBean> mahagram_Data) {
            this.mahagram_Data = mahagram_Data;
        }

        public List<RapiPayDataBean> getRapiPay_Data() {
            return rapiPay_Data;
        }

        public void setRapiPay_Data(List<RapiPayDataBean> rapiPay_Data) {
            this.rapiPay_Data = rapiPay_Data;
        }

        public List<BankitDataBean> getBankit_Data() {
            return bankit_Data;
        }

        public void setBankit_Data(List<BankitDataBean> bankit_Data) {
            this.bankit_Data = bankit_Data;
        }

        public List<EzswypeDataBean> getEzswype_Data() {
            return ezswype_Data;
        }

        public void setEzswype_Data(List<EzswypeDataBean> ezswype_Data) {
            this.ezswype_Data = ezswype_Data;
        }

        /**
         * Settings for the iServeYou provider. Every field is annotated, so the Java names can
         * change while the JSON keys, such as Shop_Name for shopName, stay fixed.
         */
        public static class IServeYouDataDTO implements Serializable {
            @SerializedName("LoginID")
            private String loginID;
            @SerializedName("ClientID")
            private String clientID;
            @SerializedName("ClientSecret")
            private String clientSecret;
            @SerializedName("ApiUserName")
            private String apiUserName;
            @SerializedName("UserName")
            private String userName;
            /**
             * A String, not a boolean: a JSON true arrives as "true" and a JSON number as its
             * digits, and no code here interprets the text.
             */
            @SerializedName("SkipReceipt")
            private String skipReceipt;
            @SerializedName("ClientRefID")
            private String clientRefID;
            @SerializedName("Shop_Name")
            private String shopName;

            public String getLoginID() {
                return loginID;
            }

            public void setLoginID(String loginID) {
                this.loginID = loginID;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getClientID() {
                return clientID;
            }

            public void setClientID(String clientID) {
                this.clientID = clientID;
            }

            public String getClientSecret() {
                return clientSecret;
            }

            public void setClientSecret(String clientSecret) {
                this.clientSecret = clientSecret;
            }

            public String getApiUserName() {
                return apiUserName;
            }

            public void setApiUserName(String apiUserName) {
                this.apiUserName = apiUserName;
            }

            public String getSkipReceipt() {
                return skipReceipt;
            }

            public void setSkipReceipt(String skipReceipt) {
                this.skipReceipt = skipReceipt;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getClientRefID() {
                return clientRefID;
            }

            public void setClientRefID(String clientRefID) {
                this.clientRefID = clientRefID;
            }
        }

        public static class EzswypeDataBean implements Serializable {

            /**
             * Holds whatever text the reply sends, such as "true" or "1", unchanged; nothing in
             * this bean turns it into a flag.
             */
            private String print_receipt;
            private String clientTransactionId;
            private String login_id;
            private String login_password;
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
         * Also unannotated. The keys must match the lowercase field names, such as cpid, saltkey
         * and bc_clientrefid, exactly, because Gson's default name matching is case-sensitive.
         */
        public static class MahagramDataBean implements Serializable {

            private String cpid;
            private String saltkey;
            private String secretkey;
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
        }

        /**
         * Fully annotated with capitalized keys such as Merchantid and ReverseURLtoPostRes. The
         * key ClientRefID also appears in IServeYouDataDTO, but each class binds its own copy, so
         * the two never share a value.
         */
        public static class RapiPayDataBean implements Serializable {

            @SerializedName("CustomerName")
            private String customerName;
            /**
             * Stored exactly as received; no code in this bean computes the hash or checks it
             * against SaltData.
             */
            @SerializedName("HashData")
            private String hashData;
            @SerializedName("Submerchantid")
            private String submerchantid;
            @SerializedName("CustomerMobile")
            private String customerMobile;
            @SerializedName("ClientRefID")
            private String clientRefID;
            @SerializedName("Merchantid")
            private String merchantid;
            @SerializedName("SaltData")
            private String saltData;
            @SerializedName("ReverseURLtoPostRes")
            private String reverseURLtoPostRes;

            public String getCustomerName() {
                return customerName;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }

            public String getHashData() {
                return hashData;
            }

            public void setHashData(String hashData) {
                this.hashData = hashData;
            }

            public String getSubmerchantid() {
                return submerchantid;
            }

            public void setSubmerchantid(String submerchantid) {
                this.submerchantid = submerchantid;
            }

            public String getCustomerMobile() {
                return customerMobile;
            }

            public void setCustomerMobile(String customerMobile) {
                this.customerMobile = customerMobile;
            }

            public String getClientRefID() {
                return clientRefID;
            }

            public void setClientRefID(String clientRefID) {
                this.clientRefID = clientRefID;
            }

            public String getMerchantid() {
                return merchantid;
            }

            public void setMerchantid(String merchantid) {
                this.merchantid = merchantid;
            }

            public String getSaltData() {
                return saltData;
            }

            public void setSaltData(String saltData) {
                this.saltData = saltData;
            }

            public String getReverseURLtoPostRes() {
                return reverseURLtoPostRes;
            }

            public void setReverseURLtoPostRes(String reverseURLtoPostRes) {
                this.reverseURLtoPostRes = reverseURLtoPostRes;
            }
        }

        /**
         * Mixes one annotated field with six unannotated ones. Only RDServiceUrl is mapped by
         * annotation; developer_id, password, partnerAgentId and the rest bind to keys spelled
         * like the fields.
         */
        public static class BankitDataBean implements Serializable {
            @SerializedName("RDServiceUrl")
            private String rDServiceUrl;
            private String developer_id;
            private String password;
            /**
             * partnerAgentId is camelCase while agent_id uses underscores, and each key must
             * arrive with exactly its field's spelling to be read.
             */
            private String partnerAgentId;
            private String clientTransactionId;
            private String mobileNo;
            private String agent_id;

            public String getDeveloper_id() {
                return developer_id;
            }

            public void setDeveloper_id(String developer_id) {
                this.developer_id = developer_id;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getPartnerAgentId() {
                return partnerAgentId;
            }

            public void setPartnerAgentId(String partnerAgentId) {
                this.partnerAgentId = partnerAgentId;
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

            /**
             * Gson binds through the field, not this accessor, so the getter's capital R has no
             * effect on which JSON key is read.
             */
            public String getRDServiceUrl() {
                return rDServiceUrl;
            }

            /**
             * The parameter's capital R makes it a different name from the field rDServiceUrl, so
             * the assignment reaches the field with or without this.
             */
            public void setRDServiceUrl(String RDServiceUrl) {
                this.rDServiceUrl = RDServiceUrl;
            }
        }
    }
}
