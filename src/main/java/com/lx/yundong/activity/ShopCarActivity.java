/*
 * Shopping-cart screen that loads the user's cart, grouped by shop, from the server with the
 * getCartList command and shows it through ShopCarAdapter. The activity and the adapter share one
 * list instance, which is changed in place and then redrawn with notifyDataSetChanged. A running
 * total of the selected items is worked out with BigDecimal after every selection, quantity or
 * reload change. The toolbar buttons filter the selected items and either send them to
 * OrderOkCarActivity for checkout or delete them with delCart. The cart is reloaded on restart and
 * after every delete or empty selection.
 */
package com.lx.yundong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.adapter.ShopCarAdapter;
import com.lx.yundong.base.BaseActivity;
import com.lx.yundong.bean.JiHuoVipBean;
import com.lx.yundong.bean.ShopCarListBean;
import com.lx.yundong.bean.UserInfoBean;
import com.lx.yundong.http.BaseCallback;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.http.SpotsCallBack;
import com.lx.yundong.net.NetClass;
import com.lx.yundong.utils.SPTool;
import com.lx.yundong.utils.ToastFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 购物车
 */
public class ShopCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown when the last reload returned a non-null data list; noDataLinView is shown otherwise.
     */
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;

    /**
     * Besides showing the total, its text, including the "¥:" prefix, is sent to checkout as the
     * allMoney extra.
     */
    private TextView allMoney;

    /**
     * The same instance is handed to the adapter in init, so later loads must clear and refill it
     * rather than assign a new list.
     */
    private List<ShopCarListBean.DataListBean> list;//全部数据
    /**
     * Rebuilt from scratch on each checkout or delete press and holds only shops that still have
     * at least one selected item.
     */
    private List<ShopCarListBean.DataListBean> selectListBean;//选中的数据

    private ShopCarAdapter shopCarAdapter;
    private String selectId;//选中的id  可能有多个
    /**
     * Only the select-all click flips this flag; getData and updateQuanXuanImage change the icon
     * but leave the flag as it is.
     */
    boolean isSelectAll = false;//是否全选
    private LinearLayout quanXuan;
    private ImageView quanXuanImage;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.shopcar_activity);
        init();
    }

    /**
     * 刷新金额
     */
    private void refrshMoney() {
        // The total is kept as a String and parsed again on each pass. For example, selected items
        // at price "12.50" qty "2" and price "3" qty "1" give 25.00 and then 28.00, shown as
        // "¥:28.00". With nothing selected it stays "0". Price and qty must be decimal strings, or
        // new BigDecimal throws NumberFormatException.
        String totalMoney = "0";
        for (int i = 0; i < list.size(); i++) {

            List<ShopCarListBean.DataListBean.CartListBean> cartList = list.get(i).getCartList();
            for (int j = 0; j < cartList.size(); j++) {
                if (cartList.get(j).isSlelct() ) {
                    String price = cartList.get(j).getPrice();
                    String qty = cartList.get(j).getQty();

                    BigDecimal num1 = new BigDecimal(price);
                    BigDecimal num2 = new BigDecimal(qty);
                    BigDecimal multiply = num2.multiply(num1);

                    totalMoney = (multiply.add(new BigDecimal(totalMoney))).toString();
                }
            }
        }

        allMoney.setText("¥:" + totalMoney);

    }


    /**
     * Wires the back, checkout and delete buttons, starts the cart request, builds the list and
     * adapter, and then registers the select-all and adapter listeners.
     */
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
        TextView okID = (TextView) findViewById(R.id.okID);
        okID.setOnClickListener(this);

        titleName.setText("购物车");

        TextView tuiJianTV = (TextView) findViewById(R.id.tuiJianTV);

        tuiJianTV.setVisibility(View.VISIBLE);
        // The header's spare text view is turned into the delete button, which onClick handles
        // under R.id.tuiJianTV.
        tuiJianTV.setText("删除");
        tuiJianTV.setTextSize(16f);
        tuiJianTV.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noDataLinView = (LinearLayout) findViewById(R.id.noDataLinView);
        allMoney = (TextView) findViewById(R.id.allMoney);

        quanXuan = (LinearLayout) findViewById(R.id.quanXuan);
        quanXuanImage = (ImageView) findViewById(R.id.quanXuanImage);

        selectListBean = new ArrayList<>();

        getData();

        list = new ArrayList<>();

        shopCarAdapter = new ShopCarAdapter(mContext, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(shopCarAdapter);


        quanXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press toggles the flag and writes the new state onto every item
                // (isSelectGoods) and every shop (isSelectShop). The view is then redrawn and the
                // total worked out again.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    for (int i = 0; i < list.size(); i++) {
                        List<ShopCarListBean.DataListBean.CartListBean> cartList = list.get(i).getCartList();
                        for (int j = 0; j < cartList.size(); j++) {
                            cartList.get(j).isSelectGoods = true;
                        }
                        list.get(i).isSelectShop = true;
                    }
                    quanXuanImage.setImageResource(R.drawable.zhifu_yixuan);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        List<ShopCarListBean.DataListBean.CartListBean> cartList = list.get(i).getCartList();
                        for (int j = 0; j < cartList.size(); j++) {
                            cartList.get(j).isSelectGoods = false;
                        }
                        list.get(i).isSelectShop = false;
                    }
                    quanXuanImage.setImageResource(R.drawable.zhifu_weixuan);
                }
                shopCarAdapter.notifyDataSetChanged();
                refrshMoney();
            }
        });


        // The adapter reports back here. OnDetal refreshes the select-all icon and the total,
        // OnCheck sends a new quantity to the server, and dianpu shows the shop's merchant id.
        shopCarAdapter.setOnItemClickListener(new ShopCarAdapter.OnItemClickListener() {
            @Override
            public void OnDetal(int position) {
                updateQuanXuanImage();
                refrshMoney();
            }

            @Override
            public void OnCheck(int firstposition, int amount, int position) {
                // Every pass assigns the same value, so cartId ends up as the id of item
                // firstposition in shop position. An empty cart list leaves it as "".
                String cartId = "";
                for (int i = 0; i < list.get(position).getCartList().size(); i++) {
                    cartId = list.get(position).getCartList().get(firstposition).getId();
                }
                editCart(cartId, amount + "");
            }

            @Override
            public void dianpu(int position) {
                ToastFactory.getToast(mContext, "--" + list.get(position).getMerchant_id()).show();
            }
        });


    }


    /**
     * The local flag starts true and is cleared by any item whose isSlelct is false. For example,
     * shops with two items and one item, where one item is unselected, give the unselected icon.
     * An empty cart leaves it true and shows the selected icon.
     */
    private void updateQuanXuanImage() {
        boolean isSelectAll = true;
        for (int i = 0; i < list.size(); i++) {
            List<ShopCarListBean.DataListBean.CartListBean> cartList = list.get(i).getCartList();
            for (int j = 0; j < cartList.size(); j++) {
                if (!cartList.get(j).isSlelct()) {
                    isSelectAll = false;
                }
            }
        }
        if (isSelectAll) {
            quanXuanImage.setImageResource(R.drawable.zhifu_yixuan);
        } else {
            quanXuanImage.setImageResource(R.drawable.zhifu_weixuan);
        }
    }

    /**
     * Posts getCartList with the session uid. The loading dialog comes from SpotsCallBack.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getCartList");
        params.put("uid", SPTool.getSessionValue("uid"));

        OkHttpHelper.getInstance()
                .post_json(mContext, NetClass.BASE_URL, params, new SpotsCallBack<ShopCarListBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ShopCarListBean resultBean) {
                        // Before the adapter sees the data, each shop is marked with
                        // setIscheck(true) and each item with setItemischeck(true). The list
                        // contents are then replaced, and the select-all icon is reset to
                        // unselected.
                        if (resultBean.getDataList() != null) {
                            noDataLinView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            list.clear();
                            for (int i = 0; i < resultBean.getDataList().size(); i++) {
                                resultBean.getDataList().get(i).setIscheck(true);
                                for (int j = 0; j < resultBean.getDataList().get(i).getCartList().size(); j++) {
                                    resultBean.getDataList().get(i).getCartList().get(j).setItemischeck(true);
                                }
                            }
                            list.addAll(resultBean.getDataList());
                            shopCarAdapter.notifyDataSetChanged();
                            // The total follows the marked items, which checkout orders.
                            refrshMoney();
                            quanXuanImage.setImageResource(R.drawable.zhifu_weixuan);
                        } else {
                            // A null data list only swaps to the empty view, so the list keeps
                            // whatever it held before.
                            recyclerView.setVisibility(View.GONE);
                            noDataLinView.setVisibility(View.VISIBLE);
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
    protected void onRestart() {
        // Reloading here makes the cart show changes made while another screen was in front.
        super.onRestart();
        getData();
    }

    @Override
    public void onClick(View view) {
        // Both buttons first strip unselected items from each shop's cart list and keep only shops
        // that still have items. Checkout then passes those shops on, and delete sends their ids.
        switch (view.getId()) {
            case R.id.okID:

                selectListBean.clear();

                List<ShopCarListBean.DataListBean> doList = new ArrayList<>();

                doList.addAll(list);

                // After remove(j) the next item shifts into index j, so j-- makes the loop check
                // that index again. For example, with [a, b] both unselected, a is removed, b
                // moves to 0, and j goes from -1 back to 0 to check b.
                for (int i = 0; i < doList.size(); i++) {
                    for (int j = 0; j < doList.get(i).getCartList().size(); j++) {
                        if (!doList.get(i).getCartList().get(j).isSlelct()) {
                            doList.get(i).getCartList().remove(j);
                            j--;
                        }
                    }
                }

                // Shops left with an empty cart list are dropped, so checkout only gets shops with
                // at least one selected item.
                for (int i = 0; i < doList.size(); i++) {
                    if (doList.get(i).getCartList().size() > 0) {
                        selectListBean.add(doList.get(i));
                    }
                }


                if (selectListBean.size() == 0) {
                    ToastFactory.getToast(mContext, "请选择商品").show();
                    // The loop above stripped every item from the shared cart lists; reloading
                    // restores them, as the delete branch does.
                    getData();
                    return;
                }

                Intent intent = new Intent(mContext, OrderOkCarActivity.class);
                // The selected shops are wrapped in a fresh ShopCarListBean so the checkout screen
                // receives the same shape as the server response.
                ShopCarListBean shopCarBean = new ShopCarListBean();

                shopCarBean.setDataList(selectListBean);

                intent.putExtra("list", shopCarBean);
                intent.putExtra("allMoney", allMoney.getText().toString().trim());
                startActivity(intent);
                // Closing the cart means Back from checkout does not return to this filtered list.
                finish();

                break;
            case R.id.tuiJianTV:
                selectListBean.clear();
                // Clearing the ids first stops ids from an earlier press from being sent again.
                delIdList.clear();
                List<ShopCarListBean.DataListBean> doList1 = new ArrayList<>();

                doList1.addAll(list);

                for (int i = 0; i < doList1.size(); i++) {
                    for (int j = 0; j < doList1.get(i).getCartList().size(); j++) {
                        if (!doList1.get(i).getCartList().get(j).isSlelct()) {
                            doList1.get(i).getCartList().remove(j);
                            j--;
                        }
                    }
                }

                // Every item still in a kept shop is selected, so each of their ids is queued for
                // deletion.
                for (int i = 0; i < doList1.size(); i++) {
                    if (doList1.get(i).getCartList().size() > 0) {
                        selectListBean.add(doList1.get(i));
                        List<ShopCarListBean.DataListBean.CartListBean> cartList = doList1.get(i).getCartList();
                        for (int j = 0; j < cartList.size(); j++) {
                            delIdList.add(cartList.get(j).getId());
                        }
                    }
                }

                if (selectListBean.size() == 0) {
                    ToastFactory.getToast(mContext, "请选择商品").show();
                    getData();
                    return;
                }


                // All selected ids go to the server in one request.
                delCart(delIdList);


                break;
        }

    }

    /**
     * The ids of the items selected for one delete; cleared at the start of each delete.
     */
    private List<String> delIdList = new ArrayList<>();


    /**
     * The map takes Object values so the id list can be sent as one field through post_json_file.
     */
    private void delCart(List<String> cartIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "delCart");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("cartIds", cartIds);

        OkHttpHelper.getInstance()
                .post_json_file(mContext, NetClass.BASE_URL,
                        params, new SpotsCallBack<JiHuoVipBean>(mContext) {
                            @Override
                            public void onSuccess(Response response, JiHuoVipBean resultBean) {
                                // Shows the server's resultNote and clears the icon and total
                                // text. The reload that follows then works out the real total
                                // again.
                                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                                quanXuanImage.setImageResource(R.drawable.zhifu_weixuan);
                                allMoney.setText("¥: 0.00");
                                getData();
                            }

                            @Override
                            public void onFailure(Request request, Exception e) {
                                // Network failures are routed into onError so they reload the cart
                                // the same way a server error does.
                                super.onFailure(request, e);
                                onError(null, 0, e);
                            }

                            @Override
                            public void onError(Response response, int code, Exception e) {
                                // The unselected items were taken out of the shared cart lists
                                // above; reloading restores them, as on success.
                                getData();
                            }
                        });
    }

    /**
     * Posts editCartCount with the item id and the new count as a string.
     */
    private void editCart(String cartId, String count) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "editCartCount");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("cartId", cartId);
        params.put("count", count);

        OkHttpHelper.getInstance()
                .post_json(mContext, NetClass.BASE_URL, params, new BaseCallback<UserInfoBean>() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(Response response) {
                    }

                    @Override
                    public void onSuccess(Response response, UserInfoBean resultBean) {
                        // Only the local total is worked out again. The list is not reloaded, so
                        // the quantity shown is what the adapter already holds.
                        refrshMoney();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                    }
                });
    }


}
