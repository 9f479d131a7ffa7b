/*
 * Runs the launch screen: it picks a splash layout from a global setting, asks Google Play whether
 * a flexible in-app update is available, and then loads company details before a 3-second delayed
 * jump to the walkthrough or login screen. Control flows from onCreate to bindView to
 * inAppUpdateFlexible. When no flexible update is offered, or the check fails, it goes on to
 * checkConnection, which either restores company data cached in PrefManager or fetches it from the
 * server, and both paths end in runSplash. When an update flow starts, onActivityResult and the
 * install state listener take over. onResume and onStop re-register and unregister that listener
 * on the appUpdateManager created during onCreate.
 */
package com.zenvoZo.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.Constants;
import com.zenvoZo.utils.CustomAlertDialog;
import com.zenvoZo.utils.GoogleInAppUpdate;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetCompanyDetailResponseBean;
import com.zenvoZo.web_service.model.GetMobileSettingResponseBEan;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivityFlixible extends AppCompatActivity {

    public ProgressBar progressBar;
    /**
     * Created with no Looper argument, so it posts to the thread that built the activity, which is
     * the main thread. runSplash queues the delayed navigation here, and onDestroy clears it.
     */
    private final Handler splashHandler = new Handler();
    public Context context;
    /**
     * Replaced by the installed versionName in CallAPIMobileSEtting and compared as a double, so a
     * name like "1.4" reads as 1.4.
     */
    public String version="1.0";
    /**
     * Gson text of the last company detail response fetched from the server; the same string is
     * saved in PrefManager for later launches.
     */
    public String json;
    public TextView txtCopyRight;
    /**
     * Static, so it is shared across instances. It is set only when company details come from the
     * server; on the cached path in checkConnection it keeps its old value, which is "" on a fresh
     * process.
     */
    public static String company_name="";
    /**
     * Set to true before the company request and back to false only in its failure callback.
     */
    public boolean isLoading;
    public TextView tvTagLine,tvVersion;
    public GifImageView gifSetting;
    /**
     * Raised in checkConnection just before the company request; the block at the end of
     * checkConnection reads it, shows the setting gif and tag line, then lowers it again.
     */
    public boolean isShowSettingImage;
    /**
     * Built in bindView, shown when the user accepts the update flow, and hidden by the listener
     * once the download reaches DOWNLOADED.
     */
    public ProgressDialog progressDialog;
    /**
     * Assigned in inAppUpdateFlexible during onCreate; onResume dereferences it without a null
     * check and relies on that order.
     */
    private AppUpdateManager appUpdateManager;
    private GoogleInAppUpdate inAppUpdate;
    public PrefManager prefManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // "0" gives the base layout, "1" the plain one, and any other value the shape one. Each
        // layout must contain every ID that bindView looks up, or the later setText and
        // setVisibility calls hit null views.
        if (AppController.splashScreenShow.equals("0")) {
            setContentView(R.layout.activity_splash_base);
        } else if (AppController.splashScreenShow.equals("1")) {
            setContentView(R.layout.activity_splash_plain);
        } else {
            setContentView(R.layout.activity_splash_shape);
        }
        // Must run before the next line because bindView is what assigns context; it also starts
        // the update check that drives the rest of startup.
        bindView();
        Utitlity.getInstance().setStatusBarColor(this, ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    /**
     * Reacts only to DOWNLOADING, by logging byte counts, and to DOWNLOADED, by hiding the
     * progress dialog and offering install; every other install status is ignored.
     */
    private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            if (installState.installStatus()==InstallStatus.DOWNLOADING){
                long bytesDownloaded = installState.bytesDownloaded();
                long totalBytesToDownload = installState.totalBytesToDownload();
                Log.d("DownloadProcess",bytesDownloaded+"\n"+totalBytesToDownload+"");
                // Shown on every DOWNLOADING callback, so a long download can queue many toasts.
                Toast.makeText(SplashActivityFlixible.this, "DOWNLOADING", Toast.LENGTH_SHORT).show();
            }
            else if (installState.installStatus()==InstallStatus.DOWNLOADED){
                progressDialog.hide();
                popupSnackbarForCompleteFlexibleUpdate();
            }
        }
    };

    /**
     * With a network and cached company JSON, it restores resellerMsrNo and schedules navigation.
     * With a network and no cache, it requests the details from the server. With no network, it
     * shows a dialog that cannot be dismissed by touching outside it.
     */
    public   void checkConnection() {
        if (Utitlity.CheckNetworkConnection(getApplicationContext())) {
            if(prefManager.getCompanyDetail()!=null)
            {
                try {
                    // Expects the cached text to hold a "Data" array whose first object has
                    // "MsrNo", which is the shape saved by Call_CompanyDetails.
                    JSONObject jsonObject = new JSONObject(prefManager.getCompanyDetail());
                    AppController.resellerMsrNo = jsonObject.getJSONArray("Data").getJSONObject(0).getString("MsrNo");
                } catch (JSONException e) {
                    // A missing key is only printed: resellerMsrNo keeps its previous value and
                    // runSplash still runs below.
                    e.printStackTrace();
                }

                runSplash();
            }
            else {
                isShowSettingImage=true;
                Call_CompanyDetails();
            }
        } else {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.offline_dialog);
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            final TextView retryTv = (TextView) dialog.findViewById(R.id.retryTv);
            final TextView cancelTv = (TextView) dialog.findViewById(R.id.cancelTv);
            retryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Retry dismisses first and then re-runs the whole check, including the
                    // visibility block at the end, so a second failure shows a fresh dialog.
                    checkConnection();
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Cancel leaves the app from the splash screen without navigating anywhere.
                    finish();
                }
            });
        }

        // Runs after every branch above, including the offline one. Because the company request is
        // asynchronous, the flag is read right after the request is queued, not after it
        // completes.
        if(isShowSettingImage)
        {
            gifSetting.setVisibility(View.VISIBLE);
            tvTagLine.setVisibility(View.VISIBLE);
            isShowSettingImage=false;
        }
        else {
            gifSetting.setVisibility(View.GONE);
            tvTagLine.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }


    }

    private void bindView() {
        // Assigned first because the progress dialog below and later callbacks use it.
        context=this;
        prefManager=new PrefManager(this);
        txtCopyRight= findViewById(R.id.txt_copyRight);
        tvTagLine= findViewById(R.id.tvTagLine);
        gifSetting=findViewById(R.id.gifSetting);
        tvVersion=findViewById(R.id.tvVersion);
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Loading...");
        progressBar = findViewById(R.id.progressBar1);

        // Fixed text; it does not read the package versionName the way CallAPIMobileSEtting does.
        tvVersion.setText("version:   1.0");
        // Placed last so the views and prefManager exist before the update callbacks reach
        // checkConnection.
        inAppUpdateFlexible();

    }

    private void Call_CompanyDetails() {
        try {
            APIService mApiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            // The server takes a single form field, RequestJson, whose value is the JSON string
            // built below.
            HashMap<String, String> request = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ActionName", "GetCompanyDetails");
                jsonObject.put("MemberID", "COMPANY");
                request.put("RequestJson", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            isLoading = true;
            mApiService.getCompanyDetail(request).enqueue(new Callback<GetCompanyDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetCompanyDetailResponseBean> call, Response<GetCompanyDetailResponseBean> response) {
                    // A null body does nothing, so the screen stays up with no navigation and no
                    // message.
                    if (response != null && response.body() != null) {
                        // In this code, status "0" means success.
                        if (response.body().getStatusCode().equals("0")) {

                            try {
                                // Uses the first Data entry. An empty list throws, and the catch
                                // below still moves on to runSplash without caching.
                                txtCopyRight.setText(Html.fromHtml(response.body().getData().get(0).getCopyright()));
                                prefManager =new PrefManager(SplashActivityFlixible.this);
                                Gson gson = new Gson();
                                AppController.resellerMsrNo = response.body().getData().get(0).getMsrNo();
                                company_name=response.body().getData().get(0).getCompanyName();
                                 json = gson.toJson(response.body(), GetCompanyDetailResponseBean.class);
                                // Once saved, later launches take the cached path in
                                // checkConnection and skip this request.
                                prefManager.setCompanyDetail(json);
                                runSplash();
                            } catch (Exception e) {
                                e.printStackTrace();
                                runSplash();
                            }
                        } else {
                            // A non-zero status shows the server message and does not navigate, so
                            // the user stays on the splash screen.
                            Utitlity.getInstance().showToast(context, "" + response.body().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetCompanyDetailResponseBean> call, Throwable t) {
                    // Failure has no retry; the toast is the only result and the splash screen
                    // stays up.
                    isLoading = false;
                    Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The finish that follows leads to onDestroy, which drops any pending navigation from
        // runSplash, so backing out during the delay opens no screen.
        super.onBackPressed();
        finish();
    }

    public void runSplash() {
        // Waits 3000 ms, then opens Walkthrough if PrefManager reports a first launch, or
        // LoginActivity otherwise. It finishes the splash screen so Back does not return to it.
        splashHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (prefManager.getIsFirstTime()) {
                    startActivity(new Intent(getApplicationContext(), Walkthrough.class));
                    finish();
                } else {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        finish();
                }

            }
        }, 3000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the listener that onStop removes, then checks whether a download finished
        // while the activity was stopped.
        appUpdateManager.registerListener(installStateUpdatedListener);
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackbarForCompleteFlexibleUpdate();
                    }
                });
    }

    public void CallAPIMobileSEtting() {
        try {
            // On NameNotFoundException, version keeps its earlier value, which defaults to "1.0",
            // and the request still goes out.
            version = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }

        }

        APIService mApiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
        JSONObject jsonObject = new JSONObject();
        // The device's ANDROID_ID is sent along with OS and app type in the GetMobileSetting
        // request.
        String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            jsonObject.put("ActionName", "GetMobileSetting");
            jsonObject.put("OsType", "Android");
            jsonObject.put("DeviceID", deviceID);
            jsonObject.put("AppType", AppController.appType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("RequestJson", jsonObject.toString());

        mApiService.getMObileSetting(map).enqueue(new Callback<GetMobileSettingResponseBEan>() {
            @Override
            public void onResponse(Call<GetMobileSettingResponseBEan> call, final Response<GetMobileSettingResponseBEan> response) {
                if (response != null && response.body() != null) {
                    // Continues only when status is "0" and IsLoginAccess equals "true" in any
                    // letter case; otherwise it shows an access-denied snackbar or a message
                    // dialog.
                    if (response.body().getStatusCode().equals("0")) {
                        if (response.body().getData().get(0).getIsLoginAccess().equalsIgnoreCase("true")) {
                            // Example: installed "1.0" and server "1.5" give 1.0 < 1.5, so the
                            // update dialog appears; with "1.5" against "1.5", runSplash runs
                            // directly.
                            if (Double.parseDouble(version) < Double.parseDouble(response.body().getData().get(0).getVersionName())) {
                                // A forced update must not continue to the next screen
                                if (response.body().getData().get(0).getIsForceUpdate().equals("True")) {

                                } else {
                                    // Starts the 3-second timer while the dialog is open, so the
                                    // next screen opens whichever button the user picks.
                                    runSplash();
                                }
                                final Dialog d = new CustomAlertDialog(context,
                                        "Update Available",
                                        "Not now",
                                        "Upgrade Now",
                                        response.body().getData().get(0).getForceUpdateMessage(),
                                        new DialogClickListner() {
                                            @Override
                                            public void onDialogClick(boolean isClick) {
                                                if (isClick) {
                                                    final String appPackageName = getPackageName();
                                                    try {
                                                        // Opens the Play Store app; when no activity handles
                                                        // market URLs, the catch falls back to the web page
                                                        // for the same package.
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                    } catch (ActivityNotFoundException anfe) {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                    }
                                                }
                                            }
                                        });
                                d.show();
                            } else {
                                runSplash();
                            }
                        } else {
                            Utitlity.getInstance().showSnackBar("Access Denied! Please contact to your administrator for further details.", SplashActivityFlixible.this);
                        }
                    } else {
                        // The dialog cannot be cancelled, and its only button closes the activity.
                        Utitlity.getInstance().ShowDialogNoCancable(context, "", "Ok", response.body().getMessage(), new DialogClickListner() {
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
                // The failure message appears as a snackbar, and the user stays on this screen.
                Utitlity.getInstance().showSnackBar(t.getMessage(), SplashActivityFlixible.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled, and it needs exactly one grant result that is
        // PERMISSION_GRANTED.
        switch (requestCode) {
            case 0: {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (prefManager.getCompanyDetail() != null) {
                        // The granted path only shows a toast; it does not navigate.
                        Toast.makeText(this, "bootmHlo", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "botoomHlo2", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utitlity.getInstance().ShowDialogNoCancable(context, "Alert..!", "Ok", "Please Allow all permissions After use this app \n Thank Your...!", new DialogClickListner() {
                        @Override
                        public void onDialogClick(boolean isClick) {
                            finish();
                            // Denial closes the activity and then ends the whole process.
                            System.exit(0);
                        }
                    });
                }
            }
        }
    }

    public void popupSnackbarForCompleteUpdate(String msg) {
        // Used when the user cancels the update flow. Ok finishes the activity; if the snackbar
        // just times out, the activity stays open with no navigation, since that branch never
        // calls checkConnection.
        Snackbar.make(findViewById(android.R.id.content),msg,Snackbar.LENGTH_LONG )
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
     * Request code Constants.REQ_CODE_VERSION_UPDATE must match the checks in onActivityResult. The cast of context works only
     * because bindView sets context to this activity.
     */
    private void inAppUpdateFlexible()
    {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Starts the flow only when an update is available and Play allows the FLEXIBLE
                // type; in every other case startup goes on through checkConnection.
                if (appUpdateInfo.updateAvailability()==UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)){
                    try {
                        // Once the flow starts, checkConnection is not called here; startup
                        // resumes only through the failed-download branch in onActivityResult.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo,AppUpdateType.FLEXIBLE,(SplashActivityFlixible) context,Constants.REQ_CODE_VERSION_UPDATE);
                    }
                    catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else
                    {
                        Toast.makeText(SplashActivityFlixible.this, "checkConnection", Toast.LENGTH_SHORT).show();
                        checkConnection();
                }
            }
        });
        // A failed update query also goes on with normal startup.
        appUpdateInfoTask.addOnFailureListener(e -> checkConnection());
        appUpdateManager.registerListener(installStateUpdatedListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK means the user accepted. The download runs in the background, and the dialog
        // stays up until the listener sees DOWNLOADED.
        if (requestCode == Constants.REQ_CODE_VERSION_UPDATE && resultCode == RESULT_OK) {
            Toast.makeText(this, "Download Ho Rha h", Toast.LENGTH_SHORT).show();
            progressDialog.show();
        }
        else if (requestCode == Constants.REQ_CODE_VERSION_UPDATE &&resultCode == RESULT_CANCELED) {
            popupSnackbarForCompleteUpdate("You must have to update this application.");
        }
        else if (requestCode == Constants.REQ_CODE_VERSION_UPDATE && resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
            // A failed download falls back to normal startup through checkConnection.
            Toast.makeText(this, "App download failed.", Toast.LENGTH_LONG).show();
            checkConnection();
           // Handle: App downloads failed.
        }


        // Any other request code reaches only the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void popupSnackbarForCompleteFlexibleUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(android.R.id.content),
                        "New app is ready!",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks Play to install the downloaded update, which restarts the app.
                appUpdateManager.completeUpdate();
                Toast.makeText(SplashActivityFlixible.this, "Complete Ho Gya", Toast.LENGTH_SHORT).show();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary) );
        snackbar.show();

    }
    @Override
    protected void onStop() {
        // onResume registers the listener again and also checks for a download that finished
        // while the screen was stopped.
        if (appUpdateManager!=null)
        appUpdateManager.unregisterListener(installStateUpdatedListener);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable on this handler, so the delayed navigation
        // cannot fire after the activity is gone.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Android calls this only for changes the activity declares in its manifest; otherwise it
        // recreates the activity. Both orientation branches are empty, so only the superclass
        // handling applies.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            }
        }
    }
}
