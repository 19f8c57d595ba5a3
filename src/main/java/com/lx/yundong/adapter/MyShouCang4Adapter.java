package com.lx.yundong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.yundong.R;
import com.lx.yundong.bean.ShouCangBean4;
import com.lx.yundong.home1.ShopDetailActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 我的收藏 - 商品: collected products as cards (cover, title, price, sales) in the two-column grid;
 * a tap opens the product page.
 */
public class MyShouCang4Adapter extends RecyclerView.Adapter<MyShouCang4Adapter.ViewHolder> {
    private Intent intent;
    private Context mContext;
    private List<ShouCangBean4.DataListBean> mData;

    public MyShouCang4Adapter(Context context, List<ShouCangBean4.DataListBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home1_item11, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv1.setText(mData.get(position).getTitle());
        Glide.with(mContext)
                .applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                        .error(R.mipmap.imageerror)).load(mData.get(position).getCover())
                .into(holder.roundedImageView);
        holder.tv2.setText("¥ " + mData.get(position).getPrice());
        holder.tv3.setText("已售 " + mData.get(position).getSales());

        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(mContext, ShopDetailActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llView;
        private final RoundedImageView roundedImageView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);
            roundedImageView = (RoundedImageView) itemView.findViewById(R.id.roundedImageView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
        }
    }
}
