/*
 * Lists the current user's liked videos in a two-column staggered grid with pull-to-refresh and
 * load-more paging. getDataList posts getMyLikeVideoList with the session uid, a page number and a
 * page size of 10. Its success callback stores totalPage and appends the page to allList, which is
 * the same list the adapter shows. When dataList is null it shows the empty view instead. The
 * refresh listener, the load-more listener and the callback all share pageNoIndex and totalPage.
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
import com.lx.yundong.adapter.MyDianZan1Adapter;
import com.lx.yundong.bean.MyDianZanBean1;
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

/*
 * 本类的用途：个人中心 - 我的点赞 - 点赞的视频
 */
public class MyDianZan1Fragment extends Fragment {
    private static final String TAG = "MyDianZan1Fragment";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView; //空布局视图
    private MyDianZan1Adapter myDianZan1Adapter;
    /**
     * The adapter receives this exact instance, so the list must be changed in place followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<MyDianZanBean1.DataListBean> allList;
    private int pageNoIndex = 1; //初始页码位置
    /**
     * Starting at 1 means load-more does nothing until a response has set the real total.
     */
    private int totalPage = 1; //初始总页数

    public static Fragment newInstance() {
        MyDianZan1Fragment fragment = new MyDianZan1Fragment();
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Takes its context from container, so this needs a non-null container.
        View view = View.inflate(container.getContext(), R.layout.mydianzan1fragment_layout, null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);
        // The request starts before allList and the adapter exist. The success callback uses both,
        // so it relies on the response arriving after the lines below have run.
        getDataList(String.valueOf(pageNoIndex)); //获取数据

        allList = new ArrayList<>();
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        myDianZan1Adapter = new MyDianZan1Adapter(getActivity(),allList);
        recyclerView.setAdapter(myDianZan1Adapter);
        //设置刷新监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears at once so old items disappear while the page-1 request is in flight.
                allList.clear();
                myDianZan1Adapter.notifyDataSetChanged();
                pageNoIndex = 1;
                getDataList(String.valueOf(pageNoIndex));//请求新的数据
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3 and pageNoIndex 2, page 3 is requested; at pageNoIndex 3 the
                // else branch runs instead. In both branches finishLoadMore is called right away,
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
        params.put("cmd","getMyLikeVideoList");
        params.put("uid",SPTool.getSessionValue("uid")); //登录账号id
        params.put("nowPage",nowPage); //当前页码
        params.put("pageCount","10"); //查询每页显示的最大个数
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<MyDianZanBean1>(getActivity()) {
            @Override
            public void onSuccess(Response response, MyDianZanBean1 resultBean) {
                // Called before the data check, so the refresh indicator stops on both an empty
                // result and a filled one.
                smartRefreshLayout.finishRefresh();
                if(resultBean.getDataList() != null){
                    totalPage = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);

                    // Reads pageNoIndex when the response arrives, not the page that was asked
                    // for: a page-1 response replaces the list, and later pages append to it.
                    if(pageNoIndex == 1){
                        allList.clear();
                    }

                    allList.addAll(resultBean.getDataList());
                    myDianZan1Adapter.notifyDataSetChanged();
                }else{
                    // Hides the grid even if earlier pages were already loaded; totalPage keeps
                    // its last value.
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onError(Response response, int code, Exception e) {
                // Only stops the refresh; a page number raised by load-more stays raised, so the
                // next load-more asks for the page after the one that failed.
                smartRefreshLayout.finishRefresh();
            }
        });
    }
}
