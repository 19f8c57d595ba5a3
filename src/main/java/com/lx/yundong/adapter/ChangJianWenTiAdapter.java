/*
 * Binds each question to a row, its title in the first text view and its content in the second, in
 * list order. The list is held by reference and only read here, so the caller updates it and
 * notifies the adapter.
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
import com.lx.yundong.bean.WenTiBean;

import java.util.List;

/**
 * Lists the frequently asked questions, each with its answer below it.
 */
public class ChangJianWenTiAdapter extends RecyclerView.Adapter<ChangJianWenTiAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The wildcard lets a list of any subclass of the question bean be passed, since the adapter
     * only reads from it.
     */
    private List<? extends WenTiBean.DataListBean> mData;

    public ChangJianWenTiAdapter(Context context, List<? extends WenTiBean.DataListBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changjianwenti_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both texts are set on every bind, so a recycled row never keeps the previous question's
        // text.
        holder.tv1.setText(mData.get(position).getTitle());
        holder.tv2.setText(mData.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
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
