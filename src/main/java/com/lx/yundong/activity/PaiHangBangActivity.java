/*
 * Builds a ranking screen of five swipeable tabs. init fills the parallel title and fragment
 * arrays at matching indexes, gives them to an inner FragmentPagerAdapter, and lets TabLayout take
 * its tabs from that adapter. The other lifecycle hooks are empty, so all setup happens in init.
 */
package com.lx.yundong.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.base.BaseActivity;
import com.lx.yundong.fragment.XiaoLiangFragment1;
import com.lx.yundong.fragment.XiaoLiangFragment2;
import com.lx.yundong.fragment.XiaoLiangFragment3;
import com.lx.yundong.fragment.XiaoLiangFragment4;
import com.lx.yundong.fragment.XiaoLiangFragment5;

/**
 * 功能：排行榜. Five fixed tabs: video sales, product sales, video likes, activity likes and
 * article likes, one XiaoLiangFragment each.
 */
public class PaiHangBangActivity extends BaseActivity {

    private TabLayout tablayout;
    private ViewPager viewpager;
    /**
     * The same index in both arrays gives a tab's fragment and its title.
     */
    private Fragment[] mFragmentArrays = new Fragment[5];
    private String[] mTabTitles = new String[5];

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.paihangbang_activity);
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
        titleName.setText("排行榜");

        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mTabTitles[0] = "视频销量";
        mTabTitles[1] = "商品销量";
        mTabTitles[2] = "视频点赞";
        mTabTitles[3] = "活动点赞";
        mTabTitles[4] = "文章点赞";
        // MODE_SCROLLABLE lets the five titles keep their natural width and scroll sideways,
        // rather than squeezing them into equal shares of the bar as the fixed-mode screens do.
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Each fragment's index must match its title above, since the adapter reads both arrays
        // with the same position: index 1 is product sales and index 3 is activity likes.
        mFragmentArrays[0] = XiaoLiangFragment1.newInstance();
        mFragmentArrays[1] = XiaoLiangFragment2.newInstance();
        mFragmentArrays[2] = XiaoLiangFragment3.newInstance();
        mFragmentArrays[3] = XiaoLiangFragment4.newInstance();
        mFragmentArrays[4] = XiaoLiangFragment5.newInstance();

        viewpager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        // TabLayout builds one tab per adapter page, labelled by getPageTitle, and keeps the
        // selected tab and page in step.
        tablayout.setupWithViewPager(viewpager);
    }

    final class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only for pages the FragmentManager does not already hold, so after recreation
            // the restored fragments may appear instead of these instances.
            return mFragmentArrays[position];
        }

        @Override
        public int getCount() {
            return mFragmentArrays.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }
}
