/*
 * Drives the money-transfer entry screen: it reads a remitter mobile number, checks that it has
 * ten characters, and posts a RemitterDetails request with the stored login credentials and public
 * IP through Retrofit. Depending on the response status code, it stores the remitter data in
 * static AppController fields and replaces itself in container_dmr with either Remittar_Fragment
 * or Remittor_Reg_Fragment. A menu RecyclerView below the form opens HistoryActivity or
 * WebViewActivity with a Frag_Type code chosen by row position. onCreate starts a public IP lookup
 * and bindView caches the last known location, but the submit path does not wait for either one.
 */
package com.zenvoZo.dmr_fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.activity.DMRActivity;
import com.zenvoZo.activity.HistoryActivity;
import com.zenvoZo.activity.WebViewActivity;
import com.zenvoZo.adapter.CommonFieldAdapter;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RvClickListner;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.API_DMR_Service;
import com.zenvoZo.web_service.model.GetDMRLoginResponseBean;
import com.zenvoZo.web_service.model.MenuModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DMR_Login_Fragment extends Fragment implements View.OnClickListener
{

    /**
     * Set in bindView from getActivity, so it is null until onCreateView runs; the intents and the
     * location lookup depend on it.
     */
    private Context context;
    EditText edt_Remittor;
    TextInputLayout input_remittorLogin;
    FloatingActionButton fb_DMRLogin;
    CardView ll_charge_slab, ll_View_History, ll_DMT_profit, ll_Terms_cond;
    private CardView ll_View_Downline_his;
    private CardView ll_ViewDownlineBank;
    public ProgressDialog progressDialog;
    /**
     * Holds the mobile number from the stored profile; in B2C mode this number is sent as the
     * remitter.
     */
    String mobileNo = "";
    Location location;
    private PrefManager prefManager;
    /**
     * Written only by the inner GetPublicIP task; the request body reads
     * AppController.publicIPAddress instead.
     */
    String publicIPAddress="";
    public DMR_Login_Fragment()
    {
    }

    public RecyclerView rvAeps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts Utitlity's asynchronous IP task once per fragment creation; callAPIRemittorLogin
        // does not wait for it and reads AppController.publicIPAddress at submit time.
        Utitlity.getInstance().new GetPublicIP().execute(new String[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_dmr__login_, container, false);
        bindView(v);
        return v;
    }

    private void bindView(View v)
    {
        context = getActivity();
        prefManager =new PrefManager(context);
        // Created here, shown when a request starts, and dismissed in both Retrofit callbacks.
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        fb_DMRLogin = (FloatingActionButton) v.findViewById(R.id.fb_submit);
        edt_Remittor = (EditText) v.findViewById(R.id.edt_r_mobileNo);
        input_remittorLogin = (TextInputLayout) v.findViewById(R.id.input_R_mNo);
        fb_DMRLogin.setOnClickListener(this);
        rvAeps = (RecyclerView) v.findViewById(R.id.rvAeps);
        // bindView requires the CompletedProfile_ preference to hold a profile JSON, because
        // getMobile is called on the parsed result without a null check.
        com.zenvoZo.web_service.model.GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean = new Gson().fromJson(prefManager.getString("CompletedProfile_"), com.zenvoZo.web_service.model.GetLoginDetailResponseBean.DataBean.class);
        this.mobileNo = getLoginDetailResponseBean.getMobile();
        getLAtLang();


        // B2C locks the field to the user's own number; other app types let the user type any
        // remitter number.
        if (AppController.appType.equals("B2C")) {
            edt_Remittor.setText(mobileNo);
            edt_Remittor.setEnabled(false);
        } else {
            edt_Remittor.setEnabled(true);
        }
        handleRecycler();
    }

    public void handleRecycler() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        CommonFieldAdapter commonFieldAdapter = new CommonFieldAdapter(getActivity(), getMenus(), new RvClickListner() {
            @Override
            public void clickPos(int pos) {
                // Actions are chosen by adapter position alone and not by the MenuModel id, so
                // reordering or filtering entries in getMenus changes which action each row
                // triggers.
                if (pos == 0) {
                    Bundle bundle = new Bundle();
                    replaceRemittorFragment(new Remittor_Reg_Fragment(), bundle);
                }
                else if (pos == 1) {

                    // DMRActivity.wayOfType selects the web view code: "116" gives 151, "117"
                    // gives 173, and any other value gives 178.
                    if (DMRActivity.wayOfType.equals("116")) {
                        CallIntentWebView3(151);
                    } else if (DMRActivity.wayOfType.equals("117")){
                        CallIntentWebView3(173);
                    } else {
                        CallIntentWebView3(178);
                    }
                }
                else if (pos == 2) {
                    historyIntent(117);
                }
                else if (pos == 3) {
                    historyIntent(119);
                }
                else if (pos == 4) {
                    CallIntentWebView3(152);
                }
                else if (pos == 5) {
                    CallIntentWebView3(120);
                }
                else if (pos == 6) {
                    historyIntent(118);
                }
            }
        });
        rvAeps.setLayoutManager(mLayoutManager);
        rvAeps.setHasFixedSize(true);
        rvAeps.setAdapter(commonFieldAdapter);
    }

    /**
     * Returns five entries for B2C and six otherwise; the downline history entry goes in at index
     * 2 only for non-B2C types.
     */
    private ArrayList<MenuModel> getMenus() {
        ArrayList<MenuModel> menuList = new ArrayList<>();

        AppController.appType.equals("B2C");
        menuList.add(new MenuModel(1, "Rates & Charges", R.drawable.rate_charges));
        menuList.add(new MenuModel(2, "View History", R.drawable.view_history));
        if (!AppController.appType.equals("B2C")) {
            menuList.add(new MenuModel(3, "View Downline History", R.drawable.view_downline_history));
        }

        menuList.add(new MenuModel(4, "DMT Profit Report", R.drawable.dmt_profit_report));
        menuList.add(new MenuModel(5, "Terms & Conditions", R.drawable.terms_conditions));
        menuList.add(new MenuModel(6, "View Bank Details", R.drawable.view_downtime_bank));

        return menuList;
    }

    @Override
    public void onClick(View v)
    {
        if (v == fb_DMRLogin) {
            if (checkValidate()) {
                // In B2C mode the field already shows mobileNo and is disabled, so sending
                // mobileNo matches the validated text.
                if(AppController.appType.equals("B2C"))
                {
                    callAPIRemittorLogin(mobileNo);
                }
                else
                {
                    callAPIRemittorLogin(edt_Remittor.getText().toString().trim());
                }

            } else {
                errorNoti();
            }
        }
    }

    /**
     * Downloads the public IP from api.ipify.org off the main thread and returns an empty string
     * when the read throws IOException.
     */
    public class GetPublicIP extends AsyncTask<String,String,String>
    {
        @Override
        protected String doInBackground(String... strings) {
            String publicIP = "";
            try {
                // The delimiter \A matches only the start of input, so next() returns the whole
                // response body as one token.
                java.util.Scanner s = new java.util.Scanner(new java.net.URL("https://api.ipify.org").openStream(), "UTF-8").useDelimiter("\\A");
                publicIP = s.next();
                System.out.println("My current IP address is " + publicIP);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return publicIP;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.e("PublicIP",""+s);
            // Writes the result both to this fragment and to the shared AppController field, which
            // the request body uses.
            DMR_Login_Fragment.this.publicIPAddress = s;

            AppController.publicIPAddress = s;

        }
    }

    private void callAPIRemittorLogin(String remittorId)
    {
        Log.d("xvxcv",publicIPAddress);
        Log.d("xvxcv", Utitlity.getLocalIpAddress());

        try {
            progressDialog.show();

            // The request fields are packed into one JSON string and sent as a single map entry
            // named RequestJson.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "RemitterDetails");

            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("RemitterMobile", remittorId);
            jsonObject.put("ProviderName", DMRActivity.typeOfDMR);
            jsonObject.put("EndPointIPAddress", AppController.publicIPAddress);
            jsonObject.put("AppType",AppController.appType);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());

            // enqueue returns at once, and Retrofit on Android delivers the callbacks on the main
            // thread, so the fragment may be detached by the time they run.
            RetrofitBuilder.getRetrofitInstance().create(API_DMR_Service.class).getDMRLogin(map).enqueue(new Callback<GetDMRLoginResponseBean>() {
                @Override
                public void onResponse(Call<GetDMRLoginResponseBean> call, Response<GetDMRLoginResponseBean> response) {
                    progressDialog.dismiss();
                    // The dialog is dismissed before this check so that it closes even when the
                    // fragment is gone, while no UI work runs on a detached fragment.
                    if (!isAdded()) return;
                    if (response != null) {
                        if (response.body() != null) {
                            // On TXN with data present, the beneficiaries, remitter bean, mobile,
                            // wadh value and reference key are kept in static AppController fields
                            // that outlive this fragment; TXN without data only shows the server
                            // message.
                            if (response.body().getStatusCode().equalsIgnoreCase("TXN")) {
                                Bundle bundle = new Bundle();
                                if (response.body().getData() != null) {
                                    AppController.beneficiaryBeanList = response.body().getData().getBeneficiaries();
                                    AppController.remitterBean = response.body().getData();
                                    AppController.remitorMobile = remittorId;
                                    AppController.wadhVal = response.body().getData().getPidOptionWadh();
                                    AppController.referncekey = response.body().getData().getReferenceKey();

                                    replaceRemittorFragment(new Remittar_Fragment(), bundle);
                                    getActivity().setTitle("Remitter Details");
                                } else {
                                    Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                                }
                            } else if (response.body().getStatusCode().equalsIgnoreCase("RNF")) {
                                AppController.referncekey = response.body().getData().getReferenceKey();
                                AppController.wadhVal = response.body().getData().getPidOptionWadh();
                                AppController.remitorMobile = remittorId;
                                Bundle bundle = new Bundle();
                                bundle.putString("RefrnceKey", response.body().getData().getReferenceKey());
                                bundle.putString("RemittorMob", remittorId.trim());
                                replaceRemittorFragment(new Remittor_Reg_Fragment(), bundle);
                                getActivity().setTitle("DMR Remitter Registration");
                            } else {
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetDMRLoginResponseBean> call, Throwable t) {
                    // A network or parse failure only closes the dialog and shows no message to
                    // the user.
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the contents of container_dmr and adds the change to the back stack, so pressing
     * back returns to this login screen.
     */
    public void replaceRemittorFragment(Fragment fragment, Bundle bundle)
    {
        fragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.container_dmr, fragment, getClass().getSimpleName());
        ft.addToBackStack(null);
        ft.commit();
    }

    private void errorNoti() {
        input_remittorLogin.setErrorEnabled(true);
        input_remittorLogin.setError("Enter Valid Remitter Number");
    }

    /**
     * Clears any earlier error first, then accepts only trimmed text of exactly ten characters of
     * any kind; for example, "98765 43210" stays at eleven characters and is rejected.
     */
    private boolean checkValidate() {
        input_remittorLogin.setErrorEnabled(false);
        input_remittorLogin.setError("");

        return edt_Remittor.getText().toString().trim() != null &&
                !edt_Remittor.getText().toString().trim().isEmpty() &&
                !edt_Remittor.getText().toString().trim().equalsIgnoreCase("") &&
                edt_Remittor.getText().toString().trim().length() == 10;
    }

  /**
   * Frag_Type tells HistoryActivity which report to show; the codes passed in from the menu are
   * 117, 118 and 119.
   */
  public void historyIntent(int fragType) {
      Intent i = new Intent(context, HistoryActivity.class);
      i.putExtra("Frag_Type", fragType);
      startActivity(i);
  }

    /**
     * Passes the same Frag_Type extra to WebViewActivity, which uses it to pick the page to show.
     */
    private void CallIntentWebView3(int fragType) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("Frag_Type", fragType);
        startActivity(i);
    }

    private void getLAtLang()
    {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // The last known network fix can be null; in that case the stored latitude and longitude
        // keep their earlier values.
        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            Log.d("212122", "Latitude:" + location.getLatitude() + ", Longitude:" + location.getLongitude());
            prefManager.setLat(String.valueOf(location.getLatitude()));
            prefManager.setLang(String.valueOf(location.getLongitude()));
        }
    }
}
