/*
 * Sets up four tab pages and their bottom-bar buttons in matched order, so tab i always selects
 * page i, and keeps every page alive by setting the offscreen limit to the page count. It then
 * starts a one-shot AMap location once fine location permission is granted, writing longitude,
 * latitude and city into SPTool's session map. The same permission callback also passes
 * Home1Fragment's own request on to it, which is why that fragment is kept in a field.
 */
package com.lx.yundong.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lx.yundong.R;
import com.lx.yundong.base.BaseActivity;
import com.lx.yundong.utils.SPTool;
import com.lx.yundong.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：首页. The launcher: the home tabs in a NoScrollViewPager behind a bottom bar. It locates
 * the user once and keeps the city and coordinates in the session for every screen.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Must differ from Home1Fragment.PERMISSION_REQUEST, or one result would run both branches of
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 2;
    private NoScrollViewPager viewPager;
    /**
     * addPage fills fragments and tabs together, so index i in one matches index i in the other.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private AMapLocationClient locationClient;
    private Home1Fragment home1Fragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity);
        viewPager = findViewById(R.id.viewPager);
        addPage(R.id.tab1, home1Fragment = new Home1Fragment());
        addPage(R.id.tab2, new Home2Fragment());
        addPage(R.id.tab3, new Home3Fragment());
        addPage(R.id.tab4, new Home4Fragment());
        // Keeping every page offscreen means switching tabs does not destroy and recreate a page's
        // view; Math.max keeps the limit at 1 or more.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        // getItem hands out the prebuilt instances; FragmentPagerAdapter calls it only when no
        // fragment is already attached for that position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Guards selectTab against the case where no tab was added.
        if (!tabs.isEmpty()) {
            selectTab(0);
        }
        // Location starts at launch; without permission this only asks, and
        // onRequestPermissionsResult calls it again after a grant.
        startLocation();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Joins a page and shows its tab in the bottom bar.
     */
    private void addPage(int tabId, Fragment fragment) {
        TextView tab = findViewById(tabId);
        tab.setVisibility(View.VISIBLE);
        tab.setOnClickListener(this);
        tabs.add(tab);
        fragments.add(fragment);
    }

    @Override
    public void onClick(View v) {
        // indexOf turns the clicked tab into its position in tabs, which is also its page
        // position.
        selectTab(tabs.indexOf(v));
    }

    private void selectTab(int index) {
        // false switches pages without the swipe animation.
        viewPager.setCurrentItem(index, false);
        for (int i = 0; i < tabs.size(); i++) {
            // setSelected marks only the chosen tab, so its state-based styling shows which page
            // is active.
            tabs.get(i).setSelected(i == index);
        }
    }

    private void startLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One fix only: the client stops after the first result, so the session does not follow
        // the user as they move.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A null or failed result leaves the stored session values unchanged.
                if (location == null || location.getErrorCode() != 0) {
                    return;
                }
                // Longitude goes under sstringj and latitude under sstringw, as decimal text from
                // String.valueOf; for example 116.397 becomes "116.397".
                SPTool.addSessionMap("sstringj", String.valueOf(location.getLongitude()));
                SPTool.addSessionMap("sstringw", String.valueOf(location.getLatitude()));
                // sCityAll is overwritten on every successful fix, whatever city the user chose.
                SPTool.addSessionMap("sCityAll", location.getCity());
                // A city the user picked stays; the located one only fills an empty choice.
                if (TextUtils.isEmpty(SPTool.getSessionValue("scity"))) {
                    SPTool.addSessionMap("scity", location.getCity());
                }
            }
        });
        locationClient.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is cancelled, counts as denied; otherwise
        // every permission in the request must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted && requestCode == REQUEST_LOCATION) {
            startLocation();
        }
        // Home1Fragment asks for camera and storage through this activity to scan a code.
        if (granted && requestCode == Home1Fragment.PERMISSION_REQUEST) {
            // Called only when every requested permission was granted; a denial sends nothing to
            // the fragment.
            home1Fragment.pmsLocationSuccess();
        }
    }

    @Override
    protected void onDestroy() {
        // locationClient is null when permission was never granted, because startLocation returns
        // before creating it.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }
}
