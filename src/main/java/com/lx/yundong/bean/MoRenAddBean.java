/*
 * Holds the user's default address as flat strings, with only id settable here.
 */
package com.lx.yundong.bean;

/**
 * The user's default address (an empty id means none).
 */
public class MoRenAddBean extends CommonBean {

    /**
     * An empty id means there is no default address, so test it before reading the other fields.
     */
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String town;
    /**
     * Street-level part, stored apart from province, city and town.
     */
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getTown() {
        return town;
    }

    public String getAddress() {
        return address;
    }
}
