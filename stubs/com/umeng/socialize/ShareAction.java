// Stand-in for UMeng share (com.umeng.socialize.ShareAction): no share client (WeChat, QQ, Weibo)
// is here, so a share is recorded and reported as an error.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * share() adds the share to getShares() and tells the listener onStart, then onError, because no
 * client of the platform can take the content.
 */
public class ShareAction {

    private static final List<ShareAction> SHARES = Collections.synchronizedList(new ArrayList<ShareAction>());

    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    /**
     * The activity a client would return to; without a client it is not needed.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        SHARES.add(this);
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new IllegalStateException("no share client for " + platform));
        }
    }

    /**
     * The shares made so far, oldest first.
     */
    public static List<ShareAction> getShares() {
        return new ArrayList<>(SHARES);
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }
}
