package com.lx.yundong.bean;

/**
 * Page of the user's articles (the fields of JingPinWenZhangBean).
 */
public class MyWenZhangBean extends JingPinWenZhangBean {
}
