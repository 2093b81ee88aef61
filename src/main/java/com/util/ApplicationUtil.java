/*
 * Answers package questions and starts apps through the given context's PackageManager, for this
 * app and for others. A failed lookup becomes false, an empty string or no launch, never an
 * exception to the caller.
 */
package com.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ApplicationUtil {

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // Flags 0 fetch only the basic info, because only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The application's CHANNEL meta-data from the manifest, or "" when it has none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString also falls back to "" when CHANNEL exists but is not a string, such
            // as a purely numeric manifest value, which is stored as an integer.
            return info.metaData == null ? "" : info.metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Starts nothing when the package is not installed or has no launch intent.
     */
    public static void startAppByPackageName(Context context, String packageName) {
        // getLaunchIntentForPackage only finds an activity that has a MAIN/LAUNCHER filter, so an
        // installed package without one also gives null here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
