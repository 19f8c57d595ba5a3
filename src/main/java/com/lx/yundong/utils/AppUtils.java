package com.lx.yundong.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's label and installed version, read from the package manager.
 */
public class AppUtils {

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        // The label as a plain String; it can come from a string resource or the literal in the
        // manifest.
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /** The versionName, or "" if the package cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName may be absent from the manifest, so null is turned into "" as well.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The versionCode, or 0 if the package cannot be read. */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Both getters share this lookup. Their own package is always installed, but the checked
     * exception must still be handled.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
