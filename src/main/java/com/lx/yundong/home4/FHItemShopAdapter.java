package com.lx.yundong.home4;

import android.content.Context;

import com.lx.yundong.adapter.ItemShopAdapter;
import com.lx.yundong.bean.AllOrderBean;

import java.util.List;

/**
 * The product lines inside one pickup order card, those of ItemShopAdapter: cover, title, price and
 * quantity. A tap on a line reports to onItemClick, which the order card uses to open the order
 * detail.
 */
public class FHItemShopAdapter extends ItemShopAdapter {

    /**
     * Passes the order's product lines straight to ItemShopAdapter, which does all the binding and
     * click handling.
     */
    public FHItemShopAdapter(Context context, List<AllOrderBean.DataListBean.ProductListBean> data) {
        super(context, data);
    }
}
