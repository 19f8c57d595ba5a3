/*
 * Holds one page of products and totalPage, with result and resultNote inherited from CommonBean.
 * Each product carries id, title, cover, price and sales, all as String. Only the list, id and
 * title have setters.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of products.
 */
public class GouWuBean extends CommonBean {

    private List<DataListBean> dataList;
    /**
     * The page count has no setter, so it is read-only for code outside this bean.
     */
    private int totalPage;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * One product.
     */
    public static class DataListBean {

        private String id;
        private String title;
        private String cover;
        /**
         * Price and sales are text, so callers must parse them before comparing or doing
         * arithmetic.
         */
        private String price;
        private String sales;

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

        public String getSales() {
            return sales;
        }
    }
}
