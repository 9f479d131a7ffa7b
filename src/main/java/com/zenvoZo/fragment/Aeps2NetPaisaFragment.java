/*
 * Runs an AePS screen that offers a menu of actions, fetches an access key and agent id for a
 * chosen bank, and turns a transaction result from onActivityResult into a receipt, a spoken
 * status and a status screen. bindView wires the views and loads the saved profile, then
 * handleRecycler builds the menu, whose first entry opens the bank-choice sheet. Choosing a bank
 * stores its code in selectbank and calls CallAPINetPaisaAeps, which saves accessKey and agentId
 * when the status code is zero. A result with request code 300 fills the transaction fields from
 * the returned JSON, reports it to the server, refreshes the balance and hands a bundle to
 * AepsStatusActivity before finishing the host activity. Fields such as tid, tamt, agentId and
 * message carry data between these steps, so the receipt and dispute actions read whatever the
 * last result set.
 */
package com.zenvoZo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.activity.AePs2HistoryActivity;
import com.zenvoZo.activity.AepsStatusActivity;
import com.zenvoZo.activity.Main_Aeps_Activity;
import com.zenvoZo.activity.RaisedisputeActivity;
import com.zenvoZo.activity.WebViewActivity;
import com.zenvoZo.adapter.CommonFieldAdapter;
import com.zenvoZo.adapter.CommonRecipitAdapter;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RvClickListner;
import com.zenvoZo.utils.ScreenshotType;
import com.zenvoZo.utils.ScreenshotUtils;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.AepsResponseBean;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.CommonRecipitBean;
import com.zenvoZo.web_service.model.GetBalanceResponseBean;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.zenvoZo.web_service.model.MenuModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener: every clickable view bound in bindView sends its clicks
 * to onClick, which tells them apart by object identity.
 */
public class Aeps2NetPaisaFragment extends Fragment implements View.OnClickListener {

    public static final String RISEINTECH_PASSWORD = "YOUR_RISEINTECH_PASSWORD";
    public static final String AGENT_ID = "YOUR_AGENT_ID";
    public static final String RISETECH_DEV_ID = "YOUR_RISETECH_DEV_ID";
    /**
     * Public and released in onDestroy only when it is non-null.
     */
    public TextToSpeech textToSpeech;
    int count = 0;
    public GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean;
    public Button btnOtherTrans;
    /**
     * Stays null until a successful result is parsed in onActivityResult. SetHandleResultView uses
     * null to choose between the selection view and the result view.
     */
    public JSONObject jsonNetPaisaResponse;
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    public RecyclerView rvAeps, rvCommonRecipit;
    private Menu menu;
    private Context context;
    /**
     * Both are set only when the key request succeeds. agentId is then shown as the outlet id,
     * listed on the receipt and passed to the status screen, and it stays null until that happens.
     */
    private String accessKey, agentId;
    private TextView txt_trans_amt, txt_trans_num, txt_bnk_trans_id, txt_bnk_name,
            txt_uid_number, txt_top_status, txt_status, txt_tr_date_time, txt_member_id, txt_outlet_id, tvDateTime;
    /**
     * Starts at 0. another_trans and btnOtherTrans read it: 0 resets the layout to the selection
     * card and 1 shows the receipt instead.
     */
    private int state = 0;
    private int cntapicall = 0;
    /**
     * Holds the bank code set by a bank button just before the key request starts.
     */
    private String selectbank = "";
    private ImageView btn_icici, btn_fino, btn_yes, iv_printer, ivPrinter, ivShare, iv_transStatus, ivTransStatus;
    private String mydate = "";
    private ImageView img_status;
    private android.widget.Button another_trans;
    /**
     * The result JSON as a string. It is sent to the server by CallAPIAepsResponse and shown by
     * showToast.
     */
    private String AepsResponse;
    private TextView txtDisupt, tvRaiseDispute;
    private RelativeLayout card_result, ll_View_second;
    private CardView card_select_bnk, ll_View_first;

    /**
     * This field and the ones below are copied from the result JSON with optString, so a missing
     * key becomes an empty string rather than null once a result has arrived.
     */
    private String bnkname;
    private String refernceno;
    private String service;
    private String stanno;
    private String tamt;
    private String tid;
    private String tno;
    private String uid;
    private String status;

