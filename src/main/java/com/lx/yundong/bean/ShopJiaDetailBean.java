package com.lx.yundong.bean;

/**
 * One merchant's page header (getMerchantById): name, logo, grade, address, phone and whether the
 * user has it among the favourites (collect "1" yes, "2" no).
 */
public class ShopJiaDetailBean extends CommonBean {

    private String name;
    private String logo;
    private String grade;
    private String address;
    private String phone;
    /**
     * Compare with equals, e.g. "1".equals(collect), because == compares string references.
     */
    private String collect;
    /**
     * The count is a string, so parse it before changing it.
     */
    private String collectNumber;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getGrade() {
        return grade;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getCollect() {
        return collect;
    }

    public String getCollectNumber() {
        return collectNumber;
    }
}
