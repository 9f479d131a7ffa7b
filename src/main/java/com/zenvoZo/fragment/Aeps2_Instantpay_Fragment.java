/*
 * Runs an AePS screen inside a host activity. It offers a nine-entry shortcut list that opens
 * other activities, fetches per-service keys from the backend into AppController static fields,
 * and turns a transaction result delivered to onActivityResult into an on-screen receipt before
 * handing off to a status activity. Every backend call has the same shape: build a JSON object
 * holding an action name and the login ID and password stored in PrefManager, put its string under
 * the single "RequestJson" map key, enqueue it on a Retrofit APIService, and dismiss the shared
 * progressDialog in both callbacks. Values stored in AppController by one call, such as outlet ID,
 * token, public IP and balance, are read by later calls. Which card is visible is switched by the
 * click handlers, keyed on the state field, and by SetHandleResultView.
 */
package com.zenvoZo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import com.zenvoZo.emantoraeps.LoginAepsActivity;
import com.zenvoZo.emantoraeps.models.bank_models.Data;
import com.zenvoZo.emantoraeps.models.bank_models.GetBankListResponse;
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

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance acts as the click listener for every button it wires up. onClick tells the buttons
 * apart by comparing the clicked view to the stored view fields, so a new button needs a field, a
 * setOnClickListener call in bindView and a branch in onClick.
 */
