package com.lx.yundong.bean;

/**
 * Express tracking; content is a JSON text parsed into WuLinInBean.
 */
public class WuLiuBean extends CommonBean {

    /**
     * Starts null; check it before parsing it into WuLinInBean.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
