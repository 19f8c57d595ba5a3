/*
 * Holds one page of wallet ledger entries, each a title, an amount and a date, all as strings.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of the wallet ledger; also the plain reply of cancelOrder and saveBill.
 */
public class QianBaoBean extends CommonBean {

    private List<DataListBean> dataList;
    /**
     * Page count; 0 until set.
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
     * One ledger entry.
     */
    public static class DataListBean {

        private String title;
        /**
         * Amount as a string; parse it before any sum, since adding strings joins them ("1" + "2"
         * gives "12").
         */
        private String amount;
        private String create_date;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
