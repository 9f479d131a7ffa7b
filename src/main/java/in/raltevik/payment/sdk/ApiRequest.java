package in.raltevik.payment.sdk;

/**
 * Request body of every terminal and transaction call in ApiInterface. Gson leaves out the fields
 * that are not set, so each call sends only what its caller filled in. Amounts are in rupees.
 */
public class ApiRequest {

    // login, password and key exchange
    public String username;
    public String password;
    public String otp;
    public String device_serial_no;
    public String imei_number;
    public String kin;

    // transaction
    public String transaction_id;
    public String transaction_type;
    public String transaction_group;
    public String payment_method;
    public Double amount;
    public Double other_amount;
    public String tid;
    public String masked_pan;
    public String mobile_number;
    public String card_type;
    public String card_holder_name;
    public String card_application_name;
    public String network;
    public String aid;
    public Boolean is_pin_entered;
    public Boolean is_card_fallback;
    public String app_version;

    // completion
    public String tvr;
    public String tsi;
    public String transaction_certificate;
    public String script_results;

    public String custom_field1;
    public String custom_field2;
    public String custom_field3;
    public String custom_field4;
    public String custom_field5;
    public String custom_field6;
    public String custom_field7;
    public String custom_field8;
    public String custom_field9;
    public String custom_field10;

    public IsoData iso_data;

    /**
     * The ISO 8583 data elements of a card request, named DEnn after their field number; card
     * data (DE02, DE35, DE45, DE55) is DUKPT-encrypted hex, and ksn is the key serial number that
     * encrypted it.
     */
    public class IsoData {
        public String ksn;
        public String DE02;
        public String DE03;
        public String DE04;
        public String DE11;
        public String DE14;
        public String DE18;
        public String DE22;
        public String DE23;
        public String DE35;
        public String DE38;
        public String DE39;
        public String DE40;
        public String DE41;
        public String DE45;
        public String DE48;
        public String DE52;
        public String DE54;
        public String DE55;
        public String DE60;
        public String DE61;
        public String DE106;
    }
}
