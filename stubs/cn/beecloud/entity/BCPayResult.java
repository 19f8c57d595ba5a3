// Stand-in for the BeeCloud payment SDK (cn.beecloud.entity.BCPayResult).
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

/**
 * The outcome of a payment: a result name, and for a failure an error code, message and detail.
 */
public class BCPayResult implements BCResult {

    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_CANCEL = "CANCEL";
    public static final String RESULT_FAIL = "FAIL";
    public static final String RESULT_UNKNOWN = "UNKNOWN";
    /** The payment channel's app is missing. */
    public static final int APP_INTERNAL_THIRD_CHANNEL_ERR_CODE = -12;

    private final String result;
    private final Integer errCode;
    private final String errMsg;
    private final String detailInfo;

    public BCPayResult(String result, Integer errCode, String errMsg, String detailInfo) {
        this.result = result;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
    }

    public String getResult() {
        return result;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getDetailInfo() {
        return detailInfo;
    }
}
