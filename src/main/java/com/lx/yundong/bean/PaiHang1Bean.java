package com.lx.yundong.bean;

import java.util.List;

/**
 * Video sales ranking.
 */
public class PaiHang1Bean extends CommonBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One video.
     */
    public static class DataListBean {

        private String id;
        private String cover;
        private String title;
        private String flag;
        private String price;
        private String sales;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getFlag() {
            return flag;
        }

        public String getPrice() {
            return price;
        }

        public String getSales() {
            return sales;
        }
    }
}
