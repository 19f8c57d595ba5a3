package com.lx.yundong.bean;

/**
 * Reply to creating an order or finishing an action: order id, amount to pay and validity dates.
 */
public class JiHuoVipBean extends CommonBean {

    private String id;
    /**
     * The amount stays a string as received, so parse it before any arithmetic or comparison.
     */
    private String orderMoney;
    /**
     * Both dates are strings as received, and no format is enforced here.
     */
    private String start_date;
    private String end_date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
