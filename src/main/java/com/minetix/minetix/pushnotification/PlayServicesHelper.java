package com.minetix.minetix.pushnotification;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Checks whether Google Play services, which the device's push registration needs, are installed.
 */
public class PlayServicesHelper {
    private static final String TAG = "PlayServicesHelper";
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    private final Activity activity;

    public PlayServicesHelper(Activity activity) {
        this.activity = activity;
        checkPlayServices();
    }

    /** True when Google Play services are installed; logs when they are not. */
    public boolean checkPlayServices() {
        try {
            activity.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "Google Play services are not installed; no push notifications on this device.");
            return false;
        }
    }
}
