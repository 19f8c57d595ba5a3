package com.lx.yundong.bean;

/**
 * A video's id, its like and comment counts and the user's like flag after an action on it.
 */
public class VideoActionBean {

    /**
     * Unlike the page beans, this class does not extend CommonBean, so it has none of CommonBean's
     * members.
     */
    private String id;
    private String like;
    private String like_number;
    private String comment_number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLike() {
        return like;
    }

    /**
     * Change like and like_number together so the flag and the count agree.
     */
    public void setLike(String like) {
        this.like = like;
    }

    public String getLike_number() {
        return like_number;
    }

    public void setLike_number(String like_number) {
        this.like_number = like_number;
    }

    public String getComment_number() {
        return comment_number;
    }

    public void setComment_number(String comment_number) {
        this.comment_number = comment_number;
    }
}
