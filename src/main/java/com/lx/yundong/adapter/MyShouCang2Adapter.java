package com.lx.yundong.adapter;

import android.content.Context;

import com.lx.yundong.bean.ShouCangBean2;

import java.util.List;

/**
 * 我的收藏 - 活动: collected activities in the rows of ShopJiaDetailFragment2Adapter. A tap opens
 * HuoDongDetailActivity with the item's id.
 */
public class MyShouCang2Adapter extends ShopJiaDetailFragment2Adapter {

    /**
     * Favourite activities go to ShopJiaDetailFragment2Adapter as they are, so its rows and taps
     * apply unchanged.
     */
    public MyShouCang2Adapter(Context context, List<ShouCangBean2.DataListBean> data) {
        super(context, data);
    }
}
