/*
 * Collects device and app facts, reading each one fresh on every call from Build, Settings.Secure,
 * the Wi-Fi service or the package manager. Every method except getDeviceInfo gets the system
 * through the static context that Cocos2dxActivity keeps, so that activity must have been created
 * first.
 */
package com.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Device and app facts. The context is the running Cocos2dxActivity.
 */
public class Device {

    public static String getDeviceInfo() {
        // Fields are joined by single spaces with "Android" before the release, and no encoding is
        // applied: manufacturer "Acme" and model "X1" start the string as "Acme X1 Android ".
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceID() {
        return Settings.Secure.getString(Cocos2dxActivity.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddr() {
        WifiManager wifi = (WifiManager) Cocos2dxActivity.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static String getVersionCode() {
        // An int versionCode of 1 becomes the string "1".
        return String.valueOf(getPackageInfo().versionCode);
    }

    private static PackageInfo getPackageInfo() {
        Context context = Cocos2dxActivity.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapping keeps the checked exception out of the two version getters, so their
            // callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
