package com.lx.yundong.bean;

/**
 * Common reply fields: result ("0" ok, "1" refused) and resultNote, the message shown to the user.
 * Base of the response beans.
 */
public class CommonBean {

    /**
     * A string; test it with "0".equals(result).
     */
    private String result;
    /**
     * The text to show the user.
     */
    private String resultNote;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }
}
