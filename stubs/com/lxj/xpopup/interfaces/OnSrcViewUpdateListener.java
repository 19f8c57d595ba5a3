// Stand-in for XPopup 1.x (com.lxj.xpopup.interfaces.OnSrcViewUpdateListener).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

/**
 * Told the new position each time the image viewer turns to another picture.
 */
public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
