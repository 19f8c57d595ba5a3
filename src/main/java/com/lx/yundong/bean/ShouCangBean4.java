package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of products the user collected.
 */
public class ShouCangBean4 extends CommonBean {

    private List<DataListBean> dataList;
    /**
     * Stays null until set; the item type adds no fields, so it changes whenever
     * GouWuBean.DataListBean does.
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
     * One collected product (the fields of GouWuBean.DataListBean).
     */
    public static class DataListBean extends GouWuBean.DataListBean {
    }
}
