package com.lx.yundong.adapter;

import android.content.Context;

import com.lx.yundong.R;

import java.util.List;

/**
 * The photos of one review in a three-column grid (the cells of WenZhangInImageAdapter from
 * item_pingjia_image); a tap reports the photo's index.
 */
public class PingJiaImageAdapter extends WenZhangInImageAdapter {

    public PingJiaImageAdapter(Context context, List<String> data) {
        // Only the cell layout differs from the parent's default; binding and tap reporting are
        // inherited.
        super(context, data, R.layout.item_pingjia_image);
    }
}
