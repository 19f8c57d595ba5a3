/*
 * Shows the rows returned by the getMyVideoList command for the session uid in a two-column
 * staggered grid, loaded ten per page with type "2". A type-4 MessageEvent, a pull and the first
 * view creation all request page 1. Load-more asks for the next page while pageNoIndex is below
 * the totalPage from the last successful response. The listeners and getDataList's callbacks share
 * allList, pageNoIndex and totalPage: a page-1 success replaces the rows, later pages append, and
 * a failure steps the page index back. EventBus registration is made when the view is built and
 * removed in onDestroy.
 */
package com.lx.yundong.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lx.yundong.R;
import com.lx.yundong.adapter.MyVideoAdapter;
import com.lx.yundong.bean.MyVideoBean;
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

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVideo2Fragment extends Fragment {

    private static final String TAG = "MyVideo2Fragment";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private MyVideoAdapter myVideoAdapter;
    /**
     * Rows shown by the grid, handed to MyVideoAdapter when the view is built; every change to it
     * is followed by notifyDataSetChanged so the grid matches.
     */
    private List<MyVideoBean.DataListBean> allList;
    // The rows that a pull clears, shown again if its request fails.
    private List<MyVideoBean.DataListBean> pulledList = new ArrayList<>();
    /**
     * One-based page last requested; load-more raises it before sending, and onError lowers it
     * again when a later page fails.
     */
    private int pageNoIndex = 1;
    /**
     * Starts at 1, so load-more sends nothing until a successful response reports more pages.
     */
    private int totalPage = 1;
    private LinearLayout noDataLinView;

    public static Fragment newInstance() {
        MyVideo2Fragment fragment = new MyVideo2Fragment();
        return fragment;
    }

    /**
     * POSTING mode runs this handler on whichever thread posts the event; only message type 4
     * triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {
        if (messageEvent.getMessageType()==4){
            Log.i(TAG, "getEventmessage: 我的视频收到消息");
            // Reloads from page 1, so the list is cleared first.
            pageNoIndex = 1;
            getDataList("2",String.valueOf(pageNoIndex));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.myvideo1fragment_layout, null);
        // onCreateView may run again for the same fragment while onDestroy runs once, and EventBus
        // throws if an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        // The first request is sent before allList and the adapter exist; it relies on the
        // response arriving asynchronously, after the lines below have run.
        getDataList("2",String.valueOf(pageNoIndex));

        allList = new ArrayList<>();
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        myVideoAdapter = new MyVideoAdapter(getActivity(), allList);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(myVideoAdapter);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Copies the rows before clearing so onError can put them back; for example, with
                // 25 rows shown, a failed page-1 request brings those 25 back.
                pulledList = new ArrayList<>(allList);
                allList.clear();
                myVideoAdapter.notifyDataSetChanged();
                pageNoIndex = 1;
                getDataList("2",String.valueOf(pageNoIndex));
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3 and pageNoIndex 2 this asks for page 3; once pageNoIndex
                // reaches 3 the else branch only stops the indicators.
                if (pageNoIndex < totalPage) {
                    pageNoIndex++;
                    getDataList("2",String.valueOf(pageNoIndex));
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator stops as soon as the request is sent, not when its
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
     * Posts cmd getMyVideoList with the session uid, the given type and page, and a fixed page
     * size of 10; the callbacks read pageNoIndex when the response arrives, not the nowPage that
     * was sent.
     */
    private void getDataList(String type, String nowPage) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getMyVideoList");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("type", type);
        params.put("nowPage", nowPage);
        params.put("pageCount", "10");
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<MyVideoBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, MyVideoBean resultBean) {
                smartRefreshLayout.finishRefresh();

                // A null list hides the grid and shows the empty view, leaving allList and
                // totalPage as they were; an empty but non-null list keeps the grid visible.
                if (resultBean.getDataList() != null) {
                    totalPage = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Page 1 replaces the rows instead of appending; event reloads depend on this,
                    // as they send without clearing.
                    if (pageNoIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());
                    myVideoAdapter.notifyDataSetChanged();
                }else {
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Routes transport failures into onError so both kinds of failure share the same
                // recovery.
                onError(null, 0, e);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
                // A page that failed is asked for again by the next load-more.
                if (pageNoIndex > 1) {
                    pageNoIndex--;
                } else if (allList.isEmpty()) {
                    // A pull that failed shows again the rows it cleared; a reload after an
                    // event that failed keeps the rows shown.
                    allList.addAll(pulledList);
                    myVideoAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
