/*
 * Runs the PIN screen for a returning user and sends the PIN to the server for verification.
 * onCreateView inflates one of three layouts and calls bindView, which sets up every view,
 * listener, location callback, the terms link and the social buttons. Filling the square PIN field
 * calls checkConnection, which checks the terms box and the network before verifyTPIN posts the
 * request. On success the response is stored through PrefManager and the user goes to password
 * change, a webview or MainActivity. Static AppController fields (lat, lang, resellerMsrNo,
 * appType) are shared with the request builders. bindView must run before any click, because the
 * views, context, prefManager and progressDialog are only assigned there.
 */
package com.zenvoZo.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.SplashActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.CustomAlertDialog;
import com.zenvoZo.utils.GPSTrackerFus;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.zenvoZo.web_service.model.SocialLinksResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Several methods cast getActivity() to LoginActivity, so the fragment must be hosted by
 * LoginActivity or those calls throw ClassCastException. The fragment is its own
 * View.OnClickListener, and onClick tells the buttons apart by comparing references to the bound
 * views.
 */
public class PINFragment extends Fragment implements View.OnClickListener {

    /**
     * newInstance writes these bundle keys and onCreate reads them back, so a renamed key must
     * change in both places.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Set to the hosting activity in bindView, so it is null until onCreateView has run.
     */
    public Context context;
    private FloatingActionButton btn_Submit;
    /**
     * These four fields are checked only by the submit-button path in onClick, through checkEmpty.
     */
    public EditText edt_PIN1, edt_PIN2, edt_PIN3, edt_PIN4;
    private FloatingActionButton logout;
    private TextView txtForgotPin, txtWlcmBack, iagreetv;
    private AppCompatCheckBox checkbox;

    /**
     * Created in bindView. verifyTPIN and getSocialLinks show it before their calls and dismiss it
     * in their callbacks.
     */
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    /**
     * Its completion listener is the main way into checkConnection: it passes the full entered
     * PIN.
     */
    private SquarePinField squarePinField;

    /**
     * Each of the seven buttons except fbLink, googleLink, twitterLink, linkdnLink and the rest is
     * not special: all seven are hidden when their URL is empty, and each one hidden adds one to
     * hiddenSocialCount.
     */
    private ImageView fbLink, googleLink, twitterLink, linkdnLink, instaLink, skypeLink, whatsApp;

    /**
     * Hidden only once hiddenSocialCount reaches exactly 7, that is when every social button has
     * been hidden.
     */
    private TextView connectTitle;

    private TextView tvMobileNumber, tvEmail, tvTitleMobNo, tvTitleEmail;


