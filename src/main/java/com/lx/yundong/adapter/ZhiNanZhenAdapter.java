/*
 * Reuses ChangJianWenTiAdapter's row binding and adds its own tap behaviour. After the parent has
 * bound a row, a click listener is set on the whole row. That listener starts
 * About1PingLunActivity with the id of the bean at that position.
 */
package com.lx.yundong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.lx.yundong.activity.About1PingLunActivity;
import com.lx.yundong.bean.ZhiNanZhenBean;

import java.util.List;

/**
 * Compass rows, shown as the question rows are; a tap opens the item's comments.
 */
public class ZhiNanZhenAdapter extends ChangJianWenTiAdapter {
    /**
     * This adapter keeps its own context and list so the tap handler can reach them, on top of
     * passing them to the parent.
     */
    private Context mContext;
    private List<ZhiNanZhenBean.DataListBean> mData;

    public ZhiNanZhenAdapter(Context context, List<ZhiNanZhenBean.DataListBean> data) {
        super(context, data);
        mContext = context;
        mData = data;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The listener is set after super's binding, so it replaces any click listener the parent
        // may have put on itemView.
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, About1PingLunActivity.class);
                // The id is read at tap time, from the position captured when the row was bound.
                intent.putExtra("id", mData.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }
}
