/*
 * Fills item_shopjia_list rows from a ShopJiaBean list. Glide loads the logo, and four text fields
 * take the name, grade, address and a labelled distance. A tap on the row container starts
 * ShopJiaDetailActivity. It binds the same fields as MyShouCang5Adapter, but into its own layout
 * and with a label before the distance.
 */
package com.lx.yundong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.yundong.R;
import com.lx.yundong.activity.ShopJiaDetailActivity;
import com.lx.yundong.bean.ShopJiaBean;

import java.util.List;

/**
 * Merchant rows (logo, name, grade, address, distance) for the merchant search results; a tap
 * opens the merchant's page.
 */
public class ShopJiaListAdapter extends RecyclerView.Adapter<ShopJiaListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The list is kept as passed in, and a null list means no rows.
     */
    private List<ShopJiaBean.DataListBean> mData;

    public ShopJiaListAdapter(Context context, List<ShopJiaBean.DataListBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_shopjia_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The imageerror picture fills the ImageView while the logo loads and also if it cannot
        // load.
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions()
                .placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror)).load(mData.get(position).getLogo()).into(holder.imageIcon);
        holder.tv1.setText(mData.get(position).getName());
        holder.tv2.setText(mData.get(position).getGrade());
        holder.tv3.setText(mData.get(position).getAddress());
        // The distance string is appended as received, so "1.2km" shows as "距离我: 1.2km". An empty
        // distance leaves only the label.
        holder.tv4.setText("距离我: " + mData.get(position).getDistance());

        // The position is captured at bind time, so the owner must notify the adapter after
        // changing the list to keep taps matched to the right merchant.
        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShopJiaDetailActivity.class);
                // This is the same "ShopJiaID" key MyShouCang5Adapter uses, so both lists open the
                // merchant page the same way.
                intent.putExtra("ShopJiaID", mData.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * llView is the tap target, and imageIcon is a plain ImageView, not a rounded one.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llView;
        private final ImageView imageIcon;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);
            imageIcon = (ImageView) itemView.findViewById(R.id.imageIcon);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            tv4 = (TextView) itemView.findViewById(R.id.tv4);
        }
    }
}
