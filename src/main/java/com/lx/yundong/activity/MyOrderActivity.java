/*
 * Shows a user's orders as swipeable tabs, with the tab set chosen once in init from the launching
 * intent. The two parallel arrays are built together in one branch. An inner FragmentPagerAdapter
 * then serves them by position, and TabLayout labels its tabs from the same adapter.
 */
package com.lx.yundong.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.base.BaseActivity;
import com.lx.yundong.fragment.OrderFragment1;
import com.lx.yundong.fragment.OrderFragment2;
import com.lx.yundong.fragment.OrderFragment3;
import com.lx.yundong.fragment.OrderFragment4;
import com.lx.yundong.fragment.OrderFragment5;
import com.lx.yundong.home4.FHOrderFragment1;
import com.lx.yundong.home4.FHOrderFragment2;
import com.lx.yundong.home4.FHOrderFragment3;

/**
 * 功能：我的订单
 * Delivery orders in five tabs (全部/待发货/待收货/已完成/退货中). With the string extra "type" equal
 * to "1" it shows the pickup orders instead, in three tabs (全部/待发货/待收货).
 */
public class MyOrderActivity extends BaseActivity {

    private TabLayout tablayout;
    private ViewPager viewpager;
    /**
     * The same index in both arrays gives a tab's fragment and its title.
     */
    private Fragment[] mFragmentArrays;
    private String[] mTabTitles;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.myorder_activity);
        init();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    private void init() {
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Only the exact string "1" picks the pickup tabs; a missing extra (null) or any other
        // value, such as "2", falls to the delivery tabs. Calling equals on the literal keeps a
        // null extra from throwing.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            titleName.setText("到店订单");
            mTabTitles = new String[]{"全部", "待发货", "待收货"};
            mFragmentArrays = new Fragment[]{new FHOrderFragment1(), new FHOrderFragment2(), new FHOrderFragment3()};
        } else {
            titleName.setText("我的订单");
            mTabTitles = new String[]{"全部", "待发货", "待收货", "已完成", "退货中"};
            mFragmentArrays = new Fragment[]{new OrderFragment1(), new OrderFragment2(), new OrderFragment3(),
                    new OrderFragment4(), new OrderFragment5()};
        }
        // MODE_FIXED shares the bar's width equally among the three or five tabs instead of
        // letting them scroll.
        tablayout.setTabMode(TabLayout.MODE_FIXED);

        PagerAdapter pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        // Tabs are made from the adapter's count and page titles, so both branches must give
        // arrays of the same length.
        tablayout.setupWithViewPager(viewpager);
    }

    /**
     * Hands back the ready-made fragments by position.
     */
    final class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount() minus one. FragmentPagerAdapter asks for it only
            // when the FragmentManager does not already hold that page's fragment.
            return mFragmentArrays[position];
        }

        @Override
        public int getCount() {
            // The count follows whichever branch ran in init: three pickup pages or five delivery
            // pages.
            return mFragmentArrays.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }
}
