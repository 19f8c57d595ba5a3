/*
 * Binds VipBean member cards into item_uservip_layout rows. Each row shows the name, the price and
 * an action button whose label depends on the card's state. A tap on the button forwards the
 * state, id and content to the onJihHuoClickener. The caller decides whether that means renewing
 * or opening, and this adapter only reports the tap.
 */
package com.lx.yundong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.bean.VipBean;

import java.util.List;

/**
 * Lists the platform member cards. The button reads "续费" for a card the user holds (state "1")
 * and "开通" for one not held (state "2"); a tap hands the card's state, id and content to the
 * listener.
 */
public class UserVipAdapter extends RecyclerView.Adapter<UserVipAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list is kept as passed in, and a null list gives zero cards.
     */
    private List<VipBean.DataListBean> mData;

    public UserVipAdapter(Context context, List<VipBean.DataListBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_uservip_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv1.setText(mData.get(position).getName());
        // The price gets a "¥" prefix with no space, so "199.00" shows as "¥199.00".
        holder.tv2.setText("¥" + mData.get(position).getPrice());
        // Held and valid: "1"; not held or expired: "2".
        if ("1".equals(mData.get(position).getState())) {
            holder.tv3.setText("续费");
        } else {
            // Any state other than "1" lands here, null included, because equals is called on the
            // literal.
            holder.tv3.setText("开通");
        }
        holder.tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener is set through setonJihHuoClickener.
                if (jihHuoClickener != null) {
                    // The raw state is passed on rather than the button label, so the listener has
                    // to branch on "1" itself.
                    jihHuoClickener.quJihuo(mData.get(position).getState(), mData.get(position).getId(), mData.get(position).getContent());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
        }
    }

    /**
     * There is one listener per adapter, and a later set replaces the earlier one.
     */
    private onJihHuoClickener jihHuoClickener;

    public void setonJihHuoClickener(onJihHuoClickener jihHuoClickener) {
        this.jihHuoClickener = jihHuoClickener;
    }

    public interface onJihHuoClickener {
        void quJihuo(String state, String id, String content);
    }
}
