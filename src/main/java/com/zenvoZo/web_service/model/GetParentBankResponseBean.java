/*
 * Holds what the fund request form needs: StatusCode and Message report the outcome, and each
 * DataBean in Data carries four lists, the parent's bank accounts, the company's bank accounts,
 * the payment modes and the instruction text. Parent and company accounts use two classes with
 * identical fields and setters, so a change to one should be mirrored in the other to keep both
 * shapes alike. Because the whole reply is stored as JSON and read back, a renamed field reads as
 * null from data stored before the change.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the fund-request bank details: the parent's and the company's bank accounts, the
 * payment modes and the instruction text. The whole reply is cached in prefs as Gson JSON and read
 * back.
 */
public class GetParentBankResponseBean implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * Data is a list of containers, each holding all four lists, so a reader picks a row before
     * reaching any account; each inner list is null when its key is absent.
     */
    private List<DataBean> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * The accounts, modes and instructions.
     */
    public static class DataBean implements Serializable {

        /**
         * Field names are JSON keys here too, so ParentBankArray, CompanyBankArray,
         * PaymentModeArray and FundRequestInstruction must match the reply exactly.
         */
        private List<ParentBankArrayBean> ParentBankArray;
        /**
         * The element class CompanyBankArray shares this field's name; the type resolves to the
         * nested class declared below.
         */
        private List<CompanyBankArray> CompanyBankArray;
        private List<PaymentModeArrayBean> PaymentModeArray;
        private List<FundRequestInstructionBean> FundRequestInstruction;

        public List<ParentBankArrayBean> getParentBankArray() {
            return ParentBankArray;
        }

        public List<CompanyBankArray> getCompanyBankArray() {
            return CompanyBankArray;
        }

        public List<PaymentModeArrayBean> getPaymentModeArray() {
            return PaymentModeArray;
        }

        public List<FundRequestInstructionBean> getFundRequestInstruction() {
            return FundRequestInstruction;
        }

        /**
         * One bank account of the parent member. The screens add a "Select Parent Bank"
         * placeholder row with the setters.
         */
        public static class ParentBankArrayBean implements Serializable {

            /**
             * Setters exist only for ID, BankName, AccountName and AccountNumber, the fields a
             * placeholder row fills; IFSC, type, branch, description and image stay null on such a
             * row.
             */
            private String ID;
            private String BankName;
            private String AccountName;
            private String AccountNumber;
            private String IFSCCode;
            private String AccountType;
            private String BranchName;
            private String Description;
            /**
             * BankImage is a string as sent; nothing here loads or checks it.
             */
            private String BankImage;

            public String getID() {
                return ID;
            }

            public void setID(String id) {
                this.ID = id;
            }

            public String getBankName() {
                return BankName;
            }

            public void setBankName(String bankName) {
                this.BankName = bankName;
            }

            public String getAccountName() {
                return AccountName;
            }

            public void setAccountName(String accountName) {
                this.AccountName = accountName;
            }

            public String getAccountNumber() {
                return AccountNumber;
            }

            public void setAccountNumber(String accountNumber) {
                this.AccountNumber = accountNumber;
            }

            public String getIFSCCode() {
                return IFSCCode;
            }

            public String getAccountType() {
                return AccountType;
            }

            public String getBranchName() {
                return BranchName;
            }

            public String getDescription() {
                return Description;
            }

            public String getBankImage() {
                return BankImage;
            }
        }

        /**
         * One bank account of the company. The screens add a "Select Company Bank" placeholder row
         * with the setters.
         */
        public static class CompanyBankArray implements Serializable {

            /**
             * Same fields and setters as ParentBankArrayBean; a placeholder row built with the
             * setters likewise leaves IFSC, type, branch, description and image null.
             */
            private String ID;
            private String BankName;
            private String AccountName;
            private String AccountNumber;
            private String IFSCCode;
            private String AccountType;
            private String BranchName;
            private String Description;
            private String BankImage;

            public String getID() {
                return ID;
            }

            public void setID(String id) {
                this.ID = id;
            }

            public String getBankName() {
                return BankName;
            }

            public void setBankName(String bankName) {
                this.BankName = bankName;
            }

            public String getAccountName() {
                return AccountName;
            }

            public void setAccountName(String accountName) {
                this.AccountName = accountName;
            }

            public String getAccountNumber() {
                return AccountNumber;
            }

            public void setAccountNumber(String accountNumber) {
                this.AccountNumber = accountNumber;
            }

            public String getIFSCCode() {
                return IFSCCode;
            }

            public String getAccountType() {
                return AccountType;
            }

            public String getBranchName() {
                return BranchName;
            }

            public String getDescription() {
                return Description;
            }

            public String getBankImage() {
                return BankImage;
            }
        }

        /**
         * One payment mode (cash, NEFT, ...).
         */
        public static class PaymentModeArrayBean implements Serializable {

            /**
             * Both fields have setters, so a mode row can be built in code as well as parsed; ID
             * and ModeName stay strings.
             */
            private String ID;
            private String ModeName;

            public String getID() {
                return ID;
            }

            public void setID(String id) {
                this.ID = id;
            }

            public String getModeName() {
                return ModeName;
            }

            public void setModeName(String modeName) {
                this.ModeName = modeName;
            }
        }

        /**
         * The instruction text (HTML) shown above the fund request form.
         */
        public static class FundRequestInstructionBean implements Serializable {

            /**
             * The single Data string carries the instruction text; the list holding these rows may
             * have several entries, and this class does not join them.
             */
            private String Data;

            public String getData() {
                return Data;
            }
        }
    }
}
