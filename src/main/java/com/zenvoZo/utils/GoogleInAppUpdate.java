/*
 * The activity calls checkForAppUpdate to offer the update, then checkNewAppVersionState when it
 * returns. Both ask Play asynchronously and act only in their success listeners.
 */
package com.zenvoZo.utils;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Play in-app update for one activity: a flexible update when Play offers one, started for result
 * with request code 101; on return, a download that finished meanwhile is installed.
 */
public class GoogleInAppUpdate {

    public static final int REQUEST_CODE = 101;

    private final Activity activity;
    private final AppUpdateManager appUpdateManager;

    public GoogleInAppUpdate(Activity activity, AppUpdateManager appUpdateManager) {
        this.activity = activity;
        this.appUpdateManager = appUpdateManager;
    }

    public void checkForAppUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // Both tests are needed, since an update may be available yet allowed only as an
            // immediate update, which this flow never starts.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    // Play shows its own prompt and reports the user's answer to the activity's
                    // onActivityResult under REQUEST_CODE.
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    Log.d("update", "Update flow not started", e);
                }
            }
        });
    }

    public void checkNewAppVersionState() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // completeUpdate installs the update and restarts the app, so it runs only once the
            // download has finished.
            if (info.installStatus() == InstallStatus.DOWNLOADED)
                appUpdateManager.completeUpdate();
        });
    }
}
