/*
 * Holds one page of orders beside the result fields inherited from CommonBean. Each DataListBean
 * is one order: money, state, type, express number, company and code, a qr_code string, and a list
 * of ProductListBean lines. Each line carries id, title, cover, price and qty. Every amount and
 * count is kept as a String, so callers must parse them before doing arithmetic.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of product orders, each with its state, express details and product lines.
 */
public class AllOrderBean extends CommonBean {

    private List<DataListBean> dataList;
    /**
     * There is no setter, so code that builds this bean by hand cannot set the page count.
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
     * One order.
     */
    public static class DataListBean {

        private String orderId;
        /**
         * Kept as text, like price and qty, so a null or malformed value reaches callers
         * unchanged.
         */
        private String orderMoney;
        private String state;
        private String type;
        /**
         * expNo, company and expCode are kept as separate strings, and each can be read alone.
         */
        private String expNo;
        private String company;
        private String expCode;
        private String qr_code;
        /**
         * The getter returns this list itself, not a copy; it is null if no product list was set.
         */
        private List<ProductListBean> productList;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public String getState() {
            return state;
        }

        public String getType() {
            return type;
        }

        /**
         * Type is the only order field with a setter, so it is the only one a caller can change
         * after loading.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getExpNo() {
            return expNo;
        }

        public String getCompany() {
            return company;
        }

        public String getExpCode() {
            return expCode;
        }

        public String getQr_code() {
            return qr_code;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        /**
         * One product line of an order.
         */
        public static class ProductListBean {

            private String id;
            private String title;
            private String cover;
            private String price;
            private String qty;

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

            public String getCover() {
                return cover;
            }

            public String getPrice() {
                return price;
            }

            public String getQty() {
                return qty;
            }

            /**
             * setQty, like setId and setTitle, edits a line in place, and every holder of the same
             * list sees the change.
             */
            public void setQty(String qty) {
                this.qty = qty;
            }
        }
    }
}
