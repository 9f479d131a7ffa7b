/*
 * Holds the profile returned by the log-in calls: StatusCode and Message report the outcome, and
 * Data lists DataBean rows with the member's ids, name, contacts, address, package, KYC and
 * verification state, dates and remaining days. Every field has only a getter, so a profile object
 * changes only when a new reply or stored JSON is parsed into a fresh one. Renaming any DataBean
 * field changes its JSON key, and profiles already stored in prefs would then leave that field
 * null.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the log-in calls (user id + password, mobile OTP, TPIN, B2C sign-up OTP, mobile
 * verification): the member's profile. The log-in screens store DataBean in prefs as Gson JSON
 * ("CompletedProfile_", "verifydata_") and most screens read it back, so the field names are the
 * JSON keys.
 */
public class GetLoginDetailResponseBean implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * Data is a list even though it describes one member, so readers must check that it is
     * non-null and non-empty before taking a row.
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
     * The member: ids, name, contacts, address, package, KYC and verification state.
     */
    public static class DataBean implements Serializable {

        /**
         * MsrNo and MemberID are separate identifiers, both kept as the strings sent.
         */
        private String MsrNo;
        private String MemberID;
        private String FirstName;
        private String LastName;
        private String EmailID;
        private String Mobile;
        private String MemberImage;
        private String MemberType;
        private String MemberTypeID;
        private String P_Address;
        private String P_CityName;
        private String P_StateName;
        private String P_CountryName;
        private String P_ZIP;
        private String ParentResellerMsrNo;
        private String PackageID;
        private String KYC_Status;
        /**
         * Verification and KYC flags are strings rather than booleans, so any check on them is a
         * string comparison and a missing key gives null.
         */
        private String IsMobileVerify;
        private String IsEmailVerify;
        private String LastLoginDate;
        private String PasswordLastUpdate;
        private String Password;
        private String ExpiryDate;
        /**
         * ExpiryDate and RemainingDays both come from the reply; nothing here derives one from the
         * other.
         */
        private String RemainingDays;

        public String getMsrNo() {
            return MsrNo;
        }

        public String getMemberID() {
            return MemberID;
        }

        public String getFirstName() {
            return FirstName;
        }

        public String getLastName() {
            return LastName;
        }

        public String getEmailID() {
            return EmailID;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getMemberImage() {
            return MemberImage;
        }

        public String getMemberType() {
            return MemberType;
        }

        public String getMemberTypeID() {
            return MemberTypeID;
        }

        public String getP_Address() {
            return P_Address;
        }

        public String getP_CityName() {
            return P_CityName;
        }

        public String getP_StateName() {
            return P_StateName;
        }

        public String getP_CountryName() {
            return P_CountryName;
        }

        public String getP_ZIP() {
            return P_ZIP;
        }

        public String getParentResellerMsrNo() {
            return ParentResellerMsrNo;
        }

        public String getPackageID() {
            return PackageID;
        }

        public String getKYC_Status() {
            return KYC_Status;
        }

        public String getIsMobileVerify() {
            return IsMobileVerify;
        }

        public String getIsEmailVerify() {
            return IsEmailVerify;
        }

        public String getLastLoginDate() {
            return LastLoginDate;
        }

        public String getPasswordLastUpdate() {
            return PasswordLastUpdate;
        }

        public String getPassword() {
            return Password;
        }

        public String getExpiryDate() {
            return ExpiryDate;
        }

        public String getRemainingDays() {
            return RemainingDays;
        }
    }
}
