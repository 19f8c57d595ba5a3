package com.lx.yundong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One product order: state, amount, pay type and product lines.
 */
public class OrderDetailBean extends CommonBean {

    /**
     * State and payType are string codes, so compare them with equals.
     */
    private String state;
    /**
     * The amount is a string as received, so parse it before arithmetic.
     */
    private String orderMoney;
    private String payType;
    /**
     * This is null when the reply has no lines.
     */
    private List<DataListBean> dataList;

    public String getState() {
        return state;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getPayType() {
        return payType;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One product line; id is the product id. Serializable so the cart lines built on it
     * (ShopCarListBean.DataListBean.CartListBean) keep these fields when passed between screens.
     */
    public static class DataListBean implements Serializable {

        /**
         * This holds the product id here, but in CartListBean the same field holds the cart item
         * id and product_id carries the product.
         */
        private String id;
        private String title;
        private String cover;
        private String price;
        /**
         * The quantity is a string, so parse it, adjust it and write it back with setQty, e.g. "2"
         * plus one becomes "3".
         */
        private String qty;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getPrice() {
            return price;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }
    }
}
