package com.lx.yundong.bean;

import java.util.List;

/**
 * Express tracking parsed from WuLiuBean's content: success and the tracking steps.
 */
public class WuLinInBean {

    /**
     * A Java boolean starts false, so a text with no success value reads as failure.
     */
    private boolean success;
    /**
     * Stays null when absent; check it before listing the steps.
     */
    private List<TracesBean> traces;

    public boolean isSuccess() {
        return success;
    }

    public List<TracesBean> getTraces() {
        return traces;
    }

    /**
     * One tracking step.
     */
    public static class TracesBean {

        private String acceptTime;
        private String acceptStation;

        public String getAcceptTime() {
            return acceptTime;
        }

        public String getAcceptStation() {
            return acceptStation;
        }
    }
}
