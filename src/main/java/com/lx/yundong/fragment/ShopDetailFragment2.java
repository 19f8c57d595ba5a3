/*
 * Shows a shop's tabs built from the category list that the server returns for the cmd
 * getActivityCategoryList, with a leading 全部 tab at index 0. newInstance stores the shop id, and
 * onCreateView reads it, inflates the shared shopdetailfragment1_layout and sends the request.
 * onSuccess fills pageInfos and attaches MainAdapter, which reads that array by position.
 * onDestroy releases the pager and the array; a reply that arrives after that is dropped by the
 * null check in onSuccess.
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
 * 商家详情的2
 */

public class ShopDetailFragment2 extends Fragment {
    private static final String TAG = "ShopDetailFragment2";
    /**
     * The merchant id, kept in the arguments so each instance keeps its own shop.
     */
    private String shopJiaID;
    private PageInfoJun[] pageInfos; //界面ViewPage的内容数组；
    private TabLayout tablayout;
    private ViewPager viewpager;
    /**
     * Holds the inflated root; only onCreateView reads or writes it.
     */
    private View view;

    /**
     * Puts the shop id into the arguments under shopJiaID, the key onCreateView reads.
     */
    public static Fragment newInstance(String shopID) {
        ShopDetailFragment2 fragment = new ShopDetailFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("shopJiaID", shopID);
        fragment.setArguments(bundle);
        Log.i(TAG, "newInstance: 获取的商家ID" + shopID);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewpager is nulled here, and onSuccess relies on that null to ignore a late reply.
        // pageInfos is cleared along with it.
        viewpager.removeAllViews();
        viewpager = null;
        pageInfos = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the same layout as ShopDetailFragment1. container must be non-null because its
        // context is read here.
        view = View.inflate(container.getContext(), R.layout.shopdetailfragment1_layout, null);
        tablayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        // getArguments() must be non-null, as newInstance ensures; the id is needed before the
        // request so that onSuccess can hand it to each page.
        shopJiaID = getArguments().getString("shopJiaID");
        // A new request goes out for every new view, and no tabs show until it answers.
        getDataListFenLei();

        return view;
    }

    private void getDataListFenLei() {
        Map<String, String> params = new HashMap<String, String>();
        // This cmd asks for the activity category list; the reply uses the same bean type as the
        // other shop tabs.
        params.put("cmd", "getActivityCategoryList");
        OkHttpHelper.getInstance().post_json(getActivity(), NetClass.BASE_URL, params, new BaseCallback<WenZhangFenLeiBean>() {

            @Override
            public void onSuccess(Response response, WenZhangFenLeiBean resultBean) {
                // The screen was left before the reply came; onDestroy has let go of the pager.
                if (viewpager == null) {
                    return;
                }
                // 成功后解析，初始化界面
                List<WenZhangFenLeiBean.DataListBean> dataList = resultBean.getDataList();
                // The array is sized categories plus one. Example: 2 categories give length 3,
                // with slot 0 for 全部, slot 1 from dataList.get(0) and slot 2 from dataList.get(1).
                // Zero categories leave only the 全部 page.
                pageInfos = new PageInfoJun[dataList.size() + 1];
                // The 全部 page is a ShopJiaDetailFragment2All with an empty thirdid plus the shop
                // id.
                ShopJiaDetailFragment2All shopJiaDetailFragment2All = new ShopJiaDetailFragment2All();
                Bundle bundle1 = new Bundle();
                bundle1.putString("thirdid", "");
                bundle1.putString("shopJiaID", shopJiaID);
                shopJiaDetailFragment2All.setArguments(bundle1);
                PageInfoJun pageInfo1 = new PageInfoJun("全部", shopJiaDetailFragment2All);
                pageInfos[0] = pageInfo1;

                // Starting at 1 leaves slot 0 untouched; i - 1 picks the matching category from
                // the reply.
                for (int i = 1; i < dataList.size() + 1; i++) {
                    String thirdname = dataList.get(i - 1).getName();
                    Log.i(TAG, "init: " + thirdname);
                    ShopJiaDetailFragment2 shopJiaDetailFragment2 = new ShopJiaDetailFragment2();
                    Bundle bundle = new Bundle();
                    bundle.putString("thirdid", dataList.get(i - 1).getId());
                    bundle.putString("shopJiaID", shopJiaID);
                    shopJiaDetailFragment2.setArguments(bundle);
                    PageInfoJun pageInfo = new PageInfoJun(thirdname, shopJiaDetailFragment2);
                    pageInfos[i] = pageInfo;

                }
                //添加适配器
                MainAdapter mainAdapter = new MainAdapter(getChildFragmentManager());
                // The adapter is attached only once pageInfos is complete, because getCount and
                // getItem read it directly.
                viewpager.setAdapter(mainAdapter);

                //关联TabLayout和ViewPager，实现联动
                tablayout.setupWithViewPager(viewpager);

                //默认选择第一个
                viewpager.setCurrentItem(0);
            }

            // These three callbacks do nothing, so a failed request leaves the pager without an
            // adapter or tabs.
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
     * Reads pageInfos by position for the page, the count and the title. FragmentPagerAdapter
     * calls getItem only when the child manager has no fragment for that position yet.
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
            // This label is what setupWithViewPager shows on each tab.
            return pageInfos[position].title;
        }
    }
}
