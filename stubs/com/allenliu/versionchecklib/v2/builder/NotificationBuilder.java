// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2.builder.NotificationBuilder).
package com.allenliu.versionchecklib.v2.builder;

/**
 * The download notification. The platform DownloadManager draws it with the content title and
 * text; the icon, ticker and ringtone settings have no counterpart there and are ignored.
 */
public class NotificationBuilder {

    private String contentTitle;
    private String contentText;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public NotificationBuilder setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentText() {
        return contentText;
    }
}
