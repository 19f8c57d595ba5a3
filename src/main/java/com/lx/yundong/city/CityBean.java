package com.lx.yundong.city;

/**
 * One city of assets/allcity.json, read with Gson.
 */
public class CityBean {
    /**
     * Gson fills this field by its name, so the name must match the key in allcity.json.
     */
    private String citysName;

    public String getCitysName() {
        return citysName;
    }
}
