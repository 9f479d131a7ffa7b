/*
 * Keeps SDK settings in one shared object reached through getInstance: backend base addresses for
 * three environments, behaviour flags, login credentials and ten optional custom fields. Each
 * setter writes one field and returns the shared instance, so calls can be chained, as in
 * getInstance().setIsProduction(false).setPrintReceipt(true). getApiUrl, getChargeSlipUrl and
 * getSocketUrl pick the address for the current environment from IS_PRODUCTION. Static int codes
 * name transaction types, card types and result codes for other code to compare against.
 */
package in.raltevik.payment.sdk;

public class RaltevikPaymentConstants {

    /**
     * Created on the first getInstance call and reused afterwards. Every setter returns this field
     * rather than this.
     */
    private static RaltevikPaymentConstants instance;

    public String CHARGE_SLIP_URL_DEV = "https://dev-slip.example/transactions/slip";
    public String API_URL_DEV = "https://dev-api.example";
    public String SOCKET_URL_DEV = "https://dev-socket.example";

    public String CHARGE_SLIP_URL_UAT = "https://uat-gateway.example/transactions/slip";
    public String API_URL_UAT = "https://uat-api.example/";
    public String SOCKET_URL_UAT = "https://dev-api.example";

    public String CHARGE_SLIP_URL_PROD = "https://prod-business.example/transactions/slip";
    public String API_URL_PROD = "https://prod-api.example:2053/";
    public String SOCKET_URL_PROD = "https://dev-api.example";

    public boolean IS_DEBUG = false;
    /**
     * -1 matches none of the transaction type codes declared below.
     */
    public int TRANSACTION_TYPE = -1;
    public boolean EXT_APP = false;
    public boolean IS_PRODUCTION = true;
    public boolean PRINT_RECEIPT = false;
    public boolean REPRINT_RECEIPT = false;
    public boolean RETRY_TXN = true;
    /**
     * Measured in milliseconds, so the default of 2000 is two seconds.
     */
    public long SUCCESS_DISMISS_TIMEOUT = 2000L;

    public String LOGIN_ID = null;
    public String LOGIN_PASSWORD = null;

    public String CUSTOM_FIELD1 = null;
    public String CUSTOM_FIELD2 = null;
    public String CUSTOM_FIELD3 = null;
    public String CUSTOM_FIELD4 = null;
    public String CUSTOM_FIELD5 = null;
    public String CUSTOM_FIELD6 = null;
    public String CUSTOM_FIELD7 = null;
    public String CUSTOM_FIELD8 = null;
    public String CUSTOM_FIELD9 = null;
    public String CUSTOM_FIELD10 = null;

    /**
     * Returns the shared instance, not the receiver. On the object from getInstance these are the
     * same. If getInstance has not been called yet the result is null, and on a separately
     * constructed object the chain continues on the shared one.
     */
    public RaltevikPaymentConstants setIsDebug(boolean mode) {
        IS_DEBUG = mode;
        return instance;
    }

    public RaltevikPaymentConstants setIsProduction(boolean mode) {
        IS_PRODUCTION = mode;
        return instance;
    }

    public RaltevikPaymentConstants setTransactionType(int type) {
        TRANSACTION_TYPE = type;
        return instance;
    }

    public RaltevikPaymentConstants setPrintReceipt(boolean mode) {
        PRINT_RECEIPT = mode;
        return instance;
    }

    public RaltevikPaymentConstants setRePrintReceipt(boolean mode) {
        REPRINT_RECEIPT = mode;
        return instance;
    }

    public RaltevikPaymentConstants setRetryTxn(boolean mode) {
        RETRY_TXN = mode;
        return instance;
    }

    public RaltevikPaymentConstants setSuccessDismissTimeout(long timeoutInMillis) {
        SUCCESS_DISMISS_TIMEOUT = timeoutInMillis;
        return instance;
    }

    public RaltevikPaymentConstants setExtApp(boolean mode) {
        EXT_APP = mode;
        return instance;
    }

    public RaltevikPaymentConstants setLoginId(String loginId) {
        LOGIN_ID = loginId;
        return instance;
    }

    public RaltevikPaymentConstants setLoginPassword(String loginPassword) {
        LOGIN_PASSWORD = loginPassword;
        return instance;
    }

    public String getLoginId() {
        return LOGIN_ID;
    }

    public String getLoginPassword() {
        return LOGIN_PASSWORD;
    }

    /**
     * The code groups overlap: PURCHASE_WITH_CASHBACK, VOID_CANCELLED and CARD_TYPE_PICC all equal
     * 2. A value can therefore be read only against the group it came from.
     */
    public static final int PURCHASE = 0;
    public static final int CASH_AT_POS = 1;
    public static final int PURCHASE_WITH_CASHBACK = 2;
    public static final int VOID = 3;
    public static final int REFUND = 4;
    public static final int MICROATM = 5;
    public static final int TIP = 6;
    public static final int PREAUTH = 7;
    public static final int BALANCE_ENQUIRY = 8;
    public static final int UPI = 20;

    public static final int BLUETOOTH_CONNECTIVITY_FAILED = 100;

