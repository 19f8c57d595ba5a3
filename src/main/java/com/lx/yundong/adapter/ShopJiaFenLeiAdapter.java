/*
 * Turns a WenZhangFenLeiBean list into one-text rows of item_shopjia_fenlei. A tap on the text
 * passes the item's name and id to the onItemClickener set through setOnItemClickener. The popup's
 * owner decides what to do with them.
 */
package com.lx.yundong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.bean.WenZhangFenLeiBean;

import java.util.List;

/**
 * One-line category rows for the category popups (merchant, video and activity categories); a tap
 * hands the category's name and id to the listener.
 */
public class ShopJiaFenLeiAdapter extends RecyclerView.Adapter<ShopJiaFenLeiAdapter.ViewHolder> {
    private Context mContext;
    private List<WenZhangFenLeiBean.DataListBean> mData;

    public ShopJiaFenLeiAdapter(Context context, List<WenZhangFenLeiBean.DataListBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_shopjia_fenlei, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv1.setText(mData.get(position).getName());
        // Only the text view takes taps, not the whole row.
        holder.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setOnItemClickener must run
                // before the user can tap a row. The name and id are read at tap time, at the
                // position captured in the bind.
                itemClickener.itemClick(mData.get(position).getName(), mData.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
        }
    }

    /**
     * There is one listener for the whole adapter, and a later set replaces the earlier one.
     */
    private onItemClickener itemClickener;

    public void setOnItemClickener(onItemClickener itemClickener) {
        this.itemClickener = itemClickener;
    }

    public interface onItemClickener {
        void itemClick(String name, String id);
    }
}
