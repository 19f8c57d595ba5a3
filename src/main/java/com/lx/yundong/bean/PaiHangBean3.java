/*
 * Holds the video likes ranking; each entry has the VideoBean.DataListBean fields plus its own
 * like count.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Video likes ranking.
 */
public class PaiHangBean3 extends CommonBean {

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
    public static class DataListBean extends VideoBean.DataListBean {

        /**
         * Like count as a string; parse it before comparing, since text order puts "9" after "10".
         */
        private String like_number;

        public String getLike_number() {
            return like_number;
        }

        public void setLike_number(String like_number) {
            this.like_number = like_number;
        }
    }
}
