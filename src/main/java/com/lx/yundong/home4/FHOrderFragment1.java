/*
 * Shows the user's orders of type "1" with state "0" in a SmartRefreshLayout, ten orders per page.
 * getData posts the query; on success it clears the shared list when nowPageIndex is 1 and then
 * appends the returned page. Pull-to-refresh and MessageEvent type 1 both reset to page 1, and
 * load-more moves forward only while the page is below totalPage. Button taps from
 * FHAllOrderAdapter are routed by view id to the cancel-info screen, a QR dialog, a confirmed
 * "getOrder" request or the evaluation screen. EventBus registration is made in onCreateView and
 * undone in onDestroy.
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

public class FHOrderFragment1 extends Fragment {
    private View view;
    private final static String TAG = "OrderFragment1";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;

    /**
     * The same list object is handed to the adapter, so getData edits it in place and then
     * notifies the adapter.
     */
    private List<AllOrderBean.DataListBean> allList;
    private FHAllOrderAdapter allOrderAdapter;

    /**
     * Page numbers start at 1. totalPage starts at 1 as well, so a load-more before the first
     * response requests nothing.
     */
    private int nowPageIndex = 1;
    private int totalPage = 1;

    /**
     * Reused by the button1 and button4 branches; it is rebuilt for each tap.
     */
    private Intent intent;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy and not when the view is destroyed, which is why
        // onCreateView checks isRegistered before registering again for a rebuilt view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs this on the poster's thread, so a post from shouHuo's success callback runs
     * this reload right away, before that callback continues.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent message) {
        // Reloads from page 1, replacing the list.
        if (message.getMessageType() == 1) {
            Log.i(TAG, "getEventmessage: 更新订单");
            nowPageIndex = 1;
            getData(String.valueOf(nowPageIndex), "0");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent, so the root's layout params from the XML are not
        // applied against the container.
        view = View.inflate(container.getContext(), R.layout.orderfragment_layout, null);
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅
        }
        //初始化组件
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        // A new list and adapter are built each time the view is created, and the adapter keeps a
        // reference to this list.
        allList = new ArrayList<>();
        //设置adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        allOrderAdapter = new FHAllOrderAdapter(getActivity(), allList);
        recyclerView.setAdapter(allOrderAdapter);
        //item button点击事件监听
        allOrderAdapter.setOnItemButtonClickListener(new FHAllOrderAdapter.onItemButtonClickListener() {
            @Override
            public void buttonDown(View v, int position, String orderId, String ExpNo, String Company, String expCode, String qrCode, String type) {
                // Buttons are identified by their view ids because the adapter reports all four
                // taps through one method.
                switch (v.getId()) {
                    case R.id.button1:
                        // button1 opens QuXiaoInfoActivity with only the order id; the express, QR
                        // and type values are not used here.
                        intent = new Intent(getActivity(), QuXiaoInfoActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        break;
                    case R.id.button2:
                        // button2 shows the order's QR image from qrCode in a dialog, with the
                        // error image used as placeholder too.
                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_wan_layout, null);
                        // The dialog is shown before its title, close button and image are set,
                        // and those set-ups change the views of the dialog that is already
                        // visible.
                        final MyDialog myDialog = new MyDialog(getActivity(), 0, 0, dialogView, R.style.DialogTheme2);
                        myDialog.setCancelable(true);
                        myDialog.show();

                        //设置title
                        ((TextView) dialogView.findViewById(R.id.titleName)).setText("复合码");

                        //初始化观关闭按钮
                        dialogView.findViewById(R.id.guanBi).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                myDialog.dismiss();
                            }
                        });
                        //初始化imageview
                        ImageView reCode = dialogView.findViewById(R.id.ReCode);
                        //Glide加载复合码
                        Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror))
                                .load(qrCode).into(reCode);
                        break;
                    case R.id.button3:
                        // StyledDialog is initialised with this activity before the alert is
                        // built. The first button does nothing, and only the second one sends the
                        // request in shouHuo.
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
                        // button4 opens PingJiaActivity with the order id.
                        intent = new Intent(getActivity(), PingJiaActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        break;
                }
            }
        });
        //绑定数据
        // From page 1, also when the view is rebuilt with a new list.
        nowPageIndex = 1;
        getData(String.valueOf(nowPageIndex), "0");
        //刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing and notifying here empties the screen at once, before the page-1
                // response replaces the list.
                allList.clear();
                allOrderAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getData(String.valueOf(nowPageIndex), "0");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        //加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, with totalPage 3 and nowPageIndex 2, page 3 is requested and the
                // index becomes 3. At 3 nothing is sent, and both indicators are closed.
                // finishLoadMore is called as soon as the request is sent, not when it returns.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getData(String.valueOf(nowPageIndex), "0");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Closes any refresh header after a 2000 ms delay and marks that refresh as
                    // successful.
                    smartRefreshLayout.finishRefresh(2000,true);//传入false表示刷新失败
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        return view;
    }

    /**
     * Posts cmd "getOrder" with the order id and the session uid. Its onError is empty, so a
     * failed request shows nothing.
     */
    private void shouHuo(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getOrder");
        params.put("id", orderId);
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params,
                new SpotsCallBack<CommonBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response response, CommonBean resultBean) {
                        ToastFactory.getToast(getActivity(), resultBean.getResultNote()).show();
                        //发送消息
                        EventBus.getDefault().post(new MessageEvent(1, null));
                        getData(String.valueOf(nowPageIndex), "0");
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * Only nowPage and state vary between calls; type is always "1" and pageCount is always "10".
     * The uid comes from the session store.
     */
    private void getData(String nowPage, String state) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "orderList");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("nowPage", nowPage);
        params.put("state", state);
        params.put("type", "1");
        params.put("pageCount", "10");
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params,
                new SpotsCallBack<AllOrderBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response response, AllOrderBean resultBean) {
                        // The refresh indicator is closed on every successful response, whether or
                        // not it holds data.
                        smartRefreshLayout.finishRefresh();
                        // A null dataList hides the list and shows the empty view, but it leaves
                        // allList and totalPage unchanged.
                        if (resultBean.getDataList() != null) {
                            totalPage = resultBean.getTotalPage();
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataLinView.setVisibility(View.GONE);
                            // A page-1 response replaces the list, while later pages are appended
                            // after the rows already shown.
                            if (nowPageIndex == 1) {
                                allList.clear();
                            }
                            allList.addAll(resultBean.getDataList());
                            allOrderAdapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noDataLinView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        // Transport failures are sent to onError, so both failure paths close the
                        // refresh and undo the page step in the same way.
                        onError(null, 0, e);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        // The refresh is closed. The list stays as it was, and nothing is shown
                        // to the user.
                        smartRefreshLayout.finishRefresh();
                        // A page that failed is asked for again by the next load-more.
                        if (nowPageIndex > 1) {
                            // For example, a failed load-more of page 3 sets the index back to 2,
                            // and page 1 is never reduced below 1.
                            nowPageIndex--;
                        }
                    }
                });
    }
}
