package com.lorderel.tube.pro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Tells the user once when the app was upgraded since its last start.
 */
public class UpgradeChecker {

    private static final String VERSION_CODE = "versionCode";

    /**
     * Compares the installed version code with the one stored at the last start. Only a rise over
     * a recorded code shows the notice.
     */
    public static void checkForUpgrade(Activity activity) {
        PackageInfo info;
        try {
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info there is nothing to compare, so no code is stored either.
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
        // -1 means no start was recorded yet: the first start only stores the code.
        int last = prefs.getInt(VERSION_CODE, -1);
        if (last != -1 && info.versionCode > last) {
            Toast.makeText(activity, "Updated to version " + info.versionName, Toast.LENGTH_LONG).show();
        }
        // Stored on every start, a lower code included, so each rise is announced exactly once.
        prefs.edit().putInt(VERSION_CODE, info.versionCode).apply();
    }
}
