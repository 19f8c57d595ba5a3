/*
 * Shows a static verification-success screen with no data of its own; both of its controls simply
 * close it.
 */
package com.lx.yundong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.base.BaseActivity;

/**
 * 功能：核销成功界面. Shown after a merchant's scanned code passed checkCode; "完成" goes back.
 */
public class PaySuccessHeXiaoActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.paysuccesshexiao_activity);
        init();
    }

    private void init() {
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("核销成功");
        // llView and the back arrow both call finish, so either one returns to the screen below in
        // the back stack; no result is set for the caller.
        findViewById(R.id.llView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * There are no events or data to load, so both hooks stay empty.
     */
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
