package com.lx.yundong.bean;

/**
 * The latest app version and its download URL.
 */
public class VersionBean extends CommonBean {

    private String url;
    /**
     * Both are text; compare them as numbers, since "10" sorts before "9" as strings.
     */
    private String updateNo;
    private String versionNo;

    public String getUrl() {
        return url;
    }

    public String getUpdateNo() {
        return updateNo;
    }

    public String getVersionNo() {
        return versionNo;
    }
}
