// Stand-in for XPopup 1.x (com.lxj.xpopup.interfaces.XPopupImageLoader).
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads the image viewer's pictures; getImageFile gives the downloaded file of one of them.
 */
public interface XPopupImageLoader {
    void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView);

    File getImageFile(@NonNull Context context, @NonNull Object uri);
}