    /**
     * The framework recreates fragments through this no-argument constructor, so any values must
     * travel in the arguments bundle set by newInstance.
     */
    public PINFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the arguments bundle, so they survive recreation and onCreate can
     * read them back.
     */
    public static PINFragment newInstance(String param1, String param2) {
        PINFragment fragment = new PINFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment is built with the bare constructor. The guard
        // then leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }



    /**
     * Picks the layout from the string AppController.tPinScreenShow: "0" gives the base layout,
     * "1" the plain one, and any other value the shape one. The field must be non-null, because
     * equals is called on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v;
        if (AppController.tPinScreenShow.equals("0")) {
            v = inflater.inflate(R.layout.fragment_pin_base, container, false);
        } else if (AppController.tPinScreenShow.equals("1")) {
            v = inflater.inflate(R.layout.fragment_pin_plain, container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_pin_shape, container, false);
        }

        // Binding happens before the view is returned, so all listeners and fields exist before
        // the user can touch anything.
        bindView(v);
        return v;
    }

    /**
     * Does all the setup for the screen: finds the views, starts location updates, fills the
     * header and contact rows, builds the terms link, sets up the social buttons and checks
     * location permission. Every layout chosen in onCreateView must contain every id looked up
     * here.
     */
    private void bindView(View v) {
        // The activity reference is stored once here. Later callbacks reuse it even if they run
        // after the fragment is detached.
        context = getActivity();
        prefManager = new PrefManager(context);

        edt_PIN1 = v.findViewById(R.id.ed_Pin1);

        edt_PIN2 = v.findViewById(R.id.ed_Pin2);

        edt_PIN3 = v.findViewById(R.id.ed_Pin3);

        edt_PIN4 = v.findViewById(R.id.ed_Pin4);

        btn_Submit = v.findViewById(R.id.fb_PIN);

        logout = v.findViewById(R.id.btn_logout);

        txtForgotPin = v.findViewById(R.id.txt_ForgotTPIN);
        txtWlcmBack = v.findViewById(R.id.txtWlcmBack);

        iagreetv = v.findViewById(R.id.iagreetv);

        checkbox = v.findViewById(R.id.checkbox);

        squarePinField = v.findViewById(R.id.squarePinField);

        tvMobileNumber = v.findViewById(R.id.tvMobileNumber);
        tvTitleMobNo = v.findViewById(R.id.tvTitleMobNo);
        tvEmail = v.findViewById(R.id.tvEmail);
        tvTitleEmail = v.findViewById(R.id.tvTitleEmail);

        fbLink = v.findViewById(R.id.fbLink);
        googleLink = v.findViewById(R.id.googleLink);
        twitterLink = v.findViewById(R.id.twitterLink);
        linkdnLink = v.findViewById(R.id.linkdnLink);
        instaLink = v.findViewById(R.id.instaLink);
        skypeLink = v.findViewById(R.id.skypeLink);
        whatsApp = v.findViewById(R.id.whatsApp);
        connectTitle = v.findViewById(R.id.connectTitle);

        // The callback writes longitude into AppController.lang and latitude into
        // AppController.lat. verifyTPIN reads those statics, so a PIN sent before the first fix
        // carries whatever values they already held.
        new GPSTrackerFus(getActivity(), new GPSTrackerFus.LocationInterface() {
            @Override
            public void locationReceived(Location location) {
                Log.d("onActivityCreated: ", location.getLatitude() + "\n" + location.getLongitude());
                AppController.lang = location.getLongitude();
                AppController.lat = location.getLatitude();
                Log.d("erwer", "" + AppController.lat);
                Log.d("erwer", "" + AppController.lang);
            }
        });




        // The fixed greeting is followed by an HTML line break, and then the stored "Name_" value
        // in bold.
        txtWlcmBack.setText(Html.fromHtml("Welcome Back! <b><br>" + prefManager.getString("Name_")));
        // Every button below is sent to this fragment's onClick, which dispatches by view
        // identity.
        btn_Submit.setOnClickListener(this);
        txtForgotPin.setOnClickListener(this);
        fbLink.setOnClickListener(this);
        googleLink.setOnClickListener(this);
        twitterLink.setOnClickListener(this);
        linkdnLink.setOnClickListener(this);
        instaLink.setOnClickListener(this);
        skypeLink.setOnClickListener(this);
        whatsApp.setOnClickListener(this);
        logout.setOnClickListener(this);

        // Created once per bindView and shared by both network calls, so only one progress dialog
        // exists per view.
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        // Fires when every box of the square field is filled. The whole entered string goes to
        // checkConnection, which may still stop on the terms checkbox or the network check.
        squarePinField.setOnTextCompleteListener(new PinField.OnTextCompleteListener() {
            @Override
            public boolean onTextComplete(String enteredText) {
                checkConnection(enteredText);
                return true;
            }
        });
        // Puts input focus on the PIN field as soon as the screen opens.
        squarePinField.requestFocus();


        // Starts empty so the terms text can still be built if the company JSON fails to parse.
        String companyName = "";

        try {
            // Expects the cached company detail to be a JSON object whose "Data" array holds an
            // object in its first element with CompanyName, EmailID and Mobile. A missing key
            // throws JSONException, which skips the rest of this block and leaves the contact
            // views as the layout defines them.
            JSONObject jsonObject = new JSONObject(prefManager.getCompanyDetail());
            companyName = jsonObject.getJSONArray("Data").getJSONObject(0).getString("CompanyName");
            // Declared final so the anonymous click listeners below can capture it.
            final String EmailID = jsonObject.getJSONArray("Data").getJSONObject(0).getString("EmailID");
            final String Mobile = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Mobile");

            // An empty email hides both the value and its title. A non-empty one shows both, so
            // the two views always share the same visibility.
            if (EmailID == null || EmailID.equals("")) {
                tvEmail.setVisibility(View.GONE);
                tvTitleEmail.setVisibility(View.GONE);
            } else {
                tvEmail.setVisibility(View.VISIBLE);
                tvTitleEmail.setVisibility(View.VISIBLE);
            }
            if (Mobile == null || Mobile.equals("")) {
                tvMobileNumber.setVisibility(View.GONE);
                tvTitleMobNo.setVisibility(View.GONE);
            } else {
                tvMobileNumber.setVisibility(View.VISIBLE);
                tvTitleMobNo.setVisibility(View.VISIBLE);
            }

            // The literal prefix "+91" is prepended for display only. makeCall below still
            // receives the unprefixed Mobile.
            tvMobileNumber.setText("+91" + Mobile);
            tvEmail.setText(EmailID);
            // The underline flag is ORed into the existing paint flags, so flags already set are
            // kept.
            tvEmail.setPaintFlags(tvEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvMobileNumber.setPaintFlags(tvMobileNumber.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utitlity.getInstance().makeEmail(context, EmailID);
                }
            });

            tvMobileNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utitlity.getInstance().makeCall(context, Mobile);

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The terms text is the layout's iagreetv text, a space, and the company name.
        SpannableString ss = new SpannableString(iagreetv.getText().toString() + " " + companyName);

        // Tapping the linked part asks LoginActivity to open its webview with the code 143.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                ((LoginActivity) getActivity()).OpenWebview(143);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link styling and then forces the underline on.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }

        };

        // The clickable range is fixed at characters 8 up to 26 (end exclusive) and does not
        // depend on companyName. The combined text must be at least 26 characters long, or setSpan
        // throws IndexOutOfBoundsException.
        ss.setSpan(clickableSpan, 8, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        iagreetv.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would not receive taps. The transparent
        // highlight removes the colored flash when it is pressed.
        iagreetv.setMovementMethod(LinkMovementMethod.getInstance());
        iagreetv.setHighlightColor(Color.TRANSPARENT);


        // A cached social-links JSON is parsed into the string fields and drives visibility
        // through socialLinkDetail. Without a cache, getSocialLinks fetches the links and caches
        // them, so later screens take this branch.
        if (prefManager.getSocialLinkDetail() != null) {

            try {

                // Each key is parsed in its own try block. A missing key leaves only that field at
                // its "" default, and the later keys are still read.
                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                Facebook_Page = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Facebook_Page");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                Facebook_Share = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Facebook_Share");
            } catch (Exception e) {
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                Instagram_Page = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Instagram_Page");
            } catch (Exception e) {
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                Instagram_Share = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Instagram_Share");
            } catch (Exception e) {
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                Twitter_Page = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Twitter_Page");
            } catch (Exception e) {
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                Twitter_Share = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Twitter_Share");
            } catch (Exception e) {
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                GooglePlus_Page = jsonObject.getJSONArray("Data").getJSONObject(0).getString("GooglePlus_Page");
            } catch (Exception e) {
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                GooglePlus_Share = jsonObject.getJSONArray("Data").getJSONObject(0).getString("GooglePlus_Share");
            } catch (Exception e) {
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                Pinterest_Page = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Pinterest_Page");
            } catch (Exception e) {
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                GooglePlay_URL = jsonObject.getJSONArray("Data").getJSONObject(0).getString("GooglePlay_URL");
            } catch (Exception e) {
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                Youtube_URL = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Youtube_URL");
            } catch (Exception e) {
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                Skype_URL = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Skype_URL");
            } catch (Exception e) {
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                // JSON keys are case-sensitive, so the cached object must use the exact key
                // "WhatsApp_Url" for WhatsApp_URL to be filled.
                WhatsApp_URL = jsonObject.getJSONArray("Data").getJSONObject(0).getString("WhatsApp_Url");
            } catch (Exception e) {
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                Facebook_Likes = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Facebook_Likes");
            } catch (Exception e) {
            }

            try {

                JSONObject jsonObject = new JSONObject(prefManager.getSocialLinkDetail());
                Linkdin_Page = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Linkdin_Page");
            } catch (Exception e) {
            }
            // Runs only after every field above has been parsed, because it checks their emptiness
            // to hide buttons.
            socialLinkDetail();
        } else {
            getSocialLinks();
        }

        // With location permission granted, reads the network provider's last known fix into the
        // location field and logs it. Without it, asks the activity to request permission.
        if (Utitlity.getInstance().checkLocationPermissions(getActivity())) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getLastKnownLocation may return null, for example when there is no fix yet. The log
            // below runs only when the provider is enabled and a location exists.
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (network_enabled && location != null)
                Log.d("212122", "Latitude:" + location.getLatitude() + ", Longitude:" + location.getLongitude());

        } else {
            Utitlity.getInstance().requestPermission(getActivity());
        }

    }

    /**
     * Written only by the permission branch of bindView and used there for logging.
     */
    Location location;

    /**
     * Clicks are dispatched by comparing the clicked view with the stored references, so a view
     * that is not bound in bindView never matches.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_Submit) {
            // The nested checks require all four boxes to hold exactly one non-blank character
            // each. Only then is checkConnection called, with an empty PIN string.
            if (checkEmpty(edt_PIN1))
                if (checkEmpty(edt_PIN2))
                    if (checkEmpty(edt_PIN3))
                        if (checkEmpty(edt_PIN4)) {
                            checkConnection("");
                        }
        } else if (v == txtForgotPin) {
            openForgotPinPage();
        } else if (v == fbLink) {
            // With a cache, the button uses the field parsed in bindView. Without one, it reads
            // the first entry of the network response, which stays null until getSocialLinks
            // succeeds, so clicks before that do nothing.
            if (prefManager.getSocialLinkDetail() != null) {

                if (Facebook_Page != null)
                    sendURL(Facebook_Page);
            } else {
                if (socialLinksResponse != null)
                    sendURL(socialLinksResponse.getData().get(0).getFacebookPage());
            }
        } else if (v == googleLink) {

            if (prefManager.getSocialLinkDetail() != null) {

                if (GooglePlus_Page != null)
                    sendURL(GooglePlus_Page);
            } else {
                if (socialLinksResponse != null)
                    sendURL(socialLinksResponse.getData().get(0).getGooglePlusPage());
            }
        } else if (v == twitterLink) {

            if (prefManager.getSocialLinkDetail() != null) {

                if (Twitter_Page != null)
                    sendURL(Twitter_Page);
            } else {
                if (socialLinksResponse != null)
                    sendURL(socialLinksResponse.getData().get(0).getTwitterPage());
            }
        } else if (v == instaLink) {

            if (prefManager.getSocialLinkDetail() != null) {

                if (Instagram_Page != null)
                    sendURL(Instagram_Page);
            } else {
                if (socialLinksResponse != null)
                    sendURL(socialLinksResponse.getData().get(0).getInstagramPage());
            }
        } else if (v == linkdnLink) {

            if (prefManager.getSocialLinkDetail() != null) {

                if (Linkdin_Page != null)
                    sendURL(Linkdin_Page);
            } else {
                if (socialLinksResponse != null)
                    sendURL(socialLinksResponse.getData().get(0).getLinkdinPage());
            }
        } else if (v == skypeLink) {

            if (prefManager.getSocialLinkDetail() != null) {

                if (Skype_URL != null)
                    sendURL(Skype_URL);
            } else {
                if (socialLinksResponse != null)
                    sendURL(socialLinksResponse.getData().get(0).getSkypeURL());
            }
        } else if (v == whatsApp) {

            if (prefManager.getSocialLinkDetail() != null) {

                if (WhatsApp_URL != null)
                    sendURL(WhatsApp_URL);
            } else {
                if (socialLinksResponse != null)
                    sendURL(socialLinksResponse.getData().get(0).getWhatsApp_Url());
            }
        } else if (v == logout) {
            // The logout request is sent first, and the confirmation dialog appears only after the
            // server answers with status "0".
            CallAPILogoutSession();
        }
    }

    /**
     * Null or empty URLs return quietly. Otherwise an ACTION_VIEW intent is started, and any
     * exception, such as ActivityNotFoundException when no app can open the URI, is caught and
     * printed.
     */
    public void sendURL(String URL) {
        try {
            if (TextUtils.isEmpty(URL)) {
                return;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns true only when the trimmed text has exactly one character. " 7 " gives true, while
     * "" and "12" both give false.
     */
    public boolean checkEmpty(EditText edt_pin) {
        return !((edt_pin.getText() == null || edt_pin.getText().toString().trim().equalsIgnoreCase("") || edt_pin.getText().toString().trim().length() != 1));
    }

    /**
     * The order is the terms checkbox first, then connectivity. An unticked box shows a snackbar
     * and sends nothing, whatever PIN was passed.
     */
    private void checkConnection(String pin) {

        if (!checkbox.isChecked()) {
            Utitlity.getInstance().showSnackBar("Please check Terms & Conditions", getActivity());

            return;
        }

        if (Utitlity.CheckNetworkConnection(context))
            verifyTPIN(pin);
        else {
            // The offline dialog cannot be cancelled by back or an outside tap, so the user must
            // choose retry or cancel. Retry runs checkConnection again with an empty PIN string.
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.offline_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            TextView retryTv, cancelTv;
            retryTv = dialog.findViewById(R.id.retryTv);
            cancelTv = dialog.findViewById(R.id.cancelTv);

            retryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    checkConnection("");

                }
            });

            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Cancel closes the hosting activity as well as the dialog.
                    getActivity().finish();
                }
            });

        }
    }

    /**
     * Builds a JSON request with ActionName "ValidateTPINMemberLogin", the stored login ID and
     * password, the reseller number, the local IP, the app type, coordinates and the PIN. It is
     * sent as a single "RequestJson" form entry, and every response branch and onFailure dismisses
     * the progress dialog.
     */
    public void verifyTPIN(String pin) {
        try {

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
            // Latitude and longitude come from the static fields that the location callback in
            // bindView updates.
            jsonObject.put("Latitude", AppController.lat);
            jsonObject.put("Longitude", AppController.lang);
            jsonObject.put("LoginTPIN", pin);
            map.put("RequestJson", jsonObject.toString());
            apiService.getTPINVerify(map).enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {

                    // A null body, as Retrofit gives for a non-2xx HTTP reply, shows the HTTP
                    // status message and stops.
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.message(), getActivity());
                        return;
                    }
                    // Status "-1" shows a non-cancellable dialog with the server message. Its OK
                    // button swaps in LoginFragment and sets the title back to "Verify Mobile".
                    if (response.body().getStatusCode().equalsIgnoreCase("-1")) {

                        progressDialog.dismiss();

                        final Dialog dialog = new Dialog(context);

                        dialog.setContentView(R.layout.relogin_dialog);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        TextView okTv, textTv;


                        okTv = dialog.findViewById(R.id.okTv);
                        textTv = dialog.findViewById(R.id.textTv);

                        textTv.setText(response.body().getMessage());

                        okTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                ((LoginActivity) getActivity()).replaceFragment(new LoginFragment());
                                ((LoginActivity) getActivity()).setTitleName("Verify Mobile");
                            }
                        });


                    } else if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                        // Status "0" with no data clears the logged-in flag and shows the server
                        // message. Only a non-null data list continues to navigation.
                        if (response.body().getData() != null) {

                            progressDialog.dismiss();
                            // Only the first element of the data list is used for the stored
                            // profile and the checks below.
                            final GetLoginDetailResponseBean.DataBean dataBean = response.body().getData().get(0);

                            /* Store Login Details*/
                            prefManager.setLoginDetail(prefManager.getString("userID_"), prefManager.getString("password_"), dataBean.getMsrNo(),
                                    dataBean.getMemberID(), dataBean.getFirstName(), dataBean.getLastName(), dataBean.getEmailID(),
                                    dataBean.getMobile(), new Gson().toJson(dataBean), dataBean.getMemberImage(), dataBean.getP_Address(), true);

                            // The parent reseller number replaces the static value, so requests
                            // made later in the session send the new number.
                            AppController.resellerMsrNo = String.valueOf(response.body().getData().get(0).getParentResellerMsrNo());

                            // Any exception in this block is caught and ignored, such as a null or
                            // unparseable PasswordLastUpdate or a failed cast. The user then stays
                            // on this screen with the progress dialog already closed.
                            try {
                                String lastUpdatePswd = response.body().getData().get(0).getPasswordLastUpdate();

                                Date now = Calendar.getInstance().getTime();

                                // Today is formatted as dd/MM/yyyy and parsed back, which drops
                                // the time of day so both dates sit at midnight.
                                SimpleDateFormat dff = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                String todayText = dff.format(now);

                                Log.d("dgfgdfg", todayText);

                                // The server date is read as MM/dd/yyyy and rewritten as
                                // dd/MM/yyyy, so it can be parsed with the same format as today.
                                DateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
                                DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

                                Date input = inputFormat.parse(lastUpdatePswd);
                                String outputDateStr = outputFormat.format(input);

                                Log.d("dgfgdfg", outputDateStr);

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

                                Date today = simpleDateFormat.parse(todayText);
                                Date lastUpdateDate = simpleDateFormat.parse(outputDateStr);

                                // The absolute value makes a future date count the same as a past
                                // one. Dividing by 86,400,000 ms per day truncates, so 91 days
                                // (7,862,400,000 ms) gives 91.
                                long difference = Math.abs(today.getTime() - lastUpdateDate.getTime());
                                long differenceDates = difference / (24 * 60 * 60 * 1000);
                                String dayDifference = Long.toString(differenceDates);
                                Log.d("dgfgdfg", "" + difference);
                                Log.d("dgfgdfg", "" + dayDifference);

                                // The day count goes from long to string to int. Values that do
                                // not fit an int make parseInt throw, which the catch ignores.
                                int daysSinceUpdate = Integer.parseInt(dayDifference);

                                // Password older than 90 days must be changed before continuing
                                if (daysSinceUpdate > 90) {
                                    ((LoginActivity) getActivity()).ChangePasswordIntent(101);
                                    // This runs after ChangePasswordIntent(101) and before
                                    // finish(). A day count of 91 or more takes this path, while
                                    // exactly 90 goes on to the KYC and home checks.
                                    prefManager.putString("changePassword", "PinFragment");
                                    getActivity().finish();
                                } else {
                                    // With KYC mandatory, only an exact, case-sensitive KYC_Status
                                    // of "False" opens the webview with code 182. Any other value
                                    // continues to MainActivity.
                                    if (AppController.isKyc_Mandatory) {
                                        if (dataBean.getKYC_Status().equals("False")) {
                                            ((LoginActivity) getActivity()).OpenWebview(182);

                                            getActivity().finish();
                                        } else {
                                            // The "from" extra is added only when
                                            // LoginActivity.from is non-empty, and the static is
                                            // then cleared so the marker is sent once. CLEAR_TOP
                                            // with NEW_TASK starts MainActivity, and this activity
                                            // is then finished.
                                            Intent i = new Intent(context, MainActivity.class);
                                            if (!TextUtils.isEmpty(LoginActivity.from)) {
                                                i.putExtra("from", "from");
                                                LoginActivity.from = "";
                                            }
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);

                                            getActivity().finish();
                                        }
                                    } else {
                                        Intent i = new Intent(context, MainActivity.class);
                                        if (!TextUtils.isEmpty(LoginActivity.from)) {
                                            i.putExtra("from", "from");
                                            LoginActivity.from = "";
                                        }
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);

                                        getActivity().finish();
                                    }
                                }
                            } catch (Exception e) {
                            }

                        } else {
                            progressDialog.dismiss();
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            prefManager.setIsLogin(false);
                        }
                    } else {
                        // Any status other than "-1" or "0" shows the server message and leaves
                        // the user on the PIN screen.
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    }
                }

                @Override
                public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {
                    // A network failure only closes the progress dialog, and no message is shown.
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned only in getSocialLinks. onClick uses it when no cached social JSON exists.
     */
    SocialLinksResponse socialLinksResponse;
    /**
     * Counts hidden social buttons, adding one per hide in socialLinkDetail or getSocialLinks.
     * Title hiding needs it to equal exactly 7.
     */
    int hiddenSocialCount = 0;

    /**
     * Posts a "GetSocialLinks" request for the current reseller and app type. On success it caches
     * the whole response as JSON through prefManager, keeps it in socialLinksResponse, and hides
     * each of the seven buttons whose URL is empty.
     */
    private void getSocialLinks() {
        try {

            progressDialog.show();

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetSocialLinks");
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("AppType", AppController.appType);
            map.put("RequestJson", jsonObject.toString());
            Log.d("requestParameter", new Gson().toJson(jsonObject));

            apiService.getSocialLinksList(map).enqueue(new Callback<SocialLinksResponse>() {
                @Override
                public void onResponse(Call<SocialLinksResponse> call, Response<SocialLinksResponse> response) {
                    // The dialog is dismissed before the body is inspected, so it closes on both
                    // the data and the no-data paths.
                    progressDialog.dismiss();
                    if (response.body().getData() != null) {
                        List<SocialLinksResponse.Datum> socialLinks = response.body().getData();

                        // The response is kept in memory for onClick and also written back as Gson
                        // JSON to preferences. The next bindView then reads the cache instead of
                        // calling the network.
                        socialLinksResponse = new SocialLinksResponse();
                        socialLinksResponse = response.body();
                        Gson gson = new Gson();
                        json = gson.toJson(response.body(), SocialLinksResponse.class);
                        prefManager.setSocialLinkDetail(json);

                        socialLinkResponseList.addAll(socialLinks);

                        Log.d("socialrespnse", new Gson().toJson(prefManager.getSocialLinkDetail()));

                        // These seven checks match socialLinkDetail one for one and use the first
                        // data entry. For example, three empty URLs hide three buttons and leave
                        // the count at 3, so the title stays.
                        if (TextUtils.isEmpty(socialLinksResponse.getData().get(0).getFacebookPage())) {
                            fbLink.setVisibility(View.GONE);
                            hiddenSocialCount++;
                        }
                        if (TextUtils.isEmpty(socialLinksResponse.getData().get(0).getGooglePlusPage())) {
                            googleLink.setVisibility(View.GONE);
                            hiddenSocialCount++;
                        }
                        if (TextUtils.isEmpty(socialLinksResponse.getData().get(0).getInstagramPage())) {
                            instaLink.setVisibility(View.GONE);
                            hiddenSocialCount++;
                        }
                        if (TextUtils.isEmpty(socialLinksResponse.getData().get(0).getTwitterPage())) {
                            twitterLink.setVisibility(View.GONE);
                            hiddenSocialCount++;
                        }
                        if (TextUtils.isEmpty(socialLinksResponse.getData().get(0).getSkypeURL())) {
                            skypeLink.setVisibility(View.GONE);
                            hiddenSocialCount++;
                        }

                        if (TextUtils.isEmpty(socialLinksResponse.getData().get(0).getWhatsApp_Url())) {
                            whatsApp.setVisibility(View.GONE);
                            hiddenSocialCount++;
                        }

                        if (TextUtils.isEmpty(socialLinksResponse.getData().get(0).getLinkdinPage())) {
                            linkdnLink.setVisibility(View.GONE);
                            hiddenSocialCount++;
                        }

                    } else {
                        // A null data list hides no buttons and shows the server message instead.
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    }

                    // Hide the title only when all seven social links are hidden
                    if (hiddenSocialCount == 7) {
                        connectTitle.setVisibility(View.GONE);
                    }

                }


                @Override
                public void onFailure(Call<SocialLinksResponse> call, Throwable t) {
                    progressDialog.dismiss();


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the last social response serialized by getSocialLinks, the same string that is passed
     * to setSocialLinkDetail.
     */
    String json;

    /**
     * getSocialLinks appends every returned entry here without clearing it first.
     */
    ArrayList<SocialLinksResponse.Datum> socialLinkResponseList = new ArrayList<>();

    /**
     * These default to "" so a missing key fails TextUtils.isEmpty and hides its button. Only the
     * seven page or URL fields used by socialLinkDetail and onClick affect buttons.
     */
    String Facebook_Page = "", Facebook_Share = "";
    String Instagram_Page = "", Instagram_Share = "";
    String Twitter_Page = "", Twitter_Share = "";
    String GooglePlus_Page = "", GooglePlus_Share = "";
    String Pinterest_Page = "", GooglePlay_URL = "";
    String Youtube_URL = "", Skype_URL = "", WhatsApp_URL = "";
    String Facebook_Likes = "";
    String Linkdin_Page = "";

    /**
     * Sends the user to LoginActivity's webview with the code 145.
     */
    private void openForgotPinPage() {
        ((LoginActivity) getActivity()).OpenWebview(145);
    }

    /**
     * Posts a "Logout" request with the stored credentials. On status "0" it asks for
     * confirmation, and a confirmed logout removes the device token, clears all preferences and
     * restarts the app at SplashActivity as a fresh task.
     */
    private void CallAPILogoutSession() {
        try {
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "Logout");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());

            apiService.getLogoutsessionResponse(map).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    // The outer condition already requires status "0" ignoring case. The inner
                    // check matches "0" exactly, so an unexpected status reaches the snackbar
                    // branch.
                    if (response != null && response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {

                        if (response.body().getStatusCode().equals("0")) {
                            new CustomAlertDialog(getActivity(), "Confirmation", "No", "Yes", "Do you want to Logout?", new DialogClickListner() {
                                @Override
                                public void onDialogClick(boolean isClick) {
                                    if (isClick) {
                                        // Logout runs before prefManager.clear(), because it reads
                                        // the stored user ID and password while building its
                                        // request. After the clear those values would be gone.
                                        Logout(prefManager.getDeviceToken(), prefManager.getRandomKey());
                                        prefManager.clear();
                                        getActivity().finish();
                                        Intent intent = new Intent(context, SplashActivity.class);
                                        // NEW_TASK with CLEAR_TASK drops the existing back stack,
                                        // so back cannot return to the PIN screen after logout.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }
                            }).show();
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }
                    } else {
                        // Shows the server message when a body exists, otherwise the HTTP status
                        // message.
                        Utitlity.getInstance().showSnackBar(response.body() != null ? response.body().getMessage() : response.message(), getActivity());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A transport failure shows a fixed connectivity message, and nothing is
                    // cleared.
                    Utitlity.getInstance().showSnackBar("Oh no, we've lost you! Please check your internet connection.", getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides each of the seven social buttons whose field parsed from the cache is empty, counting
     * each hide. The connect title is hidden when all seven are empty, so with two empty fields
     * the count is 2 and the title stays.
     */
    private void socialLinkDetail() {
        if (TextUtils.isEmpty(Facebook_Page)) {
            fbLink.setVisibility(View.GONE);
            hiddenSocialCount++;
        }
        if (TextUtils.isEmpty(GooglePlus_Page)) {
            googleLink.setVisibility(View.GONE);
            hiddenSocialCount++;
        }
        if (TextUtils.isEmpty(Instagram_Page)) {
            instaLink.setVisibility(View.GONE);
            hiddenSocialCount++;
        }
        if (TextUtils.isEmpty(Twitter_Page)) {
            twitterLink.setVisibility(View.GONE);
            hiddenSocialCount++;
        }
        if (TextUtils.isEmpty(Skype_URL)) {
            skypeLink.setVisibility(View.GONE);
            hiddenSocialCount++;
        }


        if (TextUtils.isEmpty(WhatsApp_URL)) {
            whatsApp.setVisibility(View.GONE);
            hiddenSocialCount++;
        }

        if (TextUtils.isEmpty(Linkdin_Page)) {
            linkdnLink.setVisibility(View.GONE);
            hiddenSocialCount++;
        }

        if (hiddenSocialCount == 7) {
            connectTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Sends an "RemoveDeviceToken" request with the given token and random key plus the stored
     * credentials, which are read at call time. Neither callback changes state or the UI.
     */
    public void Logout(final String token, String RandomKey) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "RemoveDeviceToken");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("DeviceToken", token);
            jsonObject.put("RandomKey", RandomKey);
            jsonObject.put("AppType", AppController.appType);
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());

            // The server tells the action apart by ActionName inside RequestJson, even though the
            // call goes through getLoginDetails.
            RetrofitBuilder.getRetrofitInstance().create(APIService.class).getLoginDetails(map).enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {
                    response.body().getStatusCode().equalsIgnoreCase("0");
                }

                @Override
                public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
