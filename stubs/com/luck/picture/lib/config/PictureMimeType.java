// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureMimeType).
package com.luck.picture.lib.config;

/**
 * Media kinds: 1 picture, 2 video, 3 audio.
 */
public class PictureMimeType {

    public static int ofVideo() {
        return 2;
    }

    /**
     * The kind of a MIME type such as "video/mp4".
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
