/*
 * Lists the current user's activities of type "2" as a paged list. It reloads from page 1 when an
 * EventBus message of type 4 or 7 arrives. onCreateView asks for page 1, registers the fragment on
 * the default EventBus, builds the list and attaches the pull-down and pull-up listeners;
 * onDestroy unregisters it. getDataList posts each page request, and its callback merges the reply
 * into allList. pageNoIndex and totalPage are shared: the listeners and the event handler set the
 * page before asking, and the callback sets totalPage on success and steps back on error.
 */
package com.lx.yundong.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lx.yundong.R;
import com.lx.yundong.adapter.MyHuoDongAdapter;
import com.lx.yundong.bean.MyHuoDongBean;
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

public class MyHuoDong2Fragment extends Fragment {
    private static final String TAG = "MyHuoDong2Fragment";
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout noDataLinView;
    /**
     * The adapter's data, shared by reference; it is only cleared and appended in place, followed
     * by notifyDataSetChanged.
     */
    private List<MyHuoDongBean.DataListBean> allList;
    private MyHuoDongAdapter myHuoDongAdapter;


    //刷新相关
    private int pageNoIndex = 1;
    /**
     * Page count from the last successful reply. While it is 1, load-more sends no request.
     */
    private int totalPage = 1;

    public static Fragment newInstance() {
        MyHuoDong2Fragment fragment = new MyHuoDong2Fragment();
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView; after this the fragment receives no
        // more MessageEvent posts.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据消息的类型进行相应的判断,
     * 类型为 4 或 7 时从第一页重新加载
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent event) {
        // POSTING mode runs this on the thread that posted the event, so the request below is
        // started from that thread.
        int messageType = event.getMessageType();
        if (messageType == 4 || messageType == 7) {
            //更新 我的 发布 活动
            pageNoIndex = 1;
            getDataList("2", String.valueOf(pageNoIndex));
            Log.i(TAG, "getEventmessage: 更新我的活动");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.myhuodong1fragment_layout, null);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noDataLinView = (LinearLayout) view.findViewById(R.id.noDataLinView);

        getDataList("2", String.valueOf(pageNoIndex));

        //EvnetBus注册
        if (!EventBus.getDefault().isRegistered(MyHuoDong2Fragment.this)){
            EventBus.getDefault().register(MyHuoDong2Fragment.this);
        }

        allList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        myHuoDongAdapter = new MyHuoDongAdapter(getActivity(), allList);
        // Items are laid out in a single vertical column by the linear manager.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(myHuoDongAdapter);


        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears at once; page 1 is then requested and the callback refills it.
                allList.clear();
                myHuoDongAdapter.notifyDataSetChanged();
                pageNoIndex = 1;
                getDataList("2", String.valueOf(pageNoIndex));
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        //上拉加载数据
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //比较当前页码数和获取到的总页数大小可以避免刷新过度请求已经加载完毕的数据
                if (pageNoIndex < totalPage) {
                    // Example: with totalPage 2 and page 1 shown, this requests page 2. The next
                    // pull-up finds 2 < 2 false and only closes the indicators.
                    pageNoIndex++;
                    getDataList("2", String.valueOf(pageNoIndex));
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Closes the footer right away; the page arrives later through the callback.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Closes the header after a 2000 ms delay, reported as a success, and closes
                    // the footer at once.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();


                }

            }
        });

        return view;

    }

    /**
     * 获取我的活动列表的数据
     * <p>
     * 活动类型:  1已报名 2已发布
     * 获取活动列表
     */
    private void getDataList(String type, String nowPage) {
        // Request body: the command, the session user id, the session values stored under
        // "sstringj" and "sstringw" as lon and lat, the type, the page as text and a page size of
        // 10.
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getMyActivityList");//指定访问的接口名称
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("lon", SPTool.getSessionValue("sstringj"));
        params.put("lat", SPTool.getSessionValue("sstringw"));
        params.put("type", type);
        params.put("nowPage", nowPage); //加载第几页数据
        params.put("pageCount", "10"); //每页显示的数据
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<MyHuoDongBean>(getActivity()) {

            @Override
            public void onSuccess(Response response, MyHuoDongBean resultBean) {
                smartRefreshLayout.finishRefresh();
                if (resultBean.getDataList() != null) {
                    totalPage = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Checked when the reply arrives, so page 1 (from a refresh or an event)
                    // replaces the rows and later pages are appended.
                    if (pageNoIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());

                    myHuoDongAdapter.notifyDataSetChanged();


                } else {//数据为null要显示出一个空页面
                    // A null list only switches to the empty view; totalPage and the rows are left
                    // unchanged.
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Transport failures go through onError, so the header closes and the page number
                // is rolled back.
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
