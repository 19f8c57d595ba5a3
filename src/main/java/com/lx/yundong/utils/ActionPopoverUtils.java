package com.lx.yundong.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short tip (e.g. a payment result) in a plain dialog over the activity. The dialog is
 * shown once the current message has run; if the activity is finishing by then (callers may call
 * finish() right after), the tip is shown as a toast instead.
 */
public class ActionPopoverUtils {

    private final Activity activity;

    public ActionPopoverUtils(Activity activity) {
        this.activity = activity;
    }

    public void showTipDialog(final String msg) {
        // Posting defers the check, so a finish() called right after this method has already
        // marked the activity finishing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    // The application context outlives the activity, so the toast can still show
                    // after the activity window is gone.
                    Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(msg)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }
}
