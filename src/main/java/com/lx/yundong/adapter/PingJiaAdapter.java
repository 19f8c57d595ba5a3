/*
 * Shows review entries: avatar, nickname, review time, text, star rating and a three-column grid
 * of the review's images. Avatars load through Picasso, with a local imageerror picture used while
 * loading, when loading fails or when there is no avatar URL. A tap on a review image is passed to
 * the host as OnbuttonImage with the review's row and the image's position. getItemCount logs the
 * row count each time RecyclerView asks for it.
 */
package com.lx.yundong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.bean.ShopDetailBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 评价的多图类
 */

public class PingJiaAdapter extends RecyclerView.Adapter<PingJiaAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is stored by reference, so its size at each getItemCount call decides how
     * many reviews are shown.
     */
    private List<ShopDetailBean.DataListBean> mData;
    private OnItemClickListener onItemClickListener;
    private static final String TAG = "PingJiaAdapter";

    public PingJiaAdapter() {
    }

    public PingJiaAdapter(Context context, List<ShopDetailBean.DataListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pingjia_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        // An empty or null icon loads the bundled resource directly, so Picasso is never given an
        // empty path.
        String icon = mData.get(i).getIcon();
        if (TextUtils.isEmpty(icon)) {
            Picasso.with(mContext)
                    .load(R.mipmap.imageerror)
                    .placeholder(R.mipmap.imageerror)
                    .error(R.mipmap.imageerror)
                    .into(viewHolder.roundedImageView);
        } else {
            // The placeholder shows until the download finishes, and the error resource replaces
            // it if the load fails.
            Picasso.with(mContext)
                    .load(icon)
                    .placeholder(R.mipmap.imageerror)
                    .error(R.mipmap.imageerror)
                    .into(viewHolder.roundedImageView);
        }

        viewHolder.tv1.setText(mData.get(i).getNickname());
        viewHolder.tv2.setText("评价时间 " + mData.get(i).getCreateDate());
        viewHolder.tv3.setText(mData.get(i).getContent());
        // The point value is turned into a float and set as the bar's rating.
        viewHolder.materialRatingBar.setRating(Float.valueOf(mData.get(i).getPoint()));
        //关于多图
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        viewHolder.duoTu.setLayoutManager(staggeredGridLayoutManager);
        PingJiaImageAdapter pingJiaImageAdapter = new PingJiaImageAdapter(mContext, mData.get(i).getImages());
        viewHolder.duoTu.setAdapter(pingJiaImageAdapter);

        pingJiaImageAdapter.setOnItemClickListener(new PingJiaImageAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {

                // i is the review's row captured at bind time, and position is the index in that
                // review's image list. The listener is called without a null check, so it must be
                // set first.
                onItemClickListener.OnbuttonImage(i, position);
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so no bind runs before data is supplied.
        int count = mData == null ? 0 : mData.size();
        // This logs on every call, and RecyclerView calls getItemCount often during layout and
        // scrolling.
        Log.i(TAG, "getItemCount: " + count);
        return count;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final RoundedImageView roundedImageView;
        private final MaterialRatingBar materialRatingBar;
        private final RecyclerView duoTu;


        /**
         * Looks up the six views once per inflated row, and each bind then fills them in.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            roundedImageView = (RoundedImageView) itemView.findViewById(R.id.roundedImageView);
            materialRatingBar = (MaterialRatingBar) itemView.findViewById(R.id.materialRatingBar);
            duoTu = (RecyclerView) itemView.findViewById(R.id.duoTu);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void OnItemClickListener(int position);

        /**
         * position is the review row and j is the image index within that review.
         */
        void OnbuttonImage(int position, int j);
    }
}
