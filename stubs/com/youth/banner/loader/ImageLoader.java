// Stand-in for banner 1.x (com.youth.banner.loader.ImageLoader): the app extends it to load the
// banner images.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes the view of one banner page and fills it from a path (whatever the app passed to
 * setImages).
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
