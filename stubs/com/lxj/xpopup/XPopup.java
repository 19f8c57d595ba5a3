// Stand-in for XPopup 1.x (com.lxj.xpopup.XPopup): only the image viewer builder.
package com.lxj.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

/**
 * Entry point of the popups.
 */
public class XPopup {

    /**
     * Builds popups on a context (an Activity).
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A full-screen viewer of urls opening at position; srcView is the view that was tapped.
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int position, List<Object> urls,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            return new ImageViewerPopupView(context, srcView, position, urls, srcViewUpdateListener, imageLoader);
        }
    }
}
