// Stand-in for the BeeCloud payment SDK (cn.beecloud.entity.BCReqParams).
package cn.beecloud.entity;

/**
 * Request settings shared by the payment calls.
 */
public class BCReqParams {

    /**
     * The payment channels the app offers.
     */
    public enum BCChannelTypes {
        /**
         * The SDK's enum lists more channels than these two.
         */
        WX_APP, ALI_APP
    }
}
