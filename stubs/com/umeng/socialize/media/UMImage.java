// Stand-in for UMeng share (com.umeng.socialize.media.UMImage).
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, by URL, with an optional thumbnail.
 */
public class UMImage {

    private final String imageUrl;
    private UMImage thumb;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
