package com.lx.yundong.adapter;

import android.content.Context;

import com.lx.yundong.bean.HuoDongBean;

import java.util.List;

/**
 * Rows of the activity lists (all activities, one category, search results): the rows of
 * ShopJiaDetailFragment2Adapter. A tap opens HuoDongDetailActivity with the row's id.
 */
public class AllHuoDongAdapter extends ShopJiaDetailFragment2Adapter {

    /**
     * Adds nothing of its own; the list goes straight to the parent, which holds and binds it.
     */
    public AllHuoDongAdapter(Context context, List<HuoDongBean.DataListBean> data) {
        super(context, data);
    }
}
