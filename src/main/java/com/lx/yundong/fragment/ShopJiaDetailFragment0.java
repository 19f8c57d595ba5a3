/*
 * Shows a two-column staggered grid of video items fetched page by page from the server, with
 * pull-to-refresh and pull-up loading. init builds the list, adapter and grid, requests page 1,
 * then registers the refresh and load-more listeners. Both listeners move pageNoIndex and call
 * getDataList, whose callback fills allList and refreshes the adapter built over it. pageNoIndex
 * and totalPage are the shared paging state. Here the category, name and shop filters stay empty
 * strings, since nothing in this class assigns them.
 */
package com.lx.yundong.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lx.yundong.R;
import com.lx.yundong.adapter.ShopJiaDetailFragment1Adapter;
import com.lx.yundong.base.BaseFragmentJun;
import com.lx.yundong.bean.VideoBean;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.http.SpotsCallBack;
import com.lx.yundong.net.NetClass;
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

public class ShopJiaDetailFragment0 extends BaseFragmentJun {

    private static final String TAG = "ShopJiaDetailFragment1";
    private String categoryId="";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Items shown by the grid: cleared on refresh and on page-1 responses, appended to for later
     * pages.
     */
    private List<VideoBean.DataListBean> allList;
    private int pageNoIndex=1;
    private String name = "";
    /**
     * Starting at 1 means load-more requests nothing until a response reports the real page count.
     */
    private int totalPage = 1;
    private LinearLayout noDataLinView;
    private String shopJiaID = "";
    private ShopJiaDetailFragment1Adapter shopJiaDetailFragment1Adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.shopjiadetailfragment1_layout;
    }

    @Override
    public void init(View view) {
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        shopJiaDetailFragment1Adapter = new ShopJiaDetailFragment1Adapter(getActivity(), allList);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(shopJiaDetailFragment1Adapter);
        // Page 1 is requested before the listeners below are registered.
        getDataList(categoryId,name,shopJiaID,String.valueOf(pageNoIndex));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Empties the grid at once so old items vanish before the new page 1 arrives.
                allList.clear();
                shopJiaDetailFragment1Adapter.notifyDataSetChanged();
                pageNoIndex = 1;
                getDataList(categoryId,name,shopJiaID,String.valueOf(pageNoIndex));
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the next page only while more remain: with totalPage 3, pages 2 and 3
                // are fetched, then 3 < 3 fails and the else branch runs.
                if(pageNoIndex<totalPage){
                    pageNoIndex++;
                    getDataList(categoryId,name,shopJiaID,String.valueOf(pageNoIndex));
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Ends the load-more animation right after the request is sent, not when its
                    // response arrives.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // With no pages left, ends any refresh animation after a 2000 ms delay,
                    // reported as a success.
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 获取列表数据的方法
     */
    private void getDataList(String categoryId,String name,String merchant_id,String nowPage){
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getVideoList");
        params.put("categoryId", categoryId);
        params.put("name", name);
        params.put("merchant_id", merchant_id);
        params.put("nowPage", nowPage);
        // Each request asks for at most ten items.
        params.put("pageCount", "10");
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL,params, new SpotsCallBack<VideoBean>(getActivity()) {
            @Override
            public void onSuccess(Response response, VideoBean resultBean) {
                // Stops the pull-to-refresh indicator whether or not the response carries data.
                smartRefreshLayout.finishRefresh();
                if(resultBean.getDataList()!=null){
                    totalPage = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Reads the field at response time, not the nowPage that was sent, so a page-1
                    // response replaces the list while later pages append to it.
                    if(pageNoIndex==1){
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());
                    shopJiaDetailFragment1Adapter.notifyDataSetChanged();
                }else{
                    // A null data list shows the empty-state view on any page, and leaves
                    // totalPage and allList unchanged.
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Sends transport failures into onError so they get the same cleanup as error
                // responses.
                onError(null, 0, e);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
                // A page that failed is asked for again by the next load-more.
                if (pageNoIndex > 1) {
                    pageNoIndex--;
                }
            }
        });
    }
}
