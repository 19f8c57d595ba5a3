package com.lx.yundong.adapter;

import android.content.Context;

import com.lx.yundong.bean.MyHuoDongBean;

import java.util.List;

/**
 * Rows of my published activities, those of ShopJiaDetailFragment2Adapter. A tap opens
 * HuoDongDetailActivity with the row's id, where the owner can delete it.
 */
public class MyHuoDongAdapter extends ShopJiaDetailFragment2Adapter {

    /**
     * Adds nothing of its own; my published activities go straight to the parent, which binds
     * them.
     */
    public MyHuoDongAdapter(Context context, List<MyHuoDongBean.DataListBean> data) {
        super(context, data);
    }
}