    /**
     * LOGIN_SUCCESS and TRANSACTION_RESULT are not final, unlike the codes around them, so other
     * code can reassign them at run time.
     */
    public static int LOGIN_SUCCESS = 123;
    public static final int VOID_CANCELLED = 2;
    public static final int LOGIN_FAILED = 3;
    public static final int CHANGE_PASSWORD = 4;
    public static final int CHANGE_PASSWORD_SUCCESS = 5;
    public static final int CHANGE_PASSWORD_FAILED = 6;

    public static final int CARD_TYPE_MAG = 0;
    public static final int CARD_TYPE_IC = 1;
    public static final int CARD_TYPE_PICC = 2;

    public static int TRANSACTION_RESULT = 124;
    public static final int TRANSACTION_COMPLETED = 1;
    public static final int TRANSACTION_CANCELLED = 99;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so settings
     * written through it are seen by every caller in the process.
     */
    public static RaltevikPaymentConstants getInstance() {
        if (instance == null) {
            instance = new RaltevikPaymentConstants();
        }
        return instance;
    }

    /**
     * Null and empty values are ignored, so a custom field keeps its previous value and cannot be
     * cleared back to null through these setters. For example, setCustomField1("") after
     * setCustomField1("A") leaves "A".
     */
    public RaltevikPaymentConstants setCustomField1(String value) {
        if (value != null && !value.isEmpty())
            CUSTOM_FIELD1 = value;
        return instance;
    }
    public RaltevikPaymentConstants setCustomField2(String value) {
        if (value != null && !value.isEmpty())
            CUSTOM_FIELD2 = value;
        return instance;
    }
    public RaltevikPaymentConstants setCustomField3(String value) {
        if (value != null && !value.isEmpty())
            CUSTOM_FIELD3 = value;
        return instance;
    }
    public RaltevikPaymentConstants setCustomField4(String value) {
        if (value != null && !value.isEmpty())
            CUSTOM_FIELD4 = value;
        return instance;
    }
    public RaltevikPaymentConstants setCustomField5(String value) {
        if (value != null && !value.isEmpty())
            CUSTOM_FIELD5 = value;
        return instance;
    }
    public RaltevikPaymentConstants setCustomField6(String value) {
        if (value != null && !value.isEmpty())
            CUSTOM_FIELD6 = value;
        return instance;
    }
    public RaltevikPaymentConstants setCustomField7(String value) {
        if (value != null && !value.isEmpty())
            CUSTOM_FIELD7 = value;
        return instance;
    }
    public RaltevikPaymentConstants setCustomField8(String value) {
        if (value != null && !value.isEmpty())
            CUSTOM_FIELD8 = value;
        return instance;
    }
    public RaltevikPaymentConstants setCustomField9(String value) {
        if (value != null && !value.isEmpty())
            CUSTOM_FIELD9 = value;
        return instance;
    }
    public RaltevikPaymentConstants setCustomField10(String value) {
        if (value != null && !value.isEmpty())
            CUSTOM_FIELD10 = value;
        return instance;
    }

    /**
     * With env fixed to "release", the result depends only on IS_PRODUCTION: true gives
     * API_URL_PROD and false gives API_URL_UAT. Both the flag and the addresses are read from the
     * shared instance, not from the receiver.
     */
    public String getApiUrl() {
        String env = "release";
        String result = RaltevikPaymentConstants.getInstance().API_URL_DEV;
        if (env.contentEquals("release")) {
            if (RaltevikPaymentConstants.getInstance().IS_PRODUCTION) {
                result = this.getInstance().API_URL_PROD;
            } else {
                result = this.getInstance().API_URL_UAT;
            }
        } else if (env.contentEquals("uat")) {
            result = this.getInstance().API_URL_UAT;
        }
        return result;
    }

    /**
     * Chooses the same way as getApiUrl: CHARGE_SLIP_URL_PROD when IS_PRODUCTION is true,
     * CHARGE_SLIP_URL_UAT otherwise.
     */
    public String getChargeSlipUrl() {
        String env = "release";
        String result = RaltevikPaymentConstants.getInstance().CHARGE_SLIP_URL_DEV;
        if (env.contentEquals("release")) {
            if (RaltevikPaymentConstants.getInstance().IS_PRODUCTION) {
                result = this.getInstance().CHARGE_SLIP_URL_PROD;
            } else {
                result = this.getInstance().CHARGE_SLIP_URL_UAT;
            }
        } else if (env.contentEquals("uat")) {
            result = this.getInstance().CHARGE_SLIP_URL_UAT;
        }
        return result;
    }

    /**
     * Makes the same choice for the socket address, between SOCKET_URL_PROD and SOCKET_URL_UAT,
     * again reading the shared instance.
     */
    public String getSocketUrl() {
        String env = "release";
        String result = RaltevikPaymentConstants.getInstance().SOCKET_URL_DEV;
        if (env.contentEquals("release")) {
            if (RaltevikPaymentConstants.getInstance().IS_PRODUCTION) {
                result = this.getInstance().SOCKET_URL_PROD;
            } else {
                result = this.getInstance().SOCKET_URL_UAT;
            }
        } else if (env.contentEquals("uat")) {
            result = this.getInstance().SOCKET_URL_UAT;
        }
        return result;
    }


}
