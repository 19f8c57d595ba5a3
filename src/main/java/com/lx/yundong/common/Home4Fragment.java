/*
 * Builds the personal tab from home4fragment_layout and routes every row's click through one
 * onClick. The first switch handles the rows open to everyone, the login check then stops
 * anonymous users, and the second switch maps logged-in rows to their activities, with both order
 * rows sharing MyOrderActivity. Login state is read from the session's uid on each resume and each
 * click, so a login or logout elsewhere takes effect without rebuilding the view.
 */
package com.lx.yundong.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lx.yundong.R;
import com.lx.yundong.activity.About1Activity;
import com.lx.yundong.activity.ChangJianWenTiActivity;
import com.lx.yundong.activity.LoginActivity;
import com.lx.yundong.activity.MyDianZanActivity;
import com.lx.yundong.activity.MyHuoDongActivity;
import com.lx.yundong.activity.MyOrderActivity;
import com.lx.yundong.activity.MyQianBaoActivity;
import com.lx.yundong.activity.MyShouCangActivity;
import com.lx.yundong.activity.MyVideoActivity;
import com.lx.yundong.activity.MyWenZhangActivity;
import com.lx.yundong.activity.MyYaoQingActivity;
import com.lx.yundong.activity.ShangJiaRuZhuActivity;
import com.lx.yundong.activity.UpdataActivity;
import com.lx.yundong.activity.UserVipActivity;
import com.lx.yundong.utils.SPTool;
import com.lx.yundong.utils.ToastFactory;

/**
 * 功能：我的. The fourth home tab: one row per personal screen. Every row but 指南针, 常见问题 and
 * 检查更新 needs a login and sends a logged-out user to LoginActivity; the 登录 row shows only
 * while logged out.
 */
public class Home4Fragment extends Fragment implements View.OnClickListener {

    /**
     * Kept as a field because onResume toggles its visibility; the other rows are wired once and
     * not kept.
     */
    private View tvLogin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home4fragment_layout, container, false);
        tvLogin = view.findViewById(R.id.tvLogin);
        // Every id here must exist in the layout, or findViewById returns null and
        // setOnClickListener throws. An id added here also needs a case in onClick, or the default
        // branch ignores it once the login check passes.
        int[] rows = {R.id.tvLogin, R.id.tvOrder, R.id.tvOrderDian, R.id.tvHuoDong, R.id.tvVideo, R.id.tvWenZhang,
                R.id.tvShouCang, R.id.tvDianZan, R.id.tvQianBao, R.id.tvVip, R.id.tvYaoQing, R.id.tvRuZhu,
                R.id.tvZhiNan, R.id.tvWenTi, R.id.tvUpdata};
        for (int row : rows) {
            view.findViewById(row).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from LoginActivity lands here, so the row follows the session.
        tvLogin.setVisibility(isLogin() ? View.GONE : View.VISIBLE);
    }

    private boolean isLogin() {
        // Any non-empty uid counts as logged in.
        return !TextUtils.isEmpty(SPTool.getSessionValue("uid"));
    }

    @Override
    public void onClick(View v) {
        // Rows that need no login return from this switch before the login check runs.
        switch (v.getId()) {
            case R.id.tvLogin:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            case R.id.tvZhiNan:
                startActivity(new Intent(getActivity(), About1Activity.class));
                return;
            case R.id.tvWenTi:
                startActivity(new Intent(getActivity(), ChangJianWenTiActivity.class));
                return;
            case R.id.tvUpdata:
                startActivity(new Intent(getActivity(), UpdataActivity.class));
                return;
        }
        // An anonymous tap on a protected row shows a toast and opens LoginActivity instead; this
        // fragment does not reopen the tapped screen afterwards.
        if (!isLogin()) {
            ToastFactory.getToast(getActivity(), "请先登录").show();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        // Every case that reaches startActivity assigns intent; the default return keeps an
        // unknown id from reaching it unassigned.
        Intent intent;
        switch (v.getId()) {
            // Without the type extra, MyOrderActivity gets no type at all; what it shows then is
            // up to that screen.
            case R.id.tvOrder:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                break;
            case R.id.tvOrderDian:
                // 到店订单: the same screen on the in-store (type "1") orders.
                intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("type", "1");
                break;
            case R.id.tvHuoDong:
                intent = new Intent(getActivity(), MyHuoDongActivity.class);
                break;
            case R.id.tvVideo:
                intent = new Intent(getActivity(), MyVideoActivity.class);
                break;
            case R.id.tvWenZhang:
                intent = new Intent(getActivity(), MyWenZhangActivity.class);
                break;
            case R.id.tvShouCang:
                intent = new Intent(getActivity(), MyShouCangActivity.class);
                break;
            case R.id.tvDianZan:
                intent = new Intent(getActivity(), MyDianZanActivity.class);
                break;
            case R.id.tvQianBao:
                intent = new Intent(getActivity(), MyQianBaoActivity.class);
                break;
            case R.id.tvVip:
                intent = new Intent(getActivity(), UserVipActivity.class);
                break;
            case R.id.tvYaoQing:
                intent = new Intent(getActivity(), MyYaoQingActivity.class);
                break;
            case R.id.tvRuZhu:
                intent = new Intent(getActivity(), ShangJiaRuZhuActivity.class);
                break;
            // tvLogin, tvZhiNan, tvWenTi and tvUpdata return in the first switch, so this catches
            // only ids that none of the cases name.
            default:
                return;
        }
        startActivity(intent);
    }
}
