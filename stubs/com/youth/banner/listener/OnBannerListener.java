// Stand-in for banner 1.x (com.youth.banner.listener.OnBannerListener).
package com.youth.banner.listener;

/**
 * Told the 0-based index of the tapped image.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
