package com.lx.yundong.activity;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.yundong.AppTestCase;
import com.lx.yundong.R;
import com.lx.yundong.fragment.MyHuoDong1Fragment;
import com.lx.yundong.fragment.MyHuoDong2Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 64: my signed-up and published activities (MyHuoDongActivity). Seed user 1 signed up for 1, published 2 and 3. */
public class MyHuoDongTest extends AppTestCase {

    private static RecyclerView list(MyHuoDongActivity a, Class<? extends Fragment> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == page) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static View row(RecyclerView list, int i) {
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv1)).getText().toString();
    }

    @Test
    public void signedUpAndPublishedTabs() throws Exception {
        login("1");
        MyHuoDongActivity a = Robolectric.buildActivity(MyHuoDongActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tablayout);
        assertEquals("已报名", tabs.getTabAt(0).getText());
        assertEquals("已发布", tabs.getTabAt(1).getText());

        RecyclerView signed = list(a, MyHuoDong1Fragment.class);
        waitFor(() -> signed.getAdapter().getItemCount() == 1);
        View ticket = row(signed, 0);
        assertEquals("奥森公园夜跑", title(ticket));
        assertTrue(ticket.findViewById(R.id.userTv2).performClick());
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(((ImageView) qr.findViewById(R.id.ReCode)).getDrawable());

        RecyclerView published = list(a, MyHuoDong2Fragment.class);
        waitFor(() -> published.getAdapter().getItemCount() == 2);
        assertEquals("香山徒步团", title(row(published, 0)));
        assertEquals("周末羽毛球约战", title(row(published, 1)));
    }

    @Test
    public void publishActionOpensThePublishScreen() {
        login("1");
        MyHuoDongActivity a = Robolectric.buildActivity(MyHuoDongActivity.class).setup().get();
        assertEquals("发布活动", ((TextView) a.findViewById(R.id.tuiJianTV)).getText().toString());
        click(a, R.id.tuiJianTV);
        assertEquals(FaBuHuoDongActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
