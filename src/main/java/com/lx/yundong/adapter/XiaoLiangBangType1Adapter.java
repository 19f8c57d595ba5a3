package com.lx.yundong.adapter;

import android.content.Context;
import android.content.Intent;

import com.lx.yundong.activity.ShiPinDetailFei0Activity;
import com.lx.yundong.activity.ShiPinDetailFei1Activity;
import com.lx.yundong.bean.PaiHang1Bean;

import java.util.List;

/**
 * Video sales ranking rows (PaiHang1Bean): medal or rank, cover, title and sales; a tap opens the video.
 */
public class XiaoLiangBangType1Adapter extends XiaoLiangBangAdapter<PaiHang1Bean.DataListBean> {

    /**
     * Only the bean type, count text and target screen differ from the other ranking lists.
     */
    public XiaoLiangBangType1Adapter(Context context, List<PaiHang1Bean.DataListBean> data) {
        super(context, data);
    }

    @Override
    String cover(PaiHang1Bean.DataListBean item) {
        return item.getCover();
    }

    @Override
    String title(PaiHang1Bean.DataListBean item) {
        return item.getTitle();
    }

    @Override
    String count(PaiHang1Bean.DataListBean item) {
        // A null sales value prints as "销量: null", because Java string concatenation writes null
        // as text.
        return "销量: " + item.getSales();
    }

    /**
     * Any flag other than "1", null included, opens ShiPinDetailFei1Activity.
     */
    @Override
    Intent detail(PaiHang1Bean.DataListBean item) {
        // Flag "1" is a free video (Fei0); "2" and "3" are paid ones (Fei1).
        Intent intent = new Intent(mContext, "1".equals(item.getFlag())
                ? ShiPinDetailFei0Activity.class : ShiPinDetailFei1Activity.class);
        // The detail screen gets the video under the key "id".
        intent.putExtra("id", item.getId());
        return intent;
    }
}
