/*
 * Holds the full record for one activity, with result and resultNote inherited from CommonBean. It
 * has publisher ids and contact, title, cover, content and contentext, images, two pairs of start
 * and end dates, point, type, price and like_number. It also has the sign, like and collect values
 * and a list of participants. Every scalar is a String. Setters exist for icon, title, content,
 * images, point, type, like_number, like and the participant list, so only these can be changed
 * after loading.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * One activity in full: publisher, dates, place, price, the user's sign-up/like/collect flags and the
 * participants.
 */
public class HuoDongDetailBean extends CommonBean {

    private String member_id;
    private String merchant_id;
    private String icon;
    private String nickname;
    private String phone;
    private String title;
    private String cover;
    private String content;
    private String contentext;
    /**
     * The getter returns this list itself; it is null if no images were set.
     */
    private List<String> images;
    /**
     * start_date and end_date are a separate pair from activity_start_date and activity_end_date,
     * and each of the four is read on its own.
     */
    private String start_date;
    private String end_date;
    private String activity_start_date;
    private String activity_end_date;
    private String point;
    private String type;
    private String price;
    private String like_number;
    private String state;
    /**
     * sign has no setter, unlike like, so a caller cannot change it on this object.
     */
    private String sign;
    private String like;
    private String collect;
    private List<DataListBean> dataList;

    public String getMember_id() {
        return member_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentext() {
        return contentext;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getActivity_start_date() {
        return activity_start_date;
    }

    public String getActivity_end_date() {
        return activity_end_date;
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

    public String getPrice() {
        return price;
    }

    public String getLike_number() {
        return like_number;
    }

    /**
     * Together with setLike, this lets a caller change the like count and value on this object
     * without loading the record again.
     */
    public void setLike_number(String like_number) {
        this.like_number = like_number;
    }

    public String getState() {
        return state;
    }

    public String getSign() {
        return sign;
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

    /**
     * Returns the participant list itself; it is null when no participants were set.
     */
    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One participant.
     */
    public static class DataListBean {

        private String icon;
        private String name;
        private String phone;
        /**
         * Status is kept as raw text, and only icon has a setter in this class.
         */
        private String status;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getStatus() {
            return status;
        }
    }
}
