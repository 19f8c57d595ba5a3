package com.lx.yundong.bean;

import java.util.List;

/**
 * Page of a product's reviews, with the total review count.
 */
public class AllPingLunBean extends CommonBean {

    /**
     * The count of all reviews, not just this page.
     */
    private int totalCount;
    private List<DataListBean> dataList;
    /**
     * The number of pages available, for stopping the paging.
     */
    private int totalPage;

    public int getTotalCount() {
        return totalCount;
    }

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
     * One review: the fields of a comment (PingLunBean.DataListBean) with score and images.
     */
    public static class DataListBean extends PingLunBean.DataListBean {

        /**
         * The score is kept as text.
         */
        private String point;
        /**
         * The review's pictures, one string each.
         */
        private List<String> images;

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
