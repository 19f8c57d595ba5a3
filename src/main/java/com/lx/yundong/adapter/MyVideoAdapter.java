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
import com.lx.yundong.activity.ShiPinDetailFei0Activity;
import com.lx.yundong.activity.ShiPinDetailFei1Activity;
import com.lx.yundong.bean.MyVideoBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Lists my bought or published videos; flag "1" is free and opens ShiPinDetailFei0Activity, while
 * "2" and "3" show price and sales and open ShiPinDetailFei1Activity, both with the "id" extra.
 */
public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.ViewHolder> {
    private Context mContext;
    private List<MyVideoBean.DataListBean> mData;
    private Intent intent;

    public MyVideoAdapter(Context context, List<MyVideoBean.DataListBean> list) {
        mContext = context;
        mData = list;
    }

    @NonNull
    @Override
    public MyVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home1_item11, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(mData.get(position).getCover()).into(viewHolder.roundedImageView);
        viewHolder.tv1.setText(mData.get(position).getTitle());
        switch (mData.get(position).getFlag()) {
            case "1":
                viewHolder.tv2.setText("免费");
                viewHolder.tv3.setVisibility(View.INVISIBLE);
                viewHolder.llView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(mContext, ShiPinDetailFei0Activity.class);
                        intent.putExtra("id", mData.get(position).getId());
                        mContext.startActivity(intent);
                    }
                });
                break;
            case "2":
            case "3":
                if (mData.get(position).getPrice().equals("0.00")) {
                    viewHolder.tv2.setText("免费");
                } else {
                    viewHolder.tv2.setText("¥ " + mData.get(position).getPrice());
                }
                viewHolder.tv3.setVisibility(View.VISIBLE);
                viewHolder.tv3.setText(mData.get(position).getSales() + "人已购买");
                viewHolder.llView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(mContext, ShiPinDetailFei1Activity.class);
                        intent.putExtra("id", mData.get(position).getId());
                        mContext.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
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
        private final LinearLayout llView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llView = itemView.findViewById(R.id.llView);
            roundedImageView = itemView.findViewById(R.id.roundedImageView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
        }
    }
}
