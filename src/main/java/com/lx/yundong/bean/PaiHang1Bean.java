/*
 * Holds the video sales ranking as a list of VideoBean.DataListBean entries, with no page count.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Video sales ranking.
 */
public class PaiHang1Bean extends CommonBean {

    /**
     * The whole ranking sits in one list; null until set.
     */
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
    }
}
