/*
 * Feeds the activity likes ranking rows to XiaoLiangBangAdapter. The bean supplies the cover,
 * title and like count, and a tap starts HuoDongDetailActivity with the activity id.
 */
package com.lx.yundong.adapter;

import android.content.Context;
import android.content.Intent;

import com.lx.yundong.activity.HuoDongDetailActivity;
import com.lx.yundong.bean.PaiHangBean4;

import java.util.List;

/**
 * Activity likes ranking rows (PaiHangBean4): medal or rank, cover, title and likes; a tap opens the activity.
 */
public class XiaoLiangBangType4Adapter extends XiaoLiangBangAdapter<PaiHangBean4.DataListBean> {

    public XiaoLiangBangType4Adapter(Context context, List<PaiHangBean4.DataListBean> data) {
        super(context, data);
    }

    @Override
    String cover(PaiHangBean4.DataListBean item) {
        return item.getCover();
    }

    @Override
    String title(PaiHangBean4.DataListBean item) {
        return item.getTitle();
    }

    @Override
    String count(PaiHangBean4.DataListBean item) {
        // like_number is joined as is, so "12" shows as "赞: 12" and a null value shows as "赞:
        // null".
        return "赞: " + item.getLike_number();
    }

    @Override
    Intent detail(PaiHangBean4.DataListBean item) {
        Intent intent = new Intent(mContext, HuoDongDetailActivity.class);
        intent.putExtra("id", item.getId());
        // A msgId extra is put next to id on every tap from this list, and here it is always
        // empty.
        intent.putExtra("msgId", "");
        return intent;
    }
}
