/*
 * Holds the user's invite code and its QR image together with one page of invited users. The
 * top-level icon and each entry's icon are separate fields, and only the icon fields and the list
 * have setters.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * The user's invite code and QR image, with a page of invited users.
 */
public class MyXiaJiBean extends CommonBean {

    /**
     * Invite code; read-only here.
     */
    private String code;
    private String qr_code;
    private String icon;
    private List<DataListBean> dataList;
    /**
     * Page count of the invited-user list; 0 until set.
     */
    private int totalPage;

    public String getCode() {
        return code;
    }

    public String getQr_code() {
        return qr_code;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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
     * One invited user.
     */
    public static class DataListBean {

        private String icon;
        private String nickname;
        private String phone;
        /**
         * Creation date as a string; no date parsing happens in this class.
         */
        private String create_date;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
