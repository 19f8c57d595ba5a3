/*
 * Shows the same tabbed shop view as ShopDetailFragment1, with an extra leading tab labelled 全部
 * ahead of one tab per category from the getVideoCategoryList request. onCreateView reads the shop
 * id from the arguments that newInstance set, inflates shopdetailfragment1_layout_all and starts
 * the request. onSuccess builds pageInfos with the extra page at index 0 and hands the array to
 * MainAdapter. pageInfos is written by the callback and read by the adapter by position; onDestroy
 * clears it together with the pager.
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

public class ShopDetailFragment1All extends Fragment {
    /**
     * This is the same tag string that ShopDetailFragment1 uses, so log lines from both classes
     * appear under one tag.
     */
    private static final String TAG = "ShopDetailFragment1";
    /**
     * The merchant id, kept in the arguments so each instance keeps its own shop.
     */
    private String shopJiaID;
    private TabLayout tablayout;
    private ViewPager viewpager;
    private PageInfoJun[] pageInfos; //界面ViewPage的内容数组；

    /**
     * Stores shopID in the arguments bundle under the key shopJiaID, where onCreateView reads it
     * back.
     */
    public static Fragment newInstance(String shopID) {
        ShopDetailFragment1All fragment = new ShopDetailFragment1All();
        Bundle bundle = new Bundle();
        bundle.putString("shopJiaID", shopID);
        fragment.setArguments(bundle);
        Log.i(TAG, "newInstance: 获取的商家ID" + shopID);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // container is dereferenced, so the fragment must be placed inside a parent view; the
        // inflated layout is not attached here.
        View view = View.inflate(container.getContext(), R.layout.shopdetailfragment1_layout_all, null);
        tablayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        shopJiaID = getArguments().getString("shopJiaID");
        // Each new view starts a new request, and the pager stays empty until the reply arrives.
        getDataListFenLei();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onSuccess checks for a null viewpager to skip a late reply. Clearing pageInfos drops the
        // page fragments the array held.
        viewpager.removeAllViews();
        viewpager = null;
        pageInfos = null;
    }

    private void getDataListFenLei() {
        Map<String, String> params = new HashMap<String, String>();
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

                // One slot more than there are categories, for the 全部 page. Example: with 3
                // categories the array has length 4; index 0 is 全部, and index i for i from 1 to 3
                // comes from dataList.get(i - 1). An empty list still gives one page.
                pageInfos = new PageInfoJun[dataList.size() + 1];
                // The leading page uses its own class, ShopJiaDetailFragment1All, and gets an
                // empty thirdid along with the shop id.
                ShopJiaDetailFragment1All shopJiaDetailFragment1All = new ShopJiaDetailFragment1All();
                Bundle bundle1 = new Bundle();
                bundle1.putString("thirdid", "");
                bundle1.putString("shopJiaID", shopJiaID);
                shopJiaDetailFragment1All.setArguments(bundle1);
                PageInfoJun pageInfo1 = new PageInfoJun("全部", shopJiaDetailFragment1All);
                pageInfos[0] = pageInfo1;

                // The loop starts at 1 because slot 0 is already taken; the i - 1 offset maps each
                // slot back to its category in the reply.
                for (int i = 1; i < dataList.size() + 1; i++) {
                    String thirdname = dataList.get(i - 1).getName();
                    Log.i(TAG, "init: " + thirdname);
                    // The category pages use ShopJiaDetailFragment1, not the class used for the
                    // leading page.
                    ShopJiaDetailFragment1 shopJiaDetailFragment1 = new ShopJiaDetailFragment1();
                    Bundle bundle = new Bundle();
                    bundle.putString("thirdid", dataList.get(i - 1).getId());
                    bundle.putString("shopJiaID", shopJiaID);
                    shopJiaDetailFragment1.setArguments(bundle);
                    PageInfoJun pageInfo = new PageInfoJun(thirdname, shopJiaDetailFragment1);
                    pageInfos[i] = pageInfo;
                }

                //添加适配器
                MainAdapter mainAdapter = new MainAdapter(getChildFragmentManager());
                // The adapter is set only after every slot is filled, since getCount and getItem
                // read pageInfos directly.
                viewpager.setAdapter(mainAdapter);

                //关联TabLayout和ViewPager，实现联动
                tablayout.setupWithViewPager(viewpager);

                //默认选择第一个
                viewpager.setCurrentItem(0);
            }

            // The error, failure and raw-response callbacks are empty, so after any of them no
            // tabs appear.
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
     * Maps pager positions straight onto pageInfos. getItem is called only for positions that the
     * child manager does not already hold a fragment for.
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
            // Position 0 yields 全部; the other positions yield category names.
            return pageInfos[position].title;
        }
    }
}
