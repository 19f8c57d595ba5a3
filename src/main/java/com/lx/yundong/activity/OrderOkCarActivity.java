package com.lx.yundong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.adapter.OrderOkCarAdapter;
import com.lx.yundong.base.BaseActivity;
import com.lx.yundong.bean.JiHuoVipBean;
import com.lx.yundong.bean.MoRenAddBean;
import com.lx.yundong.bean.ShopCarListBean;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.http.SpotsCallBack;
import com.lx.yundong.net.NetClass;
import com.lx.yundong.utils.SPTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

//购物车订单提交页面
public class OrderOkCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order submission for the cart: shows the selected shops and items from the extra "list" and
     * the total from "allMoney", picks a shipping address, and posts saveCartOrder with the cart
     * ids.
     */
    private RelativeLayout addRel;
    private LinearLayout llAddress;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private Intent intent;
    private EditText edit1;
    /**
     * Address id sent with the order; set by the default-address lookup or by the address picker.
     */
    private String moRenAddID;
    private ShopCarListBean shopCarListBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.orderokcar_activity);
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
        titleName.setText("提交订单");

        addRel = (RelativeLayout) findViewById(R.id.addRel);
        addRel.setOnClickListener(this);
        llAddress = (LinearLayout) findViewById(R.id.llAddress);
        llAddress.setOnClickListener(this);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        TextView okID = (TextView) findViewById(R.id.okID);
        okID.setOnClickListener(this);
        TextView tv6 = (TextView) findViewById(R.id.tv6);
        TextView tv7 = (TextView) findViewById(R.id.tv7);
        edit1 = (EditText) findViewById(R.id.edit1);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The "list" extra is required: shopCarListBean is dereferenced below and again in carBuy,
        // and the cast throws ClassCastException for any other Serializable.
        shopCarListBean = (ShopCarListBean) getIntent().getSerializableExtra("list");
        // allMoney is the cart's total text as shown there, "¥:" prefix included.
        String allMoney = getIntent().getStringExtra("allMoney");
        tv7.setText(allMoney);
        // tv7 shows the total as passed and tv6 prefixes it, so "¥:99" shows as "总计: ¥:99".
        tv6.setText("总计: " + allMoney);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new OrderOkCarAdapter(mContext, shopCarListBean.getDataList()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Until an address is known (the default, or one picked in onActivityResult) the default
        // is fetched on every resume, so one added in the address book shows on return.
        if (moRenAddID == null) {
            getMoRenAdd();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the address picker; the picked address replaces the default one.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
            moRenAddID = data.getStringExtra("AddressId");
            // Shows the address card and hides the add-address row, the same switch as a found
            // default address.
            llAddress.setVisibility(View.VISIBLE);
            addRel.setVisibility(View.GONE);
            tv1.setText(data.getStringExtra("Username"));
            tv2.setText(data.getStringExtra("Phone"));
            // The picker returns the full address as one "detail" string, so it is shown without
            // the joining done in getMoRenAdd.
            tv3.setText(data.getStringExtra("detail"));
        }
    }

    /**
     * Asks the server for the user's default address; shows it and records its id when one exists.
     */
    private void getMoRenAdd() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getDefaultAddress");
        // The uid stored in the session identifies the user; the same key is sent with the order.
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post_json(
                mContext,
                NetClass.BASE_URL,
                params,
                new SpotsCallBack<MoRenAddBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, MoRenAddBean resultBean) {
                        // An empty id means there is no default address: the address card is
                        // hidden and the add-address row is left showing.
                        if (TextUtils.isEmpty(resultBean.getId())) {
                            llAddress.setVisibility(View.GONE);
                        } else {
                            moRenAddID = resultBean.getId();
                            llAddress.setVisibility(View.VISIBLE);
                            addRel.setVisibility(View.GONE);
                            tv1.setText(resultBean.getName());
                            tv2.setText(resultBean.getPhone());
                            // The four parts are joined with no separator in province, city, town,
                            // street order: "A", "B", "C", "D" give "ABCD".
                            tv3.setText(resultBean.getProvince() + resultBean.getCity() + resultBean.getTown() + resultBean.getAddress());
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add-address row and the address card both open the same picker.
            case R.id.addRel:
            case R.id.llAddress:
                intent = new Intent(mContext, MyAddressActivity.class);
                // Request code 100 must match the check in onActivityResult, or the picked address
                // is ignored.
                startActivityForResult(intent, 100);
                break;
            case R.id.okID:
                // The address id is sent unchecked, as on the single-product order screen.
                carBuy(moRenAddID, edit1.getText().toString().trim());
                break;
        }
    }

    private void carBuy(String moRenAddID, String message) {
        // Every cart line of every shop passed in goes into the one order.
        List<String> cartIds = new ArrayList<>();
        // Shops are walked first, then each shop's lines, so ids keep the list's order; a shop
        // with an empty cart list adds none.
        for (int i = 0; i < shopCarListBean.getDataList().size(); i++) {
            List<ShopCarListBean.DataListBean.CartListBean> cartList = shopCarListBean.getDataList().get(i).getCartList();
            for (int j = 0; j < cartList.size(); j++) {
                cartIds.add(cartList.get(j).getId());
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "saveCartOrder");
        params.put("uid", SPTool.getSessionValue("uid"));
        // cartIds is a List, so the map is Map<String, Object> and goes through post_json_file,
        // as delCart does on the cart screen.
        params.put("cartIds", cartIds);
        params.put("address_id", moRenAddID);
        // message arrives trimmed, so a note of only spaces is sent as an empty string.
        params.put("message", message);
        params.put("type", "2");

        OkHttpHelper.getInstance().post_json_file(
                mContext,
                NetClass.BASE_URL,
                params,
                new SpotsCallBack<JiHuoVipBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, JiHuoVipBean resultBean) {
                        // The payment screen gets the server's order id and amount, not the
                        // total shown here.
                        Intent intent = new Intent(mContext, SelectPayTypeActivity.class);
                        intent.putExtra("orderId", resultBean.getId());
                        intent.putExtra("money", resultBean.getOrderMoney());
                        intent.putExtra("buyType", "1");
                        startActivity(intent);
                        // Closing here means Back from the payment screen does not return to this
                        // already submitted form.
                        finish();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }
}
