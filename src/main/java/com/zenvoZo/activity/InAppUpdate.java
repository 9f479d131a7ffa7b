package com.zenvoZo.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.zenvoZo.utils.GoogleInAppUpdate;

/**
 * The Play in-app update of GoogleInAppUpdate, driven by its activity's life cycle: the check
 * starts when it is created, a finished download is installed on resume.
 */
public class InAppUpdate extends GoogleInAppUpdate {

    private final Activity activity;

    public InAppUpdate(Activity activity) {
        super(activity, AppUpdateManagerFactory.create(activity));
        this.activity = activity;
        checkForAppUpdate();
    }

    public void onResume() {
        checkNewAppVersionState();
    }

    /** Nothing is registered with the update manager, so nothing is left to release. */
    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode != Activity.RESULT_OK)
            Toast.makeText(activity, "App update was not completed.", Toast.LENGTH_LONG).show();
    }
}
