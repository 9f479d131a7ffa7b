/*
 * Runs the app's main screen after login: a navigation drawer whose header shows the stored
 * profile and settings switches, a bottom tab bar that swaps fragments in container_main, and a
 * toolbar menu with a notification badge and referral sharing. Most other entries start separate
 * activities, passing an int code as the "Frag_Type" extra. Changes to the "finger" and "summary"
 * switches are saved only after the server accepts a TPIN entered in a dialog. Logout asks the
 * server to end the session, asks the user to confirm, removes the device token, clears all
 * preferences and restarts at the splash screen. bindView must run before any other setup, because
 * it creates the context and prefManager fields that every later step reads.
 */
package com.zenvoZo.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zenvoZo.B2C_Activity.FundRequest_activity_B2C;
import com.zenvoZo.B2C_fragment.HistoryFragment_B2C;
import com.zenvoZo.B2C_fragment.MyAccountsFragment_B2C;
import com.zenvoZo.B2C_fragment.MyWalletFragment_B2C;
import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment.HistoryFragment;
import com.zenvoZo.fragment.HomePageFragment;
import com.zenvoZo.fragment.LoginFragment;
import com.zenvoZo.fragment.MyAccountsFragment;
import com.zenvoZo.fragment.MyWalletFragment;
import com.zenvoZo.fragment.QRscanFragment;
import com.zenvoZo.utils.CircleTransform;
import com.zenvoZo.utils.CustomAlertDialog;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener {

    /**
     * Set to this activity in bindView. It stays null until then, so no view setup or dialog may
     * run earlier.
     */
    private Context context;
    /**
     * Holds the stored login data: user ID, password, profile fields and the "0"/"1" switch flags.
     * Created in bindView.
     */
    public PrefManager prefManager;
    private TextView userNameTv,contactNoTv,emailTv,lastLoginTv;
    private ImageView Iv_verifyed,Iv_email_verify;
    private RelativeLayout newsEventsRl,helpSupportRl,AllticketRl,aboutUsRl,contactUsRl,rateUsRl,shareAppRl,feedbackRl,faqsRl,trainingVideoRl;
    private LinearLayout fingerRl,summary_enableRL,StausVoiceEnable,logoutRl;
    private ImageView logoutIv,imageView,newsEventsIv,helpSupportIv,aboutUsIv,contactUsIv,rateUsIv,shareAppIv,feedbackIv,faqsIv,fingerIv;
    private TextView newsEventsTv,helpSupportTv,aboutUsTv,contactUsTv,rateUsTv,shareAppTv,feedbackTv,faqsTv,logoutTv;
    private TextView tv_version,fingerTv;
    /**
     * One progress dialog shared by the TPIN check and the logout callback. Each callback
     * dismisses it whether the call succeeds or fails.
     */
    public ProgressDialog progressDialog;
    public LinearLayout iv_title_logo;

    //BottomNavBar
    private LinearLayout homeLl, accountLl,scanQRLl,myMoneyLl, historyLl;
    private ImageView  homeIv, accountIv,scanQRIv, myMoneyIv, historyIv;
    private TextView homeTv,accountTv,scanQRTv,myMoneyTv, historyTv;
    private Menu menu;

    private static final int REQUEST_CODE = 101;
    private Switch fingerswitch,summary_switch,VoiceStatusSwitch;
    public static String imeiNumber="00";
    /**
     * Profile parsed from the "CompletedProfile_" preference in setProfileData. It is null when
     * that preference is missing, and the referral share action then does nothing.
     */
    GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean;
    List<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> activeService = new ArrayList<>();
    private String balance = "";
    public boolean NoticePopup = true;

    /**
     * The setup order matters. bindView supplies context and prefManager, the drawer header reads
     * preferences, and the bottom views must be found before handleAnimation animates them. The
     * home fragment is placed before any notification redirect, so the main screen sits under
     * NotificationActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bindView();

        // The toggle links the toolbar's home button to the drawer. syncState makes the icon match
        // the drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Needs prefManager from bindView, because it fills the header switches and profile from
        // saved preferences.
        handleNavigationView(navigationView);
        itemFindBottomMenu();
        // Runs after itemFindBottomMenu, because it animates the tab views that method looks up.
        handleAnimation();
        setByDefault();
        // Opens notifications on top of the main screen when this activity was launched with a
        // non-empty "from" extra.
        checkfromNotification();
    }

    /**
     * Any non-empty "from" value triggers the redirect. An absent or empty extra leaves the main
     * screen as it is.
     */
    private void checkfromNotification()
    {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from")))
        {
            Intent intent=new Intent(context, NotificationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Looks up the icon and label of each bottom tab, which setDefaultIcon and the tab click cases
     * recolor. It also routes each tab's container click to onClick.
     */
    private void itemFindBottomMenu()
    {
        homeLl = (LinearLayout) findViewById(R.id.homeLl);
        homeIv = (ImageView) findViewById(R.id.homeIv);
        homeTv = (TextView) findViewById(R.id.homeTv);

        accountLl = (LinearLayout) findViewById(R.id.accountLl);
        accountIv = (ImageView) findViewById(R.id.accountIv);
        accountTv = (TextView) findViewById(R.id.accountTv);

        scanQRLl = (LinearLayout) findViewById(R.id.scanQRLl);
        scanQRIv = (ImageView) findViewById(R.id.scanQRIv);
        scanQRTv = (TextView) findViewById(R.id.scanQRTv);

        myMoneyLl = (LinearLayout) findViewById(R.id.myMoneyLl);
        myMoneyIv = (ImageView) findViewById(R.id.myMoneyIv);
        myMoneyTv = (TextView) findViewById(R.id.myMoneyTv);

        historyLl = (LinearLayout) findViewById(R.id.historyLl);
        historyIv = (ImageView) findViewById(R.id.historyIv);
        historyTv = (TextView) findViewById(R.id.historyTv);

        homeLl.setOnClickListener(this);
        accountLl.setOnClickListener(this);
        scanQRLl.setOnClickListener(this);
        myMoneyLl.setOnClickListener(this);
        historyLl.setOnClickListener(this);
    }

    /**
     * Makes four tabs visible and slides them in, home and account from the left and money and
     * history from the right. The passbook slot is handled differently: only its icon slides up,
     * and its container's visibility is left as the layout sets it.
     */
    private void handleAnimation(){
        Animation animSlideLeft = AnimationUtils.loadAnimation(context, R.anim.slide_from_left);
        Animation animSlideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up_enter);
        Animation animSlideRight = AnimationUtils.loadAnimation(context, R.anim.slideright);

        homeLl.setVisibility(View.VISIBLE);
        accountLl.setVisibility(View.VISIBLE);
        myMoneyLl.setVisibility(View.VISIBLE);
        historyLl.setVisibility(View.VISIBLE);

        homeLl.startAnimation(animSlideLeft);
        accountLl.startAnimation(animSlideLeft);
        myMoneyLl.startAnimation(animSlideRight);
        historyLl.startAnimation(animSlideRight);
        scanQRIv.startAnimation(animSlideUp);
    }

    /**
     * Shows the home fragment on first launch. The bottom tab icons keep their layout defaults
     * until a tab is tapped.
     */
    private void setByDefault() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new HomePageFragment()).commit();
    }

    /**
     * Binds the drawer header, which holds the profile block, the link rows, three settings
     * switches and logout. All link rows and logout go to this activity's onClick. Each switch
     * gets its own listener.
     */
    private void handleNavigationView(NavigationView navigationView){
        View headerView = navigationView.getHeaderView(0);
         imageView = (ImageView) headerView.findViewById(R.id.imageView);
        userNameTv = (TextView) headerView.findViewById(R.id.userNameTv);
        contactNoTv = (TextView) headerView.findViewById(R.id.contactNoTv);
        emailTv = (TextView) headerView.findViewById(R.id.emailTv);
        Iv_verifyed = (ImageView) headerView.findViewById(R.id.Iv_verifyed);
        Iv_email_verify = (ImageView) headerView.findViewById(R.id.Iv_email_verify);
        lastLoginTv = (TextView) headerView.findViewById(R.id.lastLoginTv);

        newsEventsRl = (RelativeLayout) headerView.findViewById(R.id.newsEventsRl);
        newsEventsIv = (ImageView) headerView.findViewById(R.id.newsEventsIv);
        newsEventsTv = (TextView) headerView.findViewById(R.id.newsEventsTv);

        helpSupportRl = (RelativeLayout) headerView.findViewById(R.id.helpSupportRl);
        helpSupportIv = (ImageView) headerView.findViewById(R.id.helpSupportIv);
        helpSupportTv = (TextView) headerView.findViewById(R.id.helpSupportTv);

        AllticketRl = (RelativeLayout) headerView.findViewById(R.id.AllticketRl);
        aboutUsRl = (RelativeLayout) headerView.findViewById(R.id.aboutUsRl);
        aboutUsIv = (ImageView) headerView.findViewById(R.id.aboutUsIv);
        aboutUsTv = (TextView) headerView.findViewById(R.id.aboutUsTv);

        contactUsRl = (RelativeLayout) headerView.findViewById(R.id.contactUsRl);
        contactUsIv = (ImageView) headerView.findViewById(R.id.contactUsIv);
        contactUsTv = (TextView) headerView.findViewById(R.id.contactUsTv);
        rateUsRl = (RelativeLayout) headerView.findViewById(R.id.rateUsRl);
        rateUsIv = (ImageView) headerView.findViewById(R.id.rateUsIv);
        rateUsTv = (TextView) headerView.findViewById(R.id.rateUsTv);

        shareAppRl = (RelativeLayout) headerView.findViewById(R.id.shareAppRl);
        shareAppIv = (ImageView) headerView.findViewById(R.id.shareAppIv);
        shareAppTv = (TextView) headerView.findViewById(R.id.shareAppTv);

        feedbackRl = (RelativeLayout) headerView.findViewById(R.id.feedbackRl);
        feedbackIv = (ImageView) headerView.findViewById(R.id.feedbackIv);
        feedbackTv = (TextView) headerView.findViewById(R.id.feedbackTv);

        faqsRl = (RelativeLayout) headerView.findViewById(R.id.faqsRl);
        faqsIv = (ImageView) headerView.findViewById(R.id.faqsIv);
        faqsTv = (TextView) headerView.findViewById(R.id.faqsTv);

        trainingVideoRl = (RelativeLayout) headerView.findViewById(R.id.trainingVideoRl);

        fingerRl = (LinearLayout) headerView.findViewById(R.id.finger_enableRL);
        fingerswitch=(Switch)headerView.findViewById(R.id.finger_switch);

        summary_enableRL = (LinearLayout) headerView.findViewById(R.id.summary_enableRL);
        summary_switch=(Switch)headerView.findViewById(R.id.summary_switch);

        StausVoiceEnable = (LinearLayout) headerView.findViewById(R.id.StausVoiceEnable);
        VoiceStatusSwitch=(Switch)headerView.findViewById(R.id.VoiceStatusSwitch);

        logoutRl = (LinearLayout) headerView.findViewById(R.id.logoutRl);
        logoutIv = (ImageView) headerView.findViewById(R.id.logoutIv);
        logoutTv = (TextView) headerView.findViewById(R.id.logoutTv);

        tv_version = (TextView) headerView.findViewById(R.id.tv_version);

        //ClickListener
        newsEventsRl.setOnClickListener(this);
        helpSupportRl.setOnClickListener(this);
        AllticketRl.setOnClickListener(this);

        aboutUsRl.setOnClickListener(this);
        contactUsRl.setOnClickListener(this);
        rateUsRl.setOnClickListener(this);
        shareAppRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        faqsRl.setOnClickListener(this);
        trainingVideoRl.setOnClickListener(this);

        logoutRl.setOnClickListener(this);
        tv_version.setText("v1.0");

        // A stored flag of "0" means checked and any other value means unchecked. If the key is
        // absent, the switch keeps its layout default.
        if (prefManager.getString("fingerenable")!=null){

            if (prefManager.getString("fingerenable").equals("0")){
                fingerswitch.setChecked(true);
            }else{
                fingerswitch.setChecked(false);
            }
        }
        if (prefManager.getString("summaryenable")!=null){

            if (prefManager.getString("summaryenable").equals("0")){
                summary_switch.setChecked(true);
            }else{
                summary_switch.setChecked(false);
            }
        }

        // A Switch toggles itself before its click listener runs. So when the PIN dialog opens,
        // the switch already shows the requested new state, and the dialog either confirms it or
        // reverts it.
        fingerswitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            openVarifyPinDialog("finger");
            }
        });

        summary_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            openVarifyPinDialog("summary");
            }
        });

        //voice prompt status enable/disable
        if (prefManager.getString("voiceenable")!=null){

            if (prefManager.getString("voiceenable").equals("0")){
                VoiceStatusSwitch.setChecked(true);
            }else{
                VoiceStatusSwitch.setChecked(false);
            }
        }
        // Unlike the other two switches, the voice switch needs no PIN. Its new state, read after
        // the toggle, is saved at once: "0" when checked and "1" when not.
        VoiceStatusSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VoiceStatusSwitch.isChecked()){
                    prefManager.putString("voiceenable","0");
                }else{
                    prefManager.putString("voiceenable","1");
                }
            }
        });
        //voice prompt status enable/disable end


        setProfileData();
        // Any exception from verifydata, for example when the stored verification data is missing,
        // is swallowed here. The verified badges then keep their layout visibility.
        try {
            verifydata();
        }catch (Exception e){}
    }
    /**
     * Asks for the TPIN before a change to the switch named by type ("finger" or "summary") is
     * kept. Entering a full PIN sends it to verifyTPIN. Closing the dialog reverts the switch.
     */
    private void openVarifyPinDialog(final String type){
        final Dialog dialog=Utitlity.getInstance().openDailog(R.layout.pinvarify_dailog,R.style.DialogFadeAnim, MainActivity.this);
        ImageView ivClose=(ImageView) dialog.findViewById(R.id.ivClose);
        SquarePinField squarePinField = (SquarePinField) dialog.findViewById(R.id.squarePinField);
        TextView tvStausMsg=(TextView)dialog.findViewById(R.id.tvStausMsg);
        // Undoes the toggle the click already applied: a switch now checked is set back to
        // unchecked, and one now unchecked is set back to checked. Any type other than "finger" is
        // treated as the summary switch.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (type.equals("finger")){
                    if (fingerswitch.isChecked()){
                        fingerswitch.setChecked(false);
                        dialog.dismiss();
                    }
                    else {
                        fingerswitch.setChecked(true);
                        dialog.dismiss();
                    }
                }else {
                    if (summary_switch.isChecked()){
                        summary_switch.setChecked(false);
                        dialog.dismiss();
                    }else {
                        summary_switch.setChecked(true);
                        dialog.dismiss();
                    }
                }
            }
        });

        // Fires once the pin field is filled. The dialog stays open until verifyTPIN reports
        // success, so a wrong PIN shows its message in tvStausMsg and can be retried.
        squarePinField.setOnTextCompleteListener(new PinField.OnTextCompleteListener() {
            @Override
            public boolean onTextComplete(String enteredText) {
                verifyTPIN(enteredText,tvStausMsg,dialog,type);
                return true;
            }
        });
        squarePinField.requestFocus();
    }
    /**
     * Offers two support choices, each of which opens the web view screen with its own code. The
     * close button just dismisses the dialog.
     */
    private void supportDialog(){
        final Dialog dialog=Utitlity.getInstance().openDailog(R.layout.dailog_support,0, MainActivity.this);
        ImageView ivClose=(ImageView) dialog.findViewById(R.id.ivClose);
        LinearLayout llHelpSupport=(LinearLayout)dialog.findViewById(R.id.llHelpSupport);
        LinearLayout llTicketSupport=(LinearLayout)dialog.findViewById(R.id.llTicketSupport);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        llHelpSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallIntentWebView3(122);
                dialog.dismiss();

            }
        });
        llTicketSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                CallIntentWebView3(180);
            }
        });
    }
    /**
     * Returns true only when the trimmed text is exactly one character. For example "5" and " 5 "
     * pass, while "" and "12" fail.
     */
    public boolean checkEmpty(EditText edt_pin){

        if(edt_pin.getText()!=null&&!edt_pin.getText().toString().trim().equalsIgnoreCase("")&& edt_pin.getText().toString().trim().length()==1) {
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * Sends the entered TPIN together with the stored login ID and password to the server. How the
     * reply is handled depends on its status code: "-1" forces a new login, "0" with data keeps
     * the switch change, and anything else shows the server message inside the PIN dialog.
     */
    public void verifyTPIN(String pin, final TextView tvStatusMsg, final Dialog dialog, final String type){
        try {
            // Shown before the request is built. Each response and failure path dismisses it.
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "ValidateTPINMemberLogin");
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("LoginIP", Utitlity.getLocalIpAddress());
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("LoginTPIN", pin);
            // The server expects every field inside one JSON string, sent under the single form
            // key "RequestJson".
            map.put("RequestJson", jsonObject.toString());

            apiService.getTPINVerify(map).enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {

                    progressDialog.dismiss();
                    // A null body means an HTTP-level error. Its status message is shown in the
                    // dialog and the switch keeps its toggled state.
                    if(response.body()==null){
                        tvStatusMsg.setText(response.message());
                        return;
                    }
                    // "-1" ends the session. A blocking dialog shows the server message, and its
                    // OK button sends the user to password login and finishes this activity.
                    if(response.body().getStatusCode().equalsIgnoreCase("-1")){
                        final Dialog reloginDialog = new Dialog(context);
                        reloginDialog.setContentView(R.layout.relogin_dialog);
                        reloginDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        reloginDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        reloginDialog.getWindow().setGravity(Gravity.CENTER);
                        // With both cancel options off, neither Back nor an outside tap can
                        // dismiss the dialog, so OK is the only way on.
                        reloginDialog.setCanceledOnTouchOutside(false);
                        reloginDialog.setCancelable(false);
                        reloginDialog.show();
                        TextView okTv = (TextView) reloginDialog.findViewById(R.id.okTv);
                        TextView textTv = (TextView) reloginDialog.findViewById(R.id.textTv);
                        textTv.setText(response.body().getMessage());
                        okTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reloginDialog.dismiss();
                                // finish removes the main screen, so Back from the login screen
                                // cannot return to a session the server has ended.
                                startActivity(new Intent(context, LoginActivity.class).putExtra(LoginActivity.EXTRA_LOGIN_TYPE, LoginActivity.LOGIN_PASSWORD));
                                finish();
                            }
                        });
                    }
                    else if(!response.body().getStatusCode().equalsIgnoreCase("0"))
                    {
                        // Any code other than "0" or "-1" is a rejection, such as a wrong TPIN.
                        // Its message appears in the still-open PIN dialog.
                        tvStatusMsg.setText(response.body().getMessage());
                    }
                    else if (response.body().getData()!=null){
                        GetLoginDetailResponseBean.DataBean staus = response.body().getData().get(0);
                        // The switch already shows the state the user asked for. This branch only
                        // writes that state to preferences, with "0" for checked and "1" for
                        // unchecked, using the same convention handleNavigationView reads on the
                        // next launch.
                        if (type.equals("finger")){
                            if (fingerswitch.isChecked()) {
                                fingerswitch.setChecked(true);
                                prefManager.putString("fingerenable","0");
                            }else {
                                fingerswitch.setChecked(false);
                                prefManager.putString("fingerenable","1");
                            }
                        }else{
                            if (summary_switch.isChecked()) {
                                summary_switch.setChecked(true);
                                prefManager.putString("summaryenable","0");

                            }else {
                                summary_switch.setChecked(false);
                                prefManager.putString("summaryenable","1");
                            }
                        }
                        // The PIN dialog is dismissed only on this success path, so every other
                        // outcome leaves it open.
                        dialog.dismiss();
                    }
                    else {
                        // Status "0" with no data list is not treated as success. The message is
                        // shown and the preference is not changed.
                        tvStatusMsg.setText(response.body().getMessage());
                    }

                }

                @Override
                public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {
                    // On a network failure only the progress dialog closes. The PIN dialog stays
                    // open and shows no message.
                    progressDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fills the drawer header from preferences. A stored "PofileImage" value goes through
     * Utitlity, and otherwise the image is built from "MemberImage" by bindProfileImg.
     */
    private void setProfileData(){
        if(prefManager.getString("PofileImage")!=null)
        {
            Utitlity.getInstance().getImage(this,imageView,prefManager.getString("PofileImage"));
        }else {
            bindProfileImg(imageView);
        }
        contactNoTv.setText(prefManager.getString("MobileNo_"));
        String name=prefManager.getString("Name_");
        userNameTv.setText("Hi, "+name);

        // An empty stored email hides the email row instead of showing a blank line.
        if (!prefManager.getString("Email_").equalsIgnoreCase("")){
            emailTv.setText(prefManager.getString("Email_"));
        }else {
            emailTv.setVisibility(View.GONE);
        }

        // Gson returns null for a null JSON string. A missing "CompletedProfile_" preference
        // therefore leaves this field null, which the null check below and the referral share
        // action both handle.
        getLoginDetailResponseBean=new Gson().fromJson(prefManager.getString("CompletedProfile_"),GetLoginDetailResponseBean.DataBean.class);

        if (getLoginDetailResponseBean!=null){
            lastLoginTv.setText("Last Login : "+ getLoginDetailResponseBean.getLastLoginDate());
        }
    }
    /**
     * Shows each verified badge only when the stored flag is exactly "True". The comparison is
     * case-sensitive, so "true" hides the badge.
     */
    private void verifydata(){
        GetLoginDetailResponseBean.DataBean getverifydetail=new Gson().fromJson(prefManager.getString("verifydata_"),GetLoginDetailResponseBean.DataBean.class);
        if (getverifydetail.getIsMobileVerify().equals("True")){
            Iv_verifyed.setVisibility(View.VISIBLE);
        }else {
            Iv_verifyed.setVisibility(View.GONE);
        }
        if (getverifydetail.getIsEmailVerify().equals("True")){
            Iv_email_verify.setVisibility(View.VISIBLE);
        }else {
            Iv_email_verify.setVisibility(View.GONE);
        }
    }
    /**
     * Loads the member image from the server path joined with the stored "MemberImage" value,
     * cropped to a circle. The default person image is shown while it loads and also if loading
     * fails.
     */
    private void bindProfileImg(ImageView img_profile){
        try {
            Picasso picasso = Picasso.get();
            picasso.load("https://recharge.payments.example/"+prefManager.getString("MemberImage"))
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.person_img)
                    .error(R.drawable.person_img)
                    .into(img_profile);
        }   catch(Exception e){

            e.printStackTrace();
        }
    }
    /**
     * Must run first in onCreate: it creates context, prefManager and progressDialog, which the
     * drawer, animations and network calls all use. The title is cleared so that only the logo
     * layout shows in the toolbar.
     */
    private void bindView() {
        context = this;
        prefManager = new PrefManager(context);
        progressDialog= Utitlity.getInstance().getProgressDialog(context, "Please wait...");
        iv_title_logo=(LinearLayout)findViewById(R.id.iv_title_logo);

        setTitle("");
        iv_title_logo.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Used by menu entries that open a placeholder screen instead of a real feature.
     */
    private void underConstIntent() {
         Intent intent = new Intent(context, UnderConstractionActivity.class);
        startActivity(intent);
    }
    /**
     * Back first closes an open drawer. With the drawer closed, it asks for confirmation and
     * finishes the activity only on "Yes".
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // The callback gets true for the positive button, "Yes", and only that closes the
            // screen.
            final CustomAlertDialog dialog = new CustomAlertDialog(this, "Confirmation","No", "Yes", "Are you sure, you want to close?", new DialogClickListner() {
                @Override
                public void onDialogClick(boolean isClick) {
                    if (isClick) {
                        finish();
                    }
                }
            });
            dialog.show();
        }

    }

    /**
     * Each drawer entry maps to an activity launch with a fixed code, or to logout. The home entry
     * does nothing. The drawer closes after any selection, and returning true marks the item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // home is already shown
        } else if (id == R.id.nav_Pin) {
            // The PIN, password and profile entries all open ProfileSettingActivity. They differ
            // only in the code passed as "Frag_Type".
            ChangePasswordIntent(102);
        } else if (id == R.id.nav_ChangePassword)
        {
            ChangePasswordIntent(101);
        }
        else if (id == R.id.nav_share) {
            underConstIntent();
        }
        else if (id == R.id.nav_RechargeHisty) {
            historyIntent(105);
        }else if (id == R.id.nav_Profile)
        {
            ChangePasswordIntent(103);
        }
        else if (id == R.id.nav_TermsCondi) {
            CallIntentWebView3(113);
        }
        else if (id == R.id.nav_FAQ) {
            CallIntentWebView3(112);
        }
        else if (id == R.id.nav_MyCommission) {

            Intent intent = new Intent(context, MyCommissionSlabActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_LogOut) {
            CallAPILogoutSession();
        }
        else if(id == R.id.nav_FundRequestHistory){
            fundRequestIntent(107);
        }
        else if(id == R.id.nav_FundRequestDownline){
            fundRequestIntent(109);
        }
        else if(id == R.id.nav_DisputSattelment){
            historyIntent(115);
        }
        else if (id == R.id.nav_AcceptPaymetn){
            underConstIntent();
        }
        else  if(id == R.id.nav_DownlineFundTransfer){
            fundRequestIntent(110);
        }
        // Runs for every item, including home and any id not listed above.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Opens WebViewActivity with fragType as "Frag_Type". The same method serves the support, FAQ,
     * terms, feedback and other link entries, each with its own code.
     */
    public void CallIntentWebView3(int fragType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }

    /**
     * Like fundRequestIntent, but starts the B2C fund request activity.
     */
    public void fundRequestIntent_B2C(int fragType) {
        Intent intent = new Intent(context, FundRequest_activity_B2C.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }

    public void historyIntent(int fragType) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }

    public void fundRequestIntent(int fragType) {
        Intent intent = new Intent(context, FundRequestActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }
    /**
     * Same launch as the one-argument version, plus a "code" extra sent alongside the type.
     */
    public void fundRequestIntent(int fragType,String code) {
        Intent intent = new Intent(context, FundRequestActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }
    public void RaiseDisputeIntent(int fragType)  {
        Intent intent = new Intent(context, RaisedisputeActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }

    /**
     * Stores "AllWay" under "changePassword" before the launch, so ProfileSettingActivity can read
     * that flag on start.
     */
    public void ChangePasswordIntent(int fragType) {
        prefManager.putString("changePassword", "AllWay");

        Intent intent = new Intent(context, ProfileSettingActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }

    /**
     * Refreshes the badge when the user returns, for example after reading notifications. Before
     * the menu exists this call does nothing, because count_badge is still null.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupBadge();
    }
    /**
     * Badge text inside the notification menu item's custom view. It is null until
     * onCreateOptionsMenu runs.
     */
    public TextView count_badge;
    /**
     * Gives the notification item a custom layout that holds the count badge. The badge is filled
     * right away, because onResume may have run before the menu existed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {

        getMenuInflater().inflate(R.menu.main, optionsMenu);
        menu = optionsMenu;
        final MenuItem menuItem = optionsMenu.findItem(R.id.action_Notification);
        MenuItemCompat.setActionView(menuItem, R.layout.custom_notification_count_layout);
        View actionView = MenuItemCompat.getActionView(menuItem);
        count_badge = (TextView) actionView.findViewById(R.id.count_badge);
        setupBadge();
        // A custom action view takes the clicks itself, so this listener passes them on to
        // onOptionsItemSelected to open notifications.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }
    /**
     * Hides the badge when the unread count is 0. Otherwise it shows the count capped at 99; for
     * example, 150 unread displays "99" and 7 displays "7". Visibility is changed only when it
     * differs from the current state.
     */
    public void setupBadge() {

        if (count_badge != null) {
            if (prefManager.getUnreadCount() == 0) {
                if (count_badge.getVisibility() != View.GONE) {
                    count_badge.setVisibility(View.GONE);
                }
            } else {
                count_badge.setText(String.valueOf(Math.min(prefManager.getUnreadCount(), 99)));
                if (count_badge.getVisibility() != View.VISIBLE) {
                    count_badge.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Handles the toolbar actions. Handled ones return true, and unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
            case R.id.action_Notification:
                Intent intent = new Intent(context, NotificationActivity.class);
                startActivity(intent);
                break;

            // Swaps the QR scanner into the main container directly. The bottom tab highlight and
            // the title are left unchanged.
            case R.id.action_ScanQR:
                getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new QRscanFragment()).commit();
                break;
            case R.id.action_movetobnk:
                CallIntentWebView3(165);
                break;

          // Shares a sign-up link that uses the member ID both as the sponsor and as the referral
          // code. The B2C app type picks the customer sign-up page, and any other type picks the
          // member page.
          case R.id.action_referal_share:
              String url = "";
                // Without parsed profile data no link can be built, so the action ends quietly and
                // still returns true.
                if (getLoginDetailResponseBean == null)
                    break;
                if(AppController.appType.equals("B2C"))
                 url = "https://recharge.payments.example/BecomeCustomer.aspx?SponsorID=" + getLoginDetailResponseBean.getMemberID() + "&ReferralCode=" + getLoginDetailResponseBean.getMemberID();
                else
                    url = "https://recharge.payments.example/BecomeMember.aspx?SponsorID=" + getLoginDetailResponseBean.getMemberID() + "&ReferralCode=" + getLoginDetailResponseBean.getMemberID();

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "" + url);
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Handles the drawer link rows and the bottom tabs. Every tab except passbook first greys all
     * tabs with setDefaultIcon, then highlights itself, sets the toolbar title, and replaces the
     * fragment only if a different one is shown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rateUsRl:
                try {
                    // Opens the app's store page. If startActivity throws, for example because no
                    // app can handle the link, a connection toast is shown instead.
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=YOUR_PACKAGE_ID"));
                    startActivity(viewIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Oh no, we've lost you! Please check your internet connection.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
            case R.id.AllticketRl:
              CallIntentWebView3(180);
                break;

            // The B2C app type gets the B2C account fragment and any other type gets the standard
            // one. The instanceof check stops a second tap from rebuilding the fragment.
            case R.id.accountLl:
                setDefaultIcon();
                iv_title_logo.setVisibility(View.GONE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                setTitle("My Account");
                accountIv.setImageResource(R.drawable.myaccount_active);
                accountTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
                if(AppController.appType.equals("B2C")) {
                    if (!(currentFragment instanceof MyAccountsFragment_B2C))
                        getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new MyAccountsFragment_B2C()).commit();
                }else
                {
                    if (!(currentFragment instanceof MyAccountsFragment))
                        getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new MyAccountsFragment()).commit();
                }
                break;

            // Home brings back the logo and hides the text title, which undoes what the other tabs
            // set.
            case R.id.homeLl:
                setDefaultIcon();
                iv_title_logo.setVisibility(View.VISIBLE);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                setTitle("");
                homeIv.setImageResource(R.drawable.home_active);
                homeTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                Fragment currentFragment1 = getSupportFragmentManager().findFragmentById(R.id.container_main);
                if (!(currentFragment1 instanceof HomePageFragment))
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new HomePageFragment()).commit();
                break;

            // Unlike the other tabs, this one sets the title before it resets the icons. The
            // outcome is the same, because setDefaultIcon touches only icons and label colors.
            case R.id.myMoneyLl:
                iv_title_logo.setVisibility(View.GONE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                setTitle("My Wallet");
                setDefaultIcon();
                myMoneyIv.setImageResource(R.drawable.mywallet_active);
                myMoneyTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                Fragment currentFragment2 = getSupportFragmentManager().findFragmentById(R.id.container_main);
                if(AppController.appType.equals("B2C")) {
                    if (!(currentFragment2 instanceof MyWalletFragment_B2C)) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new MyWalletFragment_B2C()).commit();
                    }
                }else{
                    if (!(currentFragment2 instanceof MyWalletFragment)) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new MyWalletFragment()).commit();
                    }
                }
                break;
            // Passbook highlights its tab but opens HistoryActivity with code 104 instead of
            // changing the fragment. Coming back therefore leaves the passbook tab highlighted
            // over whichever fragment was showing before.
            case R.id.scanQRLl:
                iv_title_logo.setVisibility(View.GONE);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                setTitle("Passbook");
                setDefaultIcon();
            scanQRIv.setImageResource(R.drawable.ic_passbook_icon);
                scanQRTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                getSupportFragmentManager().findFragmentById(R.id.container_main);
                historyIntent(104);
                break;
            // Delegates to setHistoryTab, which is public so the history tab can also be selected
            // from outside this click handler.
            case R.id.historyLl:
                setHistoryTab();
                break;

            // Shares the store link as plain text through the system chooser.
            case R.id.shareAppRl:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=YOUR_PACKAGE_ID");
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
                break;

            case R.id.feedbackRl:
                CallIntentWebView3(125);
                break;

            case R.id.newsEventsRl:
                CallIntentWebView3(121);
                break;

            // Opens the two-choice support dialog instead of going straight to a page.
            case R.id.helpSupportRl:
                supportDialog();
                break;
            case R.id.aboutUsRl:
                CallIntentWebView3(123);
                break;

            case R.id.contactUsRl:
                CallIntentWebView3(124);
                break;

            case R.id.faqsRl:
                CallIntentWebView3(112);
                break;

            // Opens the fixed training URL. sendURL catches its own exceptions, so this try block
            // has nothing left to catch.
            case R.id.trainingVideoRl:
                try {
                    sendURL("https://www.youtube.com/");

                } catch (Exception e)
                {

                }

                break;

            // The logout row and the drawer's logout item take the same path.
            case R.id.logoutRl:

                CallAPILogoutSession();
                break;

            default:
                break;
        }
    }
    /**
     * An empty or null URL shows a "No Training Video Available" toast. Any other URL is opened
     * with ACTION_VIEW, and exceptions are only logged.
     */
    public void sendURL(String URL) {
        try {

            if (TextUtils.isEmpty(URL)) {

                Toast.makeText(this, "No Training Video Available", Toast.LENGTH_SHORT).show();
            } else {
                Intent urll = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                startActivity(urll);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Highlights the history tab and shows the history fragment, the B2C variant when the app type
     * is "B2C". The fragment is replaced only when a different one is shown.
     */
    public void setHistoryTab()
    {
        iv_title_logo.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        setTitle("My History");
        setDefaultIcon();
        historyIv.setImageResource(R.drawable.history_active);
        historyTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        Fragment currentFragment4 = getSupportFragmentManager().findFragmentById(R.id.container_main);
        if(AppController.appType.equals("B2C")) {
            if (!(currentFragment4 instanceof HistoryFragment_B2C))
                getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new HistoryFragment_B2C()).commit();
        }else {
            if (!(currentFragment4 instanceof HistoryFragment))
                getSupportFragmentManager().beginTransaction().replace(R.id.container_main, new HistoryFragment()).commit();
        }
    }

    /**
     * Puts all five tabs back to their inactive icons and grey labels. Callers then highlight the
     * selected tab, so this must run before that tab's own styling.
     */
    public void setDefaultIcon() {
        homeIv.setImageResource(R.drawable.home);
        accountIv.setImageResource(R.drawable.myaccount);
        scanQRIv.setImageResource(R.drawable.ic_passbook_icon);
        myMoneyIv.setImageResource(R.drawable.mywallet);
        historyIv.setImageResource(R.drawable.history);

        homeTv.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
        accountTv.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
        scanQRTv.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
        myMoneyTv.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
        historyTv.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
    }

    /**
     * First asks the server to log the session out. Only a "0" reply leads to the confirmation
     * dialog. Any other reply, or an empty body, shows the server or HTTP message in a snackbar,
     * and nothing is cleared locally.
     */
    public void CallAPILogoutSession() {

        try {
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "Logout");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword",prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            apiService.getLogoutsessionResponse(map).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Dismisses the shared progress dialog. This call does not show it, so the
                    // dismiss only matters if another call left it showing.
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {

                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            if (response.body().getStatusCode().equals("0")) {
                                final CustomAlertDialog dialog = new CustomAlertDialog(context, "Confirmation", "No", "Yes", "Do you want to Logout?", new DialogClickListner() {
                                    @Override
                                    public void onDialogClick(boolean isClick) {
                                        if (isClick)
                                        {
                                            // The order matters. The token and random key are
                                            // read, and Logout builds its request from the stored
                                            // ID and password at once, before clear erases them
                                            // all. Then the activity finishes and the splash
                                            // screen starts fresh.
                                            Logout(prefManager.getDeviceToken(), prefManager.getRandomKey());
                                            prefManager.clear();
                                            MainActivity.this.finish();
                                            Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                                            // NEW_TASK together with CLEAR_TASK removes every
                                            // activity in the task, so Back cannot return to a
                                            // logged-in screen.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);

                                        }
                                    }
                                });
                                dialog.show();

                            } else {
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(), MainActivity.this);
                            }
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), MainActivity.this);
                        }
                    } else {
                        // Reached when the body is null. The HTTP status message is shown instead.
                        Utitlity.getInstance().showSnackBar(response.message(), MainActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A network failure only shows a snackbar. The user stays logged in locally.
                    Utitlity.getInstance().showSnackBar("Oh no, we've lost you! Please check your internet connection.", MainActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to remove this device's token, identified by the login ID and the random
     * key. The request is built at once but sent in the background. Its reply does not change
     * anything here, because the caller has already cleared preferences and left the screen.
     */
    public void Logout(String Token, String RandomKey){


        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "RemoveDeviceToken");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("DeviceToken", Token);
            jsonObject.put("RandomKey", RandomKey);
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            RetrofitBuilder.getRetrofitInstance().create(APIService.class).getLoginDetails(map).enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {
                    if (response.body().getStatusCode().equalsIgnoreCase("0")) {

                    }
                }
                @Override
                public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
       if (config.orientation != Configuration.ORIENTATION_LANDSCAPE){
           int orientation = config.orientation;
      }
    }


}
