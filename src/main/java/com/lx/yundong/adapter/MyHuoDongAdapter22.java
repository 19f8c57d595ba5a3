package com.lx.yundong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lx.yundong.R;
import com.lx.yundong.bean.MyHuoDongBean;

import java.util.List;

/**
 * Rows of the activities I signed up for: the rows of ShopJiaDetailFragment2Adapter (a tap opens
 * HuoDongDetailActivity with the row's id) in a layout with one more button, userTv2, which hands
 * the row's ticket QR image (qcCode) to the OnItemClickener.
 */
public class MyHuoDongAdapter22 extends ShopJiaDetailFragment2Adapter {
    /**
     * The same list the parent gets, kept here with its own type so a tap can read getQcCode.
     */
    private List<MyHuoDongBean.DataListBean> mData;

    public MyHuoDongAdapter22(Context context, List<MyHuoDongBean.DataListBean> data) {
        super(context, data);
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // This layout must hold every view the parent's ViewHolder looks up, as well as userTv2.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_myhuodong22_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The parent binds the shared fields and the row tap first; this only adds the userTv2
        // button.
        super.onBindViewHolder(holder, position);
        // The listener is set again on every bind, so a recycled row reports its current position.
        holder.itemView.findViewById(R.id.userTv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setOnItemClickener is called.
                if (onItemClickener != null) {
                    onItemClickener.onCliCk(view, position, mData.get(position).getQcCode());
                }
            }
        });
    }

    private OnItemClickener onItemClickener;

    public void setOnItemClickener(OnItemClickener onItemClickener) {
        this.onItemClickener = onItemClickener;
    }

    public interface OnItemClickener {
        /**
         * view is the tapped view (userTv2), i the row's position, qcCode the row's ticket QR image URL.
         */
        void onCliCk(View view, int i, String qcCode);
    }
}
