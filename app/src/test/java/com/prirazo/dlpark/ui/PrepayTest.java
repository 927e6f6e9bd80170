/*
 * Robolectric tests that drive the berth-application screen against a ParkServer started for each
 * test, signed in as 13800000000, with MainnewActivity left open until the selected car is
 * 粤X12345. Screens are built with open and read with shown. Each screen that the code under test
 * starts is captured from the shadow activity and then built by hand from the captured Intent, so
 * a test walks BerthPayActivity, PayModeActivity, VouchersSelActivity, PaySuccessActivity and
 * OrderNewActivity one step at a time. Results are then checked on the server itself through ask,
 * which posts with the current AccessToken.
 */
package com.prirazo.dlpark.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Applying for a berth (BerthPayActivity) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PrepayTest {

    /**
     * Stopped in tearDown, and also stopped early in failedPriceRequestLeavesNoPriceToPay so that
     * requests fail.
     */
    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer(0);
        Host.signIn("13800000000", "123456");
        open(MainnewActivity.class, null);
        // The wait ends only once the shared UserInfo holds 粤X12345 as the selected plate; later
        // checks such as the Parking query are made for that plate.
        Host.waitFor(() -> "粤X12345".equals(UserInfo.sharedUserInfo().selcarno));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() runs create, start and resume, so the views exist and can be clicked as soon as
        // this returns.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void pass(long ms) {
        // Runs the main-looper tasks that fall due within the next ms milliseconds of virtual
        // time, which lets delayed posts and wheel animations complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static EditText code(Activity a, int id) {
        // The berth-code widgets are containers whose first child is the EditText; the tests wait
        // for the berth lookup to answer after each setText on it.
        return (EditText) ((ViewGroup) a.findViewById(id)).getChildAt(0);
    }

    // berth 100101 for an hour, BerthPayActivity opened as ParkLoadActivity does (applytype 3)
    private BerthPayActivity berth() throws Exception {
        BerthPayActivity b = open(BerthPayActivity.class, new Intent().putExtra("type", 5).putExtra("MinUnit", 30));
        code(b, R.id.berthpay_group_editText).setText("100101");
        // Both conditions are needed: the road name shows the berth lookup has answered, and the
        // button text shows the screen is ready to apply.
        Host.waitFor(() -> Host.texts(b.findViewById(R.id.berthpay_pre_roadview)).contains("乐从大道(标准收费)")
                && shown(b, R.id.berthpay_sure).equals("立即申请"));
        pickSecond(b, R.id.berthpay_wheelhour);
        // ￥3.00 is the server's price for the 60 minutes picked here; the renewal test expects the
        // same figure for a further hour.
        Host.waitFor(() -> shown(b, R.id.berthpay_payment).equals("￥3.00"));
        return b;
    }

    private static JSONObject ask(String path, Object... kv) throws Exception {
        // kv is read as key, value pairs, so it needs an even count; an odd count makes kv[n + 1]
        // throw ArrayIndexOutOfBoundsException. The result is the reply's Data member, from the
        // RetCode, Message, Data object that ParkServer writes.
        JSONObject q = new JSONObject().put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        for (int n = 0; n < kv.length; n += 2) {
            q.put((String) kv[n], kv[n + 1]);
        }
        return Host.call(path, q).getJSONObject("Data");
    }

    static String started(Activity a) {
        // Peeking leaves the Intent queued, so a later getNextStartedActivity still returns it.
        return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
    }

    // the wheel's second row: 1 hour, or 30 minutes
    private static void pickSecond(BerthPayActivity b, int id) {
        ViewGroup wheel = b.findViewById(id);
        pass(100);
        // Scrolling by one item's height moves the wheel down one row. The pass(100) before it
        // lets layout give that item a height; without it the height would be 0 and the wheel
        // would not move.
        wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        // The ACTION_UP lets the wheel settle on the row and report the choice; pass(300) then
        // runs that settling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        pass(300);
    }

    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void prepayByWeChatOrAlipayStaysUnpaid() throws Exception {
        BerthPayActivity b = berth();
        b.findViewById(R.id.berthpay_sure).performClick();
        Intent i = shadowOf(b).getNextStartedActivity();
        // type 3 and time 60 are what PayModeActivity receives: a new application for the 60
        // minutes picked on the wheel.
        assertEquals(3, i.getIntExtra("type", 0));
        assertEquals(60, i.getIntExtra("time", 0));
        PayModeActivity pay = open(PayModeActivity.class, i);
        pay.findViewById(R.id.paymode_weixin_pay).performClick();
        // The screen for the WeChat click appears only some time after the click, hence the wait.
        Host.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // WXAPIFactory.sendReq on this classpath starts WXPayEntryActivity with errCode
        // payResultCode, which is -2 unless a test changes it, so the payment comes back as
        // cancelled.
        WXPayEntryActivity wx = open(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity());
        pass(600);
        // WXPayEntryActivity hands the failure back by starting PayModeActivity, and that screen
        // shows the 支付失败！ dialog.
        open(PayModeActivity.class, shadowOf(wx).getNextStartedActivity());
        assertEquals("支付失败！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_remind_content)).getText().toString());
        pay.findViewById(R.id.paymode_ali_pay).performClick();
        // PayTask.resultStatus is 6001 by default, so the Alipay path ends with the 取消支付 toast.
        Host.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // Neither payment settled, so the server keeps the order unpaid. BerthStatus treats a
        // berth as occupied only when a running order holds it, so status 1 means the berth is
        // still free.
        assertEquals("1", ask("/api/Transaction/BerthStatus", "berthcode", "100101").getString("status"));
    }

    private Intent chooseCoupon(BerthPayActivity b, String amount) throws Exception {
        b.findViewById(R.id.berthpay_couponview).performClick();
        // startActivityForResult is recorded both as a for-result start and as a plain start.
        // Draining the plain record on the next line stops the later peek in
        // couponCoveringThePriceAppliesForFree from mistaking it for PaySuccessActivity.
        ShadowActivity.IntentForResult asked = shadowOf(b).getNextStartedActivityForResult();
        shadowOf(b).getNextStartedActivity();
        VouchersSelActivity v = open(VouchersSelActivity.class, asked.intent);
        ListView list = ((PullToRefreshListView) v.findViewById(R.id.vouchers_list)).getRefreshableView();
        // The test waits for more than two rows so the coupons have loaded, and pass(100) then
        // lays them out so that getChildCount sees them.
        Host.waitFor(() -> list.getAdapter().getCount() > 2);
        pass(100);
        // With amount null no row is clicked, and whatever the screen already has selected is
        // returned.
        if (amount != null) {
            for (int n = 0; n < list.getChildCount(); n++) {
                if (Host.texts(list.getChildAt(n)).contains(amount)) {
                    list.getChildAt(n).performClick();
                }
            }
        }
        v.findViewById(R.id.vouchers_sure).performClick();
        Intent r = shadowOf(v).getResultIntent();
        // receiveResult matches the request code of asked.intent, so BerthPayActivity gets this
        // Intent in onActivityResult.
        shadowOf(b).receiveResult(asked.intent, Activity.RESULT_OK, r);
        return r;
    }

    @Test
    public void couponCoveringThePriceAppliesForFree() throws Exception {
        BerthPayActivity b = berth();
        // Coupon 7 is a voucher (type 1) worth 10. On the server, charge takes free = min(3.00,
        // 10) = 3.00, so 0.00 is left to pay, which is the ￥0.00 checked below.
        Intent r = chooseCoupon(b, "10");
        assertEquals(7, r.getIntExtra("Id", 0));
        assertEquals(1, r.getIntExtra("type", 0));
        assertEquals(10.0, r.getDoubleExtra("amount", 0), 0);
        // Reopening the selection without a click still returns coupon 7, so the earlier choice
        // carries over into the new selection screen.
        r = chooseCoupon(b, null);
        assertEquals(7, r.getIntExtra("Id", 0));
        assertEquals(10.0, r.getDoubleExtra("amount", 0), 0);
        assertEquals("￥0.00", shown(b, R.id.berthpay_payment));
        assertEquals("立即申请", shown(b, R.id.berthpay_sure));
        b.findViewById(R.id.berthpay_sure).performClick();
        Host.waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(PaySuccessActivity.class.getName(), started(b));
        assertEquals(60, shadowOf(b).getNextStartedActivity().getIntExtra("timelong", 0));
        // The free application settled into a running order, so Parking for the plate answers 停车中.
        assertEquals("停车中", ask("/api/Transaction/Parking", "PlateNumber", "粤X12345").getString("msg"));
    }

    @Test
    public void failedPriceRequestLeavesNoPriceToPay() throws Exception {
        BerthPayActivity b = berth();
        // With the server stopped, the price request sent for the new 30-minute choice fails.
        server.stop();
        pickSecond(b, R.id.berthpay_wheelminute);
        Host.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed request leaves the price at ￥0.00. Clicking sure then gives only a toast
        // asking for a duration and starts no screen.
        assertEquals("￥0.00", shown(b, R.id.berthpay_payment));
        b.findViewById(R.id.berthpay_sure).performClick();
        assertEquals("请选择购买时长", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).peekNextStartedActivity());
    }

    @Test
    public void unknownEmptyOrOccupiedBerthIsRefused() throws Exception {
        BerthPayActivity b = open(BerthPayActivity.class, new Intent().putExtra("type", 5).putExtra("MinUnit", 30));
        // No berth code has been typed yet, so choosing a coupon is refused with a toast.
        b.findViewById(R.id.berthpay_couponview).performClick();
        assertEquals("请先输入泊位编号", ShadowToast.getTextOfLatestToast());
        // 999999 belongs to no section, so BerthStatus answers status 0 with 泊位不存在.
        code(b, R.id.berthpay_group_editText).setText("999999");
        Host.waitFor(() -> "泊位不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The server answers 该泊位已有车辆停放 only when occupied() finds a running order, or unpaid
        // running arrears, on the berth. The apply button must then stay disabled.
        code(b, R.id.berthpay_group_editText).setText("100205");
        Host.waitFor(() -> "该泊位已有车辆停放".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.findViewById(R.id.berthpay_sure).isEnabled());
    }

    @Test
    public void postPaidApplicationOpensTheOrder() throws Exception {
        // type 4 opens the post-paid form, which uses its own _after widgets.
        BerthPayActivity b = open(BerthPayActivity.class, new Intent().putExtra("type", 4));
        code(b, R.id.berthpay_group_editText_after).setText("100106");
        Host.waitFor(() -> b.findViewById(R.id.berthpay_after_sure).isEnabled());
        assertTrue(Host.texts(b.findViewById(R.id.berthpay_afterview)).contains("乐从大道(标准收费)"));
        b.findViewById(R.id.berthpay_after_sure).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        // The wait ends as soon as the latest dialog is no longer the one shown at click time.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != asked);
        // 3.5 s of main-looper time lets delayed posts run before the test looks for the started
        // PaySuccessActivity.
        pass(3500);
        Host.waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        PaySuccessActivity ok = open(PaySuccessActivity.class, shadowOf(b).getNextStartedActivity());
        ok.findViewById(R.id.pay_success_aftersure).performClick();
        assertEquals(OrderNewActivity.class.getName(), started(ok));
        // Store.type maps a post order to OrderType 2 (pre gives 1, anything else 4), so 2 shows
        // that ParkLastApply opened a post-paid order.
        assertEquals(2, ask("/api/Transaction/Parking", "PlateNumber", "粤X12345").getJSONObject("data").getInt("OrderType"));
    }

    @Test
    public void runningPrepaidOrderIsRenewed() throws Exception {
        ask("/api/Cars/Add", "PlateNumber", "粤X24680");
        // paytype 1 with voucher 7 settles only when the voucher covers the whole price. The order
        // is then running, which is what makes OrderNewActivity offer 续费.
        String order = ask("/api/Transaction/ParkApply", "berthcode", "100102", "PlateNumber", "粤X24680", "time", 60,
                "paytype", 1, "VoucherID", 7).getString("OrderCode");
        OrderNewActivity o = open(OrderNewActivity.class, new Intent().putExtra("PlateNumber", "粤X24680"));
        Host.waitFor(() -> shown(o, R.id.ordernew_btn).equals("续费"));
        o.findViewById(R.id.ordernew_btn).performClick();
        Intent i = shadowOf(o).getNextStartedActivity();
        assertEquals(3, i.getIntExtra("type", 0));
        assertEquals(order, i.getStringExtra("ordercode"));
        BerthPayActivity b = open(BerthPayActivity.class, i);
        pickSecond(b, R.id.berthpay_wheelhour);
        // With an ordercode, GetParkPrice charges price(60 + 60) − price(60), so ￥3.00 means the
        // second hour costs the same as the first at this berth.
        Host.waitFor(() -> shown(b, R.id.berthpay_payment).equals("￥3.00"));
        b.findViewById(R.id.berthpay_sure).performClick();
        Intent p = shadowOf(b).getNextStartedActivity();
        // type 4 with the ordercode marks a renewal for PayModeActivity, where a new application
        // carries type 3.
        assertEquals(4, p.getIntExtra("type", 0));
        assertEquals(order, p.getStringExtra("ordercode"));
        assertEquals(60, p.getIntExtra("time", 0));
    }
}
