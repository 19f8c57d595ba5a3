package com.lx.yundong.bean;

/**
 * Reply of userLoginByCode: the logged-in user's id and PID (push alias, also the referrer id in
 * share links).
 */
public class LoginBean extends CommonBean {

    /**
     * This is null when the reply lacks the key, so check it before storing the login.
     */
    private String uid;
    private String PID;

    public String getUid() {
        return uid;
    }

    public String getPID() {
        return PID;
    }
}
