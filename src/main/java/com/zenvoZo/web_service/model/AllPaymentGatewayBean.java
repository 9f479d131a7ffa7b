/*
 * Model of a response that reports payment gateway settings, filled by Gson: an outer status
 * envelope holds one Data object, which names the gateway and environment and carries one list per
 * gateway type, each list element being a flat set of string fields for that gateway. No method
 * computes anything; Gson fills the private fields by reflection, so JSON keys are matched against
 * field names or their @SerializedName values, never against getter names. Every type implements
 * Serializable, so a parsed tree can be written with Java serialization provided the lists it
 * holds are serializable too. Fields absent from the JSON stay null, so any getter, list getters
 * included, may return null.
 */
package com.zenvoZo.web_service.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so the JVM derives one from each
 * class's structure; adding, removing or retyping a field changes it and stops copies serialized
 * before the change from being read back.
 */
public class AllPaymentGatewayBean implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * The field shares its name with the nested type Data. In type positions the name means the
     * class, but where a bare Data qualifies an expression inside this class it resolves to this
     * field first, so new code needing the nested class there should write
     * AllPaymentGatewayBean.Data.
     */
    private Data Data;

    public String getStatusCode() {
        return StatusCode;
    }

    /**
     * The parameter shadows the field of the same name, so this. is what makes the assignment
     * reach the field; without it the parameter would be assigned to itself and the field would
     * stay unchanged.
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

    public Data getData() {
        return Data;
    }

    /**
     * The payload reference is stored as given, with no copy, so later changes made through the
     * passed object show through this bean, and passing null clears the payload.
     */
    public void setData(Data Data) {
        this.Data = Data;
    }

    /**
     * Payload of the envelope: GatewayID, GatewayName and Environment describe the selection, and
     * each *_Array list holds entries for one gateway type. Nothing here requires that only one
     * list is filled or that the filled one matches GatewayName, so callers pick the list
     * themselves and must treat every other list as possibly null.
     */
    public static class Data implements Serializable{

        private String GatewayID;
        private String GatewayName;
        private String Environment;
        /**
         * The underscore in the list field names is part of the JSON key under default naming, so
         * PayuMoney_Array reads the key PayuMoney_Array; a missing key leaves the list null, while
         * an empty JSON array gives an empty list.
         */
        private List<PayuMoneyArray> PayuMoney_Array;
        private List<PaytmArray> Paytm_Array;
        private List<AtomArray> Atom_Array;
        private List<RazorpayArray> Razorpay_Array;
        private List<CashfreeArray> Cashfree_Array;
        private List<UpiGatewayArray> UpiGateway_Array;
        private List<RunpaisaArray> Runpaisa_Array;
        private List<PayuBizArrayBean> PayuBiz_Array;
        /**
         * PhonePe_Array follows the same key rule as the other unannotated lists even though its
         * accessors below are named differently from the field.
         */
        private List<PhonePeArrayDTO> PhonePe_Array;

        /**
         * Gson ignores accessors, so the name getPhonepeArray has no bearing on the JSON key. The
         * list is returned as stored, not copied, so adding to or removing from it changes this
         * object.
         */
        public List<PhonePeArrayDTO> getPhonepeArray() {
            return PhonePe_Array;
        }

        public void setPhonepeArray(List<PhonePeArrayDTO> phonepeArray) {
            this.PhonePe_Array = phonepeArray;
        }

        /**
         * Like every list getter in this class, this returns the stored reference directly, so
         * callers share the list with the bean.
         */
        public List<PayuBizArrayBean> getPayuBiz_Array() {
            return PayuBiz_Array;
        }

        /**
         * Assignment without this. works because the parameter differs in case (payuBiz_Array
         * against PayuBiz_Array) and Java names are case-sensitive, so the field is the one
         * assigned.
         */
        public void setPayuBiz_Array(List<PayuBizArrayBean> payuBiz_Array) {
            PayuBiz_Array = payuBiz_Array;
        }

        public List<RunpaisaArray> getRunpaisa_Array() {
            return Runpaisa_Array;
        }

        public void setRunpaisa_Array(List<RunpaisaArray> runpaisa_Array) {
            Runpaisa_Array = runpaisa_Array;
        }

        public List<UpiGatewayArray> getUpiGateway_Array() {
            return UpiGateway_Array;
        }

        public void setUpiGateway_Array(List<UpiGatewayArray> upiGateway_Array) {
            this.UpiGateway_Array = upiGateway_Array;
        }

        public List<CashfreeArray> getCashfree_Array() {
            return Cashfree_Array;
        }

        public void setCashfree_Array(List<CashfreeArray> cashfree_Array) {
            this.Cashfree_Array = cashfree_Array;
        }

        /**
         * GatewayID, GatewayName and Environment are kept as sent; nothing here validates them or
         * links them to which list below is filled.
         */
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

        public String getEnvironment() {
            return Environment;
        }

        public void setEnvironment(String Environment) {
            this.Environment = Environment;
        }

        public List<PayuMoneyArray> getPayuMoney_Array() {
            return PayuMoney_Array;
        }

        /**
         * Null or an empty list is accepted without complaint; the value replaces any list set
         * earlier.
         */
        public void setPayuMoney_Array(List<PayuMoneyArray> PayuMoney_Array) {
            this.PayuMoney_Array = PayuMoney_Array;
        }

        public List<PaytmArray> getPaytm_Array() {
            return Paytm_Array;
        }

        public void setPaytm_Array(List<PaytmArray> Paytm_Array) {
            this.Paytm_Array = Paytm_Array;
        }

        public List<AtomArray> getAtom_Array() {
            return Atom_Array;
        }

        public void setAtom_Array(List<AtomArray> Atom_Array) {
            this.Atom_Array = Atom_Array;
        }

        public List<RazorpayArray> getRazorpay_Array() {
            return Razorpay_Array;
        }

        public void setRazorpay_Array(List<RazorpayArray> Razorpay_Array) {
            this.Razorpay_Array = Razorpay_Array;
        }

        /**
         * One entry of PayuMoney_Array: six strings read under their exact field names. AMOUNT
         * stays text, so a value like "100.00" keeps its two decimals and any numeric parsing or
         * range check happens wherever the value is used, not here.
         */
        public static class PayuMoneyArray implements Serializable {

            private String MERCHANT_KEY;
            /**
             * Stored and serialized like every other field; none of the fields in this file is
             * marked transient, so Java serialization of the tree writes this value out along with
             * the rest.
             */
            private String MERCHANT_SALT;
            private String ORDER_ID;
            private String AMOUNT;
            private String DESCRIPTION;
            /**
             * CALLBACK_URL is held as an unparsed string; no URL syntax is checked when it is set
             * or read.
             */
            private String CALLBACK_URL;

            public String getMERCHANT_KEY() {
                return MERCHANT_KEY;
            }

            public void setMERCHANT_KEY(String MERCHANT_KEY) {
                this.MERCHANT_KEY = MERCHANT_KEY;
            }

            public String getMERCHANT_SALT() {
                return MERCHANT_SALT;
            }

            public void setMERCHANT_SALT(String MERCHANT_SALT) {
                this.MERCHANT_SALT = MERCHANT_SALT;
            }

            public String getORDER_ID() {
                return ORDER_ID;
            }

            public void setORDER_ID(String ORDER_ID) {
                this.ORDER_ID = ORDER_ID;
            }

            public String getAMOUNT() {
                return AMOUNT;
            }

            public void setAMOUNT(String AMOUNT) {
                this.AMOUNT = AMOUNT;
            }

            public String getDESCRIPTION() {
                return DESCRIPTION;
            }

            public void setDESCRIPTION(String DESCRIPTION) {
                this.DESCRIPTION = DESCRIPTION;
            }

            public String getCALLBACK_URL() {
                return CALLBACK_URL;
            }

            public void setCALLBACK_URL(String CALLBACK_URL) {
                this.CALLBACK_URL = CALLBACK_URL;
            }
        }

        /**
         * One entry of Paytm_Array with four strings; it carries TXN_AMOUNT where every other
         * entry type has an AMOUNT key, and it has no DESCRIPTION or CALLBACK_URL field, so code
         * handling entries generically must special-case it.
         */
        public static class PaytmArray implements Serializable {

            /**
             * MID is matched to the JSON key MID exactly; a key spelled Mid or mid would leave it
             * null.
             */
            private String MID;
            private String ORDER_ID;
            private String TXN_AMOUNT;
            private String TXN_TOKEN;

            public String getMID() {
                return MID;
            }

            public void setMID(String MID) {
                this.MID = MID;
            }

            public String getORDER_ID() {
                return ORDER_ID;
            }

            public void setORDER_ID(String ORDER_ID) {
                this.ORDER_ID = ORDER_ID;
            }

            public String getTXN_AMOUNT() {
                return TXN_AMOUNT;
            }

            public void setTXN_AMOUNT(String TXN_AMOUNT) {
                this.TXN_AMOUNT = TXN_AMOUNT;
            }

            public String getTXN_TOKEN() {
                return TXN_TOKEN;
            }

            public void setTXN_TOKEN(String TXN_TOKEN) {
                this.TXN_TOKEN = TXN_TOKEN;
            }
        }

        /**
         * One entry of Atom_Array, the widest entry type at sixteen strings, including LOGIN_ID,
         * PASSWORD and separate SIGNATURE_REQUEST and SIGNATURE_RESPONSE values. All are stored as
         * received; nothing in this class computes or verifies a signature.
         */
        public static class AtomArray implements Serializable {

            private String MERCHANT_ID;
            private String LOGIN_ID;
            private String PASSWORD;
            private String ORDER_ID;
            private String AMOUNT;
            /**
             * TXNSCAMT is kept apart from AMOUNT; nothing in this class combines the two or checks
             * one against the other.
             */
            private String TXNSCAMT;
            private String CLIENTCODE;
            private String PRODID;
            private String TXNCURR;
            private String CUSTACC;
            private String CHANNELID;
            private String SIGNATURE_REQUEST;
            private String SIGNATURE_RESPONSE;
            /**
             * DISCRIMINATOR is an ordinary string field; Gson does not use it to pick a subclass,
             * so every element of the list deserializes into this same class whatever its value.
             */
            private String DISCRIMINATOR;
            private String DESCRIPTION;
            private String CALLBACK_URL;

            public String getMERCHANT_ID() {
                return MERCHANT_ID;
            }

            public void setMERCHANT_ID(String MERCHANT_ID) {
                this.MERCHANT_ID = MERCHANT_ID;
            }

            public String getLOGIN_ID() {
                return LOGIN_ID;
            }

            public void setLOGIN_ID(String LOGIN_ID) {
                this.LOGIN_ID = LOGIN_ID;
            }

            public String getPASSWORD() {
                return PASSWORD;
            }

            public void setPASSWORD(String PASSWORD) {
                this.PASSWORD = PASSWORD;
            }

            public String getORDER_ID() {
                return ORDER_ID;
            }

            public void setORDER_ID(String ORDER_ID) {
                this.ORDER_ID = ORDER_ID;
            }

            public String getAMOUNT() {
                return AMOUNT;
            }

            public void setAMOUNT(String AMOUNT) {
                this.AMOUNT = AMOUNT;
            }

            public String getTXNSCAMT() {
                return TXNSCAMT;
            }

            public void setTXNSCAMT(String TXNSCAMT) {
                this.TXNSCAMT = TXNSCAMT;
            }

            public String getCLIENTCODE() {
                return CLIENTCODE;
            }

            public void setCLIENTCODE(String CLIENTCODE) {
                this.CLIENTCODE = CLIENTCODE;
            }

            public String getPRODID() {
                return PRODID;
            }

            public void setPRODID(String PRODID) {
                this.PRODID = PRODID;
            }

            public String getTXNCURR() {
                return TXNCURR;
            }

            public void setTXNCURR(String TXNCURR) {
                this.TXNCURR = TXNCURR;
            }

            public String getCUSTACC() {
                return CUSTACC;
            }

            public void setCUSTACC(String CUSTACC) {
                this.CUSTACC = CUSTACC;
            }

            public String getCHANNELID() {
                return CHANNELID;
            }

            public void setCHANNELID(String CHANNELID) {
                this.CHANNELID = CHANNELID;
            }

            public String getSIGNATURE_REQUEST() {
                return SIGNATURE_REQUEST;
            }

            public void setSIGNATURE_REQUEST(String SIGNATURE_REQUEST) {
                this.SIGNATURE_REQUEST = SIGNATURE_REQUEST;
            }

            public String getSIGNATURE_RESPONSE() {
                return SIGNATURE_RESPONSE;
            }

            public void setSIGNATURE_RESPONSE(String SIGNATURE_RESPONSE) {
                this.SIGNATURE_RESPONSE = SIGNATURE_RESPONSE;
            }

            public String getDISCRIMINATOR() {
                return DISCRIMINATOR;
            }

            public void setDISCRIMINATOR(String DISCRIMINATOR) {
                this.DISCRIMINATOR = DISCRIMINATOR;
            }

            public String getDESCRIPTION() {
                return DESCRIPTION;
            }

            public void setDESCRIPTION(String DESCRIPTION) {
                this.DESCRIPTION = DESCRIPTION;
            }

            public String getCALLBACK_URL() {
                return CALLBACK_URL;
            }

            public void setCALLBACK_URL(String CALLBACK_URL) {
                this.CALLBACK_URL = CALLBACK_URL;
            }
        }

        /**
         * One entry of Razorpay_Array. It names its currency field CURRENCY where AtomArray,
         * CashfreeArray, UpiGatewayArray, RunpaisaArray and PhonePeArrayDTO use TXNCURR, so code
         * reading currency across gateways must call the right getter for each type.
         */
        public static class RazorpayArray implements Serializable {

            private String KEY;
            private String ORDER_ID;
            private String AMOUNT;
            private String DESCRIPTION;
            private String CURRENCY;
            private String DISCRIMINATOR;
            private String NAME;

            /**
             * Method order has no effect on parsing; each accessor reads or writes only its own
             * field.
             */
            public String getDISCRIMINATOR() {
                return DISCRIMINATOR;
            }

            public void setDISCRIMINATOR(String DISCRIMINATOR) {
                this.DISCRIMINATOR = DISCRIMINATOR;
            }

            public String getKEY() {
                return KEY;
            }

            public void setKEY(String KEY) {
                this.KEY = KEY;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public String getORDER_ID() {
                return ORDER_ID;
            }

            public void setORDER_ID(String ORDER_ID) {
                this.ORDER_ID = ORDER_ID;
            }

            public String getCURRENCY() {
                return CURRENCY;
            }

            public void setCURRENCY(String CURRENCY) {
                this.CURRENCY = CURRENCY;
            }

            public String getAMOUNT() {
                return AMOUNT;
            }

            public void setAMOUNT(String AMOUNT) {
                this.AMOUNT = AMOUNT;
            }

            public String getDESCRIPTION() {
                return DESCRIPTION;
            }

            public void setDESCRIPTION(String DESCRIPTION) {
                this.DESCRIPTION = DESCRIPTION;
            }
        }

        /**
         * One entry of Cashfree_Array: CLIENT_ID and CLIENT_TOKEN plus the order, amount, TXNCURR,
         * DISCRIMINATOR, DESCRIPTION and CALLBACK_URL fields that recur across entry types, all as
         * raw strings.
         */
        public static class CashfreeArray implements Serializable {

            private String CLIENT_ID;
            private String CLIENT_TOKEN;
            private String ORDER_ID;
            private String AMOUNT;
            /**
             * TXNCURR arrives as text and is not checked against any set of currency codes.
             */
            private String TXNCURR;
            private String DISCRIMINATOR;
            private String DESCRIPTION;
            private String CALLBACK_URL;

            public String getCLIENT_ID() {
                return CLIENT_ID;
            }

            public void setCLIENT_ID(String CLIENT_ID) {
                this.CLIENT_ID = CLIENT_ID;
            }

            public String getCLIENT_TOKEN() {
                return CLIENT_TOKEN;
            }

            public void setCLIENT_TOKEN(String CLIENT_TOKEN) {
                this.CLIENT_TOKEN = CLIENT_TOKEN;
            }

            public String getORDER_ID() {
                return ORDER_ID;
            }

            public void setORDER_ID(String ORDER_ID) {
                this.ORDER_ID = ORDER_ID;
            }

            public String getAMOUNT() {
                return AMOUNT;
            }

            public void setAMOUNT(String AMOUNT) {
                this.AMOUNT = AMOUNT;
            }

            public String getTXNCURR() {
                return TXNCURR;
            }

            public void setTXNCURR(String TXNCURR) {
                this.TXNCURR = TXNCURR;
            }

            public String getDISCRIMINATOR() {
                return DISCRIMINATOR;
            }

            public void setDISCRIMINATOR(String DISCRIMINATOR) {
                this.DISCRIMINATOR = DISCRIMINATOR;
            }

            public String getDESCRIPTION() {
                return DESCRIPTION;
            }

            public void setDESCRIPTION(String DESCRIPTION) {
                this.DESCRIPTION = DESCRIPTION;
            }

            public String getCALLBACK_URL() {
                return CALLBACK_URL;
            }

            public void setCALLBACK_URL(String CALLBACK_URL) {
                this.CALLBACK_URL = CALLBACK_URL;
            }
        }

        public static class UpiGatewayArray implements Serializable {

            @SerializedName("DISCRIMINATOR")
            private String discriminator;
            @SerializedName("MID_ID")
            private String midId;
            @SerializedName("ORDER_ID")
            private String orderId;
            @SerializedName("PAYMENT_URL")
            private String paymentUrl;
            @SerializedName("AMOUNT")
            private String amount;
            @SerializedName("DESCRIPTION")
            private String description;
            @SerializedName("TXNCURR")
            private String txncurr;
            @SerializedName("CALLBACK_URL")
            private String callbackUrl;
            /**
             * UPI_INTENT is a nested JSON object, not a string, and is parsed into UPIINTENTDTO;
             * if the key is absent or JSON null, getUpiIntent returns null.
             */
            @SerializedName("UPI_INTENT")
            private UPIINTENTDTO upiIntent;

            public String getMidId() {
                return midId;
            }

            public void setMidId(String midId) {
                this.midId = midId;
            }

            /**
             * paymentUrl is filled from PAYMENT_URL and, like every value here, is not checked for
             * URL form.
             */
            public String getPaymentUrl() {
                return paymentUrl;
            }

            public void setPaymentUrl(String paymentUrl) {
                this.paymentUrl = paymentUrl;
            }

            public UPIINTENTDTO getUpiIntent() {
                return upiIntent;
            }

            public void setUpiIntent(UPIINTENTDTO upiIntent) {
                this.upiIntent = upiIntent;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getTxncurr() {
                return txncurr;
            }

            public void setTxncurr(String txncurr) {
                this.txncurr = txncurr;
            }

            public String getDiscriminator() {
                return discriminator;
            }

            public void setDiscriminator(String discriminator) {
                this.discriminator = discriminator;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getCallbackUrl() {
                return callbackUrl;
            }

            public void setCallbackUrl(String callbackUrl) {
                this.callbackUrl = callbackUrl;
            }

            public static class UPIINTENTDTO implements Serializable {
                @SerializedName("bhim_link")
                private String bhimLink;
                @SerializedName("phonepe_link")
                private String phonepeLink;
                @SerializedName("paytm_link")
                private String paytmLink;
                @SerializedName("gpay_link")
                private String gpayLink;

                /**
                 * Each getter returns the link text as parsed; a link missing from the JSON object
                 * comes back null, so callers choosing among the four must skip nulls.
                 */
                public String getBhimLink() {
                    return bhimLink;
                }

                public void setBhimLink(String bhimLink) {
                    this.bhimLink = bhimLink;
                }

                public String getPhonepeLink() {
                    return phonepeLink;
                }

                public void setPhonepeLink(String phonepeLink) {
                    this.phonepeLink = phonepeLink;
                }

                public String getPaytmLink() {
                    return paytmLink;
                }

                public void setPaytmLink(String paytmLink) {
                    this.paytmLink = paytmLink;
                }

                public String getGpayLink() {
                    return gpayLink;
                }

                public void setGpayLink(String gpayLink) {
                    this.gpayLink = gpayLink;
                }
            }
        }

        public static class RunpaisaArray implements Serializable {
            @SerializedName("MID_ID")
            private String mID_ID;
            @SerializedName("PAYMENT_URL")
            private String pAYMENT_URL;
            @SerializedName("ORDER_ID")
            private String oRDER_ID;
            @SerializedName("AMOUNT")
            private String aMOUNT;
            @SerializedName("TXNCURR")
            private String tXNCURR;
            @SerializedName("DISCRIMINATOR")
            private String dISCRIMINATOR;
            @SerializedName("DESCRIPTION")
            private String dESCRIPTION;
            @SerializedName("CALLBACK_URL")
            private String cALLBACK_URL;

            public String getMID_ID() {
                return mID_ID;
            }

            public void setMID_ID(String mID_ID) {
                this.mID_ID = mID_ID;
            }

            public String getPAYMENT_URL() {
                return pAYMENT_URL;
            }

            public void setPAYMENT_URL(String pAYMENT_URL) {
                this.pAYMENT_URL = pAYMENT_URL;
            }

            public String getORDER_ID() {
                return oRDER_ID;
            }

            public void setORDER_ID(String oRDER_ID) {
                this.oRDER_ID = oRDER_ID;
            }

            public String getAMOUNT() {
                return aMOUNT;
            }

            public void setAMOUNT(String aMOUNT) {
                this.aMOUNT = aMOUNT;
            }

            public String getTXNCURR() {
                return tXNCURR;
            }

            public void setTXNCURR(String tXNCURR) {
                this.tXNCURR = tXNCURR;
            }

            public String getDISCRIMINATOR() {
                return dISCRIMINATOR;
            }

            public void setDISCRIMINATOR(String dISCRIMINATOR) {
                this.dISCRIMINATOR = dISCRIMINATOR;
            }

            public String getDESCRIPTION() {
                return dESCRIPTION;
            }

            public void setDESCRIPTION(String dESCRIPTION) {
                this.dESCRIPTION = dESCRIPTION;
            }

            public String getCALLBACK_URL() {
                return cALLBACK_URL;
            }

            public void setCALLBACK_URL(String cALLBACK_URL) {
                this.cALLBACK_URL = cALLBACK_URL;
            }
        }

        public static class PayuBizArrayBean implements Serializable {
            @SerializedName("MERCHANT_KEY")
            private String mERCHANT_KEY;
            @SerializedName("MERCHANT_SALT")
            private String mERCHANT_SALT;
            @SerializedName("ORDER_ID")
            private String oRDER_ID;
            @SerializedName("AMOUNT")
            private String aMOUNT;
            @SerializedName("DISCRIMINATOR")
            private String dISCRIMINATOR;
            @SerializedName("DESCRIPTION")
            private String dESCRIPTION;
            @SerializedName("CALLBACK_URL")
            private String cALLBACK_URL;

            public String getMERCHANT_KEY() {
                return mERCHANT_KEY;
            }

            public void setMERCHANT_KEY(String mERCHANT_KEY) {
                this.mERCHANT_KEY = mERCHANT_KEY;
            }

            /**
             * Setters change only this object; if Gson writes the object back out, values appear
             * under the annotated upper-case keys, not the Java field names.
             */
            public String getMERCHANT_SALT() {
                return mERCHANT_SALT;
            }

            public void setMERCHANT_SALT(String mERCHANT_SALT) {
                this.mERCHANT_SALT = mERCHANT_SALT;
            }

            public String getORDER_ID() {
                return oRDER_ID;
            }

            public void setORDER_ID(String oRDER_ID) {
                this.oRDER_ID = oRDER_ID;
            }

            public String getAMOUNT() {
                return aMOUNT;
            }

            public void setAMOUNT(String aMOUNT) {
                this.aMOUNT = aMOUNT;
            }

            public String getDISCRIMINATOR() {
                return dISCRIMINATOR;
            }

            public void setDISCRIMINATOR(String dISCRIMINATOR) {
                this.dISCRIMINATOR = dISCRIMINATOR;
            }

            public String getDESCRIPTION() {
                return dESCRIPTION;
            }

            public void setDESCRIPTION(String dESCRIPTION) {
                this.dESCRIPTION = dESCRIPTION;
            }

            public String getCALLBACK_URL() {
                return cALLBACK_URL;
            }

            public void setCALLBACK_URL(String cALLBACK_URL) {
                this.cALLBACK_URL = cALLBACK_URL;
            }
        }


        /**
         * One entry of PhonePe_Array, the widest annotated class at twelve fields: besides the
         * shared order, amount, currency, description and callback fields it carries MID_ID,
         * KEY_INDEX, SALT_KEY, PAYMENT_URL, REDIRECT_URL and REDIRECT_MODE.
         */
        public static class PhonePeArrayDTO implements Serializable {
            @SerializedName("DISCRIMINATOR")
            private String discriminator;
            @SerializedName("MID_ID")
            private String midId;
            /**
             * KEY_INDEX is held as a string even when it looks numeric, so a value such as "1"
             * must be parsed by whoever uses it; an unparseable value raises no error here.
             */
            @SerializedName("KEY_INDEX")
            private String keyIndex;
            @SerializedName("ORDER_ID")
            private String orderId;
            @SerializedName("AMOUNT")
            private String amount;
            @SerializedName("TXNCURR")
            private String txncurr;
            @SerializedName("DESCRIPTION")
            private String description;
            @SerializedName("CALLBACK_URL")
            private String callbackUrl;
            /**
             * REDIRECT_MODE, REDIRECT_URL and CALLBACK_URL are stored independently; nothing in
             * this class relates them or picks one over another.
             */
            @SerializedName("REDIRECT_MODE")
            private String redirectMode;
            @SerializedName("PAYMENT_URL")
            private String paymentUrl;
            @SerializedName("SALT_KEY")
            private String saltKey;
            @SerializedName("REDIRECT_URL")
            private String redirectUrl;

            public String getMidId() {
                return midId;
            }

            public void setMidId(String midId) {
                this.midId = midId;
            }

            public String getKeyIndex() {
                return keyIndex;
            }

            public void setKeyIndex(String keyIndex) {
                this.keyIndex = keyIndex;
            }

            public String getSaltKey() {
                return saltKey;
            }

            public void setSaltKey(String saltKey) {
                this.saltKey = saltKey;
            }

            public String getPaymentUrl() {
                return paymentUrl;
            }

            public void setPaymentUrl(String paymentUrl) {
                this.paymentUrl = paymentUrl;
            }

            public String getRedirectUrl() {
                return redirectUrl;
            }

            public void setRedirectUrl(String redirectUrl) {
                this.redirectUrl = redirectUrl;
            }

            public String getRedirectMode() {
                return redirectMode;
            }

            public void setRedirectMode(String redirectMode) {
                this.redirectMode = redirectMode;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getTxncurr() {
                return txncurr;
            }

            public void setTxncurr(String txncurr) {
                this.txncurr = txncurr;
            }

            /**
             * The accessors do not follow field order; each reads or writes only the field behind
             * its own JSON key.
             */
            public String getDiscriminator() {
                return discriminator;
            }

            public void setDiscriminator(String discriminator) {
                this.discriminator = discriminator;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getCallbackUrl() {
                return callbackUrl;
            }

            public void setCallbackUrl(String callbackUrl) {
                this.callbackUrl = callbackUrl;
            }
        }


    }
}
