package com.lx.yundong.adapter;

import android.content.Context;

import java.util.List;

/**
 * The pictures of one detail page (activity or article) in the three-column grid of
 * WenZhangInImageAdapter; a tap reports the picture's index.
 */
public class TieZiDetailInImageAdapter extends WenZhangInImageAdapter {

    public TieZiDetailInImageAdapter(Context context, List<String> data) {
        // Uses the parent's default cell layout, unlike PingJiaImageAdapter, which passes its own.
        super(context, data);
    }
}
