package com.valvatro.dexin.secondui.download;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * The app's version name (e.g. "1.2.0"); "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0: versionName needs only the basic package info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get "" rather than an exception.
            return "";
        }
    }
}
