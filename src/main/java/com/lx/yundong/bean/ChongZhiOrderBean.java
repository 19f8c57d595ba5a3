/*
 * Holds the new recharge order's id beside the result fields inherited from CommonBean.
 */
package com.lx.yundong.bean;

/**
 * A created recharge order.
 */
public class ChongZhiOrderBean extends CommonBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
