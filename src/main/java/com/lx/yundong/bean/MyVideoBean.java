package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of the user's videos (bought or published).
 */
public class MyVideoBean extends CommonBean {

    private List<DataListBean> dataList;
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
     * One video.
     */
    public static class DataListBean {

        private String id;
        private String cover;
        private String title;
        private String flag;
        private String price;
        private String sales;
        private String like_number;
        private String end_date;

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

        public String getLike_number() {
            return like_number;
        }

        public void setLike_number(String like_number) {
            this.like_number = like_number;
        }

        public String getEnd_date() {
            return end_date;
        }
    }
}
