/*
 * Shows a privacy policy page in a WebView with an acceptance checkbox that enables or dims the
 * accept text. Tapping that text saves acceptance in PrefManager and routes on by the first-time
 * flag, the shared AppController.appType and the login flag. Each route finishes this screen. On
 * Android 13 and above it requests the notification permission as soon as it is created; on older
 * versions it marks the permission granted, since those versions need no runtime request. The
 * permission launchers are field initializers because registerForActivityResult must be called
 * before the activity starts.
 */
package com.zenvoZo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;

public class PrivacyPolicyActivity extends AppCompatActivity {

    public PrefManager prefManager;
    WebView webView;
    TextView tvAcceptPolicy;
    CheckBox checkBox;
    /**
     * On Android 13 and above this stays false until the launcher callback reports a grant; on
     * older versions onCreate sets it true directly.
     */
    boolean hasNotificationPermissionGranted = false;

    /**
     * Launched once from onCreate. Its callback only copies the grant result into
     * hasNotificationPermissionGranted, and it arrives after onCreate has returned.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                hasNotificationPermissionGranted = isGranted;
                if (isGranted) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
                        }
                    }
                }
            });

    /**
     * Requests POST_NOTIFICATIONS through requestPermissionLauncher only when the permission is
     * neither granted nor flagged for a rationale. That launcher calls this method again on each
     * denial, so it keeps requesting until a grant arrives or the system reports that a rationale
     * should be shown.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // FYI: Permission already granted
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // FYI: No request is made while a rationale should be shown
            } else {
                // FYI: Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * It is declared after the method that launches it. That works because the method reads the
     * field only when called, which is after construction.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    // FYI: Do nothing
                } else {
                    askNotificationPermission();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        prefManager = new PrefManager(this);
        checkBox = findViewById(R.id.checkBox);
        tvAcceptPolicy = findViewById(R.id.tvAcceptPolicy);
        webView = findViewById(R.id.webView);
        checkBox = findViewById(R.id.checkBox);

        Resources res = getResources();
        String companyName = res.getString(R.string.app_name);

        // The label ends with the app_name string in quotes; for an app_name of Demo it ends with
        // Prescribed By "Demo".
        checkBox.setText("I Accept & Agree to the Terms & Condition  Prescribed By \"" + companyName + "\"");

        // FYI: Request notification permission on Android 13 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // launch returns at once, so the lines below run before the user answers the
            // permission dialog.
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            hasNotificationPermissionGranted = true;
        }


        Utitlity.getInstance().getToken(this, prefManager);

        Utitlity.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark));

        webView.loadUrl("https://recharge.example/Privacy-Policy.html");

        // Checked means enabled at alpha 1.0; unchecked means disabled and dimmed to 0.5. The
        // starting state comes from the layout, because this listener fires only on changes.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBox.isChecked()) {
                    tvAcceptPolicy.setEnabled(true);
                    tvAcceptPolicy.setAlpha(1.0f);
                } else {
                    tvAcceptPolicy.setEnabled(false);
                    tvAcceptPolicy.setAlpha(0.5f);
                }
            }
        });

        tvAcceptPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utitlity.getInstance().showSnackBar("Please check Privacy Policy", PrivacyPolicyActivity.this);
                // Acceptance is saved before routing, so it is stored whichever screen opens next.
                prefManager.setIsAcceptPolicy(true);
                // On first launch, B2B users go to the walkthrough with the first-time flag left
                // set, and everyone else goes to login selection with the flag cleared. On later
                // launches the app goes to login if the login flag is set, otherwise to login
                // selection.
                if (prefManager.getIsFirstTime()){
                    // appType must be non-null here; Project_Type_Activity is where it is
                    // assigned.
                    if (AppController.appType.equals("B2B")) {
                        startActivity(new Intent(PrivacyPolicyActivity.this.getApplicationContext(), Walkthrough.class));
                    } else {
                        startActivity(new Intent(PrivacyPolicyActivity.this.getApplicationContext(), LoginSelectionActivity.class));
                        prefManager.setIsFirstTime(false);
                    }
                    finish();
                }else if (prefManager.getIsLogin()) {
                    startActivity(new Intent(PrivacyPolicyActivity.this.getApplicationContext(), LoginActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(PrivacyPolicyActivity.this.getApplicationContext(), LoginSelectionActivity.class));
                    finish();
                }
            }
        });
    }
}
