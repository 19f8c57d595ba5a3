/*
 * Binds each product in the given list to a card: title, a price with a yen sign, a sales count
 * with a prefix, and a cover loaded by Glide. Each bind installs a click listener on the card's
 * root layout that starts ShopDetailActivity with the product id under the "id" extra. The list is
 * shared by reference with the caller, who changes it and notifies the adapter.
 */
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
import com.lx.yundong.bean.GouWuBean;
import com.lx.yundong.home1.ShopDetailActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Product cards (cover, title, price, sales) for the two-column shop grid; a tap opens the
 * product page.
 */
public class GouWuAdapter extends RecyclerView.Adapter<GouWuAdapter.ViewHolder> {
    /**
     * One field for every tap; each tap builds a fresh Intent into it before starting the
     * activity.
     */
    private Intent intent;
    private Context mContext;
    private List<? extends GouWuBean.DataListBean> mData;

    public GouWuAdapter(Context context, List<? extends GouWuBean.DataListBean> data) {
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
        // The same image serves as placeholder while loading and as fallback when the cover cannot
        // be loaded.
        Glide.with(mContext)
                .applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                        .error(R.mipmap.imageerror)).load(mData.get(position).getCover())
                .into(holder.roundedImageView);
        // Price and sales are joined in whatever string form the bean gives, so a price of 12.00
        // shows "¥ 12.00".
        holder.tv2.setText("¥ " + mData.get(position).getPrice());
        holder.tv3.setText("已售 " + mData.get(position).getSales());

        // The listener is replaced on each bind, so a recycled card opens the product of the
        // position it was last bound to.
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
        // A null list counts as zero cards.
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
