/*
 * Renders the cart checkout as one row per merchant from ShopCarListBean. Each row binds the
 * merchant's logo and name, then hosts a nested vertical list of that merchant's cart items
 * through OrderOkCarInShopAdapter. Data flows from the outer item's getCartList into the inner
 * adapter, and nothing here responds to taps.
 */
package com.lx.yundong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.yundong.R;
import com.lx.yundong.bean.ShopCarListBean;

import java.util.List;

/**
 * Cart checkout, grouped by shop: the shop's logo and name over its selected items.
 */
public class OrderOkCarAdapter extends RecyclerView.Adapter<OrderOkCarAdapter.ViewHolder> {

    private Context mContext;
    private List<ShopCarListBean.DataListBean> mData;

    public OrderOkCarAdapter(Context context, List<ShopCarListBean.DataListBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_orderokcar_shop, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror)).load(mData.get(position).getMerchant_logo()).into(viewHolder.imageIcon);
        viewHolder.tv1.setText(mData.get(position).getMerchant_name());
        // Every bind sets a new layout manager and a new inner adapter. A recycled row therefore
        // drops the previous merchant's items and shows only this merchant's.
        viewHolder.recyclerViewShop.setLayoutManager(new LinearLayoutManager(mContext));
        // The merchant's cart list goes straight to the inner adapter, which counts a null list as
        // zero item rows.
        viewHolder.recyclerViewShop.setAdapter(new OrderOkCarInShopAdapter(mContext, mData.get(position).getCartList()));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageIcon;
        private final TextView tv1;
        /**
         * This is the nested list inside each merchant row that holds the merchant's items.
         */
        private final RecyclerView recyclerViewShop;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = (ImageView) itemView.findViewById(R.id.imageIcon);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            recyclerViewShop = (RecyclerView) itemView.findViewById(R.id.recyclerViewShop);
        }
    }
}
