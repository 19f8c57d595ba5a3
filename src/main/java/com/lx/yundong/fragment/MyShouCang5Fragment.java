/*
 * Shows a paged list in a single-column vertical list, fetched by posting the
 * getMyCollectMerchantList command with the session's uid, and shows an empty-state view when the
 * result has a null list. Page 1 is loaded when the view is built, on pull-to-refresh, and on an
 * EventBus MessageEvent of type 5; load-more asks for the next page while pageNoIndex is below
 * totalPage. Every load goes through getDataList, whose callback clears or appends to allList
 * depending on pageNoIndex at response time. The fragment stays registered on the default EventBus
 * from its first onCreateView until onDestroy.
 */
package com.lx.yundong.fragment;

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

import com.lx.yundong.R;
import com.lx.yundong.adapter.MyShouCang5Adapter;
import com.lx.yundong.bean.ShouCangBean5;
import com.lx.yundong.common.MessageEvent;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.http.SpotsCallBack;
import com.lx.yundong.net.NetClass;
import com.lx.yundong.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyShouCang5Fragment extends Fragment {
    private static final String TAG = "MyShouCang5Fragment";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    private MyShouCang5Adapter myShouCang5Adapter;
    private List<ShouCangBean5.DataListBean> allList;
    private int pageNoIndex = 1;
    private int totalPage = 1;

    public static Fragment newInstance() {
        MyShouCang5Fragment fragment = new MyShouCang5Fragment();
        return fragment;
    }

    /**
     * ThreadMode.POSTING runs this on the thread that posted the event, so the request is started
     * from that thread.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent messageEvent) {
        // Type 5 reloads from page 1, replacing the list.
        if (messageEvent.getMessageType() == 5) {
            Log.i(TAG, "getEventmessage: 更新收藏");
            // Unlike a pull, this does not clear allList first: the rows stay on screen until page
            // 1 arrives and replaces them, and they stay if the request fails.
            pageNoIndex = 1;
            getDataList(String.valueOf(pageNoIndex));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView; the registration outlives any view
        // rebuilt in between.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.myshoucang1fragment_layout, null);
        // onCreateView can run more than once for one fragment, and EventBus throws when the same
        // subscriber registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        myShouCang5Adapter = new MyShouCang5Adapter(getActivity(), allList);
        recyclerView.setAdapter(myShouCang5Adapter);
        getDataList(String.valueOf(pageNoIndex));

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing here empties the list at once; if the request fails, the list stays
                // empty.
                allList.clear();
                myShouCang5Adapter.notifyDataSetChanged();
                pageNoIndex = 1;
                getDataList(String.valueOf(pageNoIndex));
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With pageNoIndex 2 and totalPage 2 nothing is asked for; with totalPage 4, page
                // 3 is requested.
                if (pageNoIndex < totalPage) {
                    pageNoIndex = pageNoIndex + 1;
                    getDataList(String.valueOf(pageNoIndex));
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Closed right after the request is sent, before its response.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Ends any refresh still showing after a 2000 ms delay, marked successful.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        return view;
    }

    private void getDataList(String nowPage) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getMyCollectMerchantList");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("nowPage", nowPage);
        params.put("pageCount", "10");
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<ShouCangBean5>(getActivity()) {
            @Override
            public void onSuccess(Response response, ShouCangBean5 resultBean) {
                smartRefreshLayout.finishRefresh();
                // An empty non-null list still shows the list view and hides the empty-state view.
                if (resultBean.getDataList() != null) {
                    // totalPage changes only when the list is non-null, so a null result keeps the
                    // previous page count.
                    totalPage = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Only page 1, as the event reload asks for, replaces the list; other pages are
                    // appended.
                    if (pageNoIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());
                    myShouCang5Adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // pageNoIndex is not lowered, so after a failed page 3 the next load-more asks for
                // page 4.
                smartRefreshLayout.finishRefresh();
            }
        });
    }


}
