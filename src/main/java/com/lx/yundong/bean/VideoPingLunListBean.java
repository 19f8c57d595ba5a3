package com.lx.yundong.bean;

/**
 * Page of a video's comments, with the total comment count (the fields of PingLunBean).
 */
public class VideoPingLunListBean extends PingLunBean {
}
