package com.lx.yundong.adapter;

import android.content.Context;

import com.lx.yundong.bean.VideoPingLunListBean;

import java.util.List;

/**
 * Lists a video's comments with avatar, name, date and text (the rows of PingLunAdapter).
 */
public class VideoPingLunListAdapter extends PingLunAdapter {

    /**
     * Adds no behaviour of its own; every row is bound by PingLunAdapter.
     */
    public VideoPingLunListAdapter(Context context, List<VideoPingLunListBean.DataListBean> data) {
        super(context, data);
    }
}
