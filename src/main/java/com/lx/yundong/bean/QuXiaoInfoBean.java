package com.lx.yundong.bean;

import java.util.List;

/**
 * Cancel reasons to choose from.
 */
public class QuXiaoInfoBean extends CommonBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One reason; isSlect marks the chosen one on the client.
     */
    public static class DataListBean {

        /**
         * This is public and stays false until the client sets it.
         */
        public boolean isSlect;
        private String name;

        public String getName() {
            return name;
        }
    }
}
