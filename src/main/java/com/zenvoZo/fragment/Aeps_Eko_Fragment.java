/*
 * Shows a fixed menu of AePS actions and, for the first entry, fetches Eko settings from the
 * server, signs a timestamp with the returned secret key and launches the Eko SDK's EkoPayActivity
 * with them. handleRecycler builds the list from getMenus and routes each tapped position either
 * to CallAPIAeps or to a history or web view screen keyed by an integer Frag_Type extra. The
 * launch path runs in order: CallAPIAeps, then its asynchronous callback fills the Eko fields,
 * then activateEKyc derives secret_key and secret_key_timestamp, then setData passes everything in
 * one bundle. onActivityResult closes the host activity when the SDK returns a result, or when it
 * is cancelled without data.
 */
package com.zenvoZo.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.activity.AePs2HistoryActivity;
import com.zenvoZo.activity.WebViewActivity;
import com.zenvoZo.adapter.CommonFieldAdapter;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RvClickListner;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.AepsResponseBean;
import com.zenvoZo.web_service.model.MenuModel;

import in.co.eko.ekopay.EkoPayActivity;

import java.security.InvalidKeyException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Aeps_Eko_Fragment extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    CardView ll_View_first, ll_member_reg, ll_AePS_satlement, ll_AePS_profit, ll_View_History, ll_Terms_cond, ll_charge_slab;
    RelativeLayout ll_View_second;
    TextView txt_trans_amt, txt_trans_num, txt_bnk_trans_id, txt_status, txt_bnk_name, txt_uid_number, txt_top_status;
    private Context context;
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    public RecyclerView rvAeps;

    /**
     * Eko SDK settings are filled by the CallAPIAeps callback and read by setData. They stay null
     * until a successful response has been parsed.
     */
    String user_code, secret_key, secret_key_timestamp, initiator_id, developer_key, callback_url, product, envirment, appLogo;
    /**
     * Request code given to startActivityForResult in setData and matched in onActivityResult to
     * recognise the EkoPayActivity result.
     */
    int AEPS_REQUEST_CODE = 10923;
    /**
     * Algorithm name passed to both Mac.getInstance and SecretKeySpec in activateEKyc, so the key
     * spec and the Mac always agree.
     */
    public static final String HMAC_SHA256 = "HmacSHA256";


    /**
     * Both signature fields start as empty strings, and activateEKyc overwrites them just before
     * it calls setData.
     */
    public Aeps_Eko_Fragment() {
        secret_key = "";
        secret_key_timestamp = "";
    }


    public static Aeps_Eko_Fragment newInstance(String param1, String param2) {
        Aeps_Eko_Fragment fragment = new Aeps_Eko_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_aeps_two, container, false);
        // A failure inside bindView is only printed, so the inflated layout is still returned,
        // possibly without its menu adapter.
        try {
            bindView(v);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    private void bindView(View view) {
        // The host activity is captured here and reused later by the toasts and intents, including
        // those fired from the network callback.
        context = getActivity();
        prefManager = new PrefManager(context);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        ll_View_first = (CardView) view.findViewById(R.id.card_dmr);
        ll_View_second = (RelativeLayout) view.findViewById(R.id.card_result);
        txt_trans_amt = (TextView) view.findViewById(R.id.txt_AMT);
        txt_trans_num = (TextView) view.findViewById(R.id.txt_tr_number);
        txt_bnk_trans_id = (TextView) view.findViewById(R.id.txt_tr_bnk_ref_num);
        txt_bnk_name = (TextView) view.findViewById(R.id.txt_bnk_name);
        txt_uid_number = (TextView) view.findViewById(R.id.txt_uid_number);
        txt_top_status = (TextView) view.findViewById(R.id.txt_tr_status_top_msg);
        txt_status = (TextView) view.findViewById(R.id.txt_tr_status_msg);
        rvAeps = (RecyclerView) view.findViewById(R.id.rvAeps);
        // This must run after rvAeps has been looked up, because handleRecycler sets the layout
        // manager and adapter on it.
        handleRecycler();


    }

    public void handleRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // Each tap position is the row index from getMenus, so this if chain and the order of
        // getMenus must change together. For example, row 3 (View History) opens
        // AePs2HistoryActivity with Frag_Type 120.
        CommonFieldAdapter commonFieldAdapter = new CommonFieldAdapter(getActivity(), getMenus(), new RvClickListner() {
            @Override
            public void clickPos(int pos) {
                // Only row 0 contacts the server. Every other row starts a screen directly with
                // its Frag_Type value, and positions above 8 do nothing.
                if (pos == 0) {
                    CallAPIAeps();
                } else if (pos == 1) {
                    CallIntentWebView3(164);
                } else if (pos == 2) {
                    CallIntentWebView3(161);
                } else if (pos == 3) {
                    historyIntent(120);
                } else if (pos == 4) {
                    historyIntent(121);

                } else if (pos == 5) {
                    CallIntentWebView3(165);

                }else if (pos == 6) {
                    CallIntentWebView3(168);

                }else if (pos == 7) {
                    CallIntentWebView3(163);

                }else if (pos == 8) {
                    CallIntentWebView3(162);

                }
            }
        });
        rvAeps.setLayoutManager(mLayoutManager);
        rvAeps.setHasFixedSize(true);
        rvAeps.setAdapter(commonFieldAdapter);
    }

    /**
     * Builds the nine menu rows in display order. The first constructor argument equals the row's
     * index, which clickPos relies on.
     */
    private ArrayList<MenuModel> getMenus() {
        ArrayList<MenuModel> menuList = new ArrayList<>();
        menuList.add(new MenuModel(0, "Balance Enquiry & Cash Withdrawal", R.drawable.aeps_two_balance_enquiry));
        menuList.add(new MenuModel(1, "Agent Registration", R.drawable.my_outlet));
        menuList.add(new MenuModel(2, "Rates & Commission", R.drawable.rate_charges));
        menuList.add(new MenuModel(3, "View History", R.drawable.view_history));
        menuList.add(new MenuModel(4, "View Downline History", R.drawable.view_downline_history));
        menuList.add(new MenuModel(5, "AePS Settlement", R.drawable.aeps_sattlement));
        menuList.add(new MenuModel(6, "AePS Withdrawal Report", R.drawable.my_fund_request));
        menuList.add(new MenuModel(7, "AePS Profit Report", R.drawable.aeps_two_profit_report));
        menuList.add(new MenuModel(8, "Terms & Conditions ", R.drawable.terms_conditions));
        return menuList;
    }


    /**
     * Asks the server for the Eko settings and, on success, hands the secret key to activateEKyc.
     * The login ID and password come from the PrefManager keys userID_ and password_. The JSON
     * travels as a single form field named RequestJson.
     */
    private void CallAPIAeps() {
        try {
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetImportantSetting");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("ServiceName", "ekoAeps");
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            // The call runs asynchronously. Retrofit on Android delivers onResponse and onFailure
            // on the main thread, so the toasts and snackbars here can touch the UI.
            apiService.getAepsKeyResponse(map).enqueue(new Callback<AepsResponseBean>() {
                @Override
                public void onResponse(Call<AepsResponseBean> call, Response<AepsResponseBean> response) {
                    // A status code of "0" means success. Any other code with a body shows the
                    // server message, and a missing body shows nothing.
                    if (response != null && response.body() != null && response.body().getStatusCode().equalsIgnoreCase("0")) {
                        if (response.body().getData() != null) {
                            try {
                                // Every value comes from the first EKO_Data entry of the first
                                // Data entry. An empty list or a null field throws inside this
                                // try. The error is logged, a message is shown and EkoPayActivity
                                // is not opened.
                                callback_url = response.body().getData().get(0).getEKO_Data().get(0).getCallback_url().trim();
                                developer_key = response.body().getData().get(0).getEKO_Data().get(0).getDeveloper_key().trim();
                                initiator_id = response.body().getData().get(0).getEKO_Data().get(0).getInitiator_id().trim();
                                // The raw secret key stays in a local variable. Only its derived
                                // signature is kept in a field, by activateEKyc.
                                String key = response.body().getData().get(0).getEKO_Data().get(0).getSecret_key().trim();
                                user_code = response.body().getData().get(0).getEKO_Data().get(0).getUser_code().trim();
                                product = response.body().getData().get(0).getEKO_Data().get(0).getProduct().trim();
                                envirment = response.body().getData().get(0).getEKO_Data().get(0).getEnvironment().trim();
                                appLogo = response.body().getData().get(0).getEKO_Data().get(0).getInitiator_logo_url().trim();
                                // activateEKyc runs only after all eight values have been read, so
                                // a response that throws partway never reaches setData.
                                activateEKyc(key);

                            } catch (Exception e) {
                                Log.d("Error", String.valueOf(e));
                                Toast.makeText(context, "Unable to start AePS, please try again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Success status but no Data list: the server's message is shown
                            // instead of launching the SDK.
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }

                        DateFormat df = DateFormat.getDateTimeInstance();
                        String formattedDate = df.format(Calendar.getInstance().getTime());
                    } else if (response != null && response.body() != null) {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    }
                }

                @Override
                public void onFailure(Call<AepsResponseBean> call, Throwable t) {
                    // Network and parsing failures end here with a toast and no launch.
                    Toast.makeText(context, "Unable to start AePS, please try again", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Packs the nine Eko values, the app name and the fixed language "en" into one bundle. It
     * starts EkoPayActivity for a result so that onActivityResult can react. It depends on
     * activateEKyc having just set secret_key and secret_key_timestamp.
     */
    private void setData() {
        Intent intent = new Intent(context, EkoPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("environment", envirment);
        bundle.putString("product", product);
        bundle.putString("secret_key_timestamp", secret_key_timestamp);
        bundle.putString("secret_key", secret_key);
        bundle.putString("developer_key", developer_key);
        bundle.putString("initiator_id", initiator_id);
        bundle.putString("callback_url", callback_url);
        bundle.putString("user_code", user_code);
        bundle.putString("initiator_logo_url", appLogo);
        bundle.putString("partner_name", getString(R.string.app_name));
        bundle.putString("language", "en");

        intent.putExtras(bundle);
        startActivityForResult(intent, AEPS_REQUEST_CODE);
    }

    /**
     * Signs the current time with the server key and then launches the SDK. The key text is first
     * Base64-encoded, and the bytes of that encoded text, not the raw key, become the HMAC key.
     * The timestamp is epoch milliseconds as a decimal string (a time of 1234 ms gives "1234"),
     * and its bytes are the HMAC message.
     */
    public void activateEKyc(String keys) {
        try {
            byte[] secret_key_bytes = keys.getBytes();
            String encodedKey = Base64.encodeToString(secret_key_bytes, Base64.NO_WRAP);
            Date date = new Date();
            secret_key_timestamp = Long.toString(date.getTime());

            // secret_key = Base64(HMAC-SHA256(Base64(key), timestamp))
            Mac sha256_HMAC = Mac.getInstance(HMAC_SHA256);
            // This local variable shadows the field of the same name, so the signature below has
            // to be written through this.secret_key.
            SecretKeySpec secret_key = new SecretKeySpec(encodedKey.getBytes(), HMAC_SHA256);

            // If init fails, the exception is only printed. The doFinal below then throws on the
            // uninitialised Mac, the outer catch absorbs that, and setData is not reached.
            try {
                sha256_HMAC.init(secret_key);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
            // An HMAC-SHA256 digest is 32 bytes, so NO_WRAP Base64 gives a single 44-character
            // line with one padding sign and no newline.
            this.secret_key = Base64.encodeToString(sha256_HMAC.doFinal(secret_key_timestamp.getBytes()), Base64.NO_WRAP).trim();
            System.out.println("secret_key_timestamp : " + this.secret_key_timestamp);
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Closes the host activity when EkoPayActivity returns RESULT_OK, when it is cancelled with no
     * data, or when it is cancelled with a non-empty "result" extra. A cancel whose "result" is
     * empty or absent leaves the screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //  Capture the user response code
        //  between the two activities
        String response;
        if (requestCode == AEPS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                response = data.getStringExtra("result");
                Log.d("zxczxc>>__<<", response);
                getActivity().finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data == null) {
                    Toast.makeText(context, "Cancel", Toast.LENGTH_SHORT).show();
                    Log.d("zxczxc>><<", "cancel");
                    getActivity().finish();
                } else {
                    response = data.getStringExtra("result");
                    if (response != null && !response.equalsIgnoreCase("")) {
                        Log.d("zxczxc>>", response);
                        getActivity().finish();
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar Up item closes the whole host activity rather than popping a fragment.
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Passes fragType as the Frag_Type extra. The menu uses 120 for row 3 and 121 for row 4.
     */
    public void historyIntent(int fragType) {
        Intent intent = new Intent(context, AePs2HistoryActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }

    /**
     * Same pattern as historyIntent but targets WebViewActivity. The menu passes 161, 162, 163,
     * 164, 165 or 168 here.
     */
    private void CallIntentWebView3(int fragType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int orientation = newConfig.orientation;
        }
    }
}
