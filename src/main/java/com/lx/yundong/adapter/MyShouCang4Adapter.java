package com.lx.yundong.adapter;

import android.content.Context;

import com.lx.yundong.bean.ShouCangBean4;

import java.util.List;

/**
 * 我的收藏 - 商品: collected products as the cards of GouWuAdapter (cover, title, price, sales) in
 * the two-column grid; a tap opens the product page.
 */
public class MyShouCang4Adapter extends GouWuAdapter {

    /**
     * Favourite products go to GouWuAdapter as they are, so its cards and taps apply unchanged.
     */
    public MyShouCang4Adapter(Context context, List<ShouCangBean4.DataListBean> data) {
        super(context, data);
    }
}
