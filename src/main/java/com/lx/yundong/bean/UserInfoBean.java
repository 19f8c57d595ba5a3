package com.lx.yundong.bean;

/**
 * The user's wallet and role: status, balance, points, withdrawal rate and whether a pay password is
 * set.
 */
public class UserInfoBean extends CommonBean {

    private String status;
    private String balance;
    private String integral;
    private String rate;
    private String payword;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPayword() {
        return payword;
    }

    public void setPayword(String payword) {
        this.payword = payword;
    }
}
