package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of activities the user liked.
 */
public class MyDianZanBean2 extends CommonBean {

    /**
     * Items carry only inherited fields, and the list is null when absent from the reply, so check
     * it before iterating.
     */
    private List<DataListBean> dataList;
    /**
     * This defaults to 0 when no page count is present.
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
     * One liked activity (the fields of HuoDongBean.DataListBean).
     */
    public static class DataListBean extends HuoDongBean.DataListBean {
    }
}
