package in.raltevik.payment.sdk;

/**
 * Response body of the terminal and transaction calls in ApiInterface. Login fills the terminal
 * and merchant fields, txn_sets and the two flags; a transaction fills transaction_id, rrn,
 * created_at and iso_data; the key calls fill iso_data.DE98; UPI fills qr_code_url and vpa_id;
 * support fills the contact fields.
 */
public class ApiResponse {

    // login
    public String tid;
    public String mid;
    public String merchant_name;
    public String merchant_address;
    public String merchant_pincode;
    public String merchant_tcc;
    public boolean is_first_login;
    public boolean is_key_exchange_completed;
    public TransactionSets txn_sets;

    // transaction
    public String transaction_id;
    public String rrn;
    public String created_at;
    public IsoData iso_data;

    // UPI dynamic QR
    public String qr_code_url;
    public String vpa_id;

    // support contacts
    public String email;
    public String mobile_number;
    public String whatsapp_number;
    public String phone_number;
    public String website;

    /**
     * ISO 8583 data elements of the host's answer: DE38 approval code, DE54 additional amounts
     * (balance), DE55 encrypted issuer data, DE98 the encrypted key of a key download.
     */
    public static class IsoData {
        public String DE38;
        public String DE54;
        public String DE55;
        public String DE98;
    }

    /**
     * The transaction types enabled for the terminal; a missing flag means disabled.
     */
    public static class TransactionSets {
        public Boolean pos_sales;
        public Boolean pos_cashpos;
        public Boolean pos_purchase_with_cashback;
        public Boolean pos_refund;
        public Boolean pos_void;
        public Boolean pos_preauth;
        public Boolean pos_tip;
        public Boolean micro_atm_withdrawal;
        public Boolean micro_atm_balance_enquiry;
        public Boolean upi_sales;
    }
}
