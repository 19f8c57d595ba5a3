package com.lx.yundong.adapter;

import android.content.Context;

import com.lx.yundong.bean.ShouCangBean3;

import java.util.List;

/**
 * 我的收藏 - 新闻: collected articles in the rows of MyDianZan3Adapter (title, date, like count and
 * a three-column picture grid). A picture tap reports (row, picture) to the listener, which opens
 * the picture viewer; a tap on the rest of the row opens the article.
 */
public class MyShouCang3Adapter extends MyDianZan3Adapter {

    /**
     * Favourite articles go to MyDianZan3Adapter as they are, so its rows, picture grid and
     * listener apply unchanged.
     */
    public MyShouCang3Adapter(Context context, List<ShouCangBean3.DataListBean> data) {
        super(context, data);
    }
}
