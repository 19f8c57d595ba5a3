package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of activities the user liked.
 */
public class MyDianZanBean2 extends CommonBean {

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
     * One activity.
     */
    public static class DataListBean {

        private String id;
        private String cover;
        private String title;
        private String state;
        private String type;
        private String price;
        private String number;
        private String distance;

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

        public String getState() {
            return state;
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

        public String getNumber() {
            return number;
        }

        public String getDistance() {
            return distance;
        }
    }
}
