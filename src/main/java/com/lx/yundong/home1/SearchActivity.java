/*
 * init wires the search button and fills the history, and both the button and the history rows end
 * in search, which saves the keyword, redraws the rows and opens the result screen. The history
 * lives only in the SPTool value under YunDongSP.SEARCH and is never kept in a field. getHistory
 * splits it on every read, and saveHistory joins it and writes it back.
 */
package com.lx.yundong.home1;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lx.yundong.R;
import com.lx.yundong.activity.SearchSuccessType2Activity;
import com.lx.yundong.activity.SearchSuccessType3Activity;
import com.lx.yundong.activity.SearchSuccessType4Activity;
import com.lx.yundong.base.BaseActivity;
import com.lx.yundong.utils.SPTool;
import com.lx.yundong.utils.ToastFactory;
import com.lx.yundong.utils.YunDongSP;
import com.lx.yundong.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：搜索. A keyword, a choice of 商家 / 活动 / 文章, and the search history. Searching opens
 * SearchSuccessType2 / 3 / 4Activity with "KeyWord"; the keyword goes to the front of the history
 * kept under YunDongSP.SEARCH (comma-joined, newest first). Tapping a history row searches it again.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * How many keywords the history keeps.
     */
    private static final int HISTORY_MAX = 10;
    private ClearEditText clearEditText;
    private RadioGroup radioGroup;
    private LinearLayout historyLinView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.search_activity);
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
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("搜索");

        clearEditText = (ClearEditText) findViewById(R.id.clearEditText);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        historyLinView = (LinearLayout) findViewById(R.id.historyLinView);
        // Only the search button is routed to this activity's onClick, because the back button has
        // its own listener.
        findViewById(R.id.okID).setOnClickListener(this);
        showHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okID:
                // The keyword is trimmed, so input of only spaces counts as empty and shows the
                // toast.
                String keyWord = clearEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    ToastFactory.getToast(mContext, "关键字不能为空").show();
                } else {
                    search(keyWord);
                }
                break;
        }
    }

    private void search(String keyWord) {
        // The history is saved and redrawn before the result screen starts, so on return the
        // keyword is already the first row.
        saveHistory(keyWord);
        showHistory();
        Class<?> target;
        // Any id other than rbHuoDong or rbWenZhang, including -1 when nothing is checked, opens
        // SearchSuccessType2Activity.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rbHuoDong:
                target = SearchSuccessType3Activity.class;
                break;
            case R.id.rbWenZhang:
                target = SearchSuccessType4Activity.class;
                break;
            default:
                target = SearchSuccessType2Activity.class;
                break;
        }
        Intent intent = new Intent(mContext, target);
        intent.putExtra("KeyWord", keyWord);
        startActivity(intent);
    }

    private List<String> getHistory() {
        List<String> history = new ArrayList<>();
        // Empty pieces are dropped, e.g. "a,,b" gives [a, b], so a stray comma makes no blank row.
        for (String s : SPTool.getSessionValue(YunDongSP.SEARCH).split(",")) {
            if (!TextUtils.isEmpty(s)) {
                history.add(s);
            }
        }
        return history;
    }

    /**
     * Puts the keyword first, drops its older copy and keeps at most HISTORY_MAX entries. A comma
     * would split the entry, so it is stored as a space.
     */
    private void saveHistory(String keyWord) {
        String entry = keyWord.replace(",", " ");
        List<String> history = getHistory();
        // Example: history [b, a] and keyword "a" give [b] here, then [a, b] after the insert
        // below.
        history.remove(entry);
        history.add(0, entry);
        // With ten entries saved, a new keyword makes eleven and the last, oldest one is dropped.
        while (history.size() > HISTORY_MAX) {
            history.remove(history.size() - 1);
        }
        SPTool.addSessionMap(YunDongSP.SEARCH, TextUtils.join(",", history));
    }

    private void showHistory() {
        // All rows are removed first, so each call rebuilds the whole list from storage.
        historyLinView.removeAllViews();
        for (final String keyWord : getHistory()) {
            TextView row = new TextView(mContext);
            row.setText(keyWord);
            // setTextSize(float) takes sp units.
            row.setTextSize(14);
            row.setTextColor(getResources().getColor(R.color.tvnor));
            // 12 dp converted to pixels, e.g. a density of 2.0 gives 24 px on each side.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Filling the box keeps it in step with the searched keyword, and search then
                    // moves this row to the front.
                    clearEditText.setText(keyWord);
                    search(keyWord);
                }
            });
            historyLinView.addView(row);
        }
    }
}
