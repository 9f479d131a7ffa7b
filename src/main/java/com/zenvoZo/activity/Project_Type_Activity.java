/*
 * Lets the user pick business or personal use and records the choice in the shared
 * AppController.appType as B2B or B2C. It then asks the server for mobile settings before moving
 * on to LoginActivity. The request carries the OS type, the device ANDROID_ID and the app type.
 * The first entry of the reply's data list supplies the login-access flag, the latest version
 * name, the update message and the force flag. When access is on and isOlderVersion finds the
 * installed versionName behind, an update dialog appears; every other outcome, including server
 * errors and network failure, ends in openLogin.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.CustomAlertDialog;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetMobileSettingResponseBEan;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Project_Type_Activity extends AppCompatActivity implements View.OnClickListener {

    PrefManager prefManager;
    CardView btn_bussiness;
    CardView btn_personal;
    public ProgressDialog progressDialog;
    /**
     * Fallback kept if the package lookup in CallAPIMobileSEtting fails.
     */
    String version = "1.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_type);

        prefManager = new PrefManager(this);
        btn_bussiness = findViewById(R.id.bussiness_Use_card);
        btn_personal = findViewById(R.id.personal_use_card);


        // Built with the application context; both network callbacks dismiss it.
        progressDialog = Utitlity.getInstance().getProgressDialog(getApplicationContext(), "Loading...");


        btn_bussiness.setOnClickListener(this);
        btn_personal.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {

        // Two independent checks on the clicked view. Only the two cards are registered with this
        // listener, so one of them matches before the request is sent.
        if (v == btn_bussiness) {
            AppController.appType = "B2B";

        } if (v == btn_personal) {

            AppController.appType = "B2C";
        }

        CallAPIMobileSEtting();

    }

    /**
     * Does not finish this screen, so pressing back on the login screen returns here.
     */
    private void openLogin() {
        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(i);
    }

    /**
     * Compares dot-separated versions part by part as numbers, stripping non-digits and treating
     * missing or empty parts as 0. Returns true only when current is lower at the first part that
     * differs. Example: 1.2 against 1.10 compares 1 with 1, then 2 with 10, giving true; 1.0
     * against 1 ends equal and gives false; a part written 2b counts as 2. Both strings must be
     * non-null.
     */
    private static boolean isOlderVersion(String current, String latest) {
        String[] a = current.split("\\.");
        String[] b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String p = i < a.length ? a[i].replaceAll("\\D", "") : "";
            String q = i < b.length ? b[i].replaceAll("\\D", "") : "";
            long x = p.isEmpty() ? 0 : Long.parseLong(p);
            long y = q.isEmpty() ? 0 : Long.parseLong(q);
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    public void CallAPIMobileSEtting() {

        try {
            // Replaces the 1.0 default with the installed versionName.
            version = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
        JSONObject jsonObject = new JSONObject();
        String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        // If filling the JSON fails, a toast is shown, but the request is still sent with whatever
        // fields were already added.
        try {
            jsonObject.put("ActionName", "GetMobileSetting");
            jsonObject.put("OsType", "Android");
            jsonObject.put("DeviceID", android_id);
            jsonObject.put("AppType", AppController.appType);
        } catch (Exception ex) {
            Toast.makeText(this.getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }


        HashMap<String, String> hashMap = new HashMap<>();
        // The whole JSON travels as one string under the RequestJson key.
        hashMap.put("RequestJson", jsonObject.toString());
        apiService.getMObileSetting(hashMap).enqueue(new Callback<GetMobileSettingResponseBEan>() {
            @Override
            public void onResponse(Call<GetMobileSettingResponseBEan> call, final Response<GetMobileSettingResponseBEan> response) {
                progressDialog.dismiss();
                if (response != null && response.body() != null) {
                    // Status code 0 means success. Any other code shows the server message in a
                    // dialog that cannot be cancelled, and its button leads on to login.
                    if (response.body().getStatusCode().equals("0")) {

                        // Both conditions read the first data entry, so a success reply must
                        // contain at least one entry. The access flag is compared to true ignoring
                        // case.
                        if (response.body().getData().get(0).getIsLoginAccess().equalsIgnoreCase("true")
                                && isOlderVersion(version, response.body().getData().get(0).getVersionName())) {

                            CustomAlertDialog customAlertDialog = new CustomAlertDialog(Project_Type_Activity.this, "Update Available", "Not now", "Upgrade Now", response.body().getData().get(0).getForceUpdateMessage(), new DialogClickListner() {
                                @Override
                                public void onDialogClick(boolean isClick) {
                                    // Upgrade opens the store page through the market: scheme,
                                    // falling back to the web store page when no app handles that
                                    // scheme. This screen stays open and login is not opened.
                                    if (isClick) {
                                        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    } else {
                                        // Declining closes the screen without opening login when
                                        // the force flag equals True ignoring case; otherwise
                                        // login opens.
                                        if (response.body().getData().get(0).getIsForceUpdate().equalsIgnoreCase("True")) {
                                            finish();
                                        } else {
                                            openLogin();
                                        }
                                    }
                                }
                            });
                            customAlertDialog.show();
                        } else {
                            openLogin();
                        }

                    } else {
                        Utitlity.getInstance().ShowDialogNoCancable(Project_Type_Activity.this, "", "Ok", response.body().getMessage(), new DialogClickListner() {
                            @Override
                            public void onDialogClick(boolean isClick) {
                                openLogin();
                            }
                        });
                    }

                } else {
                    // A missing body is handled like a reply that needs no update.
                    openLogin();
                }
            }

            @Override
            public void onFailure(Call<GetMobileSettingResponseBEan> call, Throwable t) {
                // A network failure shows its message and still continues to login.
                progressDialog.dismiss();
                Utitlity.getInstance().showSnackBar(t.getMessage(), Project_Type_Activity.this);
                openLogin();
            }

        });

    }

    @Override
    public void onBackPressed() {
        // finish runs first; the default back handling that follows also finishes the activity.
        finish();
        super.onBackPressed();
    }
}
