/*
 * Holds one page of collected merchants as DataListBean entries plus a page count, on top of what
 * CommonBean adds. Grade and distance are kept as strings like every merchant field, so any number
 * formatting or sorting is left to the code that reads them.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of merchants the user collected.
 */
public class ShouCangBean5 extends CommonBean {

    private List<DataListBean> dataList;
    /**
     * Only a getter exists, so totalPage stays at the int default 0 unless the private field is
     * filled from outside the class.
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
     * One merchant.
     */
    public static class DataListBean {

        /**
         * Of the merchant fields, only id has a setter; the rest can be read but not changed
         * through this class.
         */
        private String id;
        private String name;
        private String logo;
        private String grade;
        private String address;
        private String distance;

        public String getId() {
            return id;
        }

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
    }
}
