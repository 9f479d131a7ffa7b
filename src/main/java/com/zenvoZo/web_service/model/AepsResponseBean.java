/*
 * Holds a parsed server reply whose Data list carries blocks of identifier and key strings. Each
 * DataBean groups several independent lists, one per JSON key, and each list element is a small
 * bean of String fields. The outer fields use Gson's @SerializedName, so their Java names can
 * differ from the JSON keys. Most inner fields have no annotation and bind only to keys spelled
 * exactly like them. Every class is Serializable so the tree can be passed on after parsing, and
 * none of them holds logic.
 */
package com.zenvoZo.web_service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson leaves a field null when its key is missing from the reply, so getData() and each list
 * getter in DataBean can return null.
 */
public class AepsResponseBean implements Serializable {

    /**
     * StatusCode : 1
     * Message : SUCCESS
     */

    @SerializedName("StatusCode")
    private String statusCode;
    /**
     * The annotation maps the JSON key Message onto this lower-case field. Without it, Gson would
     * look for a key named message.
     */
    @SerializedName("Message")
    private String message;
    /**
     * getData returns this same list object, so any change a caller makes to it also shows up in
     * the bean.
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
     * Each list is filled only when the reply has its key, and no list depends on another. Nothing
     * here chooses which list to use; the caller picks by which getter returns data.
     */
    public static class DataBean implements Serializable {
        /**
         * This key and the one declared last in this class are read into the same element type. A
         * field added to MahagramDataBean therefore applies to both lists.
         */
        @SerializedName("Client_Mahagram_Data")
        private List<MahagramDataBean> client_Mahagram_Data;
        @SerializedName("Client_Instantpay_Data")
        private List<ClientInstantpayDataBean> client_Instantpay_Data;

        @SerializedName("NetPaisa_Data")
        private List<NetPaisaDataBean> netPaisa_Data;

        /**
         * The field starts with a lower-case letter while its accessors keep the key's capitals.
         * Only the annotation ties the field to its JSON key.
         */
        @SerializedName("EKO_Data")
        private List<EKODataBean> eKO_Data;

        @SerializedName("BANKIT_Data")
        private List<BANKITDataBean> bANKIT_Data;


        @SerializedName("Mahagram_Data")
        private List<MahagramDataBean> mahagram_Data;

        public List<MahagramDataBean> getMahagram_Data() {
            return mahagram_Data;
        }

        public void setMahagram_Data(List<MahagramDataBean> mahagram_Data) {
            this.mahagram_Data = mahagram_Data;
        }

        public List<NetPaisaDataBean> getNetPaisa_Data() {
            return netPaisa_Data;
        }

        public void setNetPaisa_Data(List<NetPaisaDataBean> netPaisa_Data) {
            this.netPaisa_Data = netPaisa_Data;
        }

        public List<EKODataBean> getEKO_Data() {
            return eKO_Data;
        }

        public void setEKO_Data(List<EKODataBean> eKO_Data) {
            this.eKO_Data = eKO_Data;
        }

        public List<BANKITDataBean> getBANKIT_Data() {
            return bANKIT_Data;
        }

        public void setBANKIT_Data(List<BANKITDataBean> bANKIT_Data) {
            this.bANKIT_Data = bANKIT_Data;
        }

        public List<MahagramDataBean> getClient_Mahagram_Data() {
            return client_Mahagram_Data;
        }

        public void setClient_Mahagram_Data(List<MahagramDataBean> client_Mahagram_Data) {
            this.client_Mahagram_Data = client_Mahagram_Data;
        }

        public List<ClientInstantpayDataBean> getClient_Instantpay_Data() {
            return client_Instantpay_Data;
        }

        public void setClient_Instantpay_Data(List<ClientInstantpayDataBean> client_Instantpay_Data) {
            this.client_Instantpay_Data = client_Instantpay_Data;
        }

        /**
         * Only AccessKey is annotated. agent_id binds to a key with exactly that spelling.
         */
        public static class NetPaisaDataBean implements Serializable {
            private String agent_id;

            @SerializedName("AccessKey")
            private String accessKey;

            public String getAccessKey() {
                return accessKey;
            }

            public void setAccessKey(String accessKey) {
                this.accessKey = accessKey;
            }

            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }
        }

        /**
         * Token and OutletID are mapped by annotation. apiMemberId has none and binds only to a
         * key spelled apiMemberId.
         */
        public static class ClientInstantpayDataBean implements Serializable {

            @SerializedName("Token")
            private String token;
            @SerializedName("OutletID")
            private String outletID;
            private String apiMemberId;

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getOutletID() {
                return outletID;
            }

            public void setOutletID(String outletID) {
                this.outletID = outletID;
            }

            public String getApiMemberId() {
                return apiMemberId;
            }

            public void setApiMemberId(String apiMemberId) {
                this.apiMemberId = apiMemberId;
            }
        }

        /**
         * There are no annotations here. Each field binds to a JSON key with exactly its own
         * snake_case name, so renaming a field silently stops it from being filled.
         */
        public static class BANKITDataBean implements Serializable {
            private String agent_id;

            private String developer_id;


            private String password;

            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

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
        }

        /**
         * Fields are read by their exact lower-case names, and nothing checks that any of them is
         * present. The accessors below come in a different order from the fields but are plain
         * pass-throughs.
         */
        public static class MahagramDataBean implements Serializable {

            private String bc_clientrefid;
            private String bc_userid;
            private String bc_phone1;
            private String bc_email;
            private String bc_id;
            private String cpid;
            private String saltkey;
            private String secretkey;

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
         * All nine values are Strings read by exact snake_case key. That includes
         * secret_key_timestamp, which is neither parsed nor checked here.
         */
        public static class EKODataBean implements Serializable {
            private String developer_key;

            private String secret_key;

            private String secret_key_timestamp;


            private String initiator_id;

            private String user_code;
            /**
             * Stored as text only; nothing in this bean checks that it is a well-formed URL.
             */
            private String callback_url;

            private String environment;

            private String initiator_logo_url;

            private String product;

            public String getDeveloper_key() {
                return developer_key;
            }

            public void setDeveloper_key(String developer_key) {
                this.developer_key = developer_key;
            }

            public String getSecret_key() {
                return secret_key;
            }

            public void setSecret_key(String secret_key) {
                this.secret_key = secret_key;
            }

            public String getSecret_key_timestamp() {
                return secret_key_timestamp;
            }

            public void setSecret_key_timestamp(String secret_key_timestamp) {
                this.secret_key_timestamp = secret_key_timestamp;
            }

            public String getInitiator_id() {
                return initiator_id;
            }

            public void setInitiator_id(String initiator_id) {
                this.initiator_id = initiator_id;
            }

            public String getUser_code() {
                return user_code;
            }

            public void setUser_code(String user_code) {
                this.user_code = user_code;
            }

            public String getCallback_url() {
                return callback_url;
            }

            public void setCallback_url(String callback_url) {
                this.callback_url = callback_url;
            }

            public String getEnvironment() {
                return environment;
            }

            public void setEnvironment(String environment) {
                this.environment = environment;
            }

            public String getInitiator_logo_url() {
                return initiator_logo_url;
            }

            public void setInitiator_logo_url(String initiator_logo_url) {
                this.initiator_logo_url = initiator_logo_url;
            }

            public String getProduct() {
                return product;
            }

            public void setProduct(String product) {
                this.product = product;
            }
        }
    }
}
