/*
 * Hosts the fund-request, fund-transfer and UPI add-money screens in one activity, choosing which
 * fragment to show from the integer "Frag_Type" intent extra. onCreate reads that code. bindView
 * then sets up the action bar, preferences and progress dialog, and loads the parent bank details,
 * either from cached JSON in PrefManager or through an asynchronous GetParentBankDetails request
 * whose successful response is cached for later launches. For code 106 those details fill a
 * full-screen instruction dialog whose submit button swaps in the add-fund-request fragment. Every
 * fragment gets the screen code and a "code" string as arguments through replaceFragment.
 */
package com.zenvoZo.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.print.PrintManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvoZo.R;
import com.zenvoZo.adapter.ViewPrintAdapter;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment.AddFundRequestFragment;
import com.zenvoZo.fragment.DonwlineFundRequestFragment;
import com.zenvoZo.fragment.FundTransferFragment;
import com.zenvoZo.fragment.FundTransferQRCodeFragment;
import com.zenvoZo.fragment.UPIAddMoneyFragment;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RoundView;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetParentBankResponseBean;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundRequestActivity extends AppCompatActivity {
    /**
     * Screen code from the intent; 0 when the extra is absent. bindView and the bank callback read
     * it to decide whether to open the instruction dialog, so it must be set before bindView runs.
     */
    private int fragmentType = 0;
    private TextView txtTitle;
    public ProgressDialog progressDialog;
    public PrefManager prefManager;
    /**
     * Last parent-bank response serialized to JSON; written only by the network callback, just
     * before the same text is cached in preferences.
     */
    String json = "";
    /**
     * Static, so every instance shares it; each onCreate overwrites it with a fresh value from
     * Utitlity, so readers see the value from the most recent launch.
     */
    public static String guiid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);
        try {
            Intent intent = getIntent();
            // Stored before bindView, because bindView branches on fragmentType == 106 when it
            // decides whether to open the instruction dialog.
            fragmentType = intent.getIntExtra("Frag_Type", 0);
            bindView();
            guiid = Utitlity.getInstance().guidNubmer();

            // Codes not listed here, 106 included, load no fragment at this point; for 106 the
            // container stays empty until the instruction dialog's submit button adds
            // AddFundRequestFragment.
            if (fragmentType == 125) {
                replaceFragment(new UPIAddMoneyFragment(), fragmentType, "");
                setTitleBar("Add Money Using UPI");
            } else if (fragmentType == 107 || fragmentType == 109) {
                replaceFragment(new DonwlineFundRequestFragment(), fragmentType, "");
                if (fragmentType == 107)
                    setTitleBar("My Fund Request");
                else
                    setTitleBar("Downline Fund Request");
            } else if (fragmentType == 108 || fragmentType == 110 ||
                    fragmentType == 116 || fragmentType == 1081) {
                // Example: code 1081 gets the title "Fund Transfer" like 108, but below it loads
                // the QR-code fragment instead of the plain transfer fragment.
                if (fragmentType == 108 || fragmentType == 1081)
                    setTitleBar("Fund Transfer");
                else if (fragmentType == 116)
                    setTitleBar("Downline Fund Debit");
                else
                    setTitleBar("Downline Fund Transfer");

                if (fragmentType == 1081) {
                    FundTransferQRCodeFragment fragment = new FundTransferQRCodeFragment();
                    // The launching intent's "code" extra becomes the fragment's "code" argument
                    // unchanged; every other branch passes an empty string.
                    replaceFragment(fragment, fragmentType, getIntent().getStringExtra("code"));
                } else
                    replaceFragment(new FundTransferFragment(), fragmentType, "");
            }


        } catch (Exception e) {
            // Any exception is only logged, and every step after the one that failed is skipped.
            e.printStackTrace();
        }


    }

    private void bindView() {
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            txtTitle = findViewById(R.id.txtRechageTitle);
            prefManager = new PrefManager(this);
            // Created here because callAPIParentBank, which may run just below, shows and
            // dismisses this dialog.
            progressDialog = Utitlity.getInstance().getProgressDialog(this, "Please wait");
            // Null means no earlier successful call has cached a response, so the network is used;
            // otherwise the cached JSON is parsed and no request is made.
            if (prefManager.getFundRequestBankDetail() == null)
                callAPIParentBank();
            else {
                try {
                    GetParentBankResponseBean getParentBankResponseBean = new Gson().fromJson(prefManager.getFundRequestBankDetail(), GetParentBankResponseBean.class);
                    // Takes the first data entry's first instruction text, trimmed; an empty list
                    // or a null anywhere along this chain throws and lands in the catch below.
                    String data = getParentBankResponseBean.getData().get(0).getFundRequestInstruction().get(0).getData().trim();
                    if (fragmentType == 106) {
                        openBankInstructionDailog(data);
                    }
                } catch (Exception ex) {
                    // On any parse failure, code 106 still gets the dialog, with empty text, which
                    // hides its submit button.
                    if (fragmentType == 106)
                        openBankInstructionDailog("");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Arguments always carry "Frag_Type" and "code", so the fragment can branch on the screen
     * code. The transaction uses an empty tag and is not added to the back stack, so Back leaves
     * the activity instead of returning to an earlier fragment. Exceptions are only logged.
     */
    public void replaceFragment(Fragment fragment, int type, String code) {
        String backStateName = "";
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("Frag_Type", type);
            bundle.putString("code", code);
            fragment.setArguments(bundle);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.replace(R.id.container_fundRequest, fragment, backStateName).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prints the view with id card_result from the current layout, wrapped in ViewPrintAdapter,
     * through the system print service.
     */
    public void prinPDF() {
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);
        String jobName = "print_any_view_job_name";
        printManager.print(jobName, new ViewPrintAdapter(this,
                findViewById(R.id.card_result)), null);
    }

    public void setTitleBar(final String titleName) {
        try {
            setTitle(titleName);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Asynchronous: it returns at once while Retrofit runs the request. The progress dialog is
     * shown first and is dismissed on a response, on a failure, or when building the request
     * throws.
     */
    private void callAPIParentBank() {
        try {
            progressDialog.show();
            APIService mAPIService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            // Credentials come from the saved preference keys "userID_" and "password_"; the whole
            // JSON object is then sent as a string under the "RequestJson" form key.
            jsonObject.put("ActionName", "GetParentBankDetails");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("RequestJson", jsonObject.toString());
            Call<GetParentBankResponseBean> call = mAPIService.getParentBankNameCode(hashMap);
            call.enqueue(new Callback<GetParentBankResponseBean>() {
                @Override
                public void onResponse(Call<GetParentBankResponseBean> call, Response<GetParentBankResponseBean> response) {
                    // A null body ends here with only the dialog dismissed; no message is shown.
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        // Status "0" means success. Only a success with at least one data entry is
                        // cached, so an empty list leaves the preference null and bindView will
                        // request again on the next launch.
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                Gson gson = new Gson();
                                json = gson.toJson(response.body(), GetParentBankResponseBean.class);
                                // This cached copy is what lets bindView skip the network on later
                                // launches.
                                prefManager.setFundRequestBankDetail(json);
                                try {
                                    GetParentBankResponseBean getParentBankResponseBean = response.body();
                                    String data = getParentBankResponseBean.getData().get(0).getFundRequestInstruction().get(0).getData().trim();
                                    if (fragmentType == 106) {
                                        openBankInstructionDailog(data);
                                    }
                                } catch (Exception ex) {
                                    if (fragmentType == 106)
                                        openBankInstructionDailog("");
                                }
                            }
                        } else {
                            // Any other status shows the server's message in a snackbar, and the
                            // instruction dialog is not opened.
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), FundRequestActivity.this);
                        }

                    }
                }

                @Override
                public void onFailure(Call<GetParentBankResponseBean> call, Throwable t) {
                    // A network failure only hides the progress dialog; nothing is cached and no
                    // message is shown.
                    progressDialog.dismiss();
                }
            });
        } catch (Exception ex) {
            progressDialog.dismiss();
            ex.printStackTrace();
        }
    }

    /**
     * Builds the full-screen bank instruction dialog from bank_instruction_dailog. The close icon
     * finishes the whole activity, not just the dialog. Submit replaces the container with
     * AddFundRequestFragment under the current screen code, retitles the screen and dismisses the
     * dialog.
     */
    private void openBankInstructionDailog(String data) {
        Dialog dialog = Utitlity.getInstance().fullScreenDailog(R.layout.bank_instruction_dailog, this);
        Button btSubmit = (Button) dialog.findViewById(com.zenvoZo.R.id.btSubmit);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        TextView tvInstruction = (TextView) dialog.findViewById(R.id.tvInstruction);
        btSubmit.setBackground(new RoundView(ContextCompat.getColor(this, R.color.colorGreen), RoundView.getRadius(100)));


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new AddFundRequestFragment(), fragmentType, "");
                setTitleBar("Add Fund Request");
                dialog.dismiss();

            }
        });
        // Empty text hides submit, leaving the close icon, which ends the activity, as the only
        // way out; otherwise the instruction is rendered as HTML.
        if (data.equals(""))
            btSubmit.setVisibility(View.GONE);
        else
            Utitlity.setHtmlText(tvInstruction, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up arrow behaves exactly like the system Back button.
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }
}
