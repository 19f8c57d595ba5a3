/*
 * Holds one video in full: media, publisher, counters, price data and the user's own flags. Every
 * field is a string, including counts and flags, so numbers must be parsed and flags compared as
 * text. Only title, content, like_number, comment_number, like, point and type have setters; the
 * rest are read-only here.
 */
package com.lx.yundong.bean;

/**
 * One video in full: publisher, counts, prices and the user's like/collect/pay flags.
 */
public class ShiPinDetailBean extends CommonBean {

    private String url;
    private String cover;
    private String title;
    private String content;
    private String member_id;
    private String merchant_id;
    private String merchant_logo;
    private String real_name;
    private String phone;
    private String page_views;
    /**
     * Like count as a string with a setter; parse it before adding or subtracting, since "9" + 1
     * in Java gives "91".
     */
    private String like_number;
    /**
     * Comment count as a string, with a setter.
     */
    private String comment_number;
    /**
     * The user's like flag; settable, unlike collect and pay, which are only read here.
     */
    private String like;
    private String collect;
    private String pay;
    /**
     * Price and point are separate string fields; only point has a setter.
     */
    private String price;
    private String point;
    private String type;
    private String flag;
    /**
     * times and end_date are read-only strings, with no parsing in this class.
     */
    private String times;
    private String end_date;

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_logo() {
        return merchant_logo;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPage_views() {
        return page_views;
    }

    public String getLike_number() {
        return like_number;
    }

    public void setLike_number(String like_number) {
        this.like_number = like_number;
    }

    public String getComment_number() {
        return comment_number;
    }

    public void setComment_number(String comment_number) {
        this.comment_number = comment_number;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getCollect() {
        return collect;
    }

    public String getPay() {
        return pay;
    }

    public String getPrice() {
        return price;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlag() {
        return flag;
    }

    public String getTimes() {
        return times;
    }

    public String getEnd_date() {
        return end_date;
    }
}
