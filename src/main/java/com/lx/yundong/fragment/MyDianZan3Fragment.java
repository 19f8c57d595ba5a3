/*
 * Shows the current user's liked articles as a paged list. Pulling up adds the next page, pulling
 * down starts again from page 1, and tapping a picture opens a full-screen viewer over that item's
 * pictures. onCreateView finds the views, asks for page 1, builds the list and attaches the
 * listeners. getDataList posts each page request, and its callback merges the reply into allList.
 * pageNoIndex and totalPage are shared: the listeners move the page number before a request, and
 * the callback sets totalPage on success and steps the page back on error.
 */
package com.lx.yundong.fragment;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lx.yundong.R;
import com.lx.yundong.adapter.MyDianZan3Adapter;
import com.lx.yundong.bean.MyDianZanBean3;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.http.SpotsCallBack;
import com.lx.yundong.net.NetClass;
import com.lx.yundong.utils.SPTool;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class MyDianZan3Fragment extends Fragment {
    private static final String TAG = "MyDianZan3Fragment";
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout noDataLinView;
    /**
     * Shared by reference with the adapter, so it is only cleared and appended in place, each time
     * followed by notifyDataSetChanged.
     */
    private List<MyDianZanBean3.DataListBean> allList;
    private MyDianZan3Adapter myDianZan3Adapter;
    //刷新相关
    private int pageNoIndex = 1;
    /**
     * Page count from the last successful reply. It starts at 1, so load-more sends no request
     * until a reply reports more pages.
     */
    private int totalPage = 1;
    /**
     * Reused list of the picture URLs for the item being viewed; showImage clears it on every
     * call.
     */
    private  ArrayList<String> evaluatelist=new ArrayList<>();

    public static Fragment newInstance(){
        MyDianZan3Fragment fragment=new MyDianZan3Fragment();
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.mydianzan1fragment_layout, null);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noDataLinView = (LinearLayout) view.findViewById(R.id.noDataLinView);

        // Asks for page 1 as soon as the views are found; the reply later fills allList through
        // the callback.
        getDataList(String.valueOf(pageNoIndex));

        allList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myDianZan3Adapter = new MyDianZan3Adapter(getActivity(), allList);
        recyclerView.setAdapter(myDianZan3Adapter);
        myDianZan3Adapter.setOnItemClickListenerCar(getListener());

        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the rows at once so old items are not shown while page 1 is fetched
                // again.
                allList.clear();
                myDianZan3Adapter.notifyDataSetChanged();
                pageNoIndex = 1;
                getDataList(String.valueOf(pageNoIndex));
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        //上拉加载数据
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //比较当前页码数和获取到的总页数大小可以避免刷新过度请求已经加载完毕的数据
                if (pageNoIndex < totalPage) {
                    // Example: with totalPage 3 and page 1 shown, this asks for page 2. At page 3
                    // the check fails and the else branch runs instead.
                    pageNoIndex++;
                    getDataList(String.valueOf(pageNoIndex));
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Closes the load-more footer right away, without waiting for the page to
                    // arrive.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Nothing left to load: the header closes after a 2000 ms delay, reported as a
                    // success, and the footer closes at once.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();


                }

            }
        });

        return view;


    }

    @NonNull
    private MyDianZan3Adapter.OnItemClickListenerCar getListener() {
        return new MyDianZan3Adapter.OnItemClickListenerCar() {
            @Override
            public void OnbuttonImage(int poi, int position) {
                // pos picks the item in allList and position picks the picture within it. A new
                // ImageView that is not in the layout is passed as the viewer's source view.
                showImage(new ImageView(getActivity()),poi,position);
                Log.i(TAG, "OnbuttonImage: "+position);
            }
        };

    }
    /**
     * For a tap on the third picture of the second item, pos is 1 and position is 2, so the viewer
     * opens on images.get(2) of allList.get(1). The URLs are copied into a List<Object> because
     * the viewer takes that type.
     */
    private void showImage(ImageView iv,int pos,int position){
        //展示图片
        evaluatelist.clear();
        List<String> images=allList.get(pos).getImages();
        for (int j = 0; j <images.size() ; j++) {
            evaluatelist.add(images.get(j));
        }
        List<Object> urls = new ArrayList<>();
        urls.addAll(evaluatelist);
        // 多张图片预览，从 position 对应的图片开始显示
        new XPopup.Builder(getActivity()).asImageViewer(iv, position, urls, new OnSrcViewUpdateListener() {
            @Override
            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                // Each time the user pages to another picture, the viewer is pointed back at the
                // same detached view.
                popupView.updateSrcView(iv); // 当pager切换了图片，需要更新源View

            }
        }, new ImageLoader()).show();

    }
    /**
     * Supplies pictures to the XPopup viewer: loadImage draws a URL into the viewer's ImageView
     * with Glide, and getImageFile fetches the file behind a URL.
     */
    class ImageLoader  implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            //必须指定Target.SIZE_ORIGINAL，否则无法拿到原图，就无法享用天衣无缝的动画
            Glide.with(imageView).load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.imageerror)
                            .override(Target.SIZE_ORIGINAL)

                            )
                    .into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // submit().get() blocks the calling thread until Glide has downloaded the file
                // into its cache. Any exception is printed and null is returned.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * 获取我的点赞列表的数据
     *post_json
     * */
    private void getDataList(String nowPage) {
        // Request body for the liked-article list: the command name, the session user id, the page
        // number as text and a fixed page size of 10.
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getMyLikeArcitleList");//指定访问的接口名称
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("nowPage", nowPage); //加载第几页数据
        params.put("pageCount", "10"); //每页显示的数据
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new SpotsCallBack<MyDianZanBean3>(getActivity()) {

            @Override
            public void onSuccess(Response response, MyDianZanBean3 resultBean) {
                // Closes the pull-down header on every successful reply, whatever it holds.
                smartRefreshLayout.finishRefresh();
                if (resultBean.getDataList() != null) {
                    // A reply with a null list leaves totalPage and allList untouched and only
                    // switches to the empty view. A non-null but empty list keeps the list visible
                    // with no rows.
                    totalPage = resultBean.getTotalPage();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLinView.setVisibility(View.GONE);
                    // pageNoIndex is read as it stands when the reply arrives, so page 1 replaces
                    // the rows and later pages are appended to them.
                    if (pageNoIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());
                    myDianZan3Adapter.notifyDataSetChanged();


                } else {//数据为null要显示出一个空页面
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Transport failures are routed through onError, so both failure paths close the
                // header and step the page back.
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
