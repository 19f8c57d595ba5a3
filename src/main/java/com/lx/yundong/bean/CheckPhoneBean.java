package com.lx.yundong.bean;

/**
 * Whether a phone number is registered (state "0" means not registered).
 */
public class CheckPhoneBean extends CommonBean {

    /**
     * A string, so compare it with "0".equals(state) and not ==.
     */
    private String state;

    public String getState() {
        return state;
    }
}
