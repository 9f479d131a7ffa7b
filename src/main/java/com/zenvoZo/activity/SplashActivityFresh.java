/*
 * Runs the launch screen. It picks a splash layout from a global setting. Through checkConnection
 * it either reuses company details cached in PrefManager or fetches them from the server, then
 * calls runSplash, which after a three-second delay opens the walkthrough on first run or the
 * login screen otherwise. CallAPIMobileSEtting separately checks login access and compares the
 * installed version with the server's, showing an update prompt and posting no navigation when the
 * update is forced. Navigation is posted on splashHandler, which onDestroy clears, and in-app
 * update handling goes to an InAppUpdate object through onResume, onActivityResult and onDestroy.
 */
package com.zenvoZo.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.CustomAlertDialog;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetCompanyDetailResponseBean;
import com.zenvoZo.web_service.model.GetMobileSettingResponseBEan;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivityFresh extends AppCompatActivity {
    Context context;
    ProgressBar progressBar;
    TextView txtCopyRight, tvTagLine, tvVersion;
    ProgressDialog progressDialog;
    /**
     * Shown in tvVersion by bindView and left at "1.0" until CallAPIMobileSEtting replaces it with
     * the installed versionName, which is the value it compares against the server version.
     */
    String version = "1.0";
    /**
     * Static so other screens can read it; it is filled only from a successful company-details
     * response, not from the cached copy that checkConnection reads.
     */
    public static String company_name = "";
    GifImageView gifSetting;
    PrefManager prefManager;
    /**
     * Gson serialization of the last successful company-details response, which is also written to
     * PrefManager.
     */
    String json;
    /**
     * One-shot flag, set when company details must be fetched and read and cleared at the end of
     * checkConnection to choose between the setting animation and the progress bar.
     */
    private boolean isShowSettingImage = false;
    /**
     * Set true before the company-details request and set false only when that request fails.
     */
    private boolean isLoading;
    InAppUpdate inAppUpdates;
    /**
     * Holds the delayed navigation posted by runSplash; onDestroy removes its pending callbacks,
     * so navigation still waiting when the activity is destroyed is dropped.
     */
    private final Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout is chosen by AppController.splashScreenShow: "0" gives base, "1" gives plain, and
        // any other value gives shape. Whichever layout is chosen must contain every view that
        // bindView looks up.
        if (AppController.splashScreenShow.equals("0")) {
            setContentView(R.layout.activity_splash_base);
        } else if (AppController.splashScreenShow.equals("1")) {
            setContentView(R.layout.activity_splash_plain);
        } else {
            setContentView(R.layout.activity_splash_shape);
        }
        // This must run before the status-bar call, because bindView assigns context, which is
        // null until then.
        bindView();

        Utitlity.getInstance().setStatusBarColor(this, ContextCompat.getColor(context, R.color.colorPrimaryDark));

    }


    /**
     * With a network connection, cached company-detail JSON is enough to proceed: its
     * Data[0].MsrNo becomes AppController.resellerMsrNo and the splash timer starts, and a parse
     * failure is only logged while the timer still starts. Without a cached copy the details are
     * requested instead. When offline, a non-cancelable dialog offers retry, which calls this
     * method again, or cancel, which closes the activity.
     */
    public void checkConnection() {
        if (Utitlity.CheckNetworkConnection(getApplicationContext())) {
            if (prefManager.getCompanyDetail() != null) {
                try {
                    JSONObject jsonObject = new JSONObject(prefManager.getCompanyDetail());
                    // Expects the stored JSON to hold a Data array whose first element has MsrNo;
                    // any other shape lands in the catch below.
                    AppController.resellerMsrNo = jsonObject.getJSONArray("Data").getJSONObject(0).getString("MsrNo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runSplash();
            } else {
                isShowSettingImage = true;
                Call_CompanyDetails();
            }

        } else {
            // No timer is started on this branch, so navigation can follow only after a retry
            // finds a connection.
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.offline_dialog);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            TextView retryTv = dialog.findViewById(R.id.retryTv);
            TextView cancelTv = dialog.findViewById(R.id.cancelTv);
            retryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    checkConnection();
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }

        // This runs right after the request is enqueued, before its response arrives, so the
        // setting animation and tag line stay visible while details download. The offline branch
        // also falls through here with the flag false and shows the progress bar behind the
        // dialog.
        if (isShowSettingImage) {
            gifSetting.setVisibility(View.VISIBLE);
            tvTagLine.setVisibility(View.VISIBLE);
            isShowSettingImage = false;
        } else {
            gifSetting.setVisibility(View.GONE);
            tvTagLine.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Assigns context first, since the progress dialog and later calls use it. The version label
     * is written once here, so a later change to version in CallAPIMobileSEtting does not reach
     * it.
     */
    private void bindView() {
        context = this;
        prefManager = new PrefManager(this);
        txtCopyRight = findViewById(R.id.txt_copyRight);
        tvTagLine = findViewById(R.id.tvTagLine);
        gifSetting = findViewById(R.id.gifSetting);
        tvVersion = findViewById(R.id.tvVersion);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Loading...");
        progressBar = findViewById(R.id.progressBar1);
        tvVersion.setText("version:   " + version);
        inAppUpdates = new InAppUpdate(this);
    }

    /**
     * Posts RequestJson {"ActionName":"GetCompanyDetails","MemberID":"COMPANY"} and handles the
     * reply asynchronously. Only StatusCode "0" leads on to runSplash. Another status shows the
     * server message, a failed call shows the error text, and a null body does nothing, so in all
     * three cases the splash stays on screen.
     */
    private void Call_CompanyDetails() {
        try {
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> request = new HashMap<>();
            JSONObject jsonRequest;
            try {
                jsonRequest = new JSONObject();
                jsonRequest.put("ActionName", "GetCompanyDetails");
                jsonRequest.put("MemberID", "COMPANY");
                request.put("RequestJson", jsonRequest.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            isLoading = true;
            Call<GetCompanyDetailResponseBean> call = apiService.getCompanyDetail(request);
            call.enqueue(new Callback<GetCompanyDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetCompanyDetailResponseBean> call, final Response<GetCompanyDetailResponseBean> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equals("0")) {
                            try {

                                txtCopyRight.setText(Html.fromHtml(response.body().getData().get(0).getCopyright()));

                                prefManager = new PrefManager(SplashActivityFresh.this);
                                Gson gson = new Gson();
                                AppController.resellerMsrNo = response.body().getData().get(0).getMsrNo();
                                company_name = response.body().getData().get(0).getCompanyName();
                                // The whole response body is cached, so on the next launch
                                // checkConnection finds it and skips this request.
                                json = gson.toJson(response.body(), GetCompanyDetailResponseBean.class);
                                prefManager.setCompanyDetail(json);

                                runSplash();
                            } catch (Exception e) {
                                e.printStackTrace();
                                runSplash();
                            }
                        } else {
                            Utitlity.getInstance().showToast(context, "" + response.body().getMessage());
                        }
                    }

                }

                @Override
                public void onFailure(Call<GetCompanyDetailResponseBean> call, Throwable t) {
                    isLoading = false;
                    Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Each call posts a separate runnable on splashHandler. The target is decided only when the
     * 3000 ms delay ends, from PrefManager's first-time flag, and the splash finishes in both
     * cases.
     */
    public void runSplash() {
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (prefManager.getIsFirstTime()) {
                    Intent i = new Intent(getApplicationContext(), Walkthrough.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        }, 3000);
    }


    @Override
    protected void onResume() {
        super.onResume();
        inAppUpdates.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashHandler.removeCallbacksAndMessages(null);
        inAppUpdates.onDestroy();
    }

    /**
     * Compares dot-separated versions numerically and returns -1, 0 or 1. Each segment is trimmed
     * and cut at its first non-digit, and a missing or non-numeric segment counts as 0. For
     * example, "1.2" vs "1.10" compares 2 with 10 and gives -1, "1.0" vs "1" gives 0 because the
     * absent second part is 0, and "2.3-beta" reads as 2 and 3.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim().replaceAll("\\D.*", "") : "";
            String sb = i < pb.length ? pb[i].trim().replaceAll("\\D.*", "") : "";
            int va = sa.isEmpty() ? 0 : Integer.parseInt(sa);
            // A digit run too long for an int makes Integer.parseInt throw NumberFormatException,
            // which this method does not catch.
            int vb = sb.isEmpty() ? 0 : Integer.parseInt(sb);
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the in-app update helper receives the results of flows it started.
        inAppUpdates.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends GetMobileSetting with the OS type, the device's ANDROID_ID and AppController.appType.
     * A status other than "0" shows the server message in a non-cancelable dialog that closes the
     * activity. An IsLoginAccess other than "true" (in any case) shows a snackbar and goes no
     * further. Otherwise the installed version is compared with VersionName.
     */
    public void CallAPIMobileSEtting() {
        try {
            // Updates the field that compareVersions reads below. If the package lookup fails, the
            // trace is printed and the previous value, "1.0" by default, is compared instead.
            version = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                e.printStackTrace();
            } catch (Exception cexc) {
                cexc.printStackTrace();
                return;
            }
        }
        final APIService service = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
        JSONObject RequestObj = new JSONObject();
        HashMap<String, String> map = new HashMap<>();
        String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            RequestObj.put("ActionName", "GetMobileSetting");
            RequestObj.put("OsType", "Android");
            RequestObj.put("DeviceID", android_id);
            RequestObj.put("AppType", AppController.appType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("RequestJson", RequestObj.toString());
        Call<GetMobileSettingResponseBEan> call = service.getMObileSetting(map);
        call.enqueue(new Callback<GetMobileSettingResponseBEan>() {
            @Override
            public void onResponse(Call<GetMobileSettingResponseBEan> call, final Response<GetMobileSettingResponseBEan> response) {

                if (response != null && response.body() != null) {
                    if (!response.body().getStatusCode().equals("0")) {
                        Utitlity.getInstance().ShowDialogNoCancable(context, "", "Ok", response.body().getMessage(), new DialogClickListner() {
                            @Override
                            public void onDialogClick(boolean isClick) {
                                finish();
                            }
                        });

                    } else {
                        if (!response.body().getData().get(0).getIsLoginAccess().equalsIgnoreCase("true")) {
                            Utitlity.getInstance().showSnackBar("Access Denied! Please contact to your administrator for further details.", SplashActivityFresh.this);
                        } else {
                            // Only an installed version strictly older than the server's leads to
                            // the prompt; equal or newer versions go straight to runSplash.
                            if (compareVersions(version, response.body().getData().get(0).getVersionName()) < 0) {
                                // an optional update still lets the splash continue
                                if (!response.body().getData().get(0).getIsForceUpdate().equals("True")) {
                                    runSplash();
                                }
                                //alert dialog
                                final CustomAlertDialog customAlertDialog = new CustomAlertDialog(context, "Update Available", "Not now", "Upgrade Now", response.body().getData().get(0).getForceUpdateMessage(), new DialogClickListner() {
                                    @Override
                                    public void onDialogClick(boolean isClick) {
                                        // Tries the store's market: URI first and falls back to
                                        // the web page when no activity handles it; declining does
                                        // nothing.
                                        if (isClick) {
                                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }


                                        }
                                    }
                                });

                                customAlertDialog.show();

                            } else {
                                runSplash();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetMobileSettingResponseBEan> call, Throwable t) {
                // A network failure only shows the error, and no navigation is posted.
                Utitlity.getInstance().showSnackBar(t.getMessage(), SplashActivityFresh.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 counts as granted only when exactly one result came back and it is
        // PERMISSION_GRANTED. It then proceeds like checkConnection's online branch, but without
        // parsing MsrNo from the cache.
        switch (requestCode) {
            case 0:
                if (grantResults.length == 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (prefManager.getCompanyDetail() != null) {
                        runSplash();
                    } else {
                        Call_CompanyDetails();
                    }

                } else {
                    Utitlity.getInstance().ShowDialogNoCancable(context, "Alert..!", "Ok", "Please Allow all permissions After use this app \n Thank Your...!", new DialogClickListner() {
                        @Override
                        public void onDialogClick(boolean isClick) {
                            finish();
                            // After finish, System.exit(0) ends the whole process, not just this
                            // screen.
                            System.exit(0);
                        }
                    });
                }
                break;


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
