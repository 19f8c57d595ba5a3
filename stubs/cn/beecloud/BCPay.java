// Stand-in for the BeeCloud payment SDK (cn.beecloud.BCPay): billing needs BeeCloud's server and
// the Alipay / WeChat clients, none of which is here, so every payment fails.
package cn.beecloud;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

/**
 * reqPaymentAsync answers FAIL with APP_INTERNAL_THIRD_CHANNEL_ERR_CODE (no payment client) on the
 * main thread. Only a test may make it answer SUCCESS, through its own call to setTestPaid(true);
 * nothing in the app, its start or its settings does.
 */
public class BCPay {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static Context appContext;
    private static boolean testPaid;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BCPay() {
    }

    public static BCPay getInstance(Context context) {
        appContext = context.getApplicationContext();
        return new BCPay();
    }

    /**
     * Keeps the context for the WeChat checks; returns null, as there is nothing else to set up.
     */
    public static String initWechatPay(Context context, String wechatAppId) {
        // The SDK registers wechatAppId with WeChat here; null is its success answer.
        appContext = context.getApplicationContext();
        return null;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return isInstalled(WECHAT_PACKAGE);
    }

    public static boolean isWXPaySupported() {
        return isInstalled(WECHAT_PACKAGE);
    }

    private static boolean isInstalled(String packageName) {
        try {
            appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * For tests only: true makes the following payments answer SUCCESS, false restores FAIL.
     */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    /**
     * The SDK sends the bill to BeeCloud and opens the channel's app; this stub sends nothing.
     */
    public void reqPaymentAsync(final PayParams params, final BCCallback callback) {
        final BCPayResult result;
        if (testPaid) {
            result = new BCPayResult(BCPayResult.RESULT_SUCCESS, 0, "", "");
        } else {
            result = new BCPayResult(BCPayResult.RESULT_FAIL, BCPayResult.APP_INTERNAL_THIRD_CHANNEL_ERR_CODE,
                    "CHANNEL_CLIENT_NOT_AVAILABLE", "no " + params.channelType + " payment client is available");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        });
    }

    /**
     * One payment: channel, title, amount in cents, bill number and extra values.
     */
    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
        public Map<String, String> optional;
    }
}
