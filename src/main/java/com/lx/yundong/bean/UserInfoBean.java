package com.lx.yundong.bean;

/**
 * The user's wallet and role: status, balance, points, withdrawal rate and whether a pay password is
 * set.
 */
public class UserInfoBean extends CommonBean {

    private String status;
    /**
     * balance, integral and rate are text; parse before arithmetic, and "10.5" needs a decimal
     * parse, not an integer one.
     */
    private String balance;
    private String integral;
    private String rate;
    private String payword;

    public String getStatus() {
        return status;
    }

    public String getBalance() {
        return balance;
    }

    public String getIntegral() {
        return integral;
    }

    public String getRate() {
        return rate;
    }

    public String getPayword() {
        return payword;
    }
}
