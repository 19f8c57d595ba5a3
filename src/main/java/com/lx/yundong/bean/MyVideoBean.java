/*
 * Holds a page of the user's videos; entries extend MyDianZanBean1.DataListBean, so they carry the
 * VideoBean.DataListBean fields plus a like count and an end date.
 */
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
     * One video, with its like count and end date.
     */
    public static class DataListBean extends MyDianZanBean1.DataListBean {

        /**
         * Like count as a string; the only added field with a setter, so callers can update it in
         * place.
         */
        private String like_number;
        private String end_date;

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
