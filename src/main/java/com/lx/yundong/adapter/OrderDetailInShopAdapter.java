/*
 * Shows order lines from any list whose items are OrderDetailBean.DataListBean or a subtype of it.
 * The public constructor uses item_order_shop. The package-private constructor lets a subclass
 * such as OrderOkCarInShopAdapter supply its own layout and reuse this binding. Every row fills
 * cover, title, price and quantity the same way.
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
import com.lx.yundong.bean.OrderDetailBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * The product lines of one order (getOrderById): cover, title, price and quantity. Also the rows
 * of the cart checkout (OrderOkCarInShopAdapter), in their own layout.
 */
public class OrderDetailInShopAdapter extends RecyclerView.Adapter<OrderDetailInShopAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The wildcard lets a list of a subtype, such as the cart's CartListBean, be passed in without
     * copying.
     */
    private List<? extends OrderDetailBean.DataListBean> mData;
    /**
     * The layout is chosen at construction and used for every row. Whatever layout it names must
     * contain roundedImageView and tv1 to tv3.
     */
    private int layoutId;

    public OrderDetailInShopAdapter(Context context, List<? extends OrderDetailBean.DataListBean> data) {
        this(context, data, R.layout.item_order_shop);
    }

    /**
     * This constructor is package-private, so only classes in this package can choose the layout.
     */
    OrderDetailInShopAdapter(Context context, List<? extends OrderDetailBean.DataListBean> data, int layoutId) {
        mContext = context;
        mData = data;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror)).load(mData.get(position).getCover()).into(holder.roundedImageView);
        holder.tv1.setText(mData.get(position).getTitle());
        // The price is shown as received with a prefix, so "12.50" becomes "¥ 12.50". A quantity
        // of 2 shows as "x2".
        holder.tv2.setText("¥ " + mData.get(position).getPrice());
        holder.tv3.setText("x" + mData.get(position).getQty());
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
