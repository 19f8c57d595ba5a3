package com.lx.yundong.adapter;

import android.content.Context;

import com.lx.yundong.bean.MyDianZanBean2;

import java.util.List;

/**
 * 我的点赞 - 活动: liked activities in the rows of ShopJiaDetailFragment2Adapter. A tap opens
 * HuoDongDetailActivity with the item's id.
 */
public class MyDianZan2Adapter extends ShopJiaDetailFragment2Adapter {

    /**
     * Adds nothing of its own; the liked activities go straight to the parent, which binds them.
     */
    public MyDianZan2Adapter(Context context, List<MyDianZanBean2.DataListBean> data) {
        super(context, data);
    }
}
