/*
 * Carries everything the home page shows in one response: banners, a single notice given as title
 * plus url, two flag strings and three content lists. The video and article entries reuse
 * VideoBean.DataListBean and JingPinWenZhangBean.DataListBean through empty subclasses, so a field
 * added there appears here too. Activities have their own field set. Any list or string that is
 * not filled stays null.
 */
package com.lx.yundong.bean;

import java.util.List;

/**
 * Home page content: banners, the notice, merchant and unread-message flags, and the video, activity
 * and article lists.
 */
public class ShouYeBean extends CommonBean {

    private List<BannerListBean> bannerList;
    /**
     * title and url describe one notice, not a list of them.
     */
    private String title;
    private String url;
    /**
     * isMerchant and read are kept as raw strings; nothing here turns them into booleans.
     */
    private String isMerchant;
    private String read;
    private List<VideoListBean> videoList;
    private List<ActivityListBean> activityList;
    private List<ActicleListBean> acticleList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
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

    public String getIsMerchant() {
        return isMerchant;
    }

    public String getRead() {
        return read;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public List<ActivityListBean> getActivityList() {
        return activityList;
    }

    public List<ActicleListBean> getActicleList() {
        return acticleList;
    }

    /**
     * One banner; type says what content points to.
     */
    public static class BannerListBean {

        private String image;
        /**
         * Only type and content have setters, unlike image and flag, so code can build a banner's
         * target or change it after loading.
         */
        private String type;
        private String content;
        private String flag;

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFlag() {
            return flag;
        }
    }

    /**
     * One video.
     */
    public static class VideoListBean extends VideoBean.DataListBean {
    }

    /**
     * One activity.
     */
    public static class ActivityListBean {

        /**
         * Price, number and distance are strings like every field here, so any arithmetic on them
         * needs parsing first.
         */
        private String id;
        private String cover;
        private String title;
        private String status;
        private String type;
        private String price;
        private String number;
        private String distance;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPrice() {
            return price;
        }

        public String getNumber() {
            return number;
        }

        public String getDistance() {
            return distance;
        }
    }

    /**
     * One article.
     */
    public static class ActicleListBean extends JingPinWenZhangBean.DataListBean {
    }
}
