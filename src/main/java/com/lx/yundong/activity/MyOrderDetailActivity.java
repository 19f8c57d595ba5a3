/*
 * Fetches one order from the server and fills a detail screen with it. init reads the order id
 * from the intent, shows it at once, and starts getOrderDetail. The success callback then maps the
 * coded state (through stateName) and the pay type to labels, and lists the order's items in the
 * RecyclerView.
 */
package com.lx.yundong.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.adapter.OrderDetailInShopAdapter;
import com.lx.yundong.base.BaseActivity;
import com.lx.yundong.bean.OrderDetailBean;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.http.SpotsCallBack;
import com.lx.yundong.net.NetClass;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 订单详情: loads the order of the "orderId" extra with getOrderById and shows its number, state,
 * products, amount paid and pay type.
 */
public class MyOrderDetailActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView tv1, tv2, tv3, tv4;
    private String orderId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.myorderdetail_activity);
        init();
    }

    private void init() {
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("订单详情");

        orderId = getIntent().getStringExtra("orderId");
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The number is shown from the extra before the request, so it stays visible even if
        // loading fails.
        tv1.setText(orderId);
        getOrderDetail(orderId);
    }

    private void getOrderDetail(String orderId) {
        Map<String, String> params = new HashMap<>();
        // The request body names the server command in "cmd" and carries the order id; both go to
        // the single BASE_URL endpoint.
        params.put("cmd", "getOrderById");
        params.put("orderId", orderId);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new SpotsCallBack<OrderDetailBean>(mContext) {
            @Override
            public void onSuccess(Response response, OrderDetailBean resultBean) {
                // stateName turns the coded state into its label, so "3" shows as 待收货 and a null
                // or unknown state shows an empty string.
                tv2.setText(stateName(resultBean.getState()));
                // The amount is shown as returned, behind a yuan sign and a space; for example
                // "58.00" becomes "¥ 58.00".
                tv3.setText("¥ " + resultBean.getOrderMoney());
                // A payType outside 1 to 3 leaves tv4 empty.
                if (resultBean.getPayType() != null) {
                    // Switching on a null String throws NullPointerException, which the check
                    // above prevents.
                    switch (resultBean.getPayType()) {
                        case "1":
                            tv4.setText("微信支付");
                            break;
                        case "2":
                            tv4.setText("支付宝支付");
                            break;
                        case "3":
                            tv4.setText("余额支付");
                            break;
                    }
                }
                if (resultBean.getDataList() != null) {
                    OrderDetailInShopAdapter orderDetailInShopAdapter =
                            new OrderDetailInShopAdapter(mContext, resultBean.getDataList());
                    // A RecyclerView lays out nothing without a layout manager, so one is attached
                    // along with the adapter. A null item list skips this block and leaves the
                    // list empty.
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.setAdapter(orderDetailInShopAdapter);
                }
            }

            // A failed request changes nothing here, so the screen keeps the order number and
            // whatever the other views held before.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * The state labels of the order lists (AllOrderAdapter, FHAllOrderAdapter); any other value
     * shows nothing.
     */
    private String stateName(String state) {
        // Needed because a switch on a null String throws NullPointerException.
        if (state == null) {
            return "";
        }
        switch (state) {
            case "1":
                return "待付款";
            case "2":
                return "待发货";
            case "3":
                return "待收货";
            case "4":
                return "待评价";
            case "5":
                return "已完成";
            case "6":
                return "已取消";
            case "7":
                return "退货中";
            case "8":
                return "已退货";
            case "9":
                return "待取货";
            default:
                return "";
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
