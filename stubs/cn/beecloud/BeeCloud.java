// Stand-in for the BeeCloud payment SDK (cn.beecloud.BeeCloud): no payment service is reachable
// here; see BCPay.
package cn.beecloud;

/**
 * Keeps the BeeCloud app id and secret.
 */
public class BeeCloud {

    private static String appId;
    private static String appSecret;

    /**
     * Only stored; the SDK uses them for its server requests, nothing here reads them.
     */
    public static void setAppIdAndSecret(String appId, String appSecret) {
        BeeCloud.appId = appId;
        BeeCloud.appSecret = appSecret;
    }
}
