package com.lx.yundong.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A BaseCallback that shows a loading dialog while its request runs, when it was given a live
 * Activity. The dialog closes when the reply or the failure arrives; failures show nothing else.
 */
public abstract class SpotsCallBack<T> extends BaseCallback<T> {

    private final Context mContext;
    private ProgressDialog mDialog;

    public SpotsCallBack(Context context) {
        mContext = context;
    }

    @Override
    void onBeforeRequest(Request request) {
        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        mDialog = new ProgressDialog(activity);
        mDialog.setMessage("加载中...");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    private void dismissDialog() {
        // Null when no dialog was shown or it was already closed, so a second call does nothing.
        if (mDialog == null) {
            return;
        }
        // Cannot fail: mDialog is only set when mContext is an Activity.
        Activity activity = (Activity) mContext;
        // A dialog whose activity is already destroyed has left the window manager with it.
        if (mDialog.isShowing() && !activity.isDestroyed()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog could not be dismissed, so it is never touched again.
        mDialog = null;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        dismissDialog();
    }

    @Override
    public void onResponse(Response response) {
        dismissDialog();
    }
}
