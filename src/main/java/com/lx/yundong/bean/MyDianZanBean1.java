/*
 * Holds a page of liked videos; each entry inherits all its fields from VideoBean.DataListBean and
 * adds none.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of videos the user liked.
 */
public class MyDianZanBean1 extends CommonBean {

    private List<DataListBean> dataList;
    /**
     * Page count; 0 until set, no setter here.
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
     * One video.
     */
    public static class DataListBean extends VideoBean.DataListBean {
    }
}
