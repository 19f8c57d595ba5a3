package com.lx.yundong.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed versionCode, compared with the server's update number.
 */
public class APKVersionCodeUtils {

    /** The versionCode, or 0 if the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            // Flag 0 asks for no extra package data; only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 is returned instead of throwing, so a caller comparing it with the server's number
            // sees the app as older than any positive number.
            return 0;
        }
    }
}
