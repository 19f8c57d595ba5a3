/*
 * Shows a paged list in a two-column staggered grid, fetched by posting getMyVideoList with type 1
 * and the session's uid, and shows an empty-state view when the result has a null list.
 * onCreateView loads the page in pageNoIndex. Pull-to-refresh, an EventBus MessageEvent of type 4
 * and load-more also go through getDataList, whose callback replaces or appends to allList
 * according to pageNoIndex when the response arrives. onError undoes failed requests: a failed
 * later page lowers pageNoIndex so it is asked for again, and a failed pull puts back the rows
 * saved in pulledList.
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

public class MyVideo1Fragment extends Fragment {
    private static final String TAG = "MyVideo1Fragment";
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private MyVideoAdapter myVideoAdapter;
    private List<MyVideoBean.DataListBean> allList;
    // The rows that a pull clears, shown again if its request fails.
    private List<MyVideoBean.DataListBean> pulledList = new ArrayList<>();
    private int pageNoIndex = 1;//预设第一页
    private int totalPage = 1;//总页

    private LinearLayout noDataLinView;

    public static Fragment newInstance() {
        MyVideo1Fragment fragment = new MyVideo1Fragment();
        return fragment;
    }

    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent messageEvent) {
        if (messageEvent.getMessageType() == 4) {
            Log.i(TAG, "getEventmessage: 我的视频收到消息");
            // Reloads from page 1, so the list is cleared first.
            pageNoIndex = 1;
            // The rows on screen are not cleared here; a page-1 response replaces them when it
            // arrives, and they stay if it fails.
            getDataList("1", String.valueOf(pageNoIndex));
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
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        // Sends pageNoIndex as it stands: 1 on first creation, but the last page reached if the
        // view is built again for the same fragment.
        getDataList("1", String.valueOf(pageNoIndex));
        allList = new ArrayList<>();

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);

        myVideoAdapter = new MyVideoAdapter(getActivity(), allList);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(myVideoAdapter);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The copy is taken before clearing, so onError can put these rows back if page 1
                // fails; with no earlier rows it is an empty list.
                pulledList = new ArrayList<>(allList);
                allList.clear();
                myVideoAdapter.notifyDataSetChanged();
                pageNoIndex = 1;
                getDataList("1", String.valueOf(pageNoIndex));
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With pageNoIndex 2 and totalPage 3, page 3 is requested; if it fails, onError
                // brings pageNoIndex back to 2, so the next load-more asks for 3 again.
                if (pageNoIndex < totalPage) {
                    // The page number rises before the request returns; onError lowers it again
                    // if the page fails.
                    pageNoIndex = pageNoIndex + 1;
                    getDataList("1", String.valueOf(pageNoIndex));
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Closed right after sending, before the page arrives.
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

    private void getDataList(String type, String nowPage) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getMyVideoList");
        params.put("uid", SPTool.getSessionValue("uid"));
        // type is 1 at every call site in this class.
        params.put("type", type);
        params.put("nowPage", nowPage);
        params.put("pageCount", "10");
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<MyVideoBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, MyVideoBean resultBean) {
                smartRefreshLayout.finishRefresh();
                // A non-null but empty list takes this branch too, showing the grid with no rows.
                if (resultBean.getDataList() != null) {
                    totalPage = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // pageNoIndex is read when the response arrives, so a page-1 response replaces
                    // the rows and any later page adds to them.
                    if (pageNoIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());
                    myVideoAdapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }

            // A request that got no response is routed into onError with a null response and code
            // 0, so both failure paths share the same rollback.
            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                onError(null, 0, e);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // On error the refresh spinner stops; the shown rows stay unchanged.
                smartRefreshLayout.finishRefresh();
                // A page that failed is asked for again by the next load-more.
                if (pageNoIndex > 1) {
                    // A failed page 3 drops pageNoIndex to 2 here; a failure at page 1 lowers
                    // nothing.
                    pageNoIndex--;
                } else if (allList.isEmpty()) {
                    // A pull that failed shows again the rows it cleared; a reload after an
                    // event that failed keeps the rows shown.
                    allList.addAll(pulledList);
                    // The empty check tells a failed pull, which cleared the rows, apart from a
                    // failed event reload, which kept them; before any pull, pulledList is empty
                    // and nothing is restored.
                    myVideoAdapter.notifyDataSetChanged();
                }
            }
        });

    }
}
