package com.lx.yundong.home4;

import android.content.Context;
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
import com.lx.yundong.bean.AllOrderBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * The product lines inside one pickup order card: cover, title, price and quantity. A tap on a
 * line reports to onItemClick, which the order card uses to open the order detail.
 */
public class FHItemShopAdapter extends RecyclerView.Adapter<FHItemShopAdapter.ViewHolder> {
    private Context mContext;
    private List<AllOrderBean.DataListBean.ProductListBean> mData;
    private onItemClick onItemClick;

    public FHItemShopAdapter(Context context, List<AllOrderBean.DataListBean.ProductListBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_order_shop, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror)).load(mData.get(position).getCover()).into(holder.roundedImageView);
        holder.tv1.setText(mData.get(position).getTitle());
        holder.tv2.setText("¥ " + mData.get(position).getPrice());
        holder.tv3.setText("x" + mData.get(position).getQty());
        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.OnItemClick();
                }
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

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface onItemClick {
        void OnItemClick();
    }
}
