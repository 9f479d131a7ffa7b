/*
 * Runs the app's launch screen: it checks connectivity, loads company details from the preference
 * cache or the server, then after a fixed delay routes the user to the privacy policy,
 * walkthrough, login-selection or login screen. onCreate binds views and starts the Play in-app
 * update check before checkConnection, which either reuses the cached company JSON or calls
 * Call_CompanyDetails, whose success path caches the reply and calls runSplash. runSplash posts a
 * delayed navigation on splashHandler that reads policy, first-time and login flags from
 * PrefManager, and onDestroy clears pending posts. A listener registered in inAppUpdate offers a
 * snackbar to finish a flexible update, and onActivityResult repeats the startup check when an
 * update flow returns OK. A mobile-settings request can compare the installed version with the
 * server's and show an update dialog.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.CustomAlertDialog;
import com.zenvoZo.utils.GoogleInAppUpdate;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetCompanyDetailResponseBean;
import com.zenvoZo.web_service.model.GetMobileSettingResponseBEan;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set to this activity in bindView; callbacks use it for dialogs and toasts, so bindView must
     * run before checkConnection.
     */
    public Context context;
    /**
     * Holds the Gson serialization of the last successful company-detail response, the same string
     * written to PrefManager.
     */
    public String json;
    public PrefManager prefManager;
    public TextView txtCopyRight, tvVersion, tvTagLine;

    /**
     * Shown in tvVersion by bindView; CallAPIMobileSetting overwrites it with the package
     * versionName and parses it as a double, so it has to be a plain decimal such as "1.0".
     */
    public String version = "1.0";

    public ProgressDialog progressDialog;
    /**
     * isLoading is set true when the company-detail request starts and cleared only in onFailure.
     * isShowSettingImage is raised before a fresh company-detail fetch so checkConnection shows
     * the setting GIF, then lowered again at once.
     */
    public boolean isLoading, isShowSettingImage;
    /**
     * Static, so the company name from the last successful detail reply can be read elsewhere; the
     * cached path in checkConnection does not set it.
     */
    public static String company_name = "";
  public  GifImageView gifSetting;
    public ProgressBar progressBar;
    /**
     * Carries the delayed navigation posted by runSplash; onDestroy removes it.
     */
    private final Handler splashHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppController.splashScreenShow picks the layout: "0" base, "1" plain, anything else the
        // shape layout. Each layout has to provide the view ids looked up in bindView.
        if (AppController.splashScreenShow.equals("0"))
            setContentView(R.layout.activity_splash_base);
        else if (AppController.splashScreenShow.equals("1"))
            setContentView(R.layout.activity_splash_plain);
        else
            setContentView(R.layout.activity_splash_shape);

        // bindView sets context and prefManager and finds the views, so it has to run before
        // checkConnection and the status bar call below, which use them.
        bindView();



        checkConnection();

        Utitlity.getInstance().setStatusBarColor(this, ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }




    /**
     * Decides how startup continues. Online with cached company JSON, it restores
     * AppController.resellerMsrNo from Data[0].MsrNo and schedules navigation. Online without
     * cache, it fetches details from the server. Offline, it shows a non-cancelable dialog whose
     * Retry reruns this method and whose Cancel closes the activity. onActivityResult also reruns
     * it after an accepted update.
     */
    public void checkConnection() {

        if (Utitlity.CheckNetworkConnection(getApplicationContext())) {
            if (prefManager.getCompanyDetail() != null) {
                try {
                    // A malformed cached string only prints the JSONException; runSplash still
                    // runs with whatever resellerMsrNo held before.
                    AppController.resellerMsrNo = new JSONObject(prefManager.getCompanyDetail()).getJSONArray("Data").getJSONObject(0).getString("MsrNo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runSplash();
            } else {
                // Raised here so the visibility block at the end of this method shows the setting
                // GIF while the network fetch runs.
                isShowSettingImage = true;
                Call_CompanyDetails();
            }
        } else {
            // Back and outside touches are disabled below, so the user has to pick Retry or
            // Cancel.
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.offline_dialog);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            TextView retryTv = (TextView) dialog.findViewById(R.id.retryTv);
            TextView cancelTv = (TextView) dialog.findViewById(R.id.cancelTv);
            retryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Retry recurses into this method, so each offline retry builds and shows a
                    // fresh dialog.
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
        // Runs after every branch above, including the offline one, and before any network reply
        // arrives, since enqueue is asynchronous. Only the no-cache fetch shows the GIF and tag
        // line; the cached and offline paths hide them and show the progress bar. The flag is
        // reset at once so a later call defaults to the progress bar.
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
     * Wires views and helpers, asks Utitlity for a token and starts the in-app update check. The
     * progress dialog made here is dismissed by runSplash and shown again by onActivityResult.
     */
    private void bindView() {
        context = this;
        prefManager = new PrefManager(this);
        txtCopyRight = findViewById(R.id.txt_copyRight);
        tvTagLine = (TextView) findViewById(R.id.tvTagLine);
        gifSetting = findViewById(R.id.gifSetting);
        tvVersion = findViewById(R.id.tvVersion);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Loading...");
        progressBar = findViewById(R.id.progressBar1);
        Utitlity.getInstance().getToken(getApplicationContext(), prefManager);

        // version still holds its initial value here unless CallAPIMobileSetting has already
        // replaced it.
        tvVersion.setText("version: " + version);

        inAppUpdate();

    }

    /**
     * Posts {ActionName: GetCompanyDetails, MemberID: COMPANY} as the RequestJson form field.
     * Navigation starts only on a reply with StatusCode "0"; another status shows the server
     * message, a null body does nothing, and a transport failure shows a toast, so in those cases
     * the splash screen stays up.
     */
    private void Call_CompanyDetails() {
        try {
            final APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> request = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ActionName", "GetCompanyDetails");
                jsonObject.put("MemberID", "COMPANY");
                request.put("RequestJson", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared only in onFailure; a successful reply leaves it true.
            isLoading = true;

            apiService.getCompanyDetail(request).enqueue(new Callback<GetCompanyDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetCompanyDetailResponseBean> call, Response<GetCompanyDetailResponseBean> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equals("0")) {
                            try {
                                // Reads element 0 of Data; an empty list throws, is caught below,
                                // and navigation proceeds without caching.
                                txtCopyRight.setText(Html.fromHtml(response.body().getData().get(0).getCopyright()));
                                // Caches the whole response so the next launch takes the cached
                                // path in checkConnection and skips this request.
                                prefManager = new PrefManager(SplashActivity.this);
                                Gson gson = new Gson();
                                AppController.resellerMsrNo = response.body().getData().get(0).getMsrNo();
                                company_name = response.body().getData().get(0).getCompanyName();
                                json = gson.toJson(response.body(), GetCompanyDetailResponseBean.class);
                                prefManager.setCompanyDetail(json);
                                runSplash();
                            } catch (Exception e) {
                                e.printStackTrace();
                                runSplash();
                            }
                        } else
                            Utitlity.getInstance().showToast(context, "" + response.body().getMessage());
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

    private GoogleInAppUpdate inAppUpdate;
    private AppUpdateManager appUpdateManager;

    /**
     * Must run before onResume, which calls inAppUpdate.checkNewAppVersionState; onCreate ensures
     * this through bindView. The listener registered here is removed in onStop.
     */
    private void inAppUpdate() {

        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        inAppUpdate = new GoogleInAppUpdate(SplashActivity.this, appUpdateManager);
        inAppUpdate.checkForAppUpdate();
        // Register a listener for update progress.
        appUpdateManager.registerListener(installStateUpdatedListener);


    }

    /**
     * Reacts only to DOWNLOADED, hiding the progress dialog and showing the indefinite Install
     * snackbar; DOWNLOADING and every other state are ignored.
     */
    private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADING) {
                // nothing to do while downloading

            } else if (state.installStatus() == InstallStatus.DOWNLOADED) {
                progressDialog.hide();
                popupSnackbarForCompleteFlexibleUpdate();
            }
        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Schedules navigation 3000 ms later on splashHandler. Without policy acceptance it opens
     * PrivacyPolicyActivity. With acceptance and the first-time flag set, it opens Walkthrough for
     * B2B or LoginSelectionActivity otherwise. Later launches open LoginActivity when the login
     * flag is set, else LoginSelectionActivity. Every route finishes the splash, and calling this
     * twice posts two runnables.
     */
    public void runSplash() {
        splashHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                progressDialog.dismiss();
                if (prefManager.getIsAcceptPolicy()) {
                    // For B2B the first-time flag is not cleared here; for other app types it is
                    // cleared before finishing, so the next launch takes the login branches.
                    if (prefManager.getIsFirstTime()) {
                        if (AppController.appType.equals("B2B"))
                            startActivity(new Intent(getApplicationContext(), Walkthrough.class));
                        else {
                            startActivity(new Intent(getApplicationContext(), LoginSelectionActivity.class));
                            prefManager.setIsFirstTime(false);
                        }
                        finish();
                    } else if (prefManager.getIsLogin()) {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(getApplicationContext(), LoginSelectionActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), PrivacyPolicyActivity.class));
                    finish();
                }
            }
        }, 3000);
    }

    @Override
    public void onResume() {
        super.onResume();

        // inAppUpdate is created in onCreate through bindView, so it is non-null by the time
        // onResume runs.
        inAppUpdate.checkNewAppVersionState();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK on GoogleInAppUpdate.REQUEST_CODE shows the progress dialog and repeats the startup check. Cancel leaves
        // the user on a snackbar whose Ok closes the activity.
        if (requestCode == GoogleInAppUpdate.REQUEST_CODE && resultCode == RESULT_OK) {
            progressDialog.show();
            checkConnection();
        } else if (requestCode == GoogleInAppUpdate.REQUEST_CODE && resultCode == RESULT_CANCELED) {
            popupSnackbarForCompleteUpdate("You must have to update this application.");
        } else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
            Toast.makeText(this, "App download failed.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends GetMobileSetting with OS type, ANDROID_ID and AppType, then gates startup on the
     * reply. Login access must be "true" in any case, or an access-denied snackbar shows and
     * navigation never starts. A non-zero status shows a non-cancelable dialog whose Ok closes the
     * activity.
     */
    public void CallAPIMobileSetting() {
        try {
            try {
                // Replaces the default "1.0" with the installed versionName, which is compared
                // numerically below.
                version = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            {
                final APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
                JSONObject jsonObject = new JSONObject();
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                try {
                    jsonObject.put("ActionName", "GetMobileSetting");
                    jsonObject.put("OsType", "Android");
                    jsonObject.put("DeviceID", android_id);
                    jsonObject.put("AppType", AppController.appType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("RequestJson", jsonObject.toString());

                apiService.getMObileSetting(map).enqueue(new Callback<GetMobileSettingResponseBEan>() {
                    @Override
                    public void onResponse(Call<GetMobileSettingResponseBEan> call, final Response<GetMobileSettingResponseBEan> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getStatusCode().equals("0")) {
                                if (response.body().getData().get(0).getIsLoginAccess().equalsIgnoreCase("true")) {
                                    // Versions are compared as doubles: installed "1.2" against
                                    // server "1.5" gives 1.2 < 1.5, so the update dialog appears,
                                    // while an equal or higher installed version goes straight to
                                    // runSplash. A versionName that is not a plain decimal makes
                                    // parseDouble throw inside this callback.
                                    if (Double.parseDouble(version) < Double.parseDouble(response.body().getData().get(0).getVersionName())) {
                                        // Only the exact string "True" marks a forced update.
                                        // Otherwise runSplash is scheduled first and the dialog is
                                        // shown on top, so navigation still happens after 3000 ms
                                        // whatever the user picks; a forced update never schedules
                                        // navigation.
                                        if (!response.body().getData().get(0).getIsForceUpdate().equals("True")) {
                                            runSplash();
                                        }
                                        new CustomAlertDialog(context, "Update Available", "Not now", "Upgrade Now"
                                                , response.body().getData().get(0).getForceUpdateMessage()
                                                , new DialogClickListner() {
                                            @Override
                                            public void onDialogClick(boolean isClick) {

                                                if (isClick) {
                                                    String appPackageName = getPackageName();
                                                    try {
                                                        // The market: URI opens the store app; when no
                                                        // activity can handle it, the web store page opens
                                                        // instead.
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                    } catch (ActivityNotFoundException anfe) {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                    }
                                                }
                                            }
                                        }).show();
                                    } else {
                                        runSplash();
                                    }
                                } else {
                                    Utitlity.getInstance().showSnackBar("Access Denied! Please contact to your administrator for further details.", SplashActivity.this);
                                }
                            } else {
                                Utitlity.getInstance().ShowDialogNoCancable(context, "", "Ok",
                                        response.body().getMessage(), new DialogClickListner() {
                                            @Override
                                            public void onDialogClick(boolean isClick) {
                                                finish();
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetMobileSettingResponseBEan> call, Throwable t) {
                        Utitlity.getInstance().showSnackBar(t.getMessage(), SplashActivity.this);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled; any other code takes no action.
        switch (requestCode) {
            case 0:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same choice as checkConnection: cached details go straight to navigation,
                    // otherwise they are fetched first, though this path does not restore
                    // resellerMsrNo from the cache.
                    if (prefManager.getCompanyDetail() != null)
                        runSplash();
                    else
                        Call_CompanyDetails();
                } else {
                    Utitlity.getInstance().ShowDialogNoCancable(context,
                            "Alert..!", "Ok",
                            "Please Allow all permissions After use this app \n Thank Your...!",
                            new DialogClickListner() {
                                @Override
                                public void onDialogClick(boolean isClick) {
                                    SplashActivity.this.finish();
                                    // After finishing, System.exit(0) ends the whole process, not
                                    // just this activity.
                                    System.exit(0);
                                }
                            });
                }
                break;
        }
    }


    /**
     * Shown when the user cancels a required update. It lasts LENGTH_LONG and its Ok closes the
     * activity; if it times out, the splash screen stays.
     */
    public void popupSnackbarForCompleteUpdate(String msg) {
        Snackbar.make(
                findViewById(android.R.id.content),
                msg,
                Snackbar.LENGTH_LONG)
                .setAction("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setActionTextColor(getResources().getColor(R.color.colorPrimary))
                .show();
    }

    /**
     * Indefinite so the prompt stays until the user acts; Install calls completeUpdate on the same
     * manager that reported the download.
     */
    public void popupSnackbarForCompleteFlexibleUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(android.R.id.content),
                        "New app is ready!",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both cases only break, so orientation changes have no effect beyond the superclass
        // handling.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        // Removes the listener registered in inAppUpdate so install-state callbacks stop once the
        // activity is no longer visible.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending navigation from runSplash so it cannot start an activity or call
        // finish after destroy.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Extracts the am= value from a UPI-style URL: indexOf("am=") + 3 points just past the '=',
     * and the text up to the next '&' is the amount, so the sample yields "300", which is only
     * logged. An '&' must follow the amount, since indexOf returning -1 makes substring throw; a
     * URL without am= gives startIndex 2 and reads the wrong text.
     */
    private void getIndexAmt(){

        String getUrl = "upi://pay?pa=demo.merchant@upi.example&pn=demo%20merchant&am=300&tn=TXN0000000000000001&tr=TXN0000000000000001";

        int startIndex = getUrl.indexOf("am=") + 3;
        String startQRStr = getUrl.substring(startIndex);
        String result = startQRStr.substring(0, startQRStr.indexOf("&"));

        Log.d("zzxc",""+ startQRStr);
        Log.d("zzxc",""+ result);

    }

}
