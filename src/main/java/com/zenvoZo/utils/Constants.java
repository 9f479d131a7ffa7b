/*
 * Static values shared across the app: string keys for extras and stored preferences, fixed
 * labels, and integer codes that pick screens and service types. PrefManager stores its values
 * under many of these keys, so changing a key's text leaves data saved under the old text
 * unreachable. All fields are final except HeartClicked and WhatsAppNumber, which hold app-wide
 * mutable state that lasts only while the process runs.
 */
package com.zenvoZo.utils;

public class Constants {
    /**
     * Fully qualified key string, prefixed like the keys below so it is unlikely to clash with
     * keys from other packages.
     */
    public static final String LOCATION_DATA_EXTRA = "com.zenvoZo.LOCATION_DATA_EXTRA";
    /**
     * Result codes compared as plain ints: 1 means success and 0 failure, so the two values must
     * stay distinct.
     */
    public static final int SUCCESS_RESULT = 1;
    public static final int FAILURE_RESULT = 0;
    /**
     * Base for the keys that follow; for example RESULT_DATA_KEY evaluates to
     * "com.zenvoZo.RESULT_DATA_KEY". Because each concatenation is a compile-time constant, the
     * text is copied into calling classes, which must be recompiled if it changes.
     */
    public static final String PACKAGE_NAME = "com.zenvoZo";
    public static final String RECEVIER = PACKAGE_NAME + ".RECEVIER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String POST_CODE = PACKAGE_NAME + ".POST_CODE";
    public static final String ADDRESS = PACKAGE_NAME + ".ADDRESS";
    public static final String LOCAITY = PACKAGE_NAME + ".LOCAITY";
    public static final String STATE = PACKAGE_NAME + ".STATE";
    public static final String COUNTRY = PACKAGE_NAME + ".COUNTRY";
    public static final String DISTRICT = PACKAGE_NAME + ".DISTRICT";
    /**
     * Store-listing prefix ending in "id=", so a package id appended directly after it forms the
     * full listing address.
     */
    public static final String APP_PLAY_STORE = "https://play.google.com/store/apps/details?id=";
     public static final String p_dialog_mgs = "Please wait";
    /**
     * Unicode escape for the Indian rupee sign, which keeps the source independent of file
     * encoding.
     */
    public static final String currency = "\u20B9";

    /**
     * Keys under which PrefManager.setFundRequestBankDetail and setCompanyDetail store a string;
     * each reads back as null until first set.
     */
    public static final String fundRequestBankDetail = "fundRequestBankDetail";
    public static final String companyDetail = "companyDetail";

    /**
     * Keys written together by PrefManager.setLoginDetail and readable through
     * PrefManager.getString; most end in an underscore, while Address is plain "address".
     */
    public static final String memberID = "memberID_";
    public static final String userID = "userID_";
    public static final String password = "password_";
    public static final String Name = "Name_";
    public static final String lastName = "lastName_";
    public static final String MobileNo = "MobileNo_";
    public static final String Email = "Email_";
    public static final String msrNo = "msrNo_";
    public static final String Address = "address";
    public static final String CompletedProfile = "CompletedProfile_";
    /**
     * Login flag key shared by setIsLogin, getIsLogin and setLoginDetail, so either setter changes
     * what getIsLogin returns.
     */
    public static final String isLogin = "isLogined";
    /**
     * Kept as text, so callers must parse it before doing arithmetic, e.g. Integer.parseInt gives
     * 20.
     */
    public static final String DeliveryCharge = "20";
    public static final String isverifyedMobile = "mobile_";
    public static final String isverifyedEmail = "email_";
    /**
     * Key used by PrefManager.setVerifyDetail.
     */
    public static final String isverifyedData = "verifydata_";
    public static final String Frag_Type = "Frag_Type";
    /**
     * Keys read by getIsFirstTime, which defaults to true, and getIsAcceptPolicy, which defaults
     * to false.
     */
    public static final String IsFirstTime = "IsFirstTime";
    public static final String IsPolicyAccept = "IsPolicyAccept";

    public static final String requestParms = "requestParms";
    /**
     * Keys for the MicroATM and social-link strings stored by PrefManager; each reads back as null
     * until set.
     */
    public static final String microATMDetailDetail = "microATMDetailDetail";
    public static final String socialLinkDetail = "socialLinkDetail";

    /**
     * Key for the member image value passed to setLoginDetail.
     */
    public static final String MemberImage = "MemberImage";
    //DMR
    public static final String RemittorID = "RemittorID";
    public static final String RemittorMob = "RemittorMob";

    /**
     * Button labels; CustomAlertDialog hides its negative button only for an empty label, so
     * passing btn_no keeps that button shown.
     */
    public static final String btn_no = "No";
    public static final String btn_Yes = "Yes";
    public static final String btn_Active = "Active";
    public static final String btn_UpgradeNo = "Upgrade Now";
    /**
     * Counter key; getUnreadCount returns 0 when nothing has been stored.
     */
    public static final String UnreadCount = "UnreadCount";

    /**
     * Keys for the device token, the two location strings and the random key; PrefManager returns
     * null for each until it is set.
     */
    public static final String DeviceToken = "DeviceToken";
    public static final String Lat = "Lat";
    public static final String Lang = "Lang";
    public static final String RandomKey = "RandomKey";


    /**
     * Mutable flag starting as true; it isn't stored, so it resets to true whenever the process
     * restarts.
     */
    public static boolean HeartClicked = true;
    /**
     * Mutable digit string with no plus sign or separators; like HeartClicked, changes to it are
     * not persisted.
     */
    public static String WhatsAppNumber = "910000000000";



