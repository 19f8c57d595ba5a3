/*
 * Holds one page of feed videos, each with its publisher's icon and nickname, a playback url, a
 * cover, a view count and the like and comment data. Unlike VideoBean's entries, these have
 * setters for like, like_number and comment_number, the same three values VideoActionBean carries
 * besides id. An entry can therefore take new values after a like or comment without the page
 * being loaded again.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of free videos for the feed.
 */
public class VideoBean2 extends CommonBean {

    private List<DataListBean> dataList;
    private int totalPage;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * One video with its publisher, counts and the user's like flag.
     */
    public static class DataListBean {

        private String id;
        private String icon;
        private String nickname;
        private String title;
        private String url;
        private String cover;
        private String flag;
        /**
         * page_views has only a getter, so it cannot be changed through this class.
         */
        private String page_views;
        /**
         * like is the user's own flag while like_number and comment_number are totals. All three
         * are strings, so changing a count means parsing it, adjusting it and writing the text
         * back.
         */
        private String like;
        private String like_number;
        private String comment_number;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public String getCover() {
            return cover;
        }

        public String getFlag() {
            return flag;
        }

        public String getPage_views() {
            return page_views;
        }

        public String getLike() {
            return like;
        }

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
}
