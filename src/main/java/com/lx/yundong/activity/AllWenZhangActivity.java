package com.lx.yundong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.base.BaseActivity;
import com.lx.yundong.base.PageInfoJun;
import com.lx.yundong.bean.WenZhangFenLeiBean;
import com.lx.yundong.fragment.AllWenZhang2Fragment;
import com.lx.yundong.fragment.AllWenZhangFragment;
import com.lx.yundong.http.BaseCallback;
import com.lx.yundong.http.OkHttpHelper;
import com.lx.yundong.net.NetClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能：精品文章
 * Article categories as tabs ("全部" first, then one page per getArticleCategoryList category);
 * each page is an article list whose rows open the article.
 */
public class AllWenZhangActivity extends BaseActivity {
    private static final String TAG = "AllWenZhangActivity";
    private PageInfoJun pageInfos[];//定义是fragment页面信息类数组
    private TabLayout tabLayout;//选项卡布局
    private ViewPager viewPager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.allwenzhang_activity);
        init();
    }

    private void init() {
        ImageView finishBack = findViewById(R.id.finishBack);
        TextView titleName = findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("精品文章");
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        getDataList();
    }

    //获取文章分类
    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getArticleCategoryList");
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, params, new BaseCallback<WenZhangFenLeiBean>() {
            @Override
            public void onSuccess(Response response, WenZhangFenLeiBean resultBean) {
                List<WenZhangFenLeiBean.DataListBean> dataList = resultBean.getDataList();
                // Slot 0 is the fixed "全部" page; category i-1 fills slot i.
                pageInfos = new PageInfoJun[dataList.size() + 1];
                pageInfos[0] = new PageInfoJun("全部", new AllWenZhangFragment());
                for (int i = 1; i < dataList.size() + 1; i++) {
                    String thirdname = dataList.get(i - 1).getName();
                    Log.i(TAG, "init: " + thirdname);
                    AllWenZhang2Fragment allWenZhang2Fragment = new AllWenZhang2Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("thirdid", dataList.get(i - 1).getId());
                    allWenZhang2Fragment.setArguments(bundle);
                    pageInfos[i] = new PageInfoJun(thirdname, allWenZhang2Fragment);
                }
                // The adapter is attached only once the categories are in, since it reads
                // pageInfos.
                viewPager.setAdapter(new MainAdapter(getSupportFragmentManager()));
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setCurrentItem(0);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    //添加内部类 MainAdapter
    class MainAdapter extends FragmentPagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            return pageInfos[i].fragment;
        }

        @Override
        public int getCount() {
            return pageInfos.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return pageInfos[position].title;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
