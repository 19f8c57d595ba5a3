/*
 * Holds the user's address list as DataListBean entries, with no page count, unlike the paged
 * lists beside it.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * The user's addresses.
 */
public class MyAddressBean extends CommonBean {

    private List<DataListBean> dataList;

    /**
     * Returns the list itself, not a copy; null until set.
     */
    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One address.
     */
    public static class DataListBean {

        /**
         * Address id; the only field of an entry that has a setter.
         */
        private String id;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String town;
        private String address;
        /**
         * Marks the default address; kept as a string, not a boolean, and only readable here.
         */
        private String isdefault;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getTown() {
            return town;
        }

        public String getAddress() {
            return address;
        }

        public String getIsdefault() {
            return isdefault;
        }
    }
}
