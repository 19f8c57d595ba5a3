/*
 * Shows a paged list of the user's orders, queried with state "5", with pull-to-refresh, load-more
 * and per-row action buttons. onCreateView builds the list around allList, which the adapter and
 * getData share, asks for page 1, and wires the refresh and load-more listeners, which move
 * nowPageIndex before calling getData. getData posts the list query and, on success, replaces the
 * rows when nowPageIndex is 1 or appends them otherwise, and stores totalPage for the next
 * load-more check. Confirming receipt on a row calls shouHuo, whose success posts a type-1
 * MessageEvent that getEventmessage here answers by reloading page 1.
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

public class OrderFragment4 extends Fragment {

    private static final String TAG = "OrderFragment4";
    private View view;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing rows for the adapter. AllOrderAdapter gets this same list object, so getData and
     * onRefresh change what is shown by mutating it and then calling notifyDataSetChanged.
     */
    private List<AllOrderBean.DataListBean> allList;
    private LinearLayout noDataLinView;
    /**
     * Reused by each button case for the activity it starts; nothing else in the class reads it.
     */
    private Intent intent;
    /**
     * Page last requested, counted from 1. Listeners change it before calling getData, and
     * getData's callbacks read it when the response arrives to decide whether to clear or append.
     */
    private int nowPageIndex = 1;
    /**
     * Page count from the last successful response. Starting at 1 means load-more requests nothing
     * until a response reports more pages.
     */
    private int totalPage =1;
    private AllOrderAdapter allOrderAdapter;

    /**
     * Unregisters only when the fragment itself is destroyed. The register call in onCreateView is
     * guarded because the view can be created again for the same instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs this on the posting thread. shouHuo posts type 1 from its own success callback,
     * so this handler also fires for this fragment and reloads page 1 alongside the direct reload
     * there.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent){
        if(messageEvent.getMessageType()==1){//更新订单
            Log.i(TAG, "getEventmessage: 更新订单");
            // Reloads from page 1, using the same state value as every other request here.
            nowPageIndex = 1;
            getData(String.valueOf(nowPageIndex),"5");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses container's Context, so container must be non-null here. Passing a null parent
        // leaves the root's layout params unresolved against container.
        view = View.inflate(container.getContext(), R.layout.orderfragment_layout,null);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        smartRefreshLayout = (SmartRefreshLayout)view. findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView)view. findViewById(R.id.recyclerView);
        noDataLinView = (LinearLayout)view.findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds allList directly, so later changes to the list need only a notify
        // call.
        allOrderAdapter = new AllOrderAdapter(getActivity(),allList);
        recyclerView.setAdapter(allOrderAdapter);
        // Each row button reports its view id, and the switch picks the screen to open, always
        // passing orderId. Button2 also passes the express fields, and button3 confirms before
        // sending a request.
        allOrderAdapter.setOnItemButtonClickListener(new AllOrderAdapter.onItemButtonClickListener() {
            @Override
            public void buttonDown(View view, int position, final String orderId, String expNo, String company, String expCode) {
                switch (view.getId()){
                    case R.id.button0://申请退货
                        intent = new Intent(getActivity(),ShenQingTuiHuoActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                        break;
                    case R.id.button1:
                        intent = new Intent(getActivity(),QuXiaoInfoActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                        break;
                    case R.id.button2://查看物流
                        intent = new Intent(getActivity(),ChaKanWuLiuActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("ExpNo",expNo);
                        intent.putExtra("company",company);
                        intent.putExtra("expCode",expCode);
                        startActivity(intent);
                        break;
                    case R.id.button3://确认收货
                        // The first button, labelled 取消, has an empty handler here. Only the
                        // second, labelled 确定, sends the receipt request.
                        StyledDialog.init(getActivity());
                        StyledDialog.buildIosAlert("提示", "\r确认收货?", new MyDialogListener() {
                            @Override
                            public void onFirst() {

                            }

                            @Override
                            public void onSecond() {
                                shouHuo(orderId);
                            }
                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();
                        break;
                    case R.id.button4://评价订单
                        intent = new Intent(getActivity(),PingJiaActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                        break;
                }

            }
        });
        // Initial load, page 1, also when the view is rebuilt.
        nowPageIndex = 1;
        getData(String.valueOf(nowPageIndex),"5");

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears and notifies before the request, so the list empties at once. getData's
                // success or error stops the refresh spinner.
                allList.clear();
                allOrderAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getData(String.valueOf(nowPageIndex),"5");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with page 2 loaded and totalPage 3, this sets the index to 3 and
                // requests it. On the next pull, 3 is not below 3, so the else branch runs.
                if (nowPageIndex < totalPage){
                    nowPageIndex+=1;
                    getData(String.valueOf(nowPageIndex),"5");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Closes the load-more indicator right away, before the request returns.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Nothing left to fetch, so both indicators are closed; the refresh one with a
                    // 2000 ms delay and the success flag.
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }

            }
        });
        return view;
    }

    /**
     * Sends the receipt request for one order. On success it shows the server's note, broadcasts a
     * type-1 update and reloads page 1. Failures are ignored.
     */
    private void shouHuo(String orderId) {
        Map<String,String> params =new HashMap<>();
        // Body carries the command, the order id and the session uid.
        params.put("cmd","getOrder");
        params.put("id",orderId);
        params.put("uid",SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL,params,new SpotsCallBack<CommonBean>(getActivity()){

            @Override
            public void onSuccess(Response response,  CommonBean resultBean) {
                ToastFactory.getToast(getActivity(),resultBean.getResultNote()).show();
                // With POSTING, getEventmessage runs inside this call, so nowPageIndex is already
                // 1 when the next line reads it.
                EventBus.getDefault().post(new MessageEvent(1,null));
                getData(String.valueOf(nowPageIndex),"5");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void getData(String nowPage,String state) {
        // Request body: the command, the session uid, the page, the state, a fixed type "2" and a
        // page size of "10", all sent as strings.
        Map<String,String> params = new HashMap<>();
        params.put("cmd","orderList");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("nowPage",nowPage);
        params.put("state",state);
        params.put("type","2");
        params.put("pageCount","10");
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<AllOrderBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllOrderBean resultBean) {
                // Stops the spinner whether or not rows came back.
                smartRefreshLayout.finishRefresh();
                // A null list switches to the empty view on any page and leaves allList and
                // totalPage as they were. An empty but non-null list keeps the recycler visible.
                if(resultBean.getDataList()!=null){
                    totalPage  = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Page 1 replaces the rows; later pages append to them.
                    if(nowPageIndex==1){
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
                // Sends transport failures through the same onError handling, with no response and
                // code 0.
                onError(null, 0, e);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // On error the spinner stops; existing rows stay as they were.
                smartRefreshLayout.finishRefresh();
                // A page that failed is asked for again by the next load-more.
                if (nowPageIndex > 1) {
                    // Example: a failed page-3 request moves the index back to 2, so the next
                    // load-more asks for 3 again. Page 1 is never lowered.
                    nowPageIndex--;
                }
            }
        });
    }
}
