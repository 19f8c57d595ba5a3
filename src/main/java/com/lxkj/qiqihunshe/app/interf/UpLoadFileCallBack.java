package com.lxkj.qiqihunshe.app.interf;

import java.util.List;

/**
 * Receives the URLs of files uploaded by UpFileUtil.
 */
public interface UpLoadFileCallBack {

    /** A single upload (UpFileUtil.upLoad) finished; url is where the file now lives. */
    void uoLoad(String url);

    /** A list upload (UpFileUtil.setListPath) finished; the URLs are in the order of the paths. */
    void uoLoad(List<String> urls);

    /** A cover image upload finished. */
    void uoLoadfengmian(String url);
}