    private Toast mToastToShow;
    private String uniqueID;
    private TextView txt_recipit;
    private String FistLastName = "";
    private String email_id = "";
    private String MemberId = "";
    private String mobileNo = "";
    private View viewRecipit;
    private ImageView screenimage;
    private TextView tvTopStatus;
    /**
     * The "message" extra of the last activity result, or null when no data intent came back. It
     * becomes the top status text and the bundle's "status" value.
     */
    private String message;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public Aeps2NetPaisaFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle so that onCreate can read them back, including
     * after the system recreates the fragment.
     */
    public static Aeps2NetPaisaFragment newInstance(String param1, String param2) {
        Aeps2NetPaisaFragment fragment = new Aeps2NetPaisaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_aeps_two, container, false);
        // Any exception during binding is only printed, and the inflated view is still returned,
        // partly bound.
        try {
            bindView(v);
            // When the view is first created jsonNetPaisaResponse is null, so this only makes the
            // selection card visible. If this fragment instance already holds a result, the result
            // layout is shown again.
            SetHandleResultView();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    private void bindView(View view) {
        // Must run after the fragment is attached, because context feeds the intents, PrefManager
        // and the drawable and colour lookups further down.
        context = getActivity();
        prefManager = new PrefManager(context);
        // A single progress dialog is shared by all three network calls, so whichever response
        // arrives first dismisses it.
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
        iv_transStatus = (ImageView) view.findViewById(R.id.iv_transStatus);

        txt_member_id = (TextView) view.findViewById(R.id.txt_member_id);
        txt_outlet_id = (TextView) view.findViewById(R.id.txt_outlet_id);
        txt_tr_date_time = (TextView) view.findViewById(R.id.txt_tr_date_time);

        card_select_bnk = (CardView) view.findViewById(R.id.card_select_bnk);
        another_trans = (Button) view.findViewById(R.id.btn_trans);
        btn_icici = (ImageView) view.findViewById(R.id.btn_icici);
        btn_fino = (ImageView) view.findViewById(R.id.btn_fino);
        btn_yes = (ImageView) view.findViewById(R.id.btn_yes);
        iv_printer = (ImageView) view.findViewById(R.id.iv_printer);
        txtDisupt = (TextView) view.findViewById(R.id.txtDisupt);
        rvAeps = (RecyclerView) view.findViewById(R.id.rvAeps);
        ivPrinter = (ImageView) view.findViewById(R.id.ivPrinter);
        viewRecipit = view.findViewById(R.id.viewRecipit);
        ivShare = (ImageView) view.findViewById(R.id.ivShare);
        rvCommonRecipit = (RecyclerView) view.findViewById(R.id.rvCommonRecipit);
        btnOtherTrans = (Button) view.findViewById(R.id.btnOtherTrans);
        // This finds the same id as ll_View_second, so both fields refer to one view. It is the
        // area captured for share screenshots.
        card_result = (RelativeLayout) view.findViewById(R.id.card_result);
        screenimage = (ImageView) view.findViewById(R.id.screenimage);
        tvTopStatus = (TextView) view.findViewById(R.id.tvTopStatus);
        tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
        tvRaiseDispute = (TextView) view.findViewById(R.id.tvRaiseDispute);
        ivTransStatus = (ImageView) view.findViewById(R.id.ivTransStatus);

        handleRecycler();
        Utitlity.getInstance().voicecode(getContext());
        Gson gson = new Gson();
        // The profile is stored as JSON under "CompletedProfile_". If parsing fails the bean stays
        // null and the receipt fields keep their empty-string defaults.
        if (prefManager.getString("CompletedProfile_") != null) {
            try {
                getLoginDetailResponseBean = gson.fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (getLoginDetailResponseBean != null) {
                String memberID = getLoginDetailResponseBean.getMemberID();
                txt_member_id.setText("" + memberID);
                // Java string concatenation turns a null first or last name into the text "null".
                FistLastName = getLoginDetailResponseBean.getFirstName() + " " + getLoginDetailResponseBean.getLastName();
                email_id = "" + getLoginDetailResponseBean.getEmailID();
                MemberId = "" + getLoginDetailResponseBean.getMemberID();
                mobileNo = "" + getLoginDetailResponseBean.getMobile();
            }
        }
        // Every listener registered here is handled in onClick.
        iv_printer.setOnClickListener(this);
        another_trans.setOnClickListener(this);
        btn_icici.setOnClickListener(this);
        btn_fino.setOnClickListener(this);
        btn_yes.setOnClickListener(this);
        txtDisupt.setOnClickListener(this);
        ivPrinter.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        btnOtherTrans.setOnClickListener(this);
        tvRaiseDispute.setOnClickListener(this);

    }

    /**
     * Opens a bottom sheet with three bank images and a close icon. Each image sets its bank code,
     * starts the key request and closes the sheet, while the close icon only dismisses it. This is
     * the same path the inline bank buttons take through onClick.
     */
    public void selectBankDailog() {
        Dialog dialog = Utitlity.getInstance().openBootmSheetDailog(R.layout.dailog_choose_bank, R.style.AppBottomSheetDialogTheme, getActivity());
        final ImageView ivClose = dialog.findViewById(R.id.ivClose);
        final ImageView btn_icici = dialog.findViewById(R.id.btn_icici);
        final ImageView btn_fino = dialog.findViewById(R.id.btn_fino);
        final ImageView btn_yes = dialog.findViewById(R.id.btn_yes);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_icici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectbank = "ICICI";
                // The request runs asynchronously, so dismissing the sheet afterwards does not
                // wait for the response.
                CallAPINetPaisaAeps();
                dialog.dismiss();
            }
        });

