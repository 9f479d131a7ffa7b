package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the money-transfer remitter log-in (RemitterDetails): the remitter, the remitter's
 * limits and beneficiaries. Status "TXN" is a known remitter, "RNF" one still to register. Data
 * holds the provider's camel-case keys.
 */
public class GetDMRLoginResponseBean implements Serializable {

    private String StatusCode;
    private String Message;
    private DataBean Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * The remitter: name, mobile, address, monthly limits, the beneficiaries and the references
     * for OTP and biometric e-KYC.
     */
    public static class DataBean implements Serializable {

        private String firstName;
        private String lastName;
        private String mobile;
        private String address;
        private String pincode;
        private String limitTotal;
        private String limitConsumed;
        private String limitAvailable;
        private String referenceKey;
        private String pidOptionWadh;
        private List<BeneficiariesBean> beneficiaries;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getPincode() {
            return pincode;
        }

        public String getLimitTotal() {
            return limitTotal;
        }

        public String getLimitConsumed() {
            return limitConsumed;
        }

        public String getLimitAvailable() {
            return limitAvailable;
        }

        public String getReferenceKey() {
            return referenceKey;
        }

        public String getPidOptionWadh() {
            return pidOptionWadh;
        }

        public List<BeneficiariesBean> getBeneficiaries() {
            return beneficiaries;
        }

        /**
         * One of the remitter's limits. AppController declares a list of them and no screen reads
         * one, so it maps no field.
         */
        public static class LimitDetailsBean implements Serializable {
        }

        /**
         * One beneficiary account; verificationDt is set once the account has been verified. A row
         * is handed to the transfer screen as Gson JSON.
         */
        public static class BeneficiariesBean implements Serializable {

            private String id;
            private String name;
            private String account;
            private String bank;
            private String ifsc;
            private String verificationDt;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAccount() {
                return account;
            }

            public String getBank() {
                return bank;
            }

            public String getIfsc() {
                return ifsc;
            }

            public String getVerificationDt() {
                return verificationDt;
            }
        }
    }
}
