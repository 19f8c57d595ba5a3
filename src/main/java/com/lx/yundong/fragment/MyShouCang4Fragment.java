/*
 * Shows a paged list in a two-column staggered grid, fetched by posting the
 * getMyCollectProductList command with the session's uid, and shows an empty-state view when the
 * result has a null list. onCreateView builds the views, loads page 1 and wires pull-to-refresh
 * and load-more. The initial load and both listeners go through getDataList, whose callback fills
 * allList and notifies the adapter. The listeners and the callback share pageNoIndex and
 * totalPage, which decide the next page asked for.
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
import com.lx.yundong.adapter.MyShouCang4Adapter;
import com.lx.yundong.bean.ShouCangBean4;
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

public class MyShouCang4Fragment extends Fragment {
    private static final String TAG = "MyShouCang4Fragment";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    private MyShouCang4Adapter myShouCang4Adapter;
    private List<ShouCangBean4.DataListBean> allList;
    /**
     * The last page asked for, counted from 1; it is raised before the request is sent, not when
     * the page arrives.
     */
    private int pageNoIndex = 1;
    /**
     * Taken from each response that has a data list; starting at 1 means load-more asks for
     * nothing until a response reports more pages.
     */
    private int totalPage = 1;

    public static Fragment newInstance() {
        MyShouCang4Fragment fragment = new MyShouCang4Fragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.myshoucang1fragment_layout, null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        myShouCang4Adapter = new MyShouCang4Adapter(getActivity(), allList);
        recyclerView.setAdapter(myShouCang4Adapter);
        getDataList(String.valueOf(pageNoIndex));

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Rows are cleared before the request, so the grid stays empty until page 1
                // arrives, and stays empty if the request fails.
                allList.clear();
                myShouCang4Adapter.notifyDataSetChanged();
                pageNoIndex = 1;
                getDataList(String.valueOf(pageNoIndex));
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, with pageNoIndex 1 and totalPage 3 this asks for page 2; with both
                // at 3 it takes the else branch and asks for nothing.
                if (pageNoIndex < totalPage) {
                    pageNoIndex = pageNoIndex + 1;
                    getDataList(String.valueOf(pageNoIndex));
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator is closed as soon as the request is sent, not when
                    // its response comes back.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // finishRefresh(2000, true) ends any refresh still showing after a 2000 ms
                    // delay, marked as a success.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        return view;
    }

    private void getDataList(String nowPage) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getMyCollectProductList");
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("nowPage", nowPage);
        params.put("pageCount", "10");
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<ShouCangBean4>(getActivity()) {
            @Override
            public void onSuccess(Response response, ShouCangBean4 resultBean) {
                smartRefreshLayout.finishRefresh();
                // A non-null but empty list still takes this branch, so the grid is shown with no
                // rows and the empty-state view stays hidden.
                if (resultBean.getDataList() != null) {
                    totalPage = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // This reads the field when the response arrives, not the nowPage this request
                    // sent, so page 1 replaces the rows and any later page is appended.
                    if (pageNoIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());
                    myShouCang4Adapter.notifyDataSetChanged();
                } else {
                    // This case does not look at the page number, so a null list hides the grid
                    // whatever page was asked for.
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // pageNoIndex is left as raised, so after a failed page the next load-more asks
                // for the page after it.
                smartRefreshLayout.finishRefresh();
            }
        });
    }


}
