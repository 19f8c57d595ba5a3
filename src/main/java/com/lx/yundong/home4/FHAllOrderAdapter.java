/*
 * Binds each order in a shared list to a card that shows the order id, the amount paid and a
 * status label chosen from the order's state code, and turns a bottom row of buttons on or off for
 * each state. Each card holds its own RecyclerView of the order's products. Tapping the card
 * background or any product row opens MyOrderDetailActivity with the order id. The four buttons do
 * no work here: each one hands the clicked view, the position and the order's id, express, QR and
 * type fields to the single listener set by setOnItemButtonClickListener. That listener tells the
 * buttons apart by view id.
 */
package com.lx.yundong.home4;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.activity.MyOrderDetailActivity;
import com.lx.yundong.bean.AllOrderBean;

import java.util.List;

public class FHAllOrderAdapter extends RecyclerView.Adapter<FHAllOrderAdapter.ViewHolder> {

    /**
     * Used to build the detail intents and the nested product adapters, so it must be a context
     * that can start activities.
     */
    private Context mContext;
    /**
     * Stores the caller's list reference, so rows added or cleared by the host appear after the
     * host calls notifyDataSetChanged.
     */
    private List<AllOrderBean.DataListBean> mData;

    /**
     * Leaves both fields null; getItemCount then reports 0, so no row is ever bound.
     */
    public FHAllOrderAdapter() {
    }

