/*
 * Feeds the product sales ranking rows to XiaoLiangBangAdapter, which draws the medal or rank,
 * loads the image and handles the tap. Each getter reads straight from the bean, and a tap starts
 * ShopDetailActivity with the product id as the "id" extra.
 */
package com.lx.yundong.adapter;

import android.content.Context;
import android.content.Intent;

import com.lx.yundong.bean.PaiHangBean2;
import com.lx.yundong.home1.ShopDetailActivity;

import java.util.List;

/**
 * Product sales ranking rows (PaiHangBean2): medal or rank, cover, title and sales; a tap opens the product.
 */
public class XiaoLiangBangType2Adapter extends XiaoLiangBangAdapter<PaiHangBean2.DataListBean> {

    public XiaoLiangBangType2Adapter(Context context, List<PaiHangBean2.DataListBean> data) {
        super(context, data);
    }

    @Override
    String cover(PaiHangBean2.DataListBean item) {
        return item.getCover();
    }

    @Override
    String title(PaiHangBean2.DataListBean item) {
        return item.getTitle();
    }

    @Override
    String count(PaiHangBean2.DataListBean item) {
        // Sales is joined to the label as is, so a null value shows as "销量: null".
        return "销量: " + item.getSales();
    }

    @Override
    Intent detail(PaiHangBean2.DataListBean item) {
        Intent intent = new Intent(mContext, ShopDetailActivity.class);
        intent.putExtra("id", item.getId());
        return intent;
    }
}
