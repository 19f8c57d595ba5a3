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
import com.lx.yundong.bean.PaiHangBean2;
import com.lx.yundong.home1.ShopDetailActivity;

import java.util.List;

/**
 * Product sales ranking rows (PaiHangBean2): medal or rank, cover, title and sales; a tap opens the product.
 */
public class XiaoLiangBangType2Adapter extends RecyclerView.Adapter<XiaoLiangBangType2Adapter.ViewHolder> {

    private Context mContext;
    private List<PaiHangBean2.DataListBean> mData;

    public XiaoLiangBangType2Adapter() {
    }

    public XiaoLiangBangType2Adapter(Context context, List<PaiHangBean2.DataListBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public XiaoLiangBangType2Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new XiaoLiangBangType2Adapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_xiaoliangbangtype1adapter_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull XiaoLiangBangType2Adapter.ViewHolder viewHolder, final int i) {
        // Positions 0 to 2 show a medal instead of the number; every branch sets both views
        // because recycled holders keep the previous row's state.
        if (i == 0) {
            viewHolder.tv1.setVisibility(View.GONE);
            viewHolder.imageXu.setVisibility(View.VISIBLE);
            viewHolder.imageXu.setImageResource(R.drawable.yuebang_1);
        } else if (i == 1) {
            viewHolder.tv1.setVisibility(View.GONE);
            viewHolder.imageXu.setVisibility(View.VISIBLE);
            viewHolder.imageXu.setImageResource(R.drawable.yuebang_2);
        } else if (i == 2) {
            viewHolder.tv1.setVisibility(View.GONE);
            viewHolder.imageXu.setVisibility(View.VISIBLE);
            viewHolder.imageXu.setImageResource(R.drawable.yuebang_3);
        } else {
            viewHolder.imageXu.setVisibility(View.GONE);
            viewHolder.tv1.setText(i + 1 + "");
            viewHolder.tv1.setVisibility(View.VISIBLE);
        }

        Glide
                .with(mContext)
                .applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.mipmap.imageerror)
                        .error(R.mipmap.imageerror)
                )
                .load(mData.get(i).getCover())
                .into(viewHolder.iconLogo);
        viewHolder.tv2.setText(mData.get(i).getTitle());
        viewHolder.tv3.setText("销量: " + mData.get(i).getSales());
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                intent.putExtra("id", mData.get(i).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final ImageView imageXu;
        private final ImageView iconLogo;
        private final TextView tv2;
        private final TextView tv3;
        private final LinearLayout llView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageXu = itemView.findViewById(R.id.imageXu);
            iconLogo = itemView.findViewById(R.id.iconLogo);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            llView = itemView.findViewById(R.id.llView);
        }
    }
}
