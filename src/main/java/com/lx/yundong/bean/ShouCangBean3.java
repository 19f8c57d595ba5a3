package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of articles the user collected.
 */
public class ShouCangBean3 extends CommonBean {

    private List<DataListBean> dataList;
    /**
     * Stays null until set; the item type adds no fields, so it changes whenever
     * JingPinWenZhangBean.DataListBean does.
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
     * One collected article (the fields of JingPinWenZhangBean.DataListBean).
     */
    public static class DataListBean extends JingPinWenZhangBean.DataListBean {
    }
}
