/*
 * Shows the user's orders with list state "3" in a pull-to-refresh list filled page by page, and
 * handles the buttons on each row. Each getData call asks for one page of 10; page 1 replaces the
 * rows and later pages are appended. nowPageIndex and totalPage are shared by the refresh,
 * load-more, event and network callbacks to pick the next page. onCreateView registers with
 * EventBus, builds the list and adapter and starts the first load, so it must come before any of
 * these paths; onDestroy unregisters.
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

public class FHOrderFragment3 extends Fragment {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;

    private View view;
    private FHAllOrderAdapter allOrderAdapter;
    /**
     * Handed to the adapter as is, so every change here is followed by notifyDataSetChanged.
     */
    private List<AllOrderBean.DataListBean> allList;

    /**
     * Current 1-based page; it only goes above 1 through onLoadMore, and onError takes a failed
     * page back by one.
     */
    private int nowPageIndex=1;
    /**
     * Kept from the last response whose data list was non-null; load-more continues only while
     * nowPageIndex is below it, e.g. 2 < 3 fetches page 3, while 3 < 3 stops.
     */
    private int totalPage=1;
    /**
     * Shared by the button1 and button4 cases, each storing a fresh Intent here before starting
     * it.
     */
    private Intent intent;
    private static final String TAG="OrderFragment3";

    /**
     * Pairs with the register call in onCreateView; events posted after this no longer reach the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any MessageEvent of type 1, including the one this class posts after shouHuo succeeds,
     * reloads from page 1.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent event) {
        // Other message types are ignored; POSTING runs this synchronously on whatever thread
        // posted the event.
        if (event.getMessageType()==1){
            Log.i(TAG, "getEventmessage: 更新订单");
            // Restarts at page 1, so a reload after load-more replaces the list.
            nowPageIndex=1;
            getData(String.valueOf(nowPageIndex),"3");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(container.getContext(), R.layout.orderfragment_layout, null);

        // The check matters when onCreateView runs again on the same instance: EventBus throws if
        // an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        smartRefreshLayout=view.findViewById(R.id.smartRefreshLayout);
        recyclerView=view.findViewById(R.id.recyclerView);
        noDataLinView=view.findViewById(R.id.noDataLinView);

        // A rebuilt view gets a new list and adapter, but totalPage still holds the count from
        // before.
        allList=new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        allOrderAdapter=new FHAllOrderAdapter(getActivity(), allList);
        recyclerView.setAdapter(allOrderAdapter);

        allOrderAdapter.setOnItemButtonClickListener(new FHAllOrderAdapter.onItemButtonClickListener() {
            @Override
            public void buttonDown(View v, int i, final String orderId, String ExpNo, String company, String expCode, String qrCode,String type) {
                // Only orderId and qrCode of the callback arguments are used; the button id picks
                // the action.
                switch (v.getId()){
                    case R.id.button1:
                        // button1 and button4 each open an activity with the row's orderId as the
                        // orderId extra.
                        intent=new Intent(getActivity(), QuXiaoInfoActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);

                        break;
                    case R.id.button2:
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
                        // The same image serves as placeholder and error, so a failed qrCode load
                        // is not told apart from one still loading.
                        Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.mipmap.imageerror)
                                .error(R.mipmap.imageerror)).load(qrCode).into(ReCode);

                        break;
                    case R.id.button3:
                        // The alert's second button (确定) calls shouHuo; its first button's handler
                        // is empty.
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


        // Page 1, also for a rebuilt view, whose list is new.
        nowPageIndex=1;
        getData(String.valueOf(nowPageIndex),"3");
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing first blanks the rows while the page 1 request is out; the refresh
                // indicator is ended by getData's callbacks.
                allList.clear();
                allOrderAdapter.notifyDataSetChanged();
                nowPageIndex=1;
                getData(String.valueOf(nowPageIndex),"3");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (nowPageIndex<totalPage){
                    nowPageIndex++;
                    getData(String.valueOf(nowPageIndex),"3");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Ended at once, not when the page arrives; a failed page is undone in
                    // onError.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Last page reached: nothing is requested, the refresh indicator is ended
                    // after 2000 ms as success and load-more right away.
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

        return view;
    }

    /**
     * Sends cmd getOrder with the order id and the session uid. After success it toasts resultNote
     * and posts a type 1 MessageEvent, which this fragment's own handler receives during post and
     * which resets nowPageIndex to 1, so the getData call after it requests page 1 a second time.
     * The error callback leaves the list as it is.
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
                getData(String.valueOf(nowPageIndex),"3");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * The request carries cmd orderList, uid, page number, state, type "1" and pageCount 10; the
     * callbacks go by the nowPageIndex field, not by the nowPage argument.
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
                // Ends the pull-to-refresh indicator before the data list is checked.
                smartRefreshLayout.finishRefresh();
                // With a null data list the empty view replaces the list and totalPage stays as it
                // was.
                if (resultBean.getDataList()!=null){
                    totalPage=resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Tested when the response arrives: on page 1 the rows are replaced, while on
                    // page 3 its orders are appended after pages 1 and 2.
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
