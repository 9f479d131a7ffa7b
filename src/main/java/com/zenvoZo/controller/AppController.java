/*
 * Application subclass whose static fields hold app-wide state: the server domain and endpoint
 * paths, session values such as login id, balances and AePS transaction data, and cached dashboard
 * operator and circle lists. onCreate stores the instance, records the app type in preferences,
 * initialises Firebase, starts Koin with the micro-ATM module, and fills mList with eight
 * biometric device entries, each with a drawable, a label and a numeric id. savedDeviceIcon reads
 * that list, so it finds device icons only after onCreate has run. getToken requests the messaging
 * token, saves it through prefManager and shows it in a toast.
 */
package com.zenvoZo.controller;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.zenvoZo.R;
import com.zenvoZo.emantoraeps.models.ItemsViewModel;
import com.zenvoZo.emantoraeps.models.static_models.Data;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.web_service.model.GetDMRLoginResponseBean;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sdk.matmsdk.di.MatmModuleKt;

import java.util.ArrayList;
import java.util.List;

import org.koin.android.java.KoinAndroidApplication;
import org.koin.core.KoinApplication;
import org.koin.core.context.DefaultContextExtKt;

public class AppController extends Application {

    /**
     * Adapters prefix operator and banner image paths with this value.
     */
    public static final String domainMain = "https://portal.example/";

    /**
     * AePS endpoint paths, each starting with a slash.
     */
    public static final String subDomainNameAeps = "/ApiServices/AePS/";
    public static final String outLetData = "/ApiServices/AePS/OutletLogin.aspx";
    public static final String allBankList = "/ApiServices/AePS/Banks.aspx";
    public static final String transaction = "/ApiServices/AePS/Transaction.aspx";
    public static final String sendOTP = "/ApiServices/AePS/OTP.aspx";
    public static final String staticData = "/ApiServices/AePS/StaticData.aspx";

    /**
     * Mobile service pages, given as relative paths without a leading slash.
     */
    public static final String subDomainTravel = "ApiServices/Mobile/App_TravelServices.aspx";
    public static final String subDomainOTP = "ApiServices/Mobile/App_Login.aspx";
    public static final String subDomain = "ApiServices/Mobile/App_Services.aspx";
    public static final String subDomainPayment = "ApiServices/Mobile/App_Payment.aspx";
    public static final String subDomainReport = "ApiServices/Mobile/App_Reports.aspx";
    public static final String subDomainPaymentGateway = "ApiServices/Mobile/App_Gateway.aspx";
    public static final String subDomainResponse = "ApiServices/Mobile/App_Response.aspx";
    public static final String subDomainShopping = "ApiServices/Mobile/App_Shopping.aspx";
    public static final String subDomainWebView = "ApiServices/Mobile/App_Content.aspx";

    public static final String osType = "Android";
    public static final String com_memberID = "COMPANY";
    /**
     * Set in onCreate, so getInstance returns null if it is called before the application is
     * created.
     */
    private static AppController mInstance;
    public static final String TAG = AppController.class
            .getSimpleName();
    public static int CONSTANT = 12;
    public static int postBiomatricDevice = 2;
    public static String postBiomatricDeviceName = "Morpho";
    public static int postBiomatricDeviceImage = 0;

    public static Data staticDataResponse;


    public static double lat, lang;
    /**
     * Mutable session values shared across screens; any class can read or overwrite them.
     */
    public static String mobileNo = "", aadharNumber = "", outletID = "", ipAddress = "", token = "", apiMemberId = "", referncekey, wadhVal;
    public static String remitorMobile;
    /** Bank RRN of the last AePS transaction, handed to the success receipt. */
    public static String btechiinno = "";
    public static String udf1 = "", udf2 = "", udf3 = "", udf4 = "", udf5 = "";

    /**
     * Filled with eight entries in onCreate and searched by device id in savedDeviceIcon.
     */
    public static ArrayList<ItemsViewModel> mList = new ArrayList<>();

