/*
 * Shows a paged list of the user's orders, queried with state "7", with pull-to-refresh, load-more
 * and per-row action buttons. onCreateView wires the RecyclerView to allList through
 * AllOrderAdapter, requests page 1, and sets listeners that adjust nowPageIndex before each
 * getData call. getData's success either replaces the rows, when nowPageIndex is 1, or appends
 * them, and records totalPage, which bounds later load-more requests. A confirmed receipt runs
 * shouHuo, which posts a type-1 MessageEvent that this fragment's getEventmessage handles by
 * reloading page 1.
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

public class OrderFragment5 extends Fragment {

    private static final String TAG = "OrderFragment5";
    private View view;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * List shared with the adapter by reference. Rows change only by mutating it and then
     * notifying the adapter.
     */
    private List<AllOrderBean.DataListBean> allList;
    private LinearLayout noDataLinView;
    /**
     * Holds the intent for whichever activity a row button opens; nothing else in the class reads
     * it.
     */
    private Intent intent;
    /**
     * Page last requested, counted from 1. It is set by the listeners and the event handler, and
     * read by getData's callbacks when each response arrives.
     */
    private int nowPageIndex = 1;
    /**
     * Total pages from the last non-null response. At 1 before any response, load-more does not
     * request anything.
     */
    private int totalPage =1;
    private AllOrderAdapter allOrderAdapter;

    /**
     * Unregisters only when the fragment is destroyed. The register in onCreateView is guarded
     * because the view can be rebuilt for the same instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING delivers on the posting thread. shouHuo's own type-1 post reaches this handler too,
     * so page 1 reloads through both paths.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent){
        if(messageEvent.getMessageType()==1){//更新订单
            Log.i(TAG, "getEventmessage: 更新订单");
            // Reloads from page 1, replacing what is shown.
            nowPageIndex = 1;
            getData(String.valueOf(nowPageIndex),"7");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // container supplies the Context, so it must be non-null here. The layout is inflated with
        // no parent.
        view = View.inflate(container.getContext(), R.layout.orderfragment_layout,null);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        smartRefreshLayout = (SmartRefreshLayout)view. findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView)view. findViewById(R.id.recyclerView);
        noDataLinView = (LinearLayout)view.findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps allList itself, so later list edits plus a notify are enough to update
        // the view.
        allOrderAdapter = new AllOrderAdapter(getActivity(),allList);
        recyclerView.setAdapter(allOrderAdapter);
        // The clicked view's id selects the action. Every case uses orderId; button2 adds the
        // express fields, and button3 asks for confirmation first.
        allOrderAdapter.setOnItemButtonClickListener(new AllOrderAdapter.onItemButtonClickListener() {
            @Override
            public void buttonDown(View view, int position, final String orderId, String expNo, String company, String expCode) {
                switch (view.getId()){
                    case R.id.button0:
                        intent = new Intent(getActivity(),ShenQingTuiHuoActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                        break;
                    case R.id.button1:
                        intent = new Intent(getActivity(),QuXiaoInfoActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                        break;
                    case R.id.button2:
                        intent = new Intent(getActivity(),ChaKanWuLiuActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("ExpNo",expNo);
                        intent.putExtra("company",company);
                        intent.putExtra("expCode",expCode);
                        startActivity(intent);
                        break;
                    case R.id.button3:
                        // The first button, 取消, has an empty handler. The second, 确定, sends the
                        // request.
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
                    case R.id.button4:
                        intent = new Intent(getActivity(),PingJiaActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                        break;
                }

            }
        });
        // First load, page 1, also when the view is rebuilt.
        nowPageIndex = 1;
        getData(String.valueOf(nowPageIndex),"7");
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Empties the list and notifies before the request, so old rows vanish
                // immediately. The spinner stops in getData's success or error callback.
                allList.clear();
                allOrderAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getData(String.valueOf(nowPageIndex),"7");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with page 1 loaded and totalPage 2, this requests page 2. The next pull
                // finds 2 not below 2 and takes the else branch.
                if (nowPageIndex < totalPage){
                    nowPageIndex+=1;
                    getData(String.valueOf(nowPageIndex),"7");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Closes the load-more indicator without waiting for the response.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // No further pages, so both indicators are closed; refresh after 2000 ms,
                    // marked as successful.
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }

            }
        });
        return view;
    }

    /**
     * Posts the receipt request for one order. On success it toasts the server note, broadcasts a
     * type-1 update and reloads page 1. onError is empty.
     */
    private void shouHuo(String orderId) {
        Map<String,String> params =new HashMap<>();
        // Sends the command, the order id and the session uid.
        params.put("cmd","getOrder");
        params.put("id",orderId);
        params.put("uid",SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL,params,new SpotsCallBack<CommonBean>(getActivity()){

            @Override
            public void onSuccess(Response response,  CommonBean resultBean) {
                ToastFactory.getToast(getActivity(),resultBean.getResultNote()).show();
                // POSTING runs getEventmessage within this call, setting nowPageIndex to 1 before
                // the following getData reads it.
                EventBus.getDefault().post(new MessageEvent(1,null));
                getData(String.valueOf(nowPageIndex),"7");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void getData(String nowPage,String state) {
        // Query fields: the command, the session uid, the page, the state, a fixed type "2" and a
        // page size of "10", all as strings.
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
                // Stops the refresh spinner for any successful response, with or without rows.
                smartRefreshLayout.finishRefresh();
                // When the list is null, the empty view is shown on any page, and allList and
                // totalPage are left unchanged. An empty non-null list still shows the recycler.
                if(resultBean.getDataList()!=null){
                    totalPage  = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Page 1 replaces the shown rows; other pages append.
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
                // Sends transport failures into onError with a null response and code 0, so both
                // paths share the rollback below.
                onError(null, 0, e);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Failure stops the spinner and keeps the current rows.
                smartRefreshLayout.finishRefresh();
                // A page that failed is asked for again by the next load-more.
                if (nowPageIndex > 1) {
                    // Example: a failed page-2 request returns the index to 1, so the next
                    // load-more asks for page 2 again. At page 1 it stays 1.
                    nowPageIndex--;
                }
            }
        });
    }
}
