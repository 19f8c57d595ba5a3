package com.lx.yundong.adapter;

import android.content.Context;

import com.lx.yundong.R;
import com.lx.yundong.bean.ShopCarListBean;

import java.util.List;

/**
 * One shop's items on the cart checkout: cover, title, price and quantity, read only (the rows of
 * OrderDetailInShopAdapter in item_orderokcar_goods).
 */
public class OrderOkCarInShopAdapter extends OrderDetailInShopAdapter {

    public OrderOkCarInShopAdapter(Context context, List<ShopCarListBean.DataListBean.CartListBean> data) {
        // The same binding as the order detail rows, in another layout, which must hold the same
        // four view ids.
        super(context, data, R.layout.item_orderokcar_goods);
    }
}
