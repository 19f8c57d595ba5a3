/*
 * Holds the FAQ list as title and content pairs, with no page count. ZhiNanZhenBean's entries
 * extend this DataListBean and add an id, so a field change here alters both lists.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Frequently asked questions.
 */
public class WenTiBean extends CommonBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One question and its answer.
     */
    public static class DataListBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
