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

import java.util.List;

/**
 * Ranking rows of the 排行榜 lists of videos, products and activities: medal or rank, cover,
 * title and a count line; a tap opens the row's detail screen. The subclasses say what a row of
 * their bean shows and opens.
 */
public abstract class XiaoLiangBangAdapter<T> extends RecyclerView.Adapter<XiaoLiangBangAdapter.ViewHolder> {

    protected Context mContext;
    private List<T> mData;

    /**
     * Only subclasses in this package can build it. The list is kept by reference, so the caller's
     * changes show after a notify call.
     */
    XiaoLiangBangAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    /**
     * The row's cover image URL.
     */
    abstract String cover(T item);

    /**
     * The row's main text, shown in tv2.
     */
    abstract String title(T item);

    /**
     * The line under the title, e.g. "销量: 12".
     */
    abstract String count(T item);

    /**
     * The screen a tap on the row opens.
     */
    abstract Intent detail(T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // All four ranking lists share this one row layout.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_xiaoliangbangtype1adapter_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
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
            // Ranks are shown 1-based and evaluated left to right, so position 3 gives 3 + 1 = 4
            // and then "4".
            viewHolder.tv1.setText(i + 1 + "");
            viewHolder.tv1.setVisibility(View.VISIBLE);
        }

        // The cover shows imageerror while loading and on failure.
        Glide
                .with(mContext)
                .applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.mipmap.imageerror)
                        .error(R.mipmap.imageerror)
                )
                .load(cover(mData.get(i)))
                .into(viewHolder.iconLogo);
        viewHolder.tv2.setText(title(mData.get(i)));
        viewHolder.tv3.setText(count(mData.get(i)));
        // The listener is rebound on every bind, so a recycled holder never opens the previous
        // row.
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built only at tap time. mContext should be an Activity, because
                // starting an activity from another context without the new-task flag throws.
                mContext.startActivity(detail(mData.get(i)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * tv1 holds the rank number, imageXu the medal, iconLogo the cover, tv2 the title and tv3 the
     * count line. llView takes the tap.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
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
