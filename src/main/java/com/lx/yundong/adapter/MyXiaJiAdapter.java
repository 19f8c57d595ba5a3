/*
 * Fills item_myxiaji_layout rows from a MyXiaJiBean list. Each row shows a circular avatar loaded
 * by Glide, then the nickname, phone and join date as text. The rows are display only and set no
 * click handlers.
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
import com.lx.yundong.bean.MyXiaJiBean;
import com.lx.yundong.utils.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Lists the users the current user invited, each showing an avatar, a nickname, a masked phone
 * and the date they joined.
 */
public class MyXiaJiAdapter extends RecyclerView.Adapter<MyXiaJiAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The list is kept as passed in, and a null list counts as empty.
     */
    private List<MyXiaJiBean.DataListBean> mData;

    public MyXiaJiAdapter(Context context, List<MyXiaJiBean.DataListBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myxiaji_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // While the avatar loads, or if it fails, the row shows the shared imageerror picture.
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions()
                .placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror)).load(mData.get(position).getIcon()).into(holder.circleImageView);
        holder.tv1.setText(mData.get(position).getNickname());
        // The phone appears only in the form StringUtil.replacePhone returns.
        holder.tv2.setText(StringUtil.replacePhone(mData.get(position).getPhone()));
        // The join date string is shown as the item holds it, with no parsing or formatting.
        holder.tv3.setText(mData.get(position).getCreate_date());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Views are looked up once per holder, so binding a row calls no findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView circleImageView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
        }
    }
}
