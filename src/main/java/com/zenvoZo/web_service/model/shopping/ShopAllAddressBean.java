package com.zenvoZo.web_service.model.shopping;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GetShopping_Address: the member's saved delivery addresses. Data rows travel between
 * screens as an extra and are stored as JSON (AddressAdapter), so their field names are the JSON
 * keys OrderActivity and PaymentActivity read back.
 */
public class ShopAllAddressBean implements Serializable {

    private String StatusCode;
    private String Message;
    private List<Data> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<Data> getData() {
        return Data;
    }

    /**
     * One saved address. IsDefault is "True" for the default address.
     */
    public static class Data implements Serializable {

        private String AddressID;
        private String Name;
        private String EmailID;
        private String Mobile;
        private String AltMobile;
        private String AddressType;
        private String CountryID;
        private String StateID;
        private String CityID;
        private String Address;
        private String Pincode;
        private String IsDefault;

        public String getAddressID() {
            return AddressID;
        }

        public String getName() {
            return Name;
        }

        public String getEmailID() {
            return EmailID;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getAltMobile() {
            return AltMobile;
        }

        public String getAddressType() {
            return AddressType;
        }

        public String getCountryID() {
            return CountryID;
        }

        public String getStateID() {
            return StateID;
        }

        public String getCityID() {
            return CityID;
        }

        public String getAddress() {
            return Address;
        }

        public String getPincode() {
            return Pincode;
        }

        public String getIsDefault() {
            return IsDefault;
        }
    }
}
