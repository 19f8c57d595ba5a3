package com.lx.yundong.adapter;

import android.content.Context;
import android.content.Intent;

import com.lx.yundong.activity.ShiPinDetailFei0Activity;
import com.lx.yundong.activity.ShiPinDetailFei1Activity;
import com.lx.yundong.bean.PaiHangBean3;

import java.util.List;

/**
 * Video likes ranking rows (PaiHangBean3): medal or rank, cover, title and likes; a tap opens the video.
 */
public class XiaoLiangBangType3Adapter extends XiaoLiangBangAdapter<PaiHangBean3.DataListBean> {

    /**
     * Same rows as the video sales list, but counting likes instead of sales.
     */
    public XiaoLiangBangType3Adapter(Context context, List<PaiHangBean3.DataListBean> data) {
        super(context, data);
    }

    @Override
    String cover(PaiHangBean3.DataListBean item) {
        return item.getCover();
    }

    @Override
    String title(PaiHangBean3.DataListBean item) {
        return item.getTitle();
    }

    @Override
    String count(PaiHangBean3.DataListBean item) {
        // A null like count prints as "赞: null".
        return "赞: " + item.getLike_number();
    }

    /**
     * Any flag other than "1", null included, opens ShiPinDetailFei1Activity.
     */
    @Override
    Intent detail(PaiHangBean3.DataListBean item) {
        // Flag "1" is a free video (Fei0); "2" and "3" are paid ones (Fei1).
        Intent intent = new Intent(mContext, "1".equals(item.getFlag())
                ? ShiPinDetailFei0Activity.class : ShiPinDetailFei1Activity.class);
        // The detail screen gets the video under the key "id".
        intent.putExtra("id", item.getId());
        return intent;
    }
}
