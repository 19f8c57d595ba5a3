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
import com.lx.yundong.bean.ShopCarListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * One shop's items on the cart checkout: cover, title, price and quantity, read only.
 */
public class OrderOkCarInShopAdapter extends RecyclerView.Adapter<OrderOkCarInShopAdapter.ViewHolder> {

    private Context mContext;
    private List<ShopCarListBean.DataListBean.CartListBean> mData;

    public OrderOkCarInShopAdapter(Context context, List<ShopCarListBean.DataListBean.CartListBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_orderokcar_goods, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror)).load(mData.get(i).getCover()).into(holder.roundedImageView);
        holder.tv1.setText(mData.get(i).getTitle());
        holder.tv2.setText("¥ " + mData.get(i).getPrice());
        holder.tv3.setText("x" + mData.get(i).getQty());
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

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
