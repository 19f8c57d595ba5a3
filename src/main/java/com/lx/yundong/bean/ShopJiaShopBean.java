package com.lx.yundong.bean;

import java.util.List;

/**
 * A merchant's VIP cards and a page of its products.
 */
public class ShopJiaShopBean extends CommonBean {

    /**
     * There is no setter, and the list is null when absent, so check it before iterating.
     */
    private List<VipListBean> vipList;
    private List<DataListBean> dataList;
    /**
     * This is 0 when no page count is present.
     */
    private int totalPage;

    public List<VipListBean> getVipList() {
        return vipList;
    }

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
     * One VIP card type: price, days, uses, and whether the user holds it.
     */
    public static class VipListBean {

        private String id;
        private String name;
        private String price;
        /**
         * Number and time are strings, so parse them before arithmetic.
         */
        private String number;
        private String time;
        /**
         * The holding flag is a string code, so compare it with equals.
         */
        private String pay;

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

        public String getNumber() {
            return number;
        }

        public String getTime() {
            return time;
        }

        public String getPay() {
            return pay;
        }
    }

    /**
     * One product (the fields of GouWuBean.DataListBean).
     */
    public static class DataListBean extends GouWuBean.DataListBean {
    }
}