        btn_fino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectbank = "FINO";
                CallAPINetPaisaAeps();
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectbank = "YES";
                CallAPINetPaisaAeps();
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the main action list. The click position is the index of the entry in getMenus, so
     * both methods must keep the same order.
     */
    public void handleRecycler() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        CommonFieldAdapter commonFieldAdapter = new CommonFieldAdapter(getActivity(), getMenus(), new RvClickListner() {
            @Override
            public void clickPos(int pos) {
                // Position 0 opens the bank sheet. Positions 3 and 4 open the history screen with
                // codes 120 and 121, and every other position opens the web view with its own
                // Frag_Type code.
                if (pos == 0) {
                    selectBankDailog();
                    // Hides the inline bank card and shows the first card behind the sheet.
                    card_select_bnk.setVisibility(View.GONE);
                    ll_View_first.setVisibility(View.VISIBLE);
                } else if (pos == 1) {
                    // The number is only forwarded as the Frag_Type extra; WebViewActivity decides
                    // what to load from it.
                    CallIntentWebView3(159);

                } else if (pos == 2) {
                    CallIntentWebView3(156);
                } else if (pos == 3) {
                    historyIntent(120);
                } else if (pos == 4) {
                    historyIntent(121);
                } else if (pos == 5) {
                    CallIntentWebView3(160);
                } else if (pos == 6) {
                    CallIntentWebView3(168);
                } else if (pos == 7) {
                    CallIntentWebView3(158);
                } else if (pos == 8) {
                    CallIntentWebView3(157);
                }
            }
        });
        rvAeps.setLayoutManager(mLayoutManager);
        rvAeps.setHasFixedSize(true);
        rvAeps.setAdapter(commonFieldAdapter);

    }

    /**
     * Each entry's id matches its list index. Inserting or reordering an entry shifts the
     * positions that handleRecycler dispatches on.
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

    @Override
    public void onClick(View v) {
        // Printing is delegated to the host, which must be a Main_Aeps_Activity, or the cast
        // throws ClassCastException.
        if (v == iv_printer) {
            ((Main_Aeps_Activity) getActivity()).prinPDF();
        } else if (v == another_trans) {
            // In state 0 the counter is reset and only the first card is shown. In state 1 the
            // receipt and the another-transaction button are shown instead.
            if (state == 0) {
                cntapicall = 0;
                ll_View_first.setVisibility(View.VISIBLE);
                card_select_bnk.setVisibility(View.GONE);
                another_trans.setVisibility(View.GONE);
                ll_View_second.setVisibility(View.GONE);
                viewRecipit.setVisibility(View.GONE);

            } else if (state == 1) {
                ll_View_first.setVisibility(View.GONE);
                card_select_bnk.setVisibility(View.GONE);
                another_trans.setVisibility(View.VISIBLE);
                ll_View_second.setVisibility(View.GONE);
                viewRecipit.setVisibility(View.VISIBLE);
            }
        } else if (v == btnOtherTrans) {
            // Same layout switch as above, applied to the bottom other-transaction button.
            if (state == 0) {
                cntapicall = 0;
                ll_View_first.setVisibility(View.VISIBLE);
                card_select_bnk.setVisibility(View.GONE);
                another_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                viewRecipit.setVisibility(View.GONE);

            } else if (state == 1) {
                ll_View_first.setVisibility(View.GONE);
                card_select_bnk.setVisibility(View.GONE);
                another_trans.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.VISIBLE);
                viewRecipit.setVisibility(View.VISIBLE);
            }
        } else if (v == btn_icici) {
            selectbank = "ICICI";
            CallAPINetPaisaAeps();
        } else if (v == btn_fino) {
            selectbank = "FINO";
            CallAPINetPaisaAeps();
        } else if (v == btn_yes) {
            selectbank = "YES";
            CallAPINetPaisaAeps();
        } else if (v == txtDisupt) {
            // Passes the transaction id of the last result. Before any result it is null; after a
            // result without that key it is an empty string.
            Intent intent = new Intent(context, RaisedisputeActivity.class);
            intent.putExtra("Frag_Type", 111);
            intent.putExtra("transID", tid);
            startActivity(intent);
        } else if (v == tvRaiseDispute) {
            Intent intent = new Intent(context, RaisedisputeActivity.class);
            intent.putExtra("Frag_Type", 111);
            intent.putExtra("transID", tid);
            startActivity(intent);
        } else if (v == btnOtherTrans) {
            getActivity().finish();
        } else if (v == ivPrinter) {
            // Hides the print, share and other-transaction controls before delegating printing to
            // the host activity. Nothing here shows them again.
            ivPrinter.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            btnOtherTrans.setVisibility(View.GONE);
            ((Main_Aeps_Activity) getActivity()).prinPDF();

        } else if (v == ivShare) {
            // Hides every print, share and other-transaction control, then captures card_result
            // and previews the image in screenimage.
            iv_printer.setVisibility(View.GONE);
            ivPrinter.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            btnOtherTrans.setVisibility(View.GONE);
            Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);
        }
    }

    /**
     * Builds a JSON request that carries the stored login id and password, the reseller and app
     * type from AppController and a service name. It sends the request as a string under the
     * "RequestJson" form key and, on status code "0", reads the key and agent id from the first
     * data entry.
     */
    private void CallAPINetPaisaAeps() {
        try {
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetImportantSetting");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("ServiceName", "NetPaisa");
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            apiService.getAepsKeyResponse(map).enqueue(new Callback<AepsResponseBean>() {
                @Override
                public void onResponse(Call<AepsResponseBean> call, Response<AepsResponseBean> response) {
                    progressDialog.dismiss();
                    // A response without a body, such as an HTTP error, only dismisses the dialog,
                    // with no message.
                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            // Expects at least one entry in both the data list and its nested
                            // list. An empty list throws inside the callback, outside the
                            // surrounding try.
                            accessKey = response.body().getData().get(0).getNetPaisa_Data().get(0).getAccessKey();
                            agentId = response.body().getData().get(0).getNetPaisa_Data().get(0).getAgent_id();
                            txt_outlet_id.setText(agentId);
                            // This is a local variable, so the mydate field keeps its earlier
                            // value.
                            String mydate = DateFormat.getDateTimeInstance()
                                    .format(Calendar.getInstance().getTime());
                            txt_tr_date_time.setText(mydate);
                            // An empty agent id means the user has not been onboarded, so a toast
                            // is shown; only a non-empty id continues to initAEPSICICBank.
                            if (!agentId.equals("")) {
                                initAEPSICICBank();
                            } else {
                                Toast.makeText(getActivity(), "User not onborded yet.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<AepsResponseBean> call, Throwable t) {
                    // A network failure only dismisses the dialog, without feedback to the user.
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the raw result JSON to the server in the same RequestJson wrapper. Success is silent;
     * only a non-zero status code shows the server message in a snackbar.
     */
    private void CallAPIAepsResponse(String AepsResponse) {
        try {
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetAepsResponse");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("ResponseJson", AepsResponse);
            jsonObject.put("AppType", AppController.appType);
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            apiService.getAepsTransResponse(map).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        if (!response.body().getStatusCode().equalsIgnoreCase("0")) {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                        }
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initAEPSICICBank() {
    }

    /**
     * Only request code 300 with RESULT_OK is processed as a transaction. Any other result that
     * carries data shows its message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read before the branch so that both the success path and the error path use the same
        // message.
        message = data != null ? data.getStringExtra("message") : null;
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            try {
                // Expects a "data" extra holding a JSON object string. A malformed string ends in
                // the JSONException catch, which skips everything below.
                jsonNetPaisaResponse = new JSONObject(data.getStringExtra("data"));
                AepsResponse = String.valueOf(jsonNetPaisaResponse);
                // Both reporting calls start before the fields are parsed. They share the progress
                // dialog and run in the background.
                CallAPIGetBalance();
                CallAPIAepsResponse(AepsResponse);

                bnkname = jsonNetPaisaResponse.optString("bankName");
                refernceno = jsonNetPaisaResponse.optString("bankrefrenceNo");
                service = jsonNetPaisaResponse.optString("service");
                stanno = jsonNetPaisaResponse.optString("stanNo");
                tamt = jsonNetPaisaResponse.optString("transactionAmount");
                tid = jsonNetPaisaResponse.optString("transactionId");
                tno = jsonNetPaisaResponse.optString("transactionNO");
                uid = jsonNetPaisaResponse.optString("uidNo");
                status = jsonNetPaisaResponse.optString("status");
                // Must come after the field assignments, because SetHandleResultView parses tamt
                // and reads message.
                SetHandleResultView();

                // getRecipitMenus reads the fields set above, so the receipt is built only after
                // they are filled.
                handleRecipitRecycler();
                viewRecipit.setVisibility(View.VISIBLE);
                mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                txt_tr_date_time.setText(mydate);
                txt_bnk_name.setText(bnkname);
                txt_trans_amt.setText(tamt);
                txt_trans_num.setText(tid);
                txt_uid_number.setText(uid);
                txt_status.setText(status);
                try {
                    Bundle b = new Bundle();
                    // AepsStatus carries the status from the JSON, while the "status" key below
                    // carries the result's message extra instead.
                    b.putString("AepsStatus", jsonNetPaisaResponse.optString("status"));
                    b.putString("AepsDate", mydate);
                    b.putString("AepsBankName", jsonNetPaisaResponse.optString("bankName"));
                    b.putString("AepsAmount", jsonNetPaisaResponse.optString("transactionAmount"));
                    b.putString("AepsBalance", jsonNetPaisaResponse.optString("balance"));
                    b.putString("AepsCardBalance", jsonNetPaisaResponse.optString("cardBalance"));
                    b.putString("AepsTransID", jsonNetPaisaResponse.optString("transactionId"));
                    b.putString("uidNo", jsonNetPaisaResponse.optString("uidNo"));
                    b.putString("status", message);
                    b.putString("ApesProvider", jsonNetPaisaResponse.optString("service"));
                    b.putString("AepsOperatorRefference", jsonNetPaisaResponse.optString("bankrefrenceNo"));
                    b.putString("way", "NetPaisaAePS");
                    b.putString("AepsServiceType", "AePS/MicroATM");
                    b.putString("agentID", agentId);
                    b.putString("AepsAPIErrorCode", "");
                    b.putString("statusType", "1");

                    Intent intent = new Intent(getActivity(), AepsStatusActivity.class);
                    intent.putExtra("Frag_Type", b);
                    startActivity(intent);
                    // After the status screen is launched the host activity is finished, so this
                    // screen does not stay on the back stack.
                    progressDialog.dismiss();
                    getActivity().finish();

                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

        } else if (data != null) {
            // A null data intent reaches neither branch and is ignored.
            Log.d("errorMsg", "" + message);
            Utitlity.getInstance().showSnackBar(data.getStringExtra("message"), getActivity());
        }
    }

    /**
     * Fills the receipt list from getRecipitMenus; clicks on its rows do nothing.
     */
    public void handleRecipitRecycler() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        CommonRecipitAdapter commonFieldAdapter = new CommonRecipitAdapter(getActivity(), getRecipitMenus(), new RvClickListner() {
            @Override
            public void clickPos(int pos) {

            }
        });
        rvCommonRecipit.setLayoutManager(mLayoutManager);
        rvCommonRecipit.setHasFixedSize(true);
        rvCommonRecipit.setAdapter(commonFieldAdapter);

    }

    /**
     * Builds the list fresh on each call from the current field values. Values not yet set show as
     * empty or null, and MemberId fills two rows under different labels.
     */
    private ArrayList<CommonRecipitBean> getRecipitMenus() {
        ArrayList<CommonRecipitBean> menuList = new ArrayList<>();
        menuList.add(new CommonRecipitBean("Code : ", MemberId));
        menuList.add(new CommonRecipitBean("Kiosk : ", FistLastName));
        menuList.add(new CommonRecipitBean("Mobile No. : ", mobileNo));
        menuList.add(new CommonRecipitBean("Member ID :", MemberId));
        menuList.add(new CommonRecipitBean("Outlet ID :", agentId));
        menuList.add(new CommonRecipitBean("Bank Name :", bnkname));
        menuList.add(new CommonRecipitBean("TransactionID :", tid));
        menuList.add(new CommonRecipitBean("Transaction Amount :", tamt));
        menuList.add(new CommonRecipitBean("Aadhaar Number :", uid));
        menuList.add(new CommonRecipitBean("Payment Mode :", "Cash/Wallet/Online"));
        return menuList;
    }

    /**
     * Keeps a toast visible past LENGTH_LONG by showing it again on every one-second tick for
     * 20000 ms, which is about 20 ticks, then cancels it. The second makeText replaces the first,
     * so the toast shows AepsResponse.
     */
    public void showToast() {
        int toastDurationInMilliSeconds = 20000;
        mToastToShow = Toast.makeText(getActivity(), "bnkname" + bnkname +
                "refernceno" + refernceno + "service" + service + "stanno" + stanno + "tamt" + tamt
                + "tid" + tid + "tno" + tno + "uid" + uid, Toast.LENGTH_LONG);
        mToastToShow = Toast.makeText(getActivity(), AepsResponse, Toast.LENGTH_LONG);
        // Set the countdown to display the toast
        CountDownTimer toastCountDown;
        toastCountDown = new CountDownTimer(toastDurationInMilliSeconds, 1000 /*Tick duration*/) {
            public void onTick(long millisUntilFinished) {
                mToastToShow.show();
            }

            public void onFinish() {
                mToastToShow.cancel();
            }
        };
        // Show the toast and starts the countdown
        mToastToShow.show();
        toastCountDown.start();

    }

    /**
     * Chooses between the result layout and the selection card depending on whether a parsed
     * result exists. For a result it sets the status icon, colours and spoken message.
     */
    private void SetHandleResultView() {
        if (jsonNetPaisaResponse != null) {
            ll_View_first.setVisibility(View.GONE);
            card_select_bnk.setVisibility(View.GONE);
            another_trans.setVisibility(View.GONE);
            btnOtherTrans.setVisibility(View.VISIBLE);
            ll_View_second.setVisibility(View.GONE);
            viewRecipit.setVisibility(View.VISIBLE);
            try {
                // The comparison ignores case. Any other status, including an empty one, gets the
                // failure icon and red text.
                if ("Success".equalsIgnoreCase(jsonNetPaisaResponse.optString("status"))) {
                    txt_top_status.setText(message);
                    tvTopStatus.setText(message);
                    iv_transStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.trans_success));
                    ivTransStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.trans_success));
                    txt_status.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                    txt_top_status.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                    tvTopStatus.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                    // Rounds the amount to whole rupees for speech, so "1500.00" becomes "1500".
                    // An empty or non-numeric tamt throws NumberFormatException, which the catch
                    // below handles, skipping the voice message and the date.
                    String amt = String.format("%.0f", Float.valueOf(tamt));
                    String status = "Aeps Transaction successfull of " + amt + "Rupee";
                    handleVoiceStatus(status);
                } else {
                    tvTopStatus.setText(message);
                    iv_transStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cancel));
                    ivTransStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cancel));
                    txt_status.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                    txt_status.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                    txt_top_status.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                    tvTopStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                    String amt = String.format("%.0f", Float.valueOf(tamt));
                    String status = "Aeps Transaction failed of " + amt + "Rupee";
                    handleVoiceStatus(status);
                }
                // Shows the mydate field as it stands when this method runs.
                tvDateTime.setText(mydate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Without a result only the first card is made visible; the other views keep their
            // layout defaults.
            ll_View_first.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests all balances with the stored login. On status code "0" it stores the first entry's
     * wallet balance in the shared AppController.balance and shows it in the menu.
     */
    private void CallAPIGetBalance() {
        try {
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetAllBalance");
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("AppType", AppController.appType);
            map.put("RequestJson", jsonObject.toString());
            apiService.getBalance(map).enqueue(new Callback<GetBalanceResponseBean>() {
                @Override
                public void onResponse(Call<GetBalanceResponseBean> call, Response<GetBalanceResponseBean> response) {
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            // Assumes a non-empty data list; an empty one throws inside the
                            // callback.
                            AppController.balance = response.body().getData().get(0).getWalletBalance();
                            UpdateBalance(AppController.balance);
                        }
                    }

                }

                @Override
                public void onFailure(Call<GetBalanceResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the balance into the action_balance menu title after the rupee symbol. Any exception,
     * such as a null menu or item, is caught and printed, and the value then lives only in
     * AppController.balance.
     */
    private void UpdateBalance(String balance) {
        try {

            MenuItem item = menu.findItem(R.id.action_balance);
            item.setTitle(getString(R.string.rs) + " " + balance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AePs2HistoryActivity receives the code as Frag_Type; handleRecycler passes 120 or 121.
     */
    public void historyIntent(int frag_type) {
        Intent intent = new Intent(context, AePs2HistoryActivity.class);
        intent.putExtra("Frag_Type", frag_type);
        startActivity(intent);
    }

    /**
     * The web view receives only the Frag_Type code.
     */
    private void CallIntentWebView3(int fragType) {

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }

    }

    /**
     * Speaks only when the "voiceenable" preference is exactly "0". A missing key or any other
     * value keeps it silent.
     */
    public void handleVoiceStatus(String status) {
        if (prefManager.getString("voiceenable") != null) {
            if (prefManager.getString("voiceenable").equals("0")) {
                Utitlity.getInstance().RechargeStatusVoice(status);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the speech engine only if one was set, so that stop and shutdown are never
        // called on null.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    /**
     * The home button finishes the host activity. Print and share hide the same controls as their
     * icons do before printing or capturing the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            case R.id.action_Print:
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                ((Main_Aeps_Activity) getActivity()).prinPDF();
                return true;
            case R.id.action_share:
                iv_printer.setVisibility(View.GONE);
                ivPrinter.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                btnOtherTrans.setVisibility(View.GONE);
                Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Captures card_result as a bitmap and previews it in screenimage, then stores it as a JPEG
     * named from the type's string form and shares the file. For any type other than FULL the
     * bitmap stays null and a failure toast is shown instead.
     */
    private void takeScreenshot(ScreenshotType screenshotType) {
        Bitmap b = null;
        switch (screenshotType) {
            case FULL: {
                b = ScreenshotUtils.getScreenShot(card_result);
            }
            break;
            default: {

            }
        }
        //save bitmap to file
        if (b != null) {
            screenimage.setImageBitmap(b);
            File saveFile = ScreenshotUtils.getMainDirectoryName(getActivity());//get the path to save screenshot
            File file = ScreenshotUtils.store(b, "screenshot" + screenshotType + ".jpg", saveFile);//save the screenshot to selected path
            Utitlity.getInstance().shareScreenshot(file, getActivity());//finally share screenshot
        } else {
            //If bitmap is null show toast message
            Toast.makeText(getActivity(), "Failed to take screenshot!!", Toast.LENGTH_SHORT).show();
        }
    }
}
