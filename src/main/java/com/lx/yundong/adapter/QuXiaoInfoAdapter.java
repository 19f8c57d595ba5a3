/*
 * Shows a single-choice list of cancel reasons, each a name with a selected or unselected icon.
 * The adapter itself is the click listener for every row's relView1. It learns which row was
 * tapped from the index stored in the view's tag at bind time. A click clears every entry's
 * isSlect flag, sets the tapped one, redraws the list and reports ITEM with the position and name.
 * The selection lives in the beans' isSlect fields, so it survives rebinds and scrolling.
 */
package com.lx.yundong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.bean.QuXiaoInfoBean;

import java.util.List;

/**
 * 取消订单的adapter
 */

public class QuXiaoInfoAdapter extends RecyclerView.Adapter<QuXiaoInfoAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<QuXiaoInfoBean.DataListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public QuXiaoInfoAdapter() {
    }

    public QuXiaoInfoAdapter(Context context, List<QuXiaoInfoBean.DataListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quxiao_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        viewHolder.tv1.setText(mData.get(i).getName());
        // Holders are reused across positions, so the tag is rewritten on every bind and onClick
        // always reads the row now shown.
        viewHolder.relView1.setTag(i);

        // The icon follows the bean's flag, so a redraw after a click swaps the old row back to
        // unselected.
        if (mData.get(i).isSlect == true) {
            viewHolder.image.setImageResource(R.drawable.zhifu_yixuan);
        } else if (mData.get(i).isSlect == false) {
            viewHolder.image.setImageResource(R.drawable.zhifu_weixuan);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout relView1;
        private final TextView tv1;
        private final ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            relView1 = (RelativeLayout) itemView.findViewById(R.id.relView1);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            image = (ImageView) itemView.findViewById(R.id.image);

            // One listener object serves every row, so it tells rows apart only by the view's id
            // and tag.
            relView1.setOnClickListener(QuXiaoInfoAdapter.this);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {

        // The tag holds a boxed Integer set in onBindViewHolder, and it is unboxed here.
        int position = (int) view.getTag();
        // With no listener set, a tap changes nothing, not even the selection.
        if (mOnItemClickListener != null) {

            if (view.getId() == R.id.relView1) {

                // Clearing every flag before setting the tapped one leaves exactly one selected.
                // If row 0 was selected and row 2 is tapped, row 0 becomes false and row 2 true.
                for (int i = 0; i < mData.size(); i++) {

                    mData.get(i).isSlect = false;
                }

                mData.get(position).isSlect = true;
                // The whole list is redrawn because the previously selected row may be anywhere,
                // not just at the tapped position.
                notifyDataSetChanged();

                mOnItemClickListener.onItemClick(view, ViewName.ITEM, position, mData.get(position).getName());
            } else {

                // Any view other than relView1 that uses this listener reports PRACTISE with the
                // same position and name, without changing the selection.
                mOnItemClickListener.onItemClick(view, ViewName.PRACTISE, position, mData.get(position).getName());

            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, ViewName viewName, int position, String name);

        void onItemLongClick(View view);
    }

    /**
     * Tells the host which kind of view produced the click.
     */
    public enum ViewName {

        ITEM,
        PRACTISE
    }
}
