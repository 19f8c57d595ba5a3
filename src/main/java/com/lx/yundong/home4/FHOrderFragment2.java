/*
 * Shows the user's orders with list state "2" as a paged, pull-to-refresh list and handles each
 * row's buttons. getData asks the server for one page of 10 and either replaces the rows (page 1)
 * or appends them. nowPageIndex and totalPage are shared by the refresh, load-more, event and
 * callback code, and decide which page comes next. onCreateView has to run first: it registers
 * with EventBus, builds the list and adapter and starts the page 1 load, and onDestroy
 * unregisters.
 */
package com.lx.yundong.home4;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.yundong.R;
import com.lx.yundong.activity.PingJiaActivity;
import com.lx.yundong.activity.QuXiaoInfoActivity;
import com.lx.yundong.bean.AllOrderBean;
import com.lx.yundong.bean.CommonBean;
import com.lx.yundong.common.MessageEvent;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.http.SpotsCallBack;
import com.lx.yundong.net.NetClass;
import com.lx.yundong.utils.SPTool;
import com.lx.yundong.utils.ToastFactory;
import com.lx.yundong.view.MyDialog;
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

public class FHOrderFragment2 extends Fragment {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;

    private View view;
    private FHAllOrderAdapter allOrderAdapter;
    /**
     * The same instance is handed to the adapter, so getData and onRefresh change it in place and
     * then notify the adapter.
     */
    private List<AllOrderBean.DataListBean> allList;

    /**
     * 1-based page last asked for: load-more raises it, a refresh, a type 1 event or a new view
     * sets it to 1, and onError lowers it when a page above 1 fails.
     */
    private int nowPageIndex=1;
    /**
     * Taken from the last response with a non-null data list; with totalPage 3, load-more fetches
     * pages 2 and 3, then stops.
     */
    private int totalPage=1;
    private Intent intent;
    private static final String TAG="OrderFragment2";

    /**
     * Ends the registration made in onCreateView, so no MessageEvent reaches the fragment after
     * this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs the handler on the poster's thread inside post, so when shouHuo posts the event
     * this runs before shouHuo's own getData call; other message types are ignored.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent event) {
        if (event.getMessageType()==1){
            Log.i(TAG, "getEventmessage: 更新订单");
            // Reloads from page 1, replacing what is shown.
            nowPageIndex=1;
            getData(String.valueOf(nowPageIndex),"2");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(container.getContext(), R.layout.orderfragment_layout, null);

        // onCreateView can run again on the same instance when the view is rebuilt; without the
        // check EventBus would get a second register call, which it rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        smartRefreshLayout=view.findViewById(R.id.smartRefreshLayout);
        recyclerView=view.findViewById(R.id.recyclerView);
        noDataLinView=view.findViewById(R.id.noDataLinView);

        // Each new view gets a fresh list and adapter, while totalPage keeps its earlier value.
        allList=new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        allOrderAdapter=new FHAllOrderAdapter(getActivity(), allList);
        recyclerView.setAdapter(allOrderAdapter);

        // Dispatches on the id of the clicked button; of the callback's arguments only orderId and
        // qrCode are used.
        allOrderAdapter.setOnItemButtonClickListener(new FHAllOrderAdapter.onItemButtonClickListener() {
            @Override
            public void buttonDown(View v, int i, final String orderId, String ExpNo, String company, String expCode, String qrCode,String type) {
                switch (v.getId()){
                    case R.id.button1:
                        intent=new Intent(getActivity(), QuXiaoInfoActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);

                        break;
                    case R.id.button2:
                        // Shows a cancelable dialog whose image loads the row's qrCode; the guanBi
                        // view dismisses it.
                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_wan_layout, null);
                        final MyDialog myDialog = new MyDialog(getActivity(), 0, 0, dialogView, R.style.DialogTheme2);
                        myDialog.setCancelable(true);
                        myDialog.show();
                        TextView titleName = dialogView.findViewById(R.id.titleName);
                        titleName.setText("复合码");
                        dialogView.findViewById(R.id.guanBi).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        });
                        ImageView ReCode = dialogView.findViewById(R.id.ReCode);
                        // Placeholder and error share one image, so a failed qrCode load looks
                        // the same as one still in progress.
                        Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.mipmap.imageerror)
                                .error(R.mipmap.imageerror)).load(qrCode).into(ReCode);

                        break;
                    case R.id.button3:
                        // Only the second alert button, labelled 确定, calls shouHuo; the first has
                        // an empty handler.
                        StyledDialog.init(getActivity());
                        StyledDialog.buildIosAlert("提示", "\r删除订单?", new MyDialogListener() {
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
                        intent=new Intent(getActivity(), PingJiaActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                        break;

                }
            }
        });


        // Initial load of page 1, also for a rebuilt view, started before the refresh and
        // load-more listeners are set.
        nowPageIndex=1;
        getData(String.valueOf(nowPageIndex),"2");
        // The rows vanish as soon as the pull starts, before page 1 arrives; getData's callbacks
        // end the refresh indicator.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                allList.clear();
                allOrderAdapter.notifyDataSetChanged();
                nowPageIndex=1;
                getData(String.valueOf(nowPageIndex),"2");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (nowPageIndex<totalPage){
                    nowPageIndex++;
                    getData(String.valueOf(nowPageIndex),"2");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Load-more is finished right away, before the page response arrives; a failed
                    // page moves nowPageIndex back in onError.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    // No page left: no request is made, the load-more indicator ends at once and
                    // the refresh one after 2000 ms, marked as success.
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

        return view;
    }

    /**
     * Posts cmd getOrder for this order and the session uid. On success it toasts the server's
     * resultNote and posts a type 1 MessageEvent; the handler has then already reset nowPageIndex
     * to 1, so the getData call that follows asks for page 1 once more. The error callback leaves
     * the list unchanged.
     */
    private void shouHuo(String orderId){
        Map<String,String> params=new HashMap<>();
        params.put("cmd","getOrder");
        params.put("id",orderId);
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<CommonBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(getActivity(),resultBean.getResultNote()).show();
                EventBus.getDefault().post(new MessageEvent(1, null));
                getData(String.valueOf(nowPageIndex),"2");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Sends cmd orderList with the session uid, page, state, type "1" and a page size of 10; the
     * callbacks read nowPageIndex, not nowPage, to decide how the result is used.
     */
    private void getData(String nowPage, String state) {
        Map<String,String> params=new HashMap<>();
        params.put("cmd","orderList");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("nowPage", nowPage);
        params.put("state", state);
        params.put("type", "1");
        params.put("pageCount","10");
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<AllOrderBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, AllOrderBean resultBean) {
                smartRefreshLayout.finishRefresh();
                // A null data list shows the empty view and keeps the old totalPage; a non-null
                // empty list keeps the list visible with no rows.
                if (resultBean.getDataList()!=null){
                    totalPage=resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Checked when the response arrives: page 1 replaces the rows, later pages go
                    // after them, e.g. page 2's ten orders follow page 1's ten.
                    if (nowPageIndex==1){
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
                onError(null, 0, e);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
                // A page that failed is asked for again by the next load-more.
                if (nowPageIndex>1) {
                    nowPageIndex--;
                }
            }
        });
    }

}
