/*
 * Holds an unpaged list of categories, each only an id and a name, with the id settable and the
 * name read-only.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * A list of categories.
 */
public class WenZhangFenLeiBean extends CommonBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One category.
     */
    public static class DataListBean {

        /**
         * The id is a string, so categories are compared with String.equals, not ==.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }
    }
}
