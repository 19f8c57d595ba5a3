/*
 * Lists the rows returned by the orderList command for the session uid (state "0", type "2", ten
 * per page) in a vertical list. Each row's buttons either start an activity with the order id or,
 * for button3, confirm receipt after a dialog. View creation, a pull and a type-1 MessageEvent
 * load page 1, and load-more raises nowPageIndex while it is below totalPage. getData's success
 * callback clears allList on page 1 and appends otherwise, while a failure steps nowPageIndex
 * back. Confirming receipt calls the server, then broadcasts a type-1 event and reloads.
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

public class OrderFragment1 extends Fragment {

    private static final String TAG = "OrderFragment1";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private AllOrderAdapter allOrderAdapter;
    /**
     * Rows shown by the list, created anew in each onCreateView and handed to AllOrderAdapter;
     * each change is followed by notifyDataSetChanged.
     */
    private List<AllOrderBean.DataListBean> allList;
    /**
     * One-based page last requested; raised before a load-more request and lowered by onError when
     * a later page fails.
     */
    private int nowPageIndex = 1;
    /**
     * Starts at 1, so load-more sends nothing until a successful response reports more pages.
     */
    private int totalPage = 1;
    private View view;
    private LinearLayout noDataLinView;
    /**
     * Shared by the button cases; each case assigns a fresh Intent before starting its activity.
     */
    private Intent intent;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING mode runs this on the posting thread, so when shouHuo posts from its callback, this
     * handler runs inside that post call.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {
        if (messageEvent.getMessageType()==1) {
            Log.i(TAG, "getEventmessage: 更新订单");
            // Reacts to type 1 events, the same type this class posts after confirming receipt.
            // Any fragment registered for type 1, this one included, reloads from page 1.
            nowPageIndex = 1;
            getData(String.valueOf(nowPageIndex),"0");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(container.getContext(), R.layout.orderfragment_layout, null);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        allOrderAdapter = new AllOrderAdapter(getActivity(), allList);
        recyclerView.setAdapter(allOrderAdapter);
        allOrderAdapter.setOnItemButtonClickListener(new AllOrderAdapter.onItemButtonClickListener() {
            @Override
            public void buttonDown(View v, final int i,final String orderId, String ExpNo, String company, String expCode) {
                switch (v.getId()) {
                    case R.id.button0:// 申请退货
                        intent = new Intent(getActivity(), ShenQingTuiHuoActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                        break;
                    case R.id.button1:// 取消订单
                        intent = new Intent(getActivity(), QuXiaoInfoActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                        break;
                    case R.id.button2:// 查看物流
                        intent = new Intent(getActivity(), ChaKanWuLiuActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("ExpNo", ExpNo);
                        intent.putExtra("company", company);
                        intent.putExtra("expCode", expCode);
                        startActivity(intent);
                        break;
                    case R.id.button3:// 确认收货
                        StyledDialog.init(getActivity());
                        // Only the second button, labelled 确定, calls shouHuo; the first sends no
                        // request.
                        StyledDialog.buildIosAlert("提示","\r确认收货?",new MyDialogListener(){
                            @Override
                            public void onFirst() {

                            }

                            @Override
                            public void onSecond() {
                                shouHuo(orderId);
                            }
                        }).setBtnColor(R.color.mainColor2,R.color.mainColor1,0).setBtnText("取消","确定").show();
                        break;
                    case R.id.button4:// 评价
                        intent = new Intent(getActivity(), PingJiaActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                        break;
                }
            }
        });
        // This request is sent after allList and the adapter are built, so the response always has
        // a list to fill. A rebuilt view starts again from page 1, as its list is new.
        nowPageIndex = 1;
        getData(String.valueOf(nowPageIndex),"0");

        // Clears the rows at once, before the page-1 response arrives; onError does not refill
        // them if the request fails.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                allList.clear();
                allOrderAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getData(String.valueOf(nowPageIndex),"0");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3 and nowPageIndex 2 this asks for page 3; at 3 the else branch
                // only stops the indicators.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getData(String.valueOf(nowPageIndex),"0");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator stops as soon as the request is sent, not when the
                    // response arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Ends any refresh indicator after a 2000 ms delay, marked as successful.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        return view;
    }

    /**
     * Sends cmd getOrder with the order id and session uid; on success it shows the server's
     * result note as a toast, broadcasts a type-1 event and reloads, while its own onError does
     * nothing.
     */
    private void shouHuo(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getOrder");
        params.put("id", orderId);
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<CommonBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(getActivity(), resultBean.getResultNote()).show();
                // Posting type 1 also reaches this fragment's own subscriber, which calls getData.
                // Together with the getData call below, one confirmation sends two identical list requests.
                EventBus.getDefault().post(new MessageEvent(1, null));
                // The event above has already reset nowPageIndex, so this reloads page 1 again.
                getData(String.valueOf(nowPageIndex),"0");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Posts cmd orderList with the session uid, page, state and a fixed page size of 10; the
     * success callback chooses between replacing and appending by nowPageIndex at response time,
     * not by the nowPage that was sent.
     */
    private void getData(String nowPage, String state) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "orderList");
        params.put("uid", SPTool.getSessionValue("uid"));
        // Every request uses state "0" and type "2".
        params.put("nowPage", nowPage);
        params.put("state", state);
        params.put("type","2");
        params.put("pageCount", "10");
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<AllOrderBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllOrderBean resultBean) {
                smartRefreshLayout.finishRefresh();
                // A null list hides the list view and shows the empty view, leaving allList and
                // totalPage unchanged; an empty but non-null list keeps the list visible.
                if (resultBean.getDataList() != null) {
                    totalPage = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Page 1 replaces the rows, so the event and post-receipt reloads, which send
                    // without clearing, don't duplicate them.
                    if (nowPageIndex == 1) {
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
                // Routes transport failures into onError so they also roll back the page index.
                onError(null, 0, e);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // On failure the refresh indicator is stopped.
                smartRefreshLayout.finishRefresh();
                // A page that failed is asked for again by the next load-more.
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                }
            }
        });
    }
}
