/*
 * Base of the app's activities. onCreate sets mContext, initialises SPTool with the application
 * context, and then calls the subclass hooks in a fixed order. It also offers a toast helper and
 * one shared ProgressDialog. Both showLoading and dismissLoading post their work to the UI thread,
 * so callers on any thread can use them.
 */
package com.lx.yundong.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.lx.yundong.utils.SPTool;
import com.lx.yundong.utils.ToastFactory;
import com.zhy.m.permission.MPermissions;

/**
 * Base of every screen: onCreate sets mContext, then runs initView, initEvent and initData.
 * Permission results go on to MPermissions, which calls the screen's @PermissionGrant method.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The activity itself; it is null until onCreate runs, so subclass code should not use it
     * earlier.
     */
    protected Context mContext;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // This runs before the three hooks, so initView, initEvent and initData can already use
        // SPTool.
        SPTool.init(getApplicationContext());
        // initView runs first so initEvent can attach listeners to the views it made, and initData
        // runs last.
        initView(savedInstanceState);
        initEvent();
        initData();
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initEvent();

    protected abstract void initData();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calling super keeps the platform's handling (for example for fragments) before
        // MPermissions sends the result to the annotated method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void showToast(String msg) {
        ToastFactory.getToast(mContext, msg).show();
    }

    /**
     * With no argument the dialog can be cancelled with the back button.
     */
    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(final boolean cancelable) {
        // The body runs on the UI thread, so this can be called from a network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the activity is already finishing, the dialog is not shown.
                if (isFinishing()) {
                    return;
                }
                // The dialog is made on first use and reused after that, so repeated calls show
                // the same one.
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(BaseActivity.this);
                    loadingDialog.setMessage("加载中...");
                }
                // Cancelability is set again on every call, so the latest call decides, even for a
                // dialog that is already showing.
                loadingDialog.setCancelable(cancelable);
                loadingDialog.show();
            }
        });
    }

    /**
     * May be called from a worker thread and more than once in a row.
     */
    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checking isShowing makes a second call, or a call before any showLoading, do
                // nothing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
