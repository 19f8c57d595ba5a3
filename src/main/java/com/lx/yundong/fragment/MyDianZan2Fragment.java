/*
 * Lists the current user's liked activities in a single-column list, with the same refresh and
 * paging flow as the liked-video list. Besides uid and the page fields, the request sends lon and
 * lat read from the session. The list and adapter exist before the first request goes out. Both
 * network failures and errors lead to onError, which stops the refresh and steps pageNoIndex back
 * by one.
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
import com.lx.yundong.adapter.MyDianZan2Adapter;
import com.lx.yundong.bean.MyDianZanBean2;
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

/*
 * 本类的用途：个人中心 - 我的点赞 - 点赞的活动
 */
public class MyDianZan2Fragment extends Fragment {
    private static final String TAG = "MyDianZan2Fragment";

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView; //空布局视图
    private MyDianZan2Adapter myDianZan2Adapter;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged.
     */
    private List<MyDianZanBean2.DataListBean> allList;
    private int pageNoIndex = 1; //初始页码位置
    /**
     * Starting at 1 means load-more does nothing until a response has set the real total.
     */
    private int totalPage = 1; //初始总页数

    public static Fragment newInstance() {
        MyDianZan2Fragment fragment = new MyDianZan2Fragment();
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the video list's layout, so the ids looked up below must exist in that layout.
        View view = View.inflate(container.getContext(), R.layout.mydianzan1fragment_layout, null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);

        // Created before getDataList so the success callback always finds the list and adapter.
        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myDianZan2Adapter = new MyDianZan2Adapter(getActivity(),allList);
        recyclerView.setAdapter(myDianZan2Adapter);

        getDataList(String.valueOf(pageNoIndex)); //获取数据


        //设置刷新监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                allList.clear();
                myDianZan2Adapter.notifyDataSetChanged();
                pageNoIndex = 1;
                getDataList(String.valueOf(pageNoIndex));//请求新的数据
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Only requests a new page while below totalPage, and finishLoadMore is called
                // without waiting for the response.
                if(pageNoIndex < totalPage){
                    pageNoIndex++;
                    getDataList(String.valueOf(pageNoIndex));//请求新的数据
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                }else{
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Ends any refresh animation after a 2000 ms delay and marks it successful.
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        return view;
    }

    private void getDataList(String nowPage) {
        Map<String,String> params = new HashMap<>();
        params.put("cmd","getMyLikeActivityList");
        params.put("uid",SPTool.getSessionValue("uid")); //登录账号id
        // Both coordinates are read as strings from session values under the keys shown and sent
        // unchanged.
        params.put("lon",SPTool.getSessionValue("sstringj")); //经度坐标
        params.put("lat",SPTool.getSessionValue("sstringw")); //纬度坐标
        params.put("nowPage",nowPage); //当前页码
        params.put("pageCount","10"); //查询每页显示的最大个数
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<MyDianZanBean2>(getActivity()) {
            @Override
            public void onSuccess(Response response, MyDianZanBean2 resultBean) {
                smartRefreshLayout.finishRefresh();
                if(resultBean.getDataList() != null){
                    totalPage = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Checks the current pageNoIndex: page 1 replaces the list, later pages append
                    // to it.
                    if(pageNoIndex == 1){
                        allList.clear();
                    }

                    allList.addAll(resultBean.getDataList());

                    myDianZan2Adapter.notifyDataSetChanged();
                }else{
                    // A null dataList hides the list even if earlier pages were shown; totalPage
                    // is left unchanged.
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Passes a null response and code 0, so onError must not rely on either.
                onError(null, 0, e);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
                // A page that failed is asked for again by the next load-more.
                if (pageNoIndex > 1) {
                    // With pageNoIndex at 3 it becomes 2, so the next load-more increments back to
                    // 3; at 1 it stays 1, so it never drops below the first page.
                    pageNoIndex--;
                }
            }
        });
    }
}
