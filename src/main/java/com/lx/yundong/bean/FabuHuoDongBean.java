package com.lx.yundong.bean;

/**
 * Reply to publishing an activity or video, with the new record's id.
 */
public class FabuHuoDongBean extends CommonBean {

    /**
     * The id of the new activity or video record.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
