/*
 * Binds one row per wallet record: its title in the first text view, its creation date in the
 * second and its amount in the third, each taken straight from the bean with no formatting. The
 * list is held by reference, so the caller changes it and notifies the adapter to redraw.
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
import com.lx.yundong.bean.QianBaoBean;

import java.util.List;

/**
 * Lists the wallet's balance details, each showing a title, a time and the signed amount.
 */
public class MyQianBaoAdapter extends RecyclerView.Adapter<MyQianBaoAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The list must be exactly of the wallet bean type; unlike the wildcard adapters, it accepts
     * no list of a subclass.
     */
    private List<QianBaoBean.DataListBean> mData;

    public MyQianBaoAdapter(Context context, List<QianBaoBean.DataListBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myqianbao_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv1.setText(mData.get(position).getTitle());
        // The date is shown as the string the bean holds, with no parsing or reformatting.
        holder.tv2.setText(mData.get(position).getCreate_date());
        // The amount comes signed from the server, for example "+10.00" or "-5.00".
        holder.tv3.setText(mData.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be set before the first load.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
        }
    }
}