public class Aeps2_Instantpay_Fragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public RecyclerView rvAeps;
    public RecyclerView rvCommonRecipit;
    public Button btnOtherTrans;
    public TextToSpeech textToSpeech;
    /**
     * Profile parsed from preferences in bindView. It stays null when no profile JSON has been
     * stored.
     */
    public GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean;
    /**
     * Parsed transaction result from the "data" extra. SetHandleResultView uses whether it is null
     * to choose between the selection card and the receipt.
     */
    public JSONObject jsonNetPaisaResponse;
    public PrefManager prefManager;
    public ProgressDialog progressDialog;
    int count = 0;
    private Menu menu;
    private String accessKey;
    private String mParam1;
    private String mParam2;
    private CardView ll_View_first;
    private RelativeLayout ll_View_second;
    private TextView txt_bnk_name;
    private TextView txt_bnk_trans_id;
    private TextView txt_trans_num;
    private TextView txt_status;
    private TextView txt_top_status;
    private TextView txt_uid_number;
    private TextView txt_member_id;
    private TextView txt_outlet_id;
    private TextView txt_tr_date_time;
    private TextView txt_trans_amt;
    private CardView card_select_bnk;
    private ImageView iv_transStatus, btn_icici, btn_fino, btn_yes, iv_printer;
    private String bnkname;
    private String refernceno;
    private String service;
    private String stanno;
    private String status;
    private String tamt;
    private String tid;
    private String tno;
    private String uid;
    private String uniqueID;
    private Button another_trans;
    private Context context;
    /**
     * Read only by onClick. 0 makes the "another transaction" buttons reopen the selection card,
     * and 1 makes them show the receipt again.
     */
    private int state = 0;
    private Toast mToastToShow;
    private TextView tvTopStatus;
    private TextView tvDateTime;
    private String agentId;
    private TextView tvRaiseDispute;
    private ImageView ivTransStatus;
    private View viewRecipit;
    private TextView txtDisupt;
    private ImageView ivPrinter;
    private ImageView ivShare;
    private String message;
    private RelativeLayout card_result;
    private ImageView screenimage;
    /**
     * Raw JSON text of the last result. It is forwarded unchanged to the backend by
     * CallAPIAepsResponse and shown by showToast.
     */
    private String AepsResponse;
    /**
     * Reset to 0 whenever onClick reopens the selection card for a new transaction.
     */
    private int cntapicall = 0;


    /**
     * Records which bank button was tapped last. It is empty until one is tapped.
     */
    private String selectbank = "";
    /**
     * Device-local timestamp taken when a result arrives. It is shown on both the receipt and the
     * result view.
     */
    private String mydate = "";
    /**
     * These four profile values start empty so that receipt rows show blank text, not null, when
     * no profile was stored.
     */
    private String FistLastName = "";
    private String email_id = "";
    private String MemberId = "";
    private String mobileNo = "";

    public static final String RISEINTECH_PASSWORD = "YOUR_CLIENT_PASSWORD";
    public static final String RISETECH_DEV_ID = "YOUR_DEVELOPER_ID";
    public static final String AGENT_ID = "YOUR_AGENT_ID";



    /**
     * The framework needs a public no-argument constructor to recreate the fragment after the
     * process is killed. Arguments must therefore travel through newInstance, not through
     * constructor parameters.
     */
    public Aeps2_Instantpay_Fragment() {

    }


    /**
     * Stores both strings in the arguments bundle, so they survive recreation and are restored in
     * onCreate.
     */
    public static Aeps2_Instantpay_Fragment newInstance(String param1, String param2) {
        Aeps2_Instantpay_Fragment fragment = new Aeps2_Instantpay_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance. The params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        GetPublicIP ipAddress = new Aeps2_Instantpay_Fragment.GetPublicIP();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_aeps_two, container, false);
        // View binding and the first key fetch share one try block. An exception there is printed
        // and the inflated view is still returned, possibly only partly wired.
        try {
            bindView(v);

            // Runs on every view creation. AppController then holds the member ID, outlet ID and
            // token that the bank-list request reads.
            CallAPINetPaisaAeps();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    private void bindView(View view) {
        // Context is captured once here. Intents, drawable lookups and the preference store all
        // use it later.
        context = getActivity();
        prefManager = new PrefManager(context);
        // A single dialog is shared by every network call. Each call shows it and each callback
        // dismisses it, so overlapping calls hide it as soon as the first one answers.
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        ll_View_first = view.findViewById(R.id.card_dmr);
        ll_View_second = view.findViewById(R.id.card_result);
        txt_trans_amt = view.findViewById(R.id.txt_AMT);
        txt_trans_num = view.findViewById(R.id.txt_tr_number);
        txt_bnk_trans_id = view.findViewById(R.id.txt_tr_bnk_ref_num);

        txt_bnk_name = view.findViewById(R.id.txt_bnk_name);
        txt_uid_number = view.findViewById(R.id.txt_uid_number);
        txt_top_status = view.findViewById(R.id.txt_tr_status_top_msg);
        txt_status = view.findViewById(R.id.txt_tr_status_msg);
        iv_transStatus = view.findViewById(R.id.iv_transStatus);
        txt_member_id = view.findViewById(R.id.txt_member_id);
        txt_outlet_id = view.findViewById(R.id.txt_outlet_id);
        txt_tr_date_time = view.findViewById(R.id.txt_tr_date_time);
        card_select_bnk = view.findViewById(R.id.card_select_bnk);
        another_trans = view.findViewById(R.id.btn_trans);
        btn_icici = view.findViewById(R.id.btn_icici);
        btn_fino = view.findViewById(R.id.btn_fino);
        btn_yes = view.findViewById(R.id.btn_yes);
        iv_printer = view.findViewById(R.id.iv_printer);
        txtDisupt = view.findViewById(R.id.txtDisupt);
        rvAeps = view.findViewById(R.id.rvAeps);
        ivPrinter = view.findViewById(R.id.ivPrinter);
        viewRecipit = view.findViewById(R.id.viewRecipit);
        ivShare = view.findViewById(R.id.ivShare);
        rvCommonRecipit = view.findViewById(R.id.rvCommonRecipit);
        btnOtherTrans = view.findViewById(R.id.btnOtherTrans);
        card_result = view.findViewById(R.id.card_result);
        screenimage = view.findViewById(R.id.screenimage);
        tvTopStatus = view.findViewById(R.id.tvTopStatus);
        tvDateTime = view.findViewById(R.id.tvDateTime);
        tvRaiseDispute = view.findViewById(R.id.tvRaiseDispute);
        ivTransStatus = view.findViewById(R.id.ivTransStatus);
        // Must run after rvAeps has been found above, because it attaches the adapter to that
        // view.
        handleRecycler();

        Utitlity.getInstance().voicecode(getContext());

        Gson gson = new Gson();
        // Gson returns null for a null or empty string, which is why the next line checks the
        // result before reading profile fields.
        getLoginDetailResponseBean = gson.fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean.class);
        if (getLoginDetailResponseBean != null) {
            String memberID = getLoginDetailResponseBean.getMemberID();
            // String concatenation turns a null member ID into the text "null" instead of
            // throwing. The same happens for the names, email and mobile below: a null first name
            // with last name "Kumar" gives "null Kumar".
            txt_member_id.setText("" + memberID);
            FistLastName = getLoginDetailResponseBean.getFirstName() + " " + getLoginDetailResponseBean.getLastName();
            email_id = "" + getLoginDetailResponseBean.getEmailID();
            MemberId = "" + getLoginDetailResponseBean.getMemberID();
            mobileNo = "" + getLoginDetailResponseBean.getMobile();
        }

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
     * Bottom-sheet version of the three bank buttons. Each option records its bank in selectbank,
     * enqueues a fresh key fetch and closes the sheet. The close icon only dismisses.
     */
    public void selectBankDailog() {

        Dialog dialog = Utitlity.getInstance().openBootmSheetDailog(R.layout.dailog_choose_bank, R.style.AppBottomSheetDialogTheme, getActivity());

        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ImageView btn_icici = dialog.findViewById(R.id.btn_icici);
        ImageView btn_fino = dialog.findViewById(R.id.btn_fino);
        ImageView btn_yes = dialog.findViewById(R.id.btn_yes);


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_icici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectbank = "ICICI";
                CallAPINetPaisaAeps();
                // The sheet closes right after the request is enqueued. The response arrives later
                // on the callback, independent of the dialog.
                dialog.dismiss();
            }
        });

        btn_fino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectbank = "FINO";
                CallAPINetPaisaAeps();
                dialog.dismiss();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectbank = "YES";
                CallAPINetPaisaAeps();
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the shortcut list. The position received in clickPos is matched against the order of
     * getMenus, so reordering or inserting a menu entry means updating this if-chain too. Position
     * 0 opens the login activity, positions 3 and 4 open history with a type code, and the rest
     * open the web view with a type code.
     */
    public void handleRecycler() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        CommonFieldAdapter commonFieldAdapter = new CommonFieldAdapter(getActivity(), getMenus(), new RvClickListner() {
            @Override
            public void clickPos(int pos) {
                if (pos == 0) {
                    startActivity(new Intent(requireActivity(), LoginAepsActivity.class));
                } else if (pos == 1) {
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
        // Safe here because the list always has the nine fixed entries from getMenus.
        rvAeps.setHasFixedSize(true);
        rvAeps.setAdapter(commonFieldAdapter);
    }

    /**
     * Nine entries. The leading number of each entry equals its index, which is the position
     * handleRecycler branches on.
     */
    private ArrayList<MenuModel> getMenus() {
        ArrayList<MenuModel> menuList = new ArrayList<MenuModel>();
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
        // Casts the host to Main_Aeps_Activity. A ClassCastException follows if this fragment is
        // placed in any other activity.
        if (v == iv_printer) {
            ((Main_Aeps_Activity) getActivity()).prinPDF();
        } else if (v == another_trans) {
            // State 0 resets the call counter and goes back to the selection card, hiding the
            // result and receipt views. State 1 re-shows the receipt and keeps this button
            // visible.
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

            // The print, share and other-transaction controls are hidden before the host prints,
            // so they are not on screen while it does. Nothing in this class shows them again.
            ivPrinter.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            btnOtherTrans.setVisibility(View.GONE);

            ((Main_Aeps_Activity) getActivity()).prinPDF();
        } else if (v == ivShare) {
            // Hides the same controls as print, plus the header printer icon, then captures
            // card_result and shows the image in screenimage.
            iv_printer.setVisibility(View.GONE);
            ivPrinter.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            btnOtherTrans.setVisibility(View.GONE);

            Utitlity.getInstance().takeScreenshot(ScreenshotType.FULL, getActivity(), card_result, screenimage);
        }
    }

    /**
     * Fetches service keys using action "GetImportantSetting". When the status code is "0", it
     * reads the first client entry of the first data element and stores API member ID, outlet ID
     * and token in AppController. Both lists must therefore hold at least one entry. Any other
     * status toasts the server message, and a transport failure only closes the dialog.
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
            jsonObject.put("ServiceName", "InstantPay");
            HashMap<String, String> map = new HashMap<>();
            // The server takes the whole request as one JSON string in a single form field named
            // "RequestJson", not as separate fields.
            map.put("RequestJson", jsonObject.toString());

            apiService.getAepsKeyResponse(map).enqueue(new Callback<AepsResponseBean>() {
                @Override
                public void onResponse(Call<AepsResponseBean> call, Response<AepsResponseBean> response) {
                    progressDialog.dismiss();
                    if (response != null) {
                        // Retrofit leaves body() null for a non-2xx HTTP status. Such replies are
                        // dropped silently once the dialog is closed.
                        if (response.body() != null) {
                            if (response.body().getStatusCode().equalsIgnoreCase("0")) {

                                AppController.apiMemberId = response.body().getData().get(0).getClient_Instantpay_Data().get(0).getApiMemberId();
                                AppController.outletID = response.body().getData().get(0).getClient_Instantpay_Data().get(0).getOutletID();
                                AppController.token = response.body().getData().get(0).getClient_Instantpay_Data().get(0).getToken();

                            } else {
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<AepsResponseBean> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the bank list, sending the public IP, outlet ID and token already held in
     * AppController. Here success is status "TXN", not "0". For example, if five banks come back
     * and two have isTop set, bankList receives all five and topBankList receives those two in
     * their original order.
     */
    private void CallAPIBankList() {
        try {
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetBankList");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("ipAddress", AppController.publicIPAddress);
            jsonObject.put("outletId", AppController.outletID);
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("token", AppController.token);
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());

            apiService.getAepsBankETPLList(map).enqueue(new Callback<GetBankListResponse>() {
                @Override
                public void onResponse(Call<GetBankListResponse> call, Response<GetBankListResponse> response) {
                    progressDialog.dismiss();
                    if (response != null) {
                        if (response.body() != null) {
                            if (response.body().getStatusCode().equalsIgnoreCase("TXN")) {

                                // postValue hands the list to LiveData observers on the main
                                // thread. Observers outside this fragment can therefore react
                                // without any reference to it.
                                AppController.bankList.postValue(response.body().getData());

                                ArrayList<Data> topBanks = new ArrayList<>();
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    if (response.body().getData().get(i).isTop()) {
                                        topBanks.add(response.body().getData().get(i));
                                    }
                                }
                                AppController.topBankList.postValue(topBanks);

                            } else {
                                // On a non-"TXN" status the server message is shown as a snackbar
                                // and neither LiveData value changes.
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(),getActivity());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetBankListResponse> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Forwards the raw result JSON to the backend with action "GetAepsResponse". A "0" status is
     * silent, and any other status shows the server message as a snackbar.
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
                    if (response != null) {
                        if (response.body() != null) {
                            if (!response.body().getStatusCode().equalsIgnoreCase("0")) {
                                Utitlity.getInstance().showSnackBar(response.body().getMessage(),getActivity());
                            }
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
     * Only results carrying this request code with RESULT_OK are parsed as transactions. Other
     * results with data just have their "message" extra logged and shown.
     */
    private static final int ONLY_BALANCE_REQUEST_CODE = 300;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent data is ignored entirely, with no message.
        if (data == null)
            return;
        // Read before the branch. It becomes the headline text in SetHandleResultView and the
        // "status" entry passed to the status screen.
        message = data.getStringExtra("message");
        if (requestCode == ONLY_BALANCE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // A malformed "data" extra throws JSONException here. Everything below, including
                // the status screen, is then skipped and the exception is only printed.
                jsonNetPaisaResponse = new JSONObject(data.getStringExtra("data"));
                AepsResponse = jsonNetPaisaResponse.toString();
                // The balance refresh is only enqueued. UpdateBalance on the next line therefore
                // shows whatever AppController.balance held before this result.
                CallAPIGetBalance();
                UpdateBalance(AppController.balance);

                SetHandleResultView();

                // The raw result goes to the backend while the fields below are still being copied
                // out of it.
                CallAPIAepsResponse(AepsResponse);

                // optString returns an empty string for missing keys, so absent fields show as
                // blank text instead of null.
                bnkname = jsonNetPaisaResponse.optString("bankName");
                refernceno = jsonNetPaisaResponse.optString("bankrefrenceNo");
                service = jsonNetPaisaResponse.optString("service");
                stanno = jsonNetPaisaResponse.optString("stanNo");
                tamt = jsonNetPaisaResponse.optString("transactionAmount");
                tid = jsonNetPaisaResponse.optString("transactionId");
                tno = jsonNetPaisaResponse.optString("transactionNO");
                uid = jsonNetPaisaResponse.optString("uidNo");
                status = jsonNetPaisaResponse.optString("status");
                // Must come after the fields above are assigned, because getRecipitMenus reads
                // them at the moment the rows are built.
                handleRecipitRecycler();
                viewRecipit.setVisibility(View.VISIBLE);
                // The receipt time is the device's local time when the result arrived, not a value
                // from the response.
                mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
                txt_tr_date_time.setText(mydate);
                txt_bnk_name.setText(bnkname);
                txt_trans_amt.setText(tamt);
                txt_trans_num.setText(tid);
                txt_uid_number.setText(uid);
                txt_status.setText(status);

                try {
                    // Packs the result for the status screen. "way", "AepsServiceType" and
                    // "statusType" are fixed labels, and "AepsAPIErrorCode" is always empty on
                    // this path.
                    Bundle bundle = new Bundle();
                    bundle.putString("AepsStatus", jsonNetPaisaResponse.optString("status"));
                    bundle.putString("AepsDate", mydate);
                    bundle.putString("AepsBankName", jsonNetPaisaResponse.optString("bankName"));
                    bundle.putString("AepsAmount", jsonNetPaisaResponse.optString("transactionAmount"));
                    bundle.putString("AepsBalance", jsonNetPaisaResponse.optString("balance"));
                    bundle.putString("AepsCardBalance", jsonNetPaisaResponse.optString("cardBalance"));
                    bundle.putString("AepsTransID", jsonNetPaisaResponse.optString("transactionId"));
                    bundle.putString("uidNo", jsonNetPaisaResponse.optString("uidNo"));
                    bundle.putString("status", message);
                    bundle.putString("ApesProvider", jsonNetPaisaResponse.optString("service"));
                    bundle.putString("AepsOperatorRefference", jsonNetPaisaResponse.optString("bankrefrenceNo"));
                    bundle.putString("way", "NetPaisaAePS");

                    bundle.putString("AepsServiceType", "AePS/MicroATM");

                    bundle.putString("agentID", agentId);
                    bundle.putString("AepsAPIErrorCode", "");
                    bundle.putString("statusType", "1");
                    Intent intent = new Intent(getActivity(), AepsStatusActivity.class);
                    intent.putExtra("Frag_Type", bundle);
                    startActivity(intent);
                    progressDialog.dismiss();
                    // The status screen is started before the host activity is finished. The
                    // receipt built above is therefore on screen only briefly, and Back does not
                    // return to it.
                    getActivity().finish();
                } catch (Exception ex) {
                    // If building the bundle or starting the activity fails, the exception message
                    // is toasted and the host activity stays open.
                    Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("errorMsg", data.getStringExtra("message"));
            Utitlity.getInstance().showSnackBar(data.getStringExtra("message"),getActivity());
        }
    }


    /**
     * Receipt rows are read-only. The click callback is empty, so taps on a row do nothing.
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
     * Ten label-value rows built from the current field values. The same member ID fills both the
     * "Code" and "Member ID" rows, and a row whose field is still unset carries null.
     */
    private ArrayList<CommonRecipitBean> getRecipitMenus() {
        ArrayList<CommonRecipitBean> menuList = new ArrayList<CommonRecipitBean>();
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
     * Looks up the device's public IP from a plain-text echo service on a background thread.
     * onPostExecute then stores it in AppController.publicIPAddress on the main thread, and
     * CallAPIBankList sends that value as "ipAddress". An IOException leaves the empty string as
     * the result.
     */
    public class GetPublicIP extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            String publicIP = "";
            try {
                // The "\\A" delimiter matches only at the start of input, so next() returns the
                // whole response body as one token.
                Scanner s = new Scanner(new URL("https://api.ipify.org").openStream(), "UTF-8").useDelimiter("\\A");
                publicIP = s.next();
                System.out.println("My current IP address is " + publicIP);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return publicIP;
        }

        @Override
        protected void onPostExecute(String publicIp) {
            super.onPostExecute(publicIp);
            Log.e("PublicIP", "" + publicIp);
            AppController.publicIPAddress = publicIp;
        }
    }


    /**
     * A Toast cannot stay up longer than LENGTH_LONG. The timer therefore re-shows it on each
     * one-second tick for 20000 ms, about twenty ticks, and cancels it when finished. The second
     * makeText replaces the first, so the raw AepsResponse text is what appears.
     */
    public void showToast() {
        long toastDurationInMilliSeconds = 20000;
        mToastToShow = Toast.makeText(getActivity(), "bnkname" + bnkname + "refernceno" + refernceno +
                "service" + service + "stanno" + stanno + "tamt" + tamt + "tid" + tid +
                "tno" + tno + "uid" + uid, Toast.LENGTH_LONG);

        mToastToShow = Toast.makeText(getActivity(), AepsResponse, Toast.LENGTH_LONG);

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
     * With a parsed result, hides the selection and result cards and shows the receipt and the
     * other-transaction button. A "Success" status, compared case-insensitively, gets green text
     * and a tick, and anything else gets red and a cancel icon. Without a result, only the
     * selection card is made visible.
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
                if ("Success".equalsIgnoreCase(jsonNetPaisaResponse.optString("status"))) {
                    txt_top_status.setText(message);
                    tvTopStatus.setText(message);
                    iv_transStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.trans_success));
                    ivTransStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.trans_success));
                    txt_status.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                    txt_top_status.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                    tvTopStatus.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                    // The amount is spoken without decimals: tamt "250.00" gives "250" and the
                    // phrase "Aeps Transaction successfull of 250Rupee". An empty or non-numeric
                    // tamt throws NumberFormatException, and the catch below then skips the speech
                    // and the date line.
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
                // Shared by both branches. It is skipped whenever the amount formatting above
                // throws.
                tvDateTime.setText(mydate);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Nothing parsed yet, so the screen stays on selection and no other view is touched.
            ll_View_first.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for all balances with action "GetAllBalance". On status "0" it stores the first entry's
     * wallet balance in AppController.balance, and nothing on screen is refreshed from this
     * callback.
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
                    if (response != null) {
                        if (response.body() != null) {
                            if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                                AppController.balance = response.body().getData().get(0).getWalletBalance();
                            }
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
     * Sets the balance menu item's title to the currency string plus the balance, for example the
     * rs string followed by " 1200.50". Any failure, including a null menu or a missing item, is
     * caught and printed, leaving the title unchanged.
     */
    private void UpdateBalance(String balance) {
        try {
            MenuItem itemBalance = menu.findItem(R.id.action_balance);
            itemBalance.setTitle(getString(R.string.rs) + " " + balance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the type code through as "Frag_Type". The history activity receives 120 or 121 from
     * the shortcut list.
     */
    public void historyIntent(int fregType) {
        Intent intent = new Intent(context, AePs2HistoryActivity.class);
        intent.putExtra("Frag_Type", fregType);
        startActivity(intent);
    }

    /**
     * Passes the type code through as "Frag_Type". The shortcut list sends 156 to 160 and 168
     * here.
     */
    private void CallIntentWebView3(int fragType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("Frag_Type", fragType);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientation cases are empty, so only the superclass handling takes effect.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                break;

        }
    }


    /**
     * Speaks only when the "voiceenable" preference is exactly "0". A missing preference or any
     * other value keeps the result silent.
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
        // Releases the speech engine if one was assigned. Otherwise there is nothing to stop.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the host activity. Print and share hide the same controls as their
        // on-screen buttons before acting. Returning true marks the item as handled, and any other
        // item falls through to the superclass.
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
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the FULL type captures card_result, and any other type leaves the bitmap null. A
     * captured bitmap is shown in screenimage, saved under a name built from the enum, such as
     * "screenshotFULL.jpg", in the directory ScreenshotUtils returns, and then shared. A null
     * bitmap shows a failure toast instead.
     */
    private void takeScreenshot(ScreenshotType screenshotType) {
        Bitmap b = null;

        switch (screenshotType) {
            case FULL:
                //default screenshot
                b = ScreenshotUtils.getScreenShot(card_result);
                break;
            default:
                break;
        }

        //If bitmap is not null
        if (b != null) {
            screenimage.setImageBitmap(b);//to show screenshot in an imageview

            //Save bitmap
            File saveFile = ScreenshotUtils.getMainDirectoryName(getActivity());//get the path to save screenshot
            File file = ScreenshotUtils.store(b, "screenshot" + screenshotType + ".jpg", saveFile);//save the screenshot to selected path
            Utitlity.getInstance().shareScreenshot(file, getActivity());
        } else
            //If bitmap is null show toast message
            Toast.makeText(getActivity(), "Failed to take screenshot!!", Toast.LENGTH_SHORT).show();
    }

}
