package com.lx.yundong.adapter;

import android.content.Context;

import com.lx.yundong.bean.ShouCangBean1;

import java.util.List;

/**
 * 我的收藏 - 视频: collected videos in the rows of MyDianZan1Adapter; flag "1" is free and opens one
 * detail screen, while "2" and "3" show price and sales and open the paid detail screen.
 */
public class MyShouCang1Adapter extends MyDianZan1Adapter {

    /**
     * Favourite videos go to MyDianZan1Adapter as they are, so its rows, flags and taps apply
     * unchanged.
     */
    public MyShouCang1Adapter(Context context, List<ShouCangBean1.DataListBean> list) {
        super(context, list);
    }
}
