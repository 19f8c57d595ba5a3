package com.lx.yundong.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Review of one order line as sent with commentOrder; upLoadImages holds the uploaded image URLs until
 * they are joined into images.
 */
public class OrderCommentBean {

    private String productId;
    /**
     * The score is a string, so parse it if a number is needed.
     */
    private String point;
    private String content;
    private String images;
    /**
     * Being transient, this is left out when the bean is serialized, so join it into images before
     * sending; it starts empty but is public and can be reassigned.
     */
    public transient List<String> upLoadImages = new ArrayList<>();

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
