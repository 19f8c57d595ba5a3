// Stand-in for PictureSelector 2.x (com.luck.picture.lib.entity.LocalMedia).
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * One chosen file: its absolute path and MIME type.
 */
public class LocalMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }
}
