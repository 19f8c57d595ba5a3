package com.lx.yundong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's cart grouped by merchant; also the plain reply of refundOrder. Serializable so the
 * selected part can be passed to the order screen.
 */
public class ShopCarListBean extends CommonBean implements Serializable {

    /**
     * This is null when absent, as in a refundOrder reply without a list.
     */
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One merchant's part of the cart. isSelectShop marks it selected on the client.
     */
    public static class DataListBean implements Serializable {

        /**
         * This is public and false by default, and because it is not transient it travels with
         * Java serialization.
         */
        public boolean isSelectShop;
        private String merchant_id;
        private String merchant_name;
        private String merchant_logo;
        /**
         * Every nested type must stay Serializable, or passing the cart fails with
         * NotSerializableException; CartListBean gets it from OrderDetailBean.DataListBean.
         */
        private List<CartListBean> cartList;

        public String getMerchant_id() {
            return merchant_id;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public String getMerchant_logo() {
            return merchant_logo;
        }

        public List<CartListBean> getCartList() {
            return cartList;
        }

        /**
         * Only isSelectShop is written here, and the items' flags are left unchanged.
         */
        public void setIscheck(boolean ischeck) {
            isSelectShop = ischeck;
        }

        /**
         * One cart item: the fields of an order line (OrderDetailBean.DataListBean), where id is
         * the cart item's id, with product_id. isSelectGoods marks it selected on the client;
         * isSlelct/setSlelct and setItemischeck read and write that one flag.
         */
        public static class CartListBean extends OrderDetailBean.DataListBean {

            /**
             * Three accessors share this flag, so a change through one is seen by the others.
             */
            public boolean isSelectGoods;
            private String product_id;

            public String getProduct_id() {
                return product_id;
            }

            public boolean isSlelct() {
                return isSelectGoods;
            }

            public void setSlelct(boolean slelct) {
                isSelectGoods = slelct;
            }

            public void setItemischeck(boolean itemischeck) {
                isSelectGoods = itemischeck;
            }
        }
    }
}
