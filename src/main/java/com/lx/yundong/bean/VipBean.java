/*
 * Lists the membership cards on offer without paging: there is no totalPage, so the whole list
 * arrives in one object. Each card carries id, name, price, state and content as strings.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Platform membership cards.
 */
public class VipBean extends CommonBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One card.
     */
    public static class DataListBean {

        private String id;
        private String name;
        private String price;
        /**
         * state is stored as given; no value is checked here.
         */
        private String state;
        /**
         * content has a setter, so it can be replaced after loading.
         */
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getState() {
            return state;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
