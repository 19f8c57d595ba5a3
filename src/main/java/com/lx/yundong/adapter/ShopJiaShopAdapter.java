package com.lx.yundong.adapter;

import android.content.Context;

import com.lx.yundong.bean.ShopJiaShopBean;

import java.util.List;

/**
 * A merchant's product cards, those of GouWuAdapter (cover, title, price, sales), in the two-column
 * grid of its product tab; a tap opens the product page.
 */
public class ShopJiaShopAdapter extends GouWuAdapter {

    /**
     * A merchant's products go to GouWuAdapter as they are, so its cards and taps apply unchanged.
     */
    public ShopJiaShopAdapter(Context context, List<ShopJiaShopBean.DataListBean> data) {
        super(context, data);
    }
}
