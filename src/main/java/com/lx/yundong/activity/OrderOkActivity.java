/*
 * Order confirmation screen for buying one product: it shows the title, cover and price passed in
 * the launching Intent and a delivery address, then submits the order. The address comes from the
 * "getDefaultAddress" request or from MyAddressActivity, started with request code 100, and both
 * paths store the chosen id in moRenAddID. That same field guards the refetch in onResume and is
 * sent as address_id when either submit button posts "saveOrder". On success the new order's id
 * and amount go to SelectPayTypeActivity and this screen closes.
 */
package com.lx.yundong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.yundong.R;
import com.lx.yundong.base.BaseActivity;
import com.lx.yundong.bean.JiHuoVipBean;
import com.lx.yundong.bean.MoRenAddBean;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.http.SpotsCallBack;
import com.lx.yundong.net.NetClass;
import com.lx.yundong.utils.SPTool;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

//订单提交页面
public class OrderOkActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout addRel;
    private LinearLayout llAddress;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView okID;
    /**
     * Reused for each launch of the address picker; the order-success callback uses its own local
     * Intent.
     */
    private Intent intent;
    private EditText edit1;
    private RoundedImageView roundedImageView;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    /**
     * Null until an address is known; set either by the default-address response or by the
     * picker's result, whichever arrives last.
     */
    private String moRenAddID;
    private TextView tv7;
    /**
     * All five come from the launching Intent's string extras and are null if the caller did not
     * put them.
     */
    private String title,cover,number,price,shopID;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.orderok_activity);
        init();
    }

    private void init() {

        ImageView finishBack=(ImageView) findViewById(R.id.finishBack);
        TextView titleName=(TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("提交订单");

        addRel=(RelativeLayout) findViewById(R.id.addRel);
        addRel.setOnClickListener(this);
        llAddress=(LinearLayout) findViewById(R.id.llAddress);
        llAddress.setOnClickListener(this);
        TextView jinShop=(TextView) findViewById(R.id.jinShop);
        jinShop.setOnClickListener(this);
        tv1=(TextView) findViewById(R.id.tv1);
        tv2=(TextView) findViewById(R.id.tv2);
        tv3=(TextView) findViewById(R.id.tv3);
        okID=(TextView) findViewById(R.id.okID);
        okID.setOnClickListener(this);

        tv4=(TextView) findViewById(R.id.tv4);
        tv5=(TextView) findViewById(R.id.tv5);
        tv6=(TextView) findViewById(R.id.tv6);
        tv7=(TextView) findViewById(R.id.tv7);
        edit1=(EditText) findViewById(R.id.edit1);
        roundedImageView=(RoundedImageView) findViewById(R.id.roundedImageView);

        title = getIntent().getStringExtra("title");
        cover = getIntent().getStringExtra("cover");
        number = getIntent().getStringExtra("number");
        price = getIntent().getStringExtra("price");
        shopID = getIntent().getStringExtra("shopID");

        tv4.setText(title);
        tv5.setText("\u00a5 "+price);
        tv7.setText("\u00a5 "+price);
        tv6.setText("总计: "+"\u00a5 "+price);

        Glide.with(mContext)
                .applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.mipmap.imageerror)
                        .error(R.mipmap.imageerror))
                .load(cover)
                .into(roundedImageView);


        // First fetch of the default address; onResume may request it again while moRenAddID is
        // still null.
        getMoRenAdd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the address picker; its result overrides the default address.
        if(resultCode== Activity.RESULT_OK && requestCode==100 && data!=null){
            moRenAddID = data.getStringExtra("AddressId");
            String Username=data.getStringExtra("Username");
            String Phone=data.getStringExtra("Phone");
            String detail=data.getStringExtra("detail");
            // Makes the address card visible, but unlike the default-address path it does not hide
            // addRel.
            llAddress.setVisibility(View.VISIBLE);
            tv1.setText(Username);
            tv2.setText(Phone);
            tv3.setText(detail);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after initView, so the default
        // address is fetched twice at startup. Once an address is known (the default, or one just
        // picked in onActivityResult) it is not fetched again, so a picked address stays.
        if (moRenAddID == null) {
            getMoRenAdd();
        }
    }

    private void getMoRenAdd() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getDefaultAddress");
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post_json(
                mContext,
                NetClass.BASE_URL,
                params,
                new SpotsCallBack<MoRenAddBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, MoRenAddBean resultBean) {
                        // An empty id means the user has no default address: the address card is
                        // hidden and addRel stays visible for adding one.
                        if (TextUtils.isEmpty(resultBean.getId())){
                            llAddress.setVisibility(View.GONE);
                        }else{
                            // Storing the id also stops later onResume calls from fetching the
                            // default again.
                            moRenAddID=resultBean.getId();
                            addRel.setVisibility(View.GONE);
                            tv1.setText(resultBean.getName());
                            tv2.setText(resultBean.getPhone());
                            // The four parts are joined with no separators, e.g. province, city,
                            // town and street become one continuous string.
                            tv3.setText(resultBean.getProvince()+resultBean.getCity()+resultBean.getTown()+resultBean.getAddress());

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
        switch (v.getId()){
            // addRel and llAddress both open the same address picker; its result is handled in
            // onActivityResult under request code 100.
            case R.id.addRel:
                intent=new Intent(mContext,MyAddressActivity.class);
                startActivityForResult(intent,100);
                break;
            case R.id.llAddress:
                intent=new Intent(mContext,MyAddressActivity.class);
                startActivityForResult(intent,100);
                break;
            // The two submit buttons differ only in the order type they send: "1" here and "2" for
            // okID.
            case R.id.jinShop:
                zhiJieBuy(shopID,moRenAddID,edit1.getText().toString().trim(),"1");
                break;
            case R.id.okID:
                zhiJieBuy(shopID,moRenAddID,edit1.getText().toString().trim(),"2");
                break;
        }
    }

    /**
     * moRenAddID is put into the request as it stands, so it is null when no address has been
     * loaded or picked yet.
     */
    private void zhiJieBuy(String shopID, String moRenAddID, String message,String type) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "saveOrder");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("product_id", shopID);
        params.put("address_id", moRenAddID);
        params.put("message", message);
        // The quantity is always "1", matching the single-unit price shown on screen.
        params.put("qty", "1");
        params.put("type", type);

        OkHttpHelper.getInstance().post_json(
                mContext,
                NetClass.BASE_URL,
                params,
                new SpotsCallBack<JiHuoVipBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, JiHuoVipBean resultBean) {
                        String orderID=resultBean.getId();
                        String orderMoney=resultBean.getOrderMoney();
                        // The amount passed on comes from the server's response, not from the
                        // price extra shown on this screen.
                        Intent intent=new Intent(mContext,SelectPayTypeActivity.class);
                        intent.putExtra("orderId",orderID);
                        intent.putExtra("money",orderMoney);
                        intent.putExtra("buyType","1");
                        startActivity(intent);
                        // Closing this screen means going back from the payment screen does not
                        // return to this form.
                        finish();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }
}
