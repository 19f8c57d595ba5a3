/*
 * Shows the shopping cart grouped by merchant. Each row has the merchant logo, name and shop-level
 * select icon, plus a nested vertical list of that merchant's cart items run by
 * ShopCarInShopAdapter. When a nested list reports a state change, the shop's isSelectShop flag is
 * set to whether all its goods are selected. The whole list is then redrawn and the outer
 * OnStateChangeListener is told. Item clicks from a nested list are passed on with this shop's
 * position added. Tapping the merchant area opens ShopJiaDetailActivity with the merchant id.
 */
package com.lx.yundong.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lx.yundong.activity.ShopJiaDetailActivity;
import com.lx.yundong.bean.ShopCarListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车按店铺分组的adapter
 */

public class ShopCarAdapter extends RecyclerView.Adapter<ShopCarAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Both this adapter and the nested adapters read and write the beans in this list, so
     * selection flags are shared between the two levels.
     */
    private List<ShopCarListBean.DataListBean> mData;
    private OnItemClickListener onItemClickListener;
    private OnStateChangeListener onStateChangeListener;
    private List<ShopCarListBean.DataListBean> selectedDataList = new ArrayList<>();

    public ShopCarAdapter() {
    }

    public ShopCarAdapter(Context context, List<ShopCarListBean.DataListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * 暴露渲染相关购选项的接口
     *
     * @param onStateChangeListener
     */
    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {

        // This listener fires after a shop's select flag has been recomputed from its goods, so
        // the host can recompute totals or an overall select state.
        this.onStateChangeListener = onStateChangeListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shopcar_list_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        // Marks the holder as not recyclable, so RecyclerView does not pool it to show another
        // shop. Each shop row keeps its own nested list.
        viewHolder.setIsRecyclable(false);
        // The placeholder shows while the logo downloads, and the imageerror resource appears if
        // the load fails.
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(mData.get(position).getMerchant_logo()).into(viewHolder.imageIcon);
        viewHolder.tv1.setText(mData.get(position).getMerchant_name());
        // The icon is set from the flag on every bind, so the redraw after a goods change shows
        // the recomputed shop state.
        viewHolder.imageXuanZe.setImageResource(mData.get(position).isSelectShop ? R.drawable.zhifu_yixuan : R.drawable.zhifu_weixuan);

        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, ShopJiaDetailActivity.class);
                // The detail screen receives the merchant id under the "ShopJiaID" key.
                intent.putExtra("ShopJiaID", mData.get(position).getMerchant_id());
                mContext.startActivity(intent);
            }
        });

        // A shop whose cart list is null gets no nested adapter and no listeners, so its nested
        // list shows nothing.
        if (mData.get(position).getCartList() != null) {
            //子项判断
            ShopCarInShopAdapter shopCarInShopAdapter = new ShopCarInShopAdapter(mContext, mData.get(position).getCartList());
            viewHolder.recyclerViewShop.setAdapter(shopCarInShopAdapter);
            viewHolder.recyclerViewShop.setLayoutManager(new LinearLayoutManager(mContext));

            shopCarInShopAdapter.setOnStateChangeListener(new ShopCarInShopAdapter.OnStateChangeListener() {
                @Override
                public void onStateChange() {

                    // Starts as true and becomes false at the first unselected item. With flags
                    // true, false, true, the loop stops at index 1 and the shop shows unselected.
                    // An empty cart list leaves the shop selected.
                    boolean allSelected = true;
                    for (int i = 0; i < mData.get(position).getCartList().size(); i++) {

                        if (mData.get(position).getCartList().get(i).isSelectGoods == false) {
                            allSelected = false;
                            break;
                        }
                    }
                    mData.get(position).isSelectShop = allSelected;
                    // Redraws every shop row, which also rebuilds every nested adapter on the next
                    // bind.
                    notifyDataSetChanged();
                    if (onStateChangeListener != null) {
                        onStateChangeListener.onStateChange();
                    }
                }
            });

            shopCarInShopAdapter.setOnItemClickListener(new ShopCarInShopAdapter.OnItemClickListener() {
                @Override
                public void OnDetal(int pos) {

                    if (onItemClickListener != null) {
                        // Passes on this shop's position, not the child's pos.
                        onItemClickListener.OnDetal(position);
                    }
                }

                @Override
                public void Onselect(int i, int j) {

                    if (onItemClickListener != null) {
                        // Both Onselect and Oncheck are passed to OnCheck with the shop position
                        // added, so the outer listener cannot tell which one fired.
                        onItemClickListener.OnCheck(i, j, position);
                    }
                }

                @Override
                public void Oncheck(int i, int j) {

                    onItemClickListener.OnCheck(i, j, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageIcon;
        private final TextView tv1;
        private final LinearLayout llView;
        private final RecyclerView recyclerViewShop;
        /**
         * The shop's select icon, set from isSelectShop on every bind.
         */
        private final ImageView imageXuanZe;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageIcon = (ImageView) itemView.findViewById(R.id.imageIcon);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);
            imageXuanZe = (ImageView) itemView.findViewById(R.id.imageXuanZe);
            recyclerViewShop = (RecyclerView) itemView.findViewById(R.id.recyclerViewShop);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void OnDetal(int i);

        /**
         * shopPosition is this adapter's row; i and j are passed through unchanged from the nested
         * adapter.
         */
        void OnCheck(int i, int j, int shopPosition);

        void dianpu(int i);
    }

    /**
     * Its callback runs after a shop's flag has been updated and the list has been told to redraw.
     */
    public interface OnStateChangeListener {

        public void onStateChange();
    }
}
