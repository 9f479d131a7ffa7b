/*
 * Models a list of payment-method rows inside a status code, message and Data envelope, with every
 * row value kept as an unparsed String. No field is annotated, so a name-based mapper binds keys
 * spelled exactly like these field names. The getters and setters pass values through with no
 * checks. Numeric-looking and flag-looking values are left for callers to interpret, such as
 * Amount, IsFlat, MinLimitAmt, MaxLimitAmt, IsLimitConsider, IsActive and IsDelete.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

public class PaymentMethodPGBean implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * The field and the nested type share the name Data. Java resolves List<Data> to the nested
     * class because fields and types live in separate namespaces.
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
     * Returns the held list, not a copy. It is null until set or parsed.
     */
    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> Data) {
        this.Data = Data;
    }

    /**
     * A single method row. It is static so it can be created without an enclosing
     * PaymentMethodPGBean, and Serializable so it serializes with the envelope.
     */
    public static class Data implements Serializable
    {

        private String ID;
        private String APIID;
        private String Name;
        private String Code;
        private String Type;
        /**
         * Amount and IsFlat are stored separately with no logic linking them. Whatever rule
         * combines them is applied outside this class.
         */
        private String Amount;
        private String IsFlat;
        /**
         * MinLimitAmt and MaxLimitAmt are text, and nothing checks that min is at most max.
         * Compared as strings, "500" is greater than "1000" because '5' comes after '1', so parse
         * them before comparing.
         */
        private String MinLimitAmt;
        private String MaxLimitAmt;
        private String IsLimitConsider;
        private String BankName;
        private String CardName;
        private String Remark;
        private String Extra1;
        private String Extra2;
        /**
         * IsDelete and IsActive are text flags. Boolean.parseBoolean gives true only for "true",
         * so a stored "1" reads as false.
         */
        private String IsDelete;
        private String IsActive;
        private String AddDate;
        private String LastUpdate;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getAPIID() {
            return APIID;
        }

        public void setAPIID(String APIID) {
            this.APIID = APIID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getIsFlat() {
            return IsFlat;
        }

        public void setIsFlat(String IsFlat) {
            this.IsFlat = IsFlat;
        }

        public String getMinLimitAmt() {
            return MinLimitAmt;
        }

        public void setMinLimitAmt(String MinLimitAmt) {
            this.MinLimitAmt = MinLimitAmt;
        }

        public String getMaxLimitAmt() {
            return MaxLimitAmt;
        }

        public void setMaxLimitAmt(String MaxLimitAmt) {
            this.MaxLimitAmt = MaxLimitAmt;
        }

        public String getIsLimitConsider() {
            return IsLimitConsider;
        }

        public void setIsLimitConsider(String IsLimitConsider) {
            this.IsLimitConsider = IsLimitConsider;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String BankName) {
            this.BankName = BankName;
        }

        public String getCardName() {
            return CardName;
        }

        public void setCardName(String CardName) {
            this.CardName = CardName;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getExtra1() {
            return Extra1;
        }

        public void setExtra1(String Extra1) {
            this.Extra1 = Extra1;
        }

        public String getExtra2() {
            return Extra2;
        }

        public void setExtra2(String Extra2) {
            this.Extra2 = Extra2;
        }

        public String getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(String IsDelete) {
            this.IsDelete = IsDelete;
        }

        public String getIsActive() {
            return IsActive;
        }

        public void setIsActive(String IsActive) {
            this.IsActive = IsActive;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }

        /**
         * Returns the unparsed timestamp text, or null if never set.
         */
        public String getLastUpdate() {
            return LastUpdate;
        }

        public void setLastUpdate(String LastUpdate) {
            this.LastUpdate = LastUpdate;
        }
    }
}
