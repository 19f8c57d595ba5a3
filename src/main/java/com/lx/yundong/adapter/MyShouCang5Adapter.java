/*
 * Binds collected merchants from a ShouCangBean5 list into rows of item_myshoucang5_layout.
 * onCreateViewHolder inflates a row, and ViewHolder looks up its six views once. onBindViewHolder
 * then fills the logo and four text fields from the item at the given position and sets the row's
 * tap. The adapter keeps the caller's list as it is, so the owner edits that list and calls a
 * notify method for the rows to follow.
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
import com.lx.yundong.activity.ShopJiaDetailActivity;
import com.lx.yundong.bean.ShouCangBean5;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 我的收藏 - 商家: collected merchants with logo, name, grade, address and distance; a tap opens
 * the merchant page.
 */
public class MyShouCang5Adapter extends RecyclerView.Adapter<MyShouCang5Adapter.ViewHolder> {
    private Context mContext;
    /**
     * This is the caller's list itself, not a copy. Null is allowed and gives zero rows.
     */
    private List<ShouCangBean5.DataListBean> mData;

    public MyShouCang5Adapter(Context context, List<ShouCangBean5.DataListBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching lets the layout params from the XML
        // apply, while RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_myshoucang5_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The same imageerror picture shows while the logo loads and also when it fails to load.
        Glide.with(mContext)
                .applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                        .error(R.mipmap.imageerror)).load(mData.get(position).getLogo())
                .into(holder.roundedImageView);
        holder.tv1.setText(mData.get(position).getName());
        holder.tv2.setText(mData.get(position).getGrade());
        holder.tv3.setText(mData.get(position).getAddress());
        // The list request sends no position, so the distance is often empty.
        holder.tv4.setText(mData.get(position).getDistance());

        // The listener reads mData at the position captured in this bind, so after the list
        // changes the owner must notify the adapter before taps match the right merchant.
        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShopJiaDetailActivity.class);
                // The id goes out under the "ShopJiaID" key, the same key ShopJiaListAdapter uses
                // to open this screen.
                intent.putExtra("ShopJiaID", mData.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * The row layout must contain llView, roundedImageView and tv1 to tv4. tv1 shows the name, tv2
     * the grade, tv3 the address and tv4 the distance.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llView;
        private final RoundedImageView roundedImageView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);
            roundedImageView = (RoundedImageView) itemView.findViewById(R.id.roundedImageView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            tv4 = (TextView) itemView.findViewById(R.id.tv4);
        }
    }
}
