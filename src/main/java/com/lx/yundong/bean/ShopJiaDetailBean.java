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
    private String collect;
    private String collectNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(String collectNumber) {
        this.collectNumber = collectNumber;
    }
}
