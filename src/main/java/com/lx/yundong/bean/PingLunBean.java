/*
 * Holds one page of comments plus two counters: totalCount for comments and totalPage for pages.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of comments, with the total comment count.
 */
public class PingLunBean extends CommonBean {

    /**
     * Comment total as an int; 0 until set, with no setter in this class.
     */
    private int totalCount;
    private List<DataListBean> dataList;
    private int totalPage;

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns the list itself, not a copy; null until setDataList.
     */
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
     * One comment.
     */
    public static class DataListBean {

        /**
         * Commenter's icon; settable like content, while nickname and date are read-only.
         */
        private String icon;
        private String nickname;
        /**
         * Creation date as a string; read-only here.
         */
        private String createDate;
        private String content;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
