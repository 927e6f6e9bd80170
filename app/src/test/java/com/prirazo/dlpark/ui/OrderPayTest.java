/*
 * Tests paying current orders: a post-paid order through a failed WeChat payment and then a
 * coupon, a car park order covered by a coupon, and the success screen's texts and targets for
 * each result type. It also holds the static helpers that ArrearsTest imports. open builds a
 * screen, next takes the screen a screen started, row finds a list child by text, parking reads
 * the server's record, and payOrder and pickCoupon walk through common steps. Each test starts a
 * local ParkServer and signs in first, since the helpers read the access token from the shared
 * UserInfo.
 */
package com.prirazo.dlpark.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirazo.dlpark.Host;
import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.server.ParkServer;
import com.prirazo.dlpark.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer(0);
        Host.signIn("13800000000", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup runs the screen through create, start and resume, so its views are ready when this
     * returns.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Waits until the screen has started another one, then removes that intent from the started
     * queue so the next call sees the following start. It also checks the intent's target class.
     */
    static Intent next(Activity a, Class<?> c) throws InterruptedException {
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static List<String> texts(Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    /**
     * Asks the server for the plate's parking record in city 440606 and returns the inner
     * Data.data object. getJSONObject throws if the answer lacks either level.
     */
    static JSONObject parking(String plate) throws Exception {
        return Host.call("/api/Transaction/Parking", new JSONObject().put("AccessToken", token())
                .put("citycode", "440606").put("PlateNumber", plate)).getJSONObject("Data").getJSONObject("data");
    }

    static String token() {
        return UserInfo.sharedUserInfo().AccessToken;
    }

    /**
     * Opens the current order for the plate and waits until the given button text shows, which
     * means the order has loaded. It then presses the button and opens the payment detail screen
     * that it starts.
     */
    static AfterOrderpayActivity payOrder(String plate, String button) throws Exception {
        OrderNewActivity order = open(OrderNewActivity.class, new Intent().putExtra("PlateNumber", plate));
        Host.waitFor(() -> texts(order).contains(button));
        order.findViewById(R.id.ordernew_btn).performClick();
        return open(AfterOrderpayActivity.class, next(order, AfterOrderpayActivity.class));
    }

    /**
     * Waits for the available-coupon count text, opens the coupon picker, selects the row with the
     * given amount, confirms, and feeds the picker's result back into the detail screen.
     */
    static void pickCoupon(AfterOrderpayActivity after, String amount) throws Exception {
        Host.waitFor(() -> texts(after).toString().contains("张可用"));
        after.findViewById(R.id.afterorderpay_couponview).performClick();
        Intent req = next(after, VouchersSelActivity.class);
        VouchersSelActivity sel = open(VouchersSelActivity.class, req);
        ListView list = ((PullToRefreshListView) sel.findViewById(R.id.vouchers_list)).getRefreshableView();
        Host.waitFor(() -> row(list, amount) != null);
        row(list, amount).performClick();
        sel.findViewById(R.id.vouchers_sure).performClick();
        shadowOf(after).receiveResult(req, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
    }

    /**
     * Searches only the list's laid-out child views, so rows outside them are not found; returns
     * null when no row holds the text.
     */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void postPaidOrderEndsWeChatLeavesItUnpaidACouponPaysItFree() throws Exception {
        // Creates a post-paid order for this plate on berth 100101 on the server before the app
        // reads it.
        Host.call("/api/Transaction/ParkLastApply", new JSONObject().put("AccessToken", token())
                .put("berthcode", "100101").put("PlateNumber", "粤X22222").put("citycode", "440606"));
        open(MainnewActivity.class, new Intent());
        AfterOrderpayActivity after = payOrder("粤X22222", "结束停车并付款");
        assertTrue(texts(after).containsAll(Arrays.asList("100101", "乐从大道", "停车时长", "￥0.00")));
        after.findViewById(R.id.afterorderpay_btnpay).performClick();
        Thread.sleep(3300); // the order is polled every 3 s: two polls are asked before the first answers
        Intent pay = next(after, PayModeActivity.class);
        // Once all server answers are in, no second start may appear, so the later poll must not
        // open pay mode again.
        Host.waitForAnswers();
        assertNull(shadowOf(after).peekNextStartedActivity());
        assertEquals(1, pay.getIntExtra("type", 0));
        assertEquals(0.0, pay.getDoubleExtra("PayPrice", -1), 0);
        // The arrears code passed to pay mode must be the server's code for the open order.
        assertEquals(pay.getStringExtra("ArrearsOrderCode"), parking("粤X22222").getString("OrderCode"));

        PayModeActivity mode = open(PayModeActivity.class, pay);
        mode.findViewById(R.id.paymode_weixin_pay).performClick();
        WXPayEntryActivity wx = open(WXPayEntryActivity.class, next(mode, WXPayEntryActivity.class));
        // Lets the main looper run 500 ms of posted work so the WeChat entry screen can report
        // back and start pay mode.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        open(PayModeActivity.class, next(wx, PayModeActivity.class));
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付失败！"));
        // The failed WeChat payment leaves the order unpaid on the server.
        assertEquals(1, parking("粤X22222").getInt("IsArrears"));

        // With a 5 coupon on the 0.00 order, pressing pay now goes straight to the success screen
        // and the server clears the arrears.
        pickCoupon(after, "5");
        after.findViewById(R.id.afterorderpay_btnpay).performClick();
        PaySuccessActivity done = open(PaySuccessActivity.class, next(after, PaySuccessActivity.class));
        assertTrue(texts(done).containsAll(Arrays.asList("支付成功", "停车时长：0分钟")));
        assertEquals(0, parking("粤X22222").getInt("IsArrears"));
    }

    @Test
    public void carParkOrderShowsItsAmountAndACouponCoversIt() throws Exception {
        AfterOrderpayActivity after = payOrder("粤X67890", "立即支付");
        assertTrue(texts(after).containsAll(Arrays.asList("订单编号", "TC0002", "顺德新城停车场", "1小时35分钟", "￥8.00")));
        pickCoupon(after, "10");
        // The 10 coupon is more than the 8.00 amount, and the remainder shows as 0.00 rather than
        // a negative figure.
        assertTrue(texts(after).containsAll(Arrays.asList("-10.0元", "还需支付", "￥0.00")));
        after.findViewById(R.id.afterorderpay_btnpay).performClick();
        Intent done = next(after, PaySuccessActivity.class);
        assertEquals(2, done.getIntExtra("type", 0));
        assertEquals(0, parking("粤X67890").getInt("OrderType"));
    }

    @Test
    public void paySuccessTypesShowTheirTextsAndLeadToOrderOrHome() throws Exception {
        // Each case holds the type, time length, heading, second text and the screen the confirm
        // button must open. Time is given in minutes except for type 1, which passes a ready-made
        // string: 95 minutes must read 1小时35分钟 and 120 must read 2小时.
        Object[][] cases = {{0, 60, "支付成功", "购买时长：1小时", OrderNewActivity.class},
                {1, "1小时5分钟", "支付成功", "停车时长：1小时5分钟", MainnewActivity.class},
                {2, 95, "支付成功", "停车时长：1小时35分钟", MainnewActivity.class},
                {3, 0, "申请成功", "离场后请及时缴纳停车费用", OrderNewActivity.class},
                {5, 40, "补缴成功", "超时时长：40分钟", MainnewActivity.class},
                {6, 120, "补缴成功", "停车时长：2小时", MainnewActivity.class}};
        for (Object[] c : cases) {
            int type = (Integer) c[0];
            Intent i = new Intent().putExtra("type", type).putExtra("money", 5.0);
            // Puts a String or an int extra under the same key, matching the case.
            i = c[1] instanceof String ? i.putExtra("timelong", (String) c[1]) : i.putExtra("timelong", (Integer) c[1]);
            PaySuccessActivity done = open(PaySuccessActivity.class, i);
            List<String> t = texts(done);
            // Type 3 shows no amount and no time line; every other type shows both.
            assertTrue(t.toString(), t.containsAll(Arrays.asList((String) c[2], (String) c[3])) && (type == 3 || t.contains("￥5.0")));
            assertEquals(type != 3, t.toString().contains("时长："));
            // Type 3 has its own confirm button.
            done.findViewById(type == 3 ? R.id.pay_success_aftersure : R.id.pay_success_sure).performClick();
            Intent to = next(done, (Class<?>) c[4]);
            assertTrue(done.isFinishing());
            // Only the intent back to the home screen carries FLAG_ACTIVITY_CLEAR_TOP.
            assertEquals(c[4] == MainnewActivity.class, (to.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}
