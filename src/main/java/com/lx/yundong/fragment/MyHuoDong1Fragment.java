/*
 * Lists the current user's activities of type "1" as a paged list. Pulling up adds the next page
 * and pulling down starts again from page 1. Tapping an item's user field opens a dialog with that
 * item's code image. onCreateView finds the views, asks for page 1, builds the list and adapter,
 * and attaches the click and refresh listeners. getDataList posts each page request, and its
 * callback merges the reply into allList. pageNoIndex and totalPage are shared: the listeners move
 * the page number before asking, and the callback sets totalPage on success and steps back on
 * error.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.yundong.R;
import com.lx.yundong.adapter.MyHuoDongAdapter22;
import com.lx.yundong.bean.MyHuoDongBean;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.http.SpotsCallBack;
import com.lx.yundong.net.NetClass;
import com.lx.yundong.utils.SPTool;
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

public class MyHuoDong1Fragment extends Fragment {
    private static final String TAG = "MyHuoDong1Fragment";
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout noDataLinView;
    /**
     * Shared by reference with the adapter, so it is only cleared and appended in place, each time
     * followed by notifyDataSetChanged.
     */
    private List<MyHuoDongBean.DataListBean> allList;
    private MyHuoDongAdapter22 myHuoDongAdapter22;


    //刷新相关
    private int pageNoIndex = 1;
    /**
     * Page count from the last successful reply. While it is 1, load-more makes no request until a
     * reply reports more pages.
     */
    private int totalPage = 1;

    public static Fragment newInstance() {
        MyHuoDong1Fragment fragment = new MyHuoDong1Fragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.myhuodong1fragment_layout, null);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noDataLinView = (LinearLayout) view.findViewById(R.id.noDataLinView);

        // The type is not stored in a field, so every call here, on refresh and on load-more
        // passes "1" again.
        getDataList("1", String.valueOf(pageNoIndex));

        allList = new ArrayList<>();


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);


        myHuoDongAdapter22 = new MyHuoDongAdapter22(getActivity(), allList);
          // Items are laid out in a single vertical column by the linear manager.
          recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(myHuoDongAdapter22);
        myHuoDongAdapter22.setOnItemClickener(new MyHuoDongAdapter22.OnItemClickener() {
            @Override
            public void onCliCk(View view, int i, String qcCode) {
                // Only a click on the view with id userTv2 opens the dialog; clicks from any other
                // view are ignored here.
                int id = view.getId();
                if(id==R.id.userTv2){
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_wan_layouthuo, null);
                    // setCancelable(true) lets the back key close the dialog. The close view
                    // inside the dialog dismisses it too.
                    final MyDialog mMyDialog = new MyDialog(getActivity(), 0, 0, dialogView, R.style.DialogTheme2);
                    mMyDialog.setCancelable(true);
                    mMyDialog.show();
                    dialogView.findViewById(R.id.guanBi).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyDialog.dismiss();
                        }
                    });
                    ImageView reCode=dialogView.findViewById(R.id.ReCode);
                    // qcCode is the image source; the same placeholder shows while it loads and if
                    // loading fails.
                    Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror).error(R.mipmap.imageerror)).load(qcCode).into(reCode);
                }
            }
        });

        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Empties the list at once; page 1 is then requested and the callback refills it.
                allList.clear();
                myHuoDongAdapter22.notifyDataSetChanged();
                pageNoIndex = 1;
                getDataList("1", String.valueOf(pageNoIndex));
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        //上拉加载数据
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //比较当前页码数和获取到的总页数大小可以避免刷新过度请求已经加载完毕的数据
                if (pageNoIndex < totalPage) {
                    // Example: with totalPage 4 and page 2 shown, this asks for page 3. Once
                    // pageNoIndex reaches 4, the else branch only closes the indicators.
                    pageNoIndex++;
                    getDataList("1", String.valueOf(pageNoIndex));
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The footer is closed at once, before the new page arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // finishRefresh(2000, true) closes the header after a 2000 ms delay, reported
                    // as a success.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();


                }

            }
        });

        return view;
    }

    /**
     * 获取我的活动列表的数据
     *
     * 活动类型:  1已报名 2已发布
     * 获取活动列表
     *
     * */
    private void getDataList(String type, String nowPage) {
        // Sends the command, the session user id, the session values stored under "sstringj" and
        // "sstringw" as lon and lat, the activity type, the page as text and a page size of 10.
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
                // The header is closed on every successful reply, including one with no list.
                smartRefreshLayout.finishRefresh();
                if (resultBean.getDataList() != null) {
                    totalPage = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // Checked when the reply arrives: page 1 replaces the rows, and later pages
                    // are appended after them.
                    if (pageNoIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());


                    myHuoDongAdapter22.notifyDataSetChanged();


                } else {//数据为null要显示出一个空页面
                    // A null list shows the empty view and leaves totalPage and the rows as they
                    // were.
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Both failure paths end in onError, so the header closes and a load-more page
                // number is rolled back.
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
