package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of videos the user collected.
 */
public class ShouCangBean1 extends CommonBean {

    /**
     * Items share the fields of MyDianZanBean1.DataListBean, so changes there reach this list too,
     * and the list is null when absent.
     */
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
     * One collected video (the fields of MyDianZanBean1.DataListBean).
     */
    public static class DataListBean extends MyDianZanBean1.DataListBean {
    }
}