    public FHAllOrderAdapter(Context context, List<AllOrderBean.DataListBean> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public FHAllOrderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the item take its layout params from the
        // RecyclerView while leaving attachment to RecyclerView itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fh_item_allorder_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FHAllOrderAdapter.ViewHolder viewHolder, final int position) {
        // tv1 gets the raw order id, and tv3 gets the amount after a fixed paid-price prefix.
        viewHolder.tv1.setText(mData.get(position).getOrderId());
        viewHolder.tv3.setText("实付: ¥ " + mData.get(position).getOrderMoney());
        String state = mData.get(position).getState();
        // Every branch sets tvState1 and AllBottomView again because holders are reused across
        // rows. The button visibilities are set only in the two states that show the bottom row,
        // "4" and "9".
        switch (state) {
            case "1":
                viewHolder.tv2.setText("待付款");
                viewHolder.tvState1.setVisibility(View.GONE);
                viewHolder.AllBottomView.setVisibility(View.GONE);
                break;
            case "2":
                viewHolder.tv2.setText("待发货");
                viewHolder.tvState1.setVisibility(View.GONE);
                viewHolder.AllBottomView.setVisibility(View.GONE);
                break;
            case "3":
                viewHolder.tv2.setText("待收货");
                viewHolder.tvState1.setVisibility(View.GONE);
                viewHolder.AllBottomView.setVisibility(View.GONE);
                break;
            case "4":
                viewHolder.tv2.setText("待评价");
                viewHolder.tvState1.setVisibility(View.GONE);
                // State "4" shows the row with only button4, which the host maps to the evaluation
                // screen.
                viewHolder.AllBottomView.setVisibility(View.VISIBLE);
                viewHolder.button1.setVisibility(View.GONE);
                viewHolder.button2.setVisibility(View.GONE);
                viewHolder.button3.setVisibility(View.GONE);
                viewHolder.button4.setVisibility(View.VISIBLE);
                break;
            case "5":
                viewHolder.tv2.setText("已完成");
                viewHolder.tvState1.setVisibility(View.GONE);
                viewHolder.AllBottomView.setVisibility(View.GONE);
                break;
            case "6":
                viewHolder.tv2.setText("已取消");
                viewHolder.tvState1.setVisibility(View.GONE);
                viewHolder.AllBottomView.setVisibility(View.GONE);
                break;
            case "7":
                viewHolder.tv2.setText("退货中");
                viewHolder.tvState1.setVisibility(View.GONE);
                viewHolder.AllBottomView.setVisibility(View.GONE);
                break;
            case "8":
                viewHolder.tv2.setText("已退货");
                viewHolder.tvState1.setVisibility(View.GONE);
                viewHolder.AllBottomView.setVisibility(View.GONE);
                break;

            case "9":
                viewHolder.tv2.setText("待取货");
                // State "9" is the only one that shows tvState1, and it shows button1 and button2
                // together.
                viewHolder.tvState1.setVisibility(View.VISIBLE);
                viewHolder.AllBottomView.setVisibility(View.VISIBLE);
                viewHolder.button1.setVisibility(View.VISIBLE);
                viewHolder.button2.setVisibility(View.VISIBLE);
                viewHolder.button3.setVisibility(View.GONE);
                viewHolder.button4.setVisibility(View.GONE);
                break;
        }
        //点击空白跳转订单详情
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
                intent.putExtra("orderId", mData.get(position).getOrderId());
                mContext.startActivity(intent);
            }
        });

        //绑定数据
        List<AllOrderBean.DataListBean.ProductListBean> itemList = mData.get(position).getProductList();
        // Each bind of an order that has products builds a new inner adapter and
        // LinearLayoutManager.
        if (itemList.size() != 0) {
            //设置adapter
            FHItemShopAdapter allOrderInShopAdapter = new FHItemShopAdapter(mContext, itemList);
            viewHolder.shopRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            viewHolder.shopRecyclerView.setAdapter(allOrderInShopAdapter);
            //调用接口跳转订单详情.
            allOrderInShopAdapter.setOnItemClick(new FHItemShopAdapter.onItemClick() {
                @Override
                public void OnItemClick() {
                    Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
                    intent.putExtra("orderId", mData.get(position).getOrderId());
                    mContext.startActivity(intent);
                }
            });
        }

        // All four button handlers pass the same arguments, and those values are read from mData
        // when the tap happens, not when the row is bound.
        viewHolder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemButtonClickListener != null) {
                    itemButtonClickListener.buttonDown(viewHolder.button1, position, mData.get(position).getOrderId(), mData.get(position).getExpNo(),
                            mData.get(position).getCompany(), mData.get(position).getExpCode(), mData.get(position).getQr_code(), mData.get(position).getType());
                }
            }
        });
        viewHolder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemButtonClickListener != null) {
                    itemButtonClickListener.buttonDown(viewHolder.button2, position, mData.get(position).getOrderId(), mData.get(position).getExpNo(),
                            mData.get(position).getCompany(), mData.get(position).getExpCode(), mData.get(position).getQr_code(), mData.get(position).getType());
                }
            }
        });
        //点击删除订单
        viewHolder.button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemButtonClickListener != null) {
                    itemButtonClickListener.buttonDown(viewHolder.button3, position, mData.get(position).getOrderId(), mData.get(position).getExpNo(),
                            mData.get(position).getCompany(), mData.get(position).getExpCode(), mData.get(position).getQr_code(), mData.get(position).getType());
                }
            }
        });
        //点击立即评价订单
        viewHolder.button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemButtonClickListener != null) {
                    itemButtonClickListener.buttonDown(viewHolder.button4, position, mData.get(position).getOrderId(), mData.get(position).getExpNo(),
                            mData.get(position).getCompany(), mData.get(position).getExpCode(), mData.get(position).getQr_code(), mData.get(position).getType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up each child view once per holder so that binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tvState1;
        private final RelativeLayout AllBottomView;
        private final TextView button1;
        private final TextView button2;
        private final TextView button3;
        private final TextView button4;
        private final LinearLayout llView;
        private final RecyclerView shopRecyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tvState1 = itemView.findViewById(R.id.tvState1);
            AllBottomView = itemView.findViewById(R.id.AllBottomView);
            button1 = itemView.findViewById(R.id.button1);
            button2 = itemView.findViewById(R.id.button2);
            button3 = itemView.findViewById(R.id.button3);
            button4 = itemView.findViewById(R.id.button4);
            llView = itemView.findViewById(R.id.llView);
            shopRecyclerView = itemView.findViewById(R.id.shopRecyclerView);
        }
    }

    /**
     * qrCode carries getQr_code(), and type carries getType().
     */
    public interface onItemButtonClickListener {
        void buttonDown(View v, int position, String OrderId, String ExpNo, String Company, String ExpCode, String qrCode, String type);
    }

    /**
     * Stays null until the host sets it, and each button handler checks for null, so taps do
     * nothing before then.
     */
    private onItemButtonClickListener itemButtonClickListener;

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    public void setOnItemButtonClickListener(onItemButtonClickListener itemButtonClickListener) {
        this.itemButtonClickListener = itemButtonClickListener;
    }
}
