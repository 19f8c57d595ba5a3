/*
 * Shows a shop's content as tabs, one tab per category that the server returns for the cmd
 * getVideoCategoryList. onCreateView reads the shop id from the arguments that newInstance set,
 * inflates the tab bar and pager, and starts the request. The pager is filled only later, in
 * onSuccess, which builds pageInfos and hands it to MainAdapter. pageInfos is the shared state:
 * the callback writes it, the adapter reads it by position, and onDestroy clears it together with
 * the pager.
 */
package com.lx.yundong.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lx.yundong.R;
import com.lx.yundong.base.PageInfoJun;
import com.lx.yundong.bean.WenZhangFenLeiBean;
import com.lx.yundong.http.BaseCallback;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.net.NetClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 商家详情的1
 */

public class ShopDetailFragment1 extends Fragment {
    private static final String TAG = "ShopDetailFragment1";
    /**
     * The merchant id, kept in the arguments so each instance keeps its own shop.
     */
    private String shopJiaID;
    private TabLayout tablayout;
    private ViewPager viewpager;
    private PageInfoJun[] pageInfos; //界面ViewPage的内容数组；

    /**
     * Stores shopID in the arguments, so the value is kept in the fragment's saved state.
     */
    public static Fragment newInstance(String shopID) {
        ShopDetailFragment1 shopDetailFragment1 = new ShopDetailFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("shopJiaID", shopID);
        shopDetailFragment1.setArguments(bundle);
        Log.i(TAG, "newInstance: 获取的商家ID" + shopID);
        return shopDetailFragment1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // container is dereferenced here, so the fragment must be placed inside a parent view; the
        // layout is inflated with a null root and is not attached here.
        View view = View.inflate(container.getContext(), R.layout.shopdetailfragment1_layout, null);
        tablayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        // getArguments() is non-null only when the fragment was built through newInstance or given
        // arguments another way. The id is read before the request so that onSuccess can pass it
        // to every page.
        shopJiaID = getArguments().getString("shopJiaID");
        // Each new view starts a new request. Until the reply comes, the pager has no adapter and
        // no tabs are shown.
        getDataListFenLei();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling viewpager is the signal that onSuccess checks. Nulling pageInfos drops the page
        // fragments the array held.
        viewpager.removeAllViews();
        viewpager = null;
        pageInfos = null;
    }

    private void getDataListFenLei() {
        Map<String, String> params = new HashMap<String, String>();
        // The cmd selects which category list the server returns; the reply is parsed into
        // WenZhangFenLeiBean.
        params.put("cmd", "getVideoCategoryList");
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new BaseCallback<WenZhangFenLeiBean>() {

            @Override
            public void onSuccess(Response response, WenZhangFenLeiBean resultBean) {
                // The screen was left before the reply came; onDestroy has let go of the pager.
                if (viewpager == null) {
                    return;
                }
                // 成功后解析，初始化界面
                List<WenZhangFenLeiBean.DataListBean> dataList = resultBean.getDataList();

                // One page per category, in reply order. Example: a reply with 3 categories gives
                // an array of length 3, and page i is built from dataList.get(i). An empty list
                // gives a pager with no pages.
                pageInfos = new PageInfoJun[dataList.size()];
                for (int i = 0; i < dataList.size(); i++) {
                    String thirdname = dataList.get(i).getName();
                    Log.i(TAG, "init: " + thirdname);
                    ShopJiaDetailFragment1 shopJiaDetailFragment1 = new ShopJiaDetailFragment1();
                    Bundle bundle = new Bundle();
                    bundle.putString("thirdid", dataList.get(i).getId());
                    // Every page carries two keys in its arguments: thirdid, the category id, and
                    // shopJiaID, the shop id.
                    bundle.putString("shopJiaID", shopJiaID);
                    shopJiaDetailFragment1.setArguments(bundle);
                    PageInfoJun pageInfo = new PageInfoJun(thirdname, shopJiaDetailFragment1);
                    pageInfos[i] = pageInfo;

                }
                //添加适配器
                MainAdapter mainAdapter = new MainAdapter(getChildFragmentManager());
                // The adapter is set only after pageInfos is filled, because getCount and getItem
                // read the array directly.
                viewpager.setAdapter(mainAdapter);

                //关联TabLayout和ViewPager，实现联动
                tablayout.setupWithViewPager(viewpager);

                //默认选择第一个
                viewpager.setCurrentItem(0);
            }

            // The error, failure and raw-response callbacks do nothing, so after any of them the
            // pager stays without an adapter.
            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }


    /**
     * Serves the prebuilt pages from pageInfos by position. FragmentPagerAdapter calls getItem
     * only for a position whose fragment the child manager does not already hold, so an existing
     * page fragment is reused in place of the array entry.
     */
    class MainAdapter extends FragmentPagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return pageInfos[i].fragment;
        }

        @Override
        public int getCount() {
            return pageInfos.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the category name; setupWithViewPager copies these titles into the
            // TabLayout.
            return pageInfos[position].title;
        }
    }
}
