/*
 * Holds one article for the detail view. Like, like_number and images have setters, so the page
 * can update its own copy after an action, while collect and create_date only have getters.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * One article in full (getArticleById): title, date, HTML content, pictures, like count and the
 * user's like/collect flags ("1" yes, "2" no).
 */
public class WenZhangDetailBean extends CommonBean {

    private String title;
    private String create_date;
    private String content;
    /**
     * like and like_number both have setters, so a like toggle can rewrite the flag and the count
     * on this object.
     */
    private String like_number;
    /**
     * A plain list of image strings; it stays null unless set.
     */
    private List<String> images;
    private String like;
    private String collect;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLike_number() {
        return like_number;
    }

    public void setLike_number(String like_number) {
        this.like_number = like_number;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getCollect() {
        return collect;
    }
}
