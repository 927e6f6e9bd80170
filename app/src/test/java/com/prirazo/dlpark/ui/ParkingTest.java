/*
 * Runs each scenario against a local ParkServer with two accounts: the first has an arrears order
 * and the second has none, and signing in again switches between them. Screens are opened with
 * PrepayTest's helpers, and the next screen is read from Robolectric's record of started
 * activities. The WeChat stub's static result code is set by one test and reset in tearDown, so
 * tests do not depend on the order they run in.
 */
package com.prirazo.dlpark.ui;

import android.content.Intent;
import android.widget.ListView;

import com.prirazo.dlpark.Host;
import com.prirazo.dlpark.R;
import com.prirazo.dlpark.server.ParkServer;
import com.prirazo.dlpark.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.prirazo.dlpark.ui.PrepayTest.open;
import static com.prirazo.dlpark.ui.PrepayTest.shown;
import static com.prirazo.dlpark.ui.PrepayTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The park tab's menu, the current order, picking a plate, pricing texts, a paid WeChat answer. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer(0);
    }

    @After
    public void tearDown() {
        // Puts the static pay result back to -2 so later tests do not inherit the 0 set by the
        // WeChat success test.
        WXAPIFactory.payResultCode = -2;
        server.stop();
    }

    /**
     * Signs in as the account with an order and returns the home screen once the park tab has
     * loaded.
     */
    private MainnewActivity home() throws Exception {
        Host.signIn("13800000000", "123456");
        MainnewActivity home = open(MainnewActivity.class, null);
        Host.waitFor(() -> Host.texts(home.findViewById(R.id.main_content)).contains("停车服务"));
        return home;
    }

    /**
     * Waits until the latest dialog has closed, which these tests take as the sign that a screen's
     * request has been answered. A dialog must already have been shown, or getLatestDialog has
     * nothing to return.
     */
    private static void loaded() throws Exception {
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void parkMenuFollowsTheOrderState() throws Exception {
        MainnewActivity home = home();
        home.findViewById(R.id.parkfrag_parkload).performClick();
        ParkLoadActivity load = open(ParkLoadActivity.class, shadowOf(home).getNextStartedActivity());
        loaded();
        load.findViewById(R.id.parkload_berthpark).performClick();
        // With a current order, berth parking leads to that order.
        assertEquals(OrderNewActivity.class.getName(), started(load));
        // Switches to the account without an order; the screen opened next uses the new sign-in.
        Host.signIn("13900000000", "654321");
        ParkLoadActivity free = open(ParkLoadActivity.class, new Intent());
        loaded();
        free.findViewById(R.id.parkload_berthpark).performClick();
        Intent i = shadowOf(free).getNextStartedActivity();
        assertEquals(BerthPayActivity.class.getName(), i.getComponent().getClassName());
        // Without an order, berth parking opens prepayment with type 5 and a 30-minute unit.
        assertEquals(5, i.getIntExtra("type", 0));
        assertEquals(30, i.getIntExtra("MinUnit", 0));
        free.findViewById(R.id.parkload_payment).performClick();
        i = shadowOf(free).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("type", 0));
    }

    @Test
    public void currentOrderShowsArrearsOrNoOrder() throws Exception {
        Host.signIn("13800000000", "123456");
        OrderNewActivity o = open(OrderNewActivity.class, new Intent());
        loaded();
        List<String> t = Host.texts(o.findViewById(R.id.ordernew_view));
        // The first account's current order is the 3.00 arrears on berth 100103, shown with the
        // pay-arrears button.
        assertTrue(t.contains("欠费金额") && t.contains("￥3.00") && t.contains("100103") && t.contains("补缴欠费"));
        o.findViewById(R.id.ordernew_btn).performClick();
        Intent i = shadowOf(o).getNextStartedActivity();
        assertEquals(AfterOrderpayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("applytype", 0));
        assertEquals("QF0001", i.getStringExtra("ordercode"));
        Host.signIn("13900000000", "654321");
        OrderNewActivity none = open(OrderNewActivity.class, new Intent());
        loaded();
        // With no order, the screen starts the no-parking screen and finishes itself.
        assertEquals(NoParkActivity.class.getName(), started(none));
        assertTrue(none.isFinishing());
    }

    @Test
    public void pickedPlateOpensItsOrder() throws Exception {
        MainnewActivity home = home();
        home.findViewById(R.id.parkfrag_carorder).performClick();
        Host.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        PlatePayActivity plates = open(PlatePayActivity.class, shadowOf(home).getNextStartedActivity());
        ListView list = plates.findViewById(R.id.platepay_carlist);
        // The account has two plates, and position 1 is the second one, whose plate number the
        // order screen receives.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(OrderNewActivity.class.getName(), started(plates));
        assertEquals("粤X67890", shadowOf(plates).getNextStartedActivity().getStringExtra("PlateNumber"));
    }

    @Test
    public void pricingExplanationsShowTheirTexts() {
        List<String> t = Host.texts(open(PayexplainActivity.class, new Intent()).getWindow().getDecorView());
        // Each explanation screen shows its title, and its last text starts with the expected rule
        // opening.
        assertTrue(t.contains("付费方式说明") && t.get(t.size() - 1).startsWith("预付费："));
        t = Host.texts(open(NextpayRuleActivity.class, new Intent()).getWindow().getDecorView());
        assertTrue(t.contains("次日续时规则") && t.get(t.size() - 1).startsWith("1. 次日续时"));
    }

    @Test
    public void paidWeChatPaymentOfSeveralArrearsShowsSuccess() throws Exception {
        home();
        // Result code 0 makes the WeChat entry screen start the success screen at once, without
        // the looper wait that OrderPayTest needs for the failure case.
        WXAPIFactory.payResultCode = 0;
        PayModeActivity pay = open(PayModeActivity.class, new Intent()
                .putExtra("ordercode", "QF0002,QF0003").putExtra("PayPrice", 5.0).putExtra("type", 7));
        pay.findViewById(R.id.paymode_weixin_pay).performClick();
        Host.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        WXPayEntryActivity wx = open(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity());
        Intent i = shadowOf(wx).getNextStartedActivity();
        // Type 7 for several arrears passes through to the success screen, which shows the
        // arrears-paid heading and the amount.
        assertEquals(7, i.getIntExtra("type", 0));
        PaySuccessActivity ok = open(PaySuccessActivity.class, i);
        assertEquals("补缴成功", shown(ok, R.id.pay_success_paytext));
        assertEquals("￥5.0", shown(ok, R.id.pay_success_money));
    }
}
