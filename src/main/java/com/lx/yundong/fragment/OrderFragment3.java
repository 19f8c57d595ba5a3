/*
 * Shows the orders with state "3" (type "2") in one tab, ten per page, in a RecyclerView whose
 * adapter shares allList with the fragment. A view build, pull-to-refresh or a type 1 MessageEvent
 * resets nowPageIndex to 1 and reloads. Load-more raises nowPageIndex while it is below totalPage,
 * the value taken from the last response that had a list. Row buttons launch the return, cancel,
 * logistics and review screens or confirm receipt. A confirmation posts the type 1 event that
 * makes each registered subscriber reload.
 */
package com.lx.yundong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.yundong.R;
import com.lx.yundong.activity.ChaKanWuLiuActivity;
import com.lx.yundong.activity.PingJiaActivity;
import com.lx.yundong.activity.QuXiaoInfoActivity;
import com.lx.yundong.activity.ShenQingTuiHuoActivity;
import com.lx.yundong.adapter.AllOrderAdapter;
import com.lx.yundong.bean.AllOrderBean;
import com.lx.yundong.bean.CommonBean;
import com.lx.yundong.common.MessageEvent;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.http.SpotsCallBack;
import com.lx.yundong.net.NetClass;
import com.lx.yundong.utils.SPTool;
import com.lx.yundong.utils.ToastFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment3 extends Fragment {

    private static final String TAG = "OrderFragment3";
    private View view;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Mutated in place and followed by notifyDataSetChanged, because the adapter built in
     * onCreateView holds this same instance.
     */
    private List<AllOrderBean.DataListBean> allList;
    private AllOrderAdapter allOrderAdapter;
    /**
     * One-based index of the latest requested page. Reloads set it to 1, load-more increments it,
     * and a failed later page decrements it in onError.
     */
    private int nowPageIndex = 1;
    /**
     * Set only from responses with a non-null list; the starting value of 1 makes an early
     * load-more a no-op apart from the animations.
     */
    private int totalPage = 1;
    /**
     * Overwritten by every button case that starts an activity.
     */
    private Intent intent;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in onCreateView; because it is removed in onDestroy and not
        // per view, it lasts through view rebuilds.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A type 1 message reloads from page 1; this tab also gets the type 1 message it posts
     * after confirming receipt.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent eventMessage)
    {
        // With POSTING mode this runs synchronously inside the poster's post call; only message
        // type 1 triggers a reload.
        if (eventMessage.getMessageType() == 1){
            Log.i(TAG, "getEventmessage: 更新订单");
            // Reloads from page 1, replacing what is shown.
            nowPageIndex = 1;
            getData(String.valueOf(nowPageIndex), "3");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(container.getContext(), R.layout.orderfragment_layout, null);

        // A rebuilt view runs onCreateView again on the same instance, and a second registration
        // would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noDataLinView = (LinearLayout) view.findViewById(R.id.noDataLinView);

        // A rebuilt view gets a fresh list and adapter, so earlier rows are gone until the page 1
        // request below returns.
        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        allOrderAdapter = new AllOrderAdapter(getActivity(), allList);
        recyclerView.setAdapter(allOrderAdapter);

        allOrderAdapter.setOnItemButtonClickListener(new AllOrderAdapter.onItemButtonClickListener() {
            @Override
            public void buttonDown(View view, int position, String orderId, String ExpNo, String company, String expCode) {

                // Dispatches on the tapped view's id, and unmatched ids are ignored. Every target
                // screen gets "orderId", and the logistics one additionally gets ExpNo, company
                // and expCode.
                switch (view.getId()){
                    case R.id.button0 :
                        //申请退货
                        intent = new Intent(getActivity(), ShenQingTuiHuoActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        break;
                    case R.id.button1 :
                        //填写取消原因
                        intent = new Intent(getActivity(), QuXiaoInfoActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        break;
                    case R.id.button2 :
                        //查看物流
                        intent = new Intent(getActivity(), ChaKanWuLiuActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("ExpNo", ExpNo);
                        intent.putExtra("company", company);
                        intent.putExtra("expCode", expCode);
                        startActivity(intent);
                        break;
                    case R.id.button3 :
                        //确认收货
                        StyledDialog.init(getActivity());
                        // The "确定" button (second) triggers shouHuo; the "取消" handler onFirst does
                        // nothing.
                        StyledDialog.buildIosAlert("提示", "\r确认收货?", new MyDialogListener() {
                            @Override
                            public void onFirst() {
                            }

                            @Override
                            public void onSecond() {
                                shouHuo(orderId);
                            }
                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                                .setBtnText("取消", "确定").show();
                        break;
                    case R.id.button4 :
                        //评价
                        intent = new Intent(getActivity(), PingJiaActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        break;
                }
            }
        });

        // Loads page 1 as soon as the view is built, a rebuilt view too; pull-to-refresh and
        // load-more listeners are attached afterwards.
        nowPageIndex = 1;
        getData(String.valueOf(nowPageIndex), "3");

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before the request empties the screen immediately; if page 1 then
                // fails, it stays empty.
                allList.clear();
                allOrderAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getData(String.valueOf(nowPageIndex), "3");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: totalPage 2 and nowPageIndex 1 fetch page 2; at nowPageIndex 2 nothing
                // is requested. In both branches finishLoadMore is called without waiting for a
                // response.
                if (nowPageIndex < totalPage){
                    nowPageIndex ++;
                    getData(String.valueOf(nowPageIndex), "3");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                }else{
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // At the end of the pages the refresh header is closed with a 2000 ms delay
                    // and marked successful.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }

            }
        });

        return view;
    }

    /**
     * 确认收货
     */
    private void shouHuo(String orderID) {
        Map<String, String> parms = new HashMap<>();
        // The receipt confirmation is sent as cmd "getOrder" with the order id and the uid from
        // the session.
        parms.put("cmd", "getOrder");
        parms.put("id", orderID);
        parms.put("uid", SPTool.getSessionValue("uid"));

        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, parms, new SpotsCallBack<CommonBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(getActivity(), resultBean.getResultNote()).show();
                // POSTING delivery is synchronous, so this fragment's own getEventmessage has
                // already set nowPageIndex to 1 and requested page 1 before the next line runs.
                EventBus.getDefault().post(new MessageEvent(1, null));
                // Because of that reset, this is another page-1 request, not a reload of a later
                // page.
                getData(String.valueOf(nowPageIndex), "3");
            }

            // Errors from the confirmation are dropped silently and the list is left untouched.
            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void getData(String nowPage, String state) {

        Map<String, String> parms = new HashMap<>();
        // Asks for ten orders on the given page; the state argument is "3" from every caller here,
        // and type is always "2".
        parms.put("cmd", "orderList");
        parms.put("uid", SPTool.getSessionValue("uid"));
        parms.put("nowPage", nowPage);
        parms.put("state", state);
        parms.put("type", "2");
        parms.put("pageCount", "10");

        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, parms, new SpotsCallBack<AllOrderBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllOrderBean resultBean) {
                // Any successful response, for any page, stops the refresh header.
                smartRefreshLayout.finishRefresh();
                // When dataList is null, the RecyclerView is hidden and the empty view shown even
                // if earlier pages are in allList; totalPage keeps its old value.
                if (resultBean.getDataList() != null){
                    totalPage = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Uses the field at callback time rather than the nowPage argument. Page 1
                    // replaces the rows and later pages append them; pages 1 and 2 of ten give
                    // twenty rows.
                    if (nowPageIndex == 1){
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());
                    allOrderAdapter.notifyDataSetChanged();
                }else {
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Sends network failures into onError so they stop the header and roll back the
                // page like error responses.
                onError(null, 0, e);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Errors stop the refresh animation; the list stays as it was.
                smartRefreshLayout.finishRefresh();
                // A page that failed is asked for again by the next load-more.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
            }
        });
    }
}
