/*
 * Shows a list of article entries, each row with the title, creation date, like count and a nested
 * three-column staggered grid of the entry's images. Tapping the title or the relView1 area opens
 * WenZhangDetailActivity with the entry's id in the "id" extra. Tapping an image goes out through
 * OnItemClickListenerCar with the row index and the image index. Only the two-argument constructor
 * supplies the context and list. With the no-argument constructor mData stays null, so
 * getItemCount reports 0 rows.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.activity.WenZhangDetailActivity;
import com.lx.yundong.bean.MyWenZhangBean;

import java.util.List;

/**
 * 我的文章的详细内容的adapter
 */

public class MyWenZhangAdapter extends RecyclerView.Adapter<MyWenZhangAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so after the caller changes it the caller must
     * notify the adapter to redraw.
     */
    private List<MyWenZhangBean.DataListBean> mData;
    private Context mContext;
    /**
     * Called with the row index and the tapped image index when a picture is tapped.
     */
    private OnItemClickListenerCar mOnItemClickListenerCar;
    //声明跳转的activity
    private Intent intent;

    public MyWenZhangAdapter() {
    }

    /**
     * The context is used both for the image adapters and to start the detail activity, so it must
     * be able to call startActivity.
     */
    public MyWenZhangAdapter(Context context, List<MyWenZhangBean.DataListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflating with the parent but attachToRoot false keeps the parent's layout params, and
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home1_item3, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        viewHolder.tv1.setText(mData.get(i).getTitle());
        viewHolder.tv2.setText("发布时间: " + mData.get(i).getCreate_date());
        // The count is joined to a fixed suffix, so a like number of 12 shows as "12人点赞".
        viewHolder.tv3.setText(mData.get(i).getLike_number() + "人点赞");

        //关于图片
        WenZhangInImageAdapter wenZhangInImageAdapter = new WenZhangInImageAdapter(mContext, mData.get(i).getImages());
        // A new grid and image adapter are built on every bind. With three columns, five images
        // fill one row of three and a second row of two.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        viewHolder.recyclerViewPhoto.setLayoutManager(staggeredGridLayoutManager);
        viewHolder.recyclerViewPhoto.setAdapter(wenZhangInImageAdapter);
        // Tapping a picture reports the row index and the picture position to the picture viewer.
        wenZhangInImageAdapter.setOnItemClickListener(new WenZhangInImageAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {

                // The index i is captured when the row is bound, so after items are inserted or
                // removed without a rebind, the click may report a different article.
                mOnItemClickListenerCar.OnbuttonImage(i, position);
            }
        });

        // The title and the relView1 area run the same code, so either tap opens the same article.
        viewHolder.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                intent = new Intent(mContext, WenZhangDetailActivity.class);
                // Reads the id through the index captured at bind time, like the image click
                // above.
                intent.putExtra("id", mData.get(i).getId());
                mContext.startActivity(intent);
            }
        });

        viewHolder.relView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                intent = new Intent(mContext, WenZhangDetailActivity.class);
                intent.putExtra("id", mData.get(i).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows and onBindViewHolder never
        // touches mData.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the child views once per inflated row, so binds reuse the references instead of
     * searching the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final RecyclerView recyclerViewPhoto;
        private final RelativeLayout relView1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            relView1 = (RelativeLayout) itemView.findViewById(R.id.relView1);
            recyclerViewPhoto = (RecyclerView) itemView.findViewById(R.id.recyclerViewPhoto);
        }
    }

    /**
     * The image-click path calls this listener with no null check, so set it before any row with
     * images can be tapped.
     */
    public void setOnItemClickListenerCar(OnItemClickListenerCar onItemClickListenerCar) {
        mOnItemClickListenerCar = onItemClickListenerCar;
    }

    public interface OnItemClickListenerCar {

        /**
         * i is the article's row index in mData, and j is the tapped image's position in that
         * article's image list.
         */
        void OnbuttonImage(int i, int j);
    }
}
