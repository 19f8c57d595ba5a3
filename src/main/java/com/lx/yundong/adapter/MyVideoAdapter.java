package com.lx.yundong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.bean.MyVideoBean;

import java.util.List;

/**
 * Lists my bought or published videos in the rows of MyDianZan1Adapter; flag "1" is free and opens
 * ShiPinDetailFei0Activity, while "2" and "3" show price and sales and open ShiPinDetailFei1Activity,
 * both with the "id" extra. A paid video priced "0.00" reads "免费".
 */
public class MyVideoAdapter extends MyDianZan1Adapter {
    /**
     * The same list given to the parent, kept with the MyVideoBean type so flag and price can be
     * read here.
     */
    private List<MyVideoBean.DataListBean> mData;

    public MyVideoAdapter(Context context, List<MyVideoBean.DataListBean> list) {
        super(context, list);
        mData = list;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The parent binds first; otherwise its price text would overwrite the "免费" set below.
        super.onBindViewHolder(viewHolder, position);
        String flag = mData.get(position).getFlag();
        // Only the exact string "0.00" counts: "0.00" reads "免费", while "0" or "0.0" keep the
        // parent's text. For flags "2" and "3" the price must not be null.
        if (("2".equals(flag) || "3".equals(flag)) && mData.get(position).getPrice().equals("0.00")) {
            ((TextView) viewHolder.itemView.findViewById(R.id.tv2)).setText("免费");
        }
    }
}
