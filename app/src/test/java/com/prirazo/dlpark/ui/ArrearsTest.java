/*
 * Drives the arrears screens in Robolectric against a local ParkServer that setUp starts and signs
 * into, and that tearDown stops, so each test begins from the server's fresh data. Tests open
 * PaymentActivity, PlatePayActivity, AfterOrderpayActivity, PayModeActivity and
 * OrderDetailActivity with the intents the previous screen started. They click through them and
 * check the extras passed along, the texts shown, toasts and the server's parking record. Opening
 * screens, taking started intents, finding rows and querying the server all come from
 * OrderPayTest's static helpers, so a change there changes these tests too.
 */
package com.prirazo.dlpark.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirazo.dlpark.Host;
import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.server.ParkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.prirazo.dlpark.ui.OrderPayTest.next;
import static com.prirazo.dlpark.ui.OrderPayTest.open;
import static com.prirazo.dlpark.ui.OrderPayTest.parking;
import static com.prirazo.dlpark.ui.OrderPayTest.row;
import static com.prirazo.dlpark.ui.OrderPayTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ArrearsTest {

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer(0);
        // Signing in before any screen opens puts the access token into the shared UserInfo, which
        // the screens and OrderPayTest.token() read.
        Host.signIn("13800000000", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * PullToRefreshListView wraps a plain ListView. row() and performItemClick need that inner
     * view, which getRefreshableView returns.
     */
    private static ListView list(PaymentActivity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Opens the payment screen with type 1 and returns only once the server's answer has produced
     * the row for the plate, so callers can click it straight away.
     */
    private static PaymentActivity arrearsList() throws Exception {
        PaymentActivity pay = open(PaymentActivity.class, new Intent().putExtra("type", 1));
        Host.waitFor(() -> row(list(pay, R.id.payment_list), "粤X12345") != null);
        return pay;
    }

    /**
     * Switches to the not-applied tab, opens the plate picker that the car number field starts,
     * picks the plate there and delivers the picker's result back as if the user returned. It
     * returns once both unapplied arrears rows are listed.
     */
    private static PaymentActivity notApplied() throws Exception {
        PaymentActivity pay = open(PaymentActivity.class, new Intent().putExtra("type", 1));
        pay.findViewById(R.id.payment_notapply).performClick();
        pay.findViewById(R.id.payment_ed_carnum).performClick();
        Intent req = next(pay, PlatePayActivity.class);
        PlatePayActivity plates = open(PlatePayActivity.class, req);
        ListView cars = (ListView) plates.findViewById(R.id.platepay_carlist);
        Host.waitFor(() -> row(cars, "粤X12345") != null);
        View car = row(cars, "粤X12345");
        cars.performItemClick(car, cars.getPositionForView(car), 0);
        // The same request intent is passed back so the payment screen matches the result to its
        // plate request; -1 is the value of Activity.RESULT_OK.
        shadowOf(pay).receiveResult(req, -1, shadowOf(plates).getResultIntent());
        ListView rows = list(pay, R.id.outtime_list);
        Host.waitFor(() -> row(rows, "东平路-乐从-100205") != null && row(rows, "乐从大道-乐从-100104") != null);
        return pay;
    }

    /**
     * Clicks the row holding the berth text. The multi-order test shows that each click adds to
     * the selection rather than replacing it.
     */
    private static void select(PaymentActivity pay, String berth) {
        ListView rows = list(pay, R.id.outtime_list);
        View r = row(rows, berth);
        rows.performItemClick(r, rows.getPositionForView(r), 0);
    }

    @Test
    public void currentOvertimeArrearsGoToPayModeAndAlipayCancelLeavesThemUnpaid() throws Exception {
        // Passing null as the plate opens the current order, which for this account is the
        // overtime arrears, and waits for its pay-arrears button.
        AfterOrderpayActivity after = OrderPayTest.payOrder(null, "补缴欠费");
        assertTrue(texts(after).containsAll(Arrays.asList("超时时长", "100103", "乐从大道", "￥3.00")));
        after.findViewById(R.id.afterorderpay_btnpay).performClick();
        Intent i = next(after, PayModeActivity.class);
        // Type 5 marks current overtime arrears; the arrears code and the linked order code travel
        // as separate extras.
        assertEquals(5, i.getIntExtra("type", 0));
        assertEquals("QF0001", i.getStringExtra("ordercode"));
        assertEquals("YF0002", i.getStringExtra("BargainOrderCode"));
        assertEquals(3.0, i.getDoubleExtra("PayPrice", 0), 0);
        PayModeActivity mode = open(PayModeActivity.class, i);
        mode.findViewById(R.id.paymode_ali_pay).performClick();
        // Cancelling Alipay only shows a toast, and the follow-up server query shows the arrears
        // are still open.
        Host.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, parking("").getInt("IsArrears"));
    }

    @Test
    public void arrearsListShowsQF0001AndItsPayOpensOvertimePay() throws Exception {
        PaymentActivity pay = arrearsList();
        pay.findViewById(R.id.payment_overtime).performClick();
        View r = row(list(pay, R.id.payment_list), "粤X12345");
        assertTrue(Host.texts(r).containsAll(Arrays.asList("乐从大道-100103", "40分钟", "￥3.00")));
        r.findViewById(R.id.item_payment_pay).performClick();
        Intent i = next(pay, AfterOrderpayActivity.class);
        // Unlike the pay-mode extras, this screen gets applytype 1, the amount as the string 3.00
        // and the linked code under lowercase bargainordercode.
        assertEquals(1, i.getIntExtra("applytype", 0));
        assertEquals("QF0001", i.getStringExtra("ordercode"));
        assertEquals("YF0002", i.getStringExtra("bargainordercode"));
        assertEquals("3.00", i.getStringExtra("parkprice"));
    }

    @Test
    public void unappliedArrearsByPlatePayOneOrSeveralAndShowTheDetail() throws Exception {
        PaymentActivity pay = notApplied();
        View btn = pay.findViewById(R.id.outtime_btnpay);
        // The pay button stays disabled until at least one arrears row is selected.
        assertFalse(btn.isEnabled());
        select(pay, "东平路-乐从-100205");
        assertTrue(btn.isEnabled());
        btn.performClick();
        AfterOrderpayActivity after = open(AfterOrderpayActivity.class, next(pay, AfterOrderpayActivity.class));
        assertTrue(texts(after).containsAll(Arrays.asList("100205", "东平路", "￥2.20")));
        after.findViewById(R.id.afterorderpay_btnpay).performClick();
        Intent one = next(after, PayModeActivity.class);
        // A single selection goes through AfterOrderpayActivity and then to pay mode with type 6.
        assertEquals(6, one.getIntExtra("type", 0));
        assertEquals("QF0002", one.getStringExtra("ordercode"));

        select(pay, "乐从大道-乐从-100104");
        // With both rows selected the total is the sum of their amounts: 2.20 for 100205 plus 3.10
        // for 100104 gives 5.30.
        assertEquals("5.30", ((TextView) pay.findViewById(R.id.outtime_selorderprice)).getText().toString());
        btn.performClick();
        // Two selections skip the detail screen and open pay mode directly with type 7, with the
        // codes joined by a comma in selection order.
        Intent many = next(pay, PayModeActivity.class);
        assertEquals(7, many.getIntExtra("type", 0));
        assertEquals("QF0002,QF0003", many.getStringExtra("ordercode"));
        open(PayModeActivity.class, many);
        // Opening the pay screen stores the multi-order price in the shared UserInfo singleton.
        assertEquals(5.3, UserInfo.sharedUserInfo().PayPrice, 0);

        row(list(pay, R.id.outtime_list), "东平路-乐从-100205").findViewById(R.id.item_paymentnew_orderdetail).performClick();
        OrderDetailActivity detail = open(OrderDetailActivity.class, next(pay, OrderDetailActivity.class));
        // The detail is loaded only after its view is clicked, and the on-site charging text shows
        // that it has arrived.
        detail.findViewById(R.id.orderdetail_detailview).performClick();
        Host.waitFor(() -> texts(detail).contains("现场收费"));
        assertTrue(texts(detail).containsAll(Arrays.asList("东平路-乐从-100205", "￥2.00")));
    }

    @Test
    public void pullingUpPastTheLastUnappliedArrearsKeepsThemShown() throws Exception {
        PaymentActivity pay = notApplied();
        PullToRefreshListView list = (PullToRefreshListView) pay.findViewById(R.id.outtime_list);
        // Pulling up asks for a further page. When no more arrears come back, the list must stay
        // visible with the empty view hidden rather than being cleared.
        RecordsTest.pullUp(list);
        assertTrue(list.isRefreshing());
        Host.waitFor(() -> !list.isRefreshing());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.payment_empty).getVisibility());
    }

    @Test
    public void payScreensRefuseWithoutAPlateAndToastServerRefusals() throws Exception {
        // An empty selected plate makes the not-applied query refuse with a toast.
        UserInfo.sharedUserInfo().selcarno = "";
        PaymentActivity pay = arrearsList();
        pay.findViewById(R.id.payment_notapply).performClick();
        pay.findViewById(R.id.payment_query).performClick();
        assertEquals("请选择车牌", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.payment_overtime).performClick();
        // Settles QF0001 directly through the server API while the list still shows it, so the
        // stale row leads to a payment that the server refuses with a toast.
        Host.call("/api/Transaction/ArrearsPay", new JSONObject().put("AccessToken", OrderPayTest.token())
                .put("ordercode", "QF0001").put("paytype", 1).put("VoucherID", 1));
        row(list(pay, R.id.payment_list), "粤X12345").findViewById(R.id.item_payment_pay).performClick();
        AfterOrderpayActivity after = open(AfterOrderpayActivity.class, next(pay, AfterOrderpayActivity.class));
        after.findViewById(R.id.afterorderpay_btnpay).performClick();
        PayModeActivity mode = open(PayModeActivity.class, next(after, PayModeActivity.class));
        mode.findViewById(R.id.paymode_weixin_pay).performClick();
        Host.waitFor(() -> "欠费订单不存在或已缴清".equals(ShadowToast.getTextOfLatestToast()));
    }
}
