/*
 * Holds one page of merchants with a page count; each entry has id, name, logo, grade, address,
 * distance and coordinates, all as strings.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of merchants.
 */
public class ShopJiaBean extends CommonBean {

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
     * One merchant, with its position.
     */
    public static class DataListBean {

        private String id;
        private String name;
        private String logo;
        private String grade;
        private String address;
        /**
         * Distance as a string; it is not computed in this class.
         */
        private String distance;
        /**
         * Longitude and latitude as strings; parse both to numbers before use, such as "116.4" to
         * 116.4.
         */
        private String lon;
        private String lat;

        public String getId() {
            return id;
        }

        /**
         * id is the only field of an entry that has a setter.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getGrade() {
            return grade;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getLon() {
            return lon;
        }

        public String getLat() {
            return lat;
        }
    }
}
