/*
 * Binds liked articles to rows and, for each row, builds a nested three-column staggered grid
 * driven by a WenZhangInImageAdapter over that article's images. There are two tap paths: a
 * picture tap goes from the nested adapter's listener up to OnItemClickListenerCar with the row
 * and picture indexes, and a tap on the row layout starts WenZhangDetailActivity with the
 * article's id under the "id" extra. setOnItemClickListenerCar must be called before any picture
 * can be tapped, because the forwarding call uses the listener without a check.
 */
package com.lx.yundong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.activity.WenZhangDetailActivity;
import com.lx.yundong.bean.JingPinWenZhangBean;

import java.util.List;

/**
 * 我的点赞 - 新闻: liked articles with title, date, like count and a three-column picture grid.
 * A picture tap reports (row, picture) to the listener, which opens the picture viewer; a tap on
 * the rest of the row opens the article.
 */
public class MyDianZan3Adapter extends RecyclerView.Adapter<MyDianZan3Adapter.ViewHolder> {

    private List<? extends JingPinWenZhangBean.DataListBean> mData;
    private Context mContext;
    /**
     * Set through setOnItemClickListenerCar and read only when a picture is tapped.
     */
    private OnItemClickListenerCar mOnItemClickListenerCar;
    //声明跳转的activity
    private Intent intent;

    public MyDianZan3Adapter(Context context, List<? extends JingPinWenZhangBean.DataListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home1_item3, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        viewHolder.tv1.setText(mData.get(i).getTitle());
        viewHolder.tv2.setText("发布时间: " + mData.get(i).getCreate_date());
        // The like count comes before the suffix, so a like_number of 12 shows "12人点赞".
        viewHolder.tv3.setText(mData.get(i).getLike_number() + "人点赞");

        //关于图片
        WenZhangInImageAdapter wenZhangInImageAdapter = new WenZhangInImageAdapter(mContext, mData.get(i).getImages());
        // A new layout manager and image adapter are made on each bind because the nested
        // RecyclerView may be recycled from another article; three spans place the pictures three
        // to a line.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        viewHolder.recyclerViewPhoto.setLayoutManager(staggeredGridLayoutManager);
        viewHolder.recyclerViewPhoto.setAdapter(wenZhangInImageAdapter);
        // The nested adapter reports only the picture index, and this listener adds the row index
        // i captured at bind time.
        wenZhangInImageAdapter.setOnItemClickListener(new WenZhangInImageAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // Row i, picture position: the fragment shows the row's pictures from this one.
                mOnItemClickListenerCar.OnbuttonImage(i, position);
            }
        });

        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent field is overwritten on each tap, and the article id goes under the
                // "id" extra.
                intent = new Intent(mContext, WenZhangDetailActivity.class);
                intent.putExtra("id", mData.get(i).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final RecyclerView recyclerViewPhoto;
        private final LinearLayout llView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);
            recyclerViewPhoto = (RecyclerView) itemView.findViewById(R.id.recyclerViewPhoto);
        }
    }

    public void setOnItemClickListenerCar(OnItemClickListenerCar onItemClickListenerCar) {
        mOnItemClickListenerCar = onItemClickListenerCar;
    }

    /**
     * poi is the row index in this adapter's list, and position is the picture index within that
     * row's images.
     */
    public interface OnItemClickListenerCar {

        void OnbuttonImage(int poi, int position);
    }
}
