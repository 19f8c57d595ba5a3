package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of the compass list (指南针, cmd getCompass).
 */
public class ZhiNanZhenBean extends CommonBean {

    /**
     * This list has no setter, unlike the other page beans; only parsing fills it.
     */
    private List<DataListBean> dataList;
    private int totalPage;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * One compass item: a title and its text, as a question has, with the item's id.
     */
    public static class DataListBean extends WenTiBean.DataListBean {

        /**
         * This adds id to WenTiBean's title and content; only parsing fills id.
         */
        private String id;

        public String getId() {
            return id;
        }
    }
}
