/*
 * Holds the product sales ranking as a list whose entries inherit all fields from
 * GouWuBean.DataListBean.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Product sales ranking.
 */
public class PaiHangBean2 extends CommonBean {

    /**
     * No page count: the ranking is one list, null until set.
     */
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One product.
     */
    public static class DataListBean extends GouWuBean.DataListBean {
    }
}
