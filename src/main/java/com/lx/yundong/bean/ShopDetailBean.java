/*
 * Holds one product in full plus its latest reviews. Stock, sales, price and collectNumber are
 * strings, while totalCount is an int. dataList holds the reviews shown, each inheriting all
 * fields of AllPingLunBean.DataListBean. Only title, images and dataList have setters.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * One product in full: merchant, stock, price, the user's collect flag and the latest reviews.
 */
public class ShopDetailBean extends CommonBean {

    private String title;
    private String cover;
    /**
     * Gallery images as strings, separate from the single cover.
     */
    private List<String> images;
    private String price;
    /**
     * Stock as a string; parse it before comparing it with a quantity.
     */
    private String stock;
    private String sales;
    private String url;
    private String phone;
    private String merchant_id;
    private String merchant_name;
    private String merchant_logo;
    private String collectNumber;
    /**
     * The user's collect flag as a string; read-only here.
     */
    private String collect;
    /**
     * Review total as an int, 0 until set, kept apart from the size of dataList.
     */
    private int totalCount;
    private List<DataListBean> dataList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returns the image list itself, not a copy; null until set.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getPrice() {
        return price;
    }

    public String getStock() {
        return stock;
    }

    public String getSales() {
        return sales;
    }

    public String getUrl() {
        return url;
    }

    public String getPhone() {
        return phone;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getMerchant_logo() {
        return merchant_logo;
    }

    public String getCollectNumber() {
        return collectNumber;
    }

    public String getCollect() {
        return collect;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One review (the fields of AllPingLunBean.DataListBean).
     */
    public static class DataListBean extends AllPingLunBean.DataListBean {
    }
}