    /**
     * The icon of the saved biometric device, found by its saved id in mList (a drawable id saved
     * by an older build may point elsewhere); the saved icon id when no entry has that id.
     */
    public static int savedDeviceIcon(PrefManager prefManager) {
        // With a saved DeviceID of 8, the loop stops at the fourth entry and returns its drawable;
        // a saved id of 9 matches no entry and falls through to the saved icon.
        for (ItemsViewModel item : mList)
            if (item.getDeviceId() == prefManager.getSavedQty("DeviceID"))
                return item.getImage();
        return prefManager.getSavedQty("DeviceIcon");
    }
    /**
     * LiveData holders, so observers are notified whenever a new bank list is posted to them.
     */
    public static MutableLiveData<List<com.zenvoZo.emantoraeps.models.bank_models.Data>> bankList = new MutableLiveData<>();
    public static MutableLiveData<List<com.zenvoZo.emantoraeps.models.bank_models.Data>> topBankList = new MutableLiveData<>();

    public static String appType = "B2C";
    public static String resellerMsrNo = "";
    public static String splashScreenShow = "0";
    public static String loginScreenShow = "0";
    public static String tPinScreenShow = "0";
    public static String otpScreenShow = "0";

    public static ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean> operatorList = new ArrayList<>();
    public static ArrayList<GetDashboardResponseBean.DataBean.CircleArrayBean> circleList = new ArrayList<>();

    public static String loginId = "";
    public static String publicIPAddress = "";
    /**
     * Copied from appType when the instance is constructed; onCreate writes this copy into
     * preferences.
     */
    String apptype = appType;
    public static String loginPassword = "";

    public static String balance = "", creditbalance = "", lockedbalance = "", microatmbalance = "",
            superPoints = "", primePoints = "";

    public static Boolean isKyc_Mandatory = false;
    public static Boolean isStatic_QRCode = false;
    public static Boolean isUPI = true;
    public static Boolean isOpenSummary = true;

    public static String morphoEnvType = "P";

    public static GetDMRLoginResponseBean.DataBean remitterBean = new GetDMRLoginResponseBean.DataBean();
    public static List<GetDMRLoginResponseBean.DataBean.LimitDetailsBean> remitterLimitBeanList = new ArrayList<>();
    public static List<GetDMRLoginResponseBean.DataBean.BeneficiariesBean> beneficiaryBeanList = new ArrayList<>();


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // prefManager has to exist before setAppType here and before the token callback in
        // getToken stores a value.
        prefManager = new PrefManager(this);
        prefManager.setAppType(apptype);
        FirebaseApp.initializeApp(this);
//init koin dependencies
        KoinApplication koin = KoinAndroidApplication.create(this).modules(MatmModuleKt.getMatmModule());
        // The Koin module list comes from the micro-ATM SDK's module function and is registered
        // once, at application start.
        DefaultContextExtKt.startKoin(koin);
        // The ids are not in list order (1, 7, 2, 8, …), so callers must look entries up by id, as
        // savedDeviceIcon does, not by index.
        mList.add(new ItemsViewModel(R.drawable.icon_mantra, "Mantra L0", 1));
        mList.add(new ItemsViewModel(R.drawable.ic_new_mantra, "Mantra L1", 7));
        mList.add(new ItemsViewModel(R.drawable.icon_morpho, "Morpho L0", 2));
        mList.add(new ItemsViewModel(R.drawable.icon_morpho, "Morpho L1", 8));
        mList.add(new ItemsViewModel(R.drawable.icon_tatvik, "Tatvik", 3));
        mList.add(new ItemsViewModel(R.drawable.icon_startak, "Startak", 4));
        mList.add(new ItemsViewModel(R.drawable.icon_secugen, "Secugen", 5));
        mList.add(new ItemsViewModel(R.drawable.icon_evolute, "Evolute", 6));
    }

    /**
     * Returns the instance stored in onCreate.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Assigned in onCreate and used by the token callback to store the fetched token.
     */
    PrefManager prefManager;

    private void getToken(AppController appController) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure the error is logged and the stored token is left unchanged.
                        if (!task.isSuccessful()) {
                            Log.d("token", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        // Runs asynchronously when the token task completes, so the token is saved
                        // only after getToken has returned.
                        prefManager.setDeviceToken(token);
                        Log.d("token", token);
                        Toast.makeText(appController, token, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
