package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of the user's activities (signed up or published).
 */
public class MyHuoDongBean extends CommonBean {

    /**
     * This is null when the reply has no list.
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
     * One activity, with the sign-up ticket QR image.
     */
    public static class DataListBean extends HuoDongBean.DataListBean {

        /**
         * The QR image is held as a string, and it is null when the reply omits it, so check it
         * before loading.
         */
        private String qcCode;

        public String getQcCode() {
            return qcCode;
        }
    }
}
