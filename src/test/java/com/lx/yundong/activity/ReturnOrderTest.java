package com.lx.yundong.activity;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lx.yundong.AppTestCase;
import com.lx.yundong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import static com.lx.yundong.activity.OrderListTest.fromList;
import static com.lx.yundong.activity.OrderListTest.own;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 46: request the return of the seed's shipped order 1 (ShenQingTuiHuoActivity), text without photos. */
public class ReturnOrderTest extends AppTestCase {

    @Test
    public void returnRequestIsStoredAndTheOrderIsReturning() throws Exception {
        ShenQingTuiHuoActivity a = open();
        type(a, R.id.edit1, "SF1002003004");
        type(a, R.id.edit2, "顺丰速运");
        type(a, R.id.edit3, "尺码不合适");
        click(a, R.id.okID);
        waitFor(() -> "7".equals(order().get("state")));
        assertEquals("SF1002003004 顺丰速运 尺码不合适", order().get("refundNo") + " " + order().get("refundCompany")
                + " " + order().get("refundReason"));
        assertEquals(Collections.emptyList(), order().get("refundImage"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("退货申请已提交", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
    }

    @Test
    public void trackingNumberAndCourierAreRequired() throws Exception {
        ShenQingTuiHuoActivity a = open();
        click(a, R.id.okID);
        assertEquals("快递单号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit1, "SF1002003004");
        click(a, R.id.okID);
        assertEquals("快递公司不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("3", order().get("state"));
    }

    /** Opens the return screen from order 1's card and waits for the amount and pay type. */
    private static ShenQingTuiHuoActivity open() throws Exception {
        ShenQingTuiHuoActivity a = Robolectric.buildActivity(ShenQingTuiHuoActivity.class,
                fromList("1", R.id.button0)).setup().get();
        View screen = a.findViewById(android.R.id.content);
        waitFor(() -> "¥ 199.00".equals(own(screen, R.id.tv1)));
        assertEquals("申请退货 微信支付", own(screen, R.id.titleName) + " " + own(screen, R.id.tv2));
        return a;
    }

    private static void type(ShenQingTuiHuoActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Map<String, Object> order() {
        return server.records("order").get(0);
    }
}
