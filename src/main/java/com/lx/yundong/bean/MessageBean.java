/*
 * Carries one page of the user's messages as a list of DataListBean entries and a page count. Each
 * entry keeps every field as a string, so kind, read state and flag are text values, not numbers
 * or enums.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of the user's messages.
 */
public class MessageBean extends CommonBean {

    private List<DataListBean> dataList;
    /**
     * Page count; 0 until set, with no setter in this class.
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
     * One message: kind, read state and the target it points to.
     */
    public static class DataListBean {

        private String id;
        private String title;
        private String content;
        private String createDate;
        /**
         * Message kind as a string; read it together with obj, the target the message points to.
         */
        private String type;
        /**
         * Read state as a string; it has a getter only, so nothing in this class changes it.
         */
        private String state;
        private String obj;
        private String flag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getCreateDate() {
            return createDate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getState() {
            return state;
        }

        public String getObj() {
            return obj;
        }

        public String getFlag() {
            return flag;
        }
    }
}
