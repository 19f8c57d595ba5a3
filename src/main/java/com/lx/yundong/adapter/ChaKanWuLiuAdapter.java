/*
 * Turns a list of tracking steps into RecyclerView rows: each bind reads the step at its position
 * and writes its station text and time into the row's two text views. The list is held by
 * reference, so the caller changes it and then notifies the adapter to redraw.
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
import com.lx.yundong.bean.WuLinInBean;

import java.util.List;

/**
 * 查看物流: one row per tracking step, showing the station text and its time, in the order the
 * caller gives.
 */
public class ChaKanWuLiuAdapter extends RecyclerView.Adapter<ChaKanWuLiuAdapter.ViewHolder> {
    private Context mContext;
    private List<WuLinInBean.TracesBean> mData;

    public ChaKanWuLiuAdapter(Context context, List<WuLinInBean.TracesBean> data) {
        mContext = context;
        // The list is stored as given, not copied, so later changes by the caller show after a
        // notify call.
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while the
        // parent still supplies the layout's width and height params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chakanwuliu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv1.setText(mData.get(position).getAcceptStation());
        holder.tv2.setText(mData.get(position).getAcceptTime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before the data arrives.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final TextView tv2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
        }
    }
}