    /**
     * Integer codes, mostly from 101 upward, that identify screens and pages; as static final ints
     * they are inlined into callers at compile time, so a changed value needs the callers rebuilt.
     */
    public static final int ChangePassword = 101;
    public static final int ChangePin = 102;
    public static final int ProfileFragment = 103;
    public static final int TransactionFragment = 104;
    public static final int RechargeHistFragment = 105;
    public static final int AddFundRequstFragment = 106;
    public static final int AddFundRequstHistFragment = 107;
    public static final int FundTransferFragment = 108;
    public static final int AddFundRequstDownlineFragment = 109;
    public static final int DownlineFundTransfer = 110;
    public static final int FAQ_webView = 112;
    public static final int TermsCondition_webview = 113;
    public static final int DMR_webview = 114;
    public static final int Disput_History = 115;
    public static final int DownlineFundDebit = 116;
    public static final int DMTHistFragment = 117;
    public static final int DownBankListFragment = 118;
    public static final int DMTHistFragmentDownline = 119;
    public static final int DMT_Terms_webView = 120;
    public static final int NewsAndEvents_webView = 121;
    public static final int HelpAndSupport_webView = 122;
    public static final int AePS_Two_HistFragment = 120;
    public static final int AePS_Two_HistFragmentDownline = 121;
    public static final int AboutUs_webView = 123;
    public static final int ContactUs_webView = 124;
    public static final int Feedback_webView = 125;
    public static final int Offline_webView = 126;
    public static final int BBPS_webView = 127;
    public static final int PANUTI_webView = 128;
    public static final int PANNSDL_webView = 129;
    public static final int DSC_webView = 130;
    public static final int BUS_webView = 131;
    public static final int Flight_webView = 132;
    public static final int HOTEL_webView = 133;
    public static final int TermsAndConditions_webView = 134;
    public static final int Grievance_webView = 135;
    public static final int PrivacyPolicy_webView = 136;
    public static final int cancellationAndrefund_webView = 137;
    public static final int MyPackage_webView = 138;
    public static final int MyMember_webView = 139;
    public static final int MyBankAccount_webView = 140;
    public static final int MyKYC_webView = 141;
    public static final int DownlineBalance_webView = 142;
    public static final int PartnerTermsAndConditions_webView = 143;
    public static final int ProfitReport_webView = 144;
    public static final int Forgot_webView = 145;
    public static final int MyOutlet_webView = 146;
    public static final int StepVerification_webView = 147;
    public static final int DTHConnection_webView = 148;
    public static final int mPOS_webView = 149;
    public static final int Shopping_webView = 150;
    public static final int ll_charge_slab_webView = 151;
    public static final int ll_DMT_profit_webView = 152;
    public static final int FASTag_webView = 153;
    public static final int Signup_webView = 154;
    public static final int AePS_Two_Rate_Commission_webView = 156;
    public static final int Aeps_Two_Terms_webView = 157;
    public static final int AePS_Two_profit_webView = 158;
    public static final int AePS_Two_member_Reg_webView = 159;
    public static final int AePS_Two_Setlement_webView = 160;
    public static final int AePS_Rate_Commission_webView = 161;
    public static final int Aeps_Terms_webView = 162;
    public static final int AePS_profit_webView = 163;
    public static final int AePS_member_Reg_webView = 164;
    public static final int AePS_Setlement_webView = 165;
    public static final int AddFundViaGateway_webView = 166;
    public static final int Credit_Wallet_Report_webView = 167;
    public static final int AePS_Withdrawal_Report_webView = 168;
    public static final int Consultation_Services_webView = 169;
    public static final int my_referal_history_webView = 170;
    public static final int my_redeem_history_webView = 171;
    public static final int reffer_earn_webView = 172;
    public static final int ll_charge_slab2_webView = 173;
    public static final int Consultation_DemoServices_webView = 174;
    public static final int ShoppingHistory_webView = 175;
    public static final int AddMoney_webView = 176;
    public static final int PGHistory_webView = 177;
    public static final int ll_charge_slab3_webView = 178;
    public static final int RedeemReferralPoints_Webview = 179;
    public static final int AllticketRl_Webview = 180;
    public static final int Upi_Payment_Gateway_webView = 181;
    public static final int MyKYC_WebView = 182;
    public static final int RunPaisa_WebView = 183;
    public static final int Verify_eKyc_WebView = 184;
    public static final int Verification_Suite_WebView = 185;
    public static final int MLM_Reports_webView = 186;


    /**
     * Service type codes numbered 1 to 14 in order.
     */
    public static final int MobileRechare = 1;
    public static final int MobileRecharePostPaid = 2;
    public static final int DTH = 3;
    public static final int DataCard = 4;
    public static final int LandLine = 5;
    public static final int Electricy = 6;
    public static final int Gas = 7;
    public static final int Insurance = 8;
    public static final int Offline = 9;
    public static final int DataCardPostpaid = 10;
    public static final int Water = 11;
    public static final int Broadband = 12;
    public static final int DMR = 13;
    public static final int MicroATMAEPS = 14;
    public static final int REQ_CODE_VERSION_UPDATE = 101;
    public static final int Shopping_Cat_Fragment = 122;

    /**
     * Four-digit codes, set apart from the three-digit screen codes above.
     */
    public static final int DownlineRechargeHistFragment = 1051;
    public static final int DownlineDMTFragment = 1042;
    public static final int DownlineTransactionFragment = 1041;
    public static final int FundTransferWithQRFragment = 1081;


}
