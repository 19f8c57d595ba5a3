/*
 * Binds PingLunBean comments into item_pinglun_layout rows. Each row shows an avatar loaded by
 * Glide, then the nickname, creation date and content. The rows set no listeners, so the adapter
 * holds no state besides its context and list.
 */
package com.lx.yundong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.yundong.R;
import com.lx.yundong.bean.PingLunBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Lists comments with avatar, name, date and text.
 */
public class PingLunAdapter extends RecyclerView.Adapter<PingLunAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The list is kept as passed in, and a null list shows no comments.
     */
    private List<PingLunBean.DataListBean> mData;

    public PingLunAdapter(Context context, List<PingLunBean.DataListBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_pinglun_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The Glide request is tied to mContext. The imageerror picture fills in while the avatar
        // loads and when it fails.
        Glide.with(mContext)
                .applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                        .error(R.mipmap.imageerror)).load(mData.get(position).getIcon()).into(holder.roundedImageView);
        holder.tv1.setText(mData.get(position).getNickname());
        // The date text is shown without any change.
        holder.tv2.setText(mData.get(position).getCreateDate());
        holder.tv3.setText(mData.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * tv1 holds the nickname, tv2 the date and tv3 the comment text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView roundedImageView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            roundedImageView = (RoundedImageView) itemView.findViewById(R.id.roundedImageView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
        }
    }
}
