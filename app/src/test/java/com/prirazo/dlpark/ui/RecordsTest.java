/*
 * Robolectric tests of the personal centre's order-record and coupon screens, run against a
 * ParkServer started for each test. A screen is reached the way a user reaches it:
 * PersonalCenterActivity is built, its entry view is clicked, and the captured Intent is used to
 * build the target screen. Each test signs in on its own because the tests use two different
 * users, and tearDown clears UserInfo so that no session carries over. List contents are read row
 * by row through MapTest.rows. Paging is driven by pullUp, which scrolls the list to its end and
 * then drags it upwards.
 */
package com.prirazo.dlpark.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer(0);
    }

    @After
    public void tearDown() {
        // UserInfo is shared static state; without clearing it, the next test's
        // PersonalCenterActivity would start with this test's token.
        UserInfo.clearAll();
        server.stop();
    }

    private static <T extends Activity> T open(int entry, Class<T> screen) {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(entry).performClick();
        Intent i = shadowOf(center).getNextStartedActivity();
        // The test fails right here if the entry opens some other screen.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    private static List<List<String>> rows(Activity screen, int id) {
        return MapTest.rows(((PullToRefreshListView) screen.findViewById(id)).getRefreshableView());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // the user drags the list's end upwards and lets go
    static void pullUp(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // The list scrolls 300 px at a time until its last row is visible, giving up after 50
        // steps, because the pull to load more starts from the list's end.
        for (int i = 0; i < 50 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
            lv.scrollListBy(300);
        }
        float[] ys = {400, 380, 396, -1000};
        // Five events are sent: i = 0 is DOWN at y 400; i = 1 to 3 are MOVEs to 380, 396 and
        // -1000; i = 4 is UP and reuses ys[3] = -1000 through Math.min. The drop far past the
        // start point is the upward drag. Event times step by 10 ms.
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(0, i * 10, action, 100, ys[Math.min(i, ys.length - 1)], 0);
            list.dispatchTouchEvent(e);
            // recycle returns the dispatched event to MotionEvent's pool.
            e.recycle();
        }
    }

    @Test
    public void orderRecordsComeNewestFirstPageByPage() throws Exception {
        Host.signIn("13800000000", "123456");
        String token = UserInfo.sharedUserInfo().AccessToken;
        for (String berth : new String[]{"100102", "100104", "100106"}) { // free short stays: order + arrears rows each
            // ParkLastApply opens a running post-paid order, and OrderHaveArrears ends it and
            // books arrears priced for a stay of 0 minutes, which comes to 0. ArrearsLastPay with
            // paytype 1 then finds nothing due, so settle marks the arrears paid and the order
            // done; OrderRecord lists both.
            String code = Host.call("/api/Transaction/ParkLastApply", new JSONObject().put("AccessToken", token)
                    .put("berthcode", berth).put("PlateNumber", "粤X12345")).getJSONObject("Data").getString("OrderCode");
            Host.call("/api/Transaction/OrderHaveArrears", new JSONObject().put("AccessToken", token).put("BargainOrder", code));
            Host.call("/api/Transaction/ArrearsLastPay", new JSONObject().put("AccessToken", token)
                    .put("bargainordercode", code).put("paytype", 1));
        }
        OrderRecordActivity records = open(R.id.view_center_orderrecord, OrderRecordActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.orderrecord_list);
        // The first page holds ten rows, and the other two arrive only after the pull.
        Host.waitFor(() -> rows(records, R.id.orderrecord_list).size() == 10);
        pullUp(list);
        Host.waitFor(() -> rows(records, R.id.orderrecord_list).size() == 12);
        List<String> names = new ArrayList<>();
        for (List<String> row : rows(records, R.id.orderrecord_list)) {
            names.add(row.get(0));
        }
        // Rows come newest first, so the three new pairs lead, with 100106, the last one created,
        // at the top; the other six rows come from the server's data.
        assertEquals(Arrays.asList("100106", "100106", "100104", "100104", "100102", "100102", "100103", "顺德新城停车场",
                "100201", "100101", "100101", "100302"), names);
        pullUp(list);
        // A pull past the last page still starts a refresh. The server answers with no items, and
        // the list must stop refreshing without gaining rows.
        assertTrue(list.isRefreshing());
        Host.waitFor(() -> !list.isRefreshing());
        assertEquals(12, rows(records, R.id.orderrecord_list).size());
        assertEquals(View.GONE, records.findViewById(R.id.orderrecord_empty).getVisibility());
    }

    @Test
    public void orderRecordsShowEmptyViewForUserWithNone() throws Exception {
        Host.signIn("13900000000", "654321");
        OrderRecordActivity records = open(R.id.view_center_orderrecord, OrderRecordActivity.class);
        // With no orders the server answers code 4, so the empty view shows and the list is
        // hidden.
        Host.waitFor(() -> records.findViewById(R.id.orderrecord_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.orderrecord_list).getVisibility());
    }

    @Test
    public void couponTabsListEachKindAndRebindFoldsDetails() throws Exception {
        Host.signIn("13800000000", "123456");
        CouponActivity coupons = open(R.id.view_center_coupon, CouponActivity.class);
        // The tab labels come from the first answer, which counts the coupons of every status, not
        // just the tab asked for.
        Host.waitFor(() -> text(coupons, R.id.coupon_usetext).equals("可使用(5)"));
        assertEquals("已使用(1)", text(coupons, R.id.coupon_usedtext));
        assertEquals("已过期(1)", text(coupons, R.id.coupon_unusetext));
        List<String> prices = new ArrayList<>();
        for (List<String> row : rows(coupons, R.id.coupon_uselist)) {
            prices.add(row.get(0));
        }
        assertEquals(Arrays.asList("2", "5", "10", "8", "10"), prices);
        coupons.findViewById(R.id.coupon_usedview).performClick();
        Host.waitFor(() -> rows(coupons, R.id.coupon_usedlist).size() == 1);
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.coupon_usedlist).getVisibility());
        assertEquals(View.GONE, coupons.findViewById(R.id.coupon_uselist).getVisibility());
        // Only the first two texts of the row are compared: the amount and the validity line.
        assertEquals(Arrays.asList("4", "使用期限：2024-01-01至2099-12-31"), rows(coupons, R.id.coupon_usedlist).get(0).subList(0, 2));
        coupons.findViewById(R.id.coupon_unuseview).performClick();
        Host.waitFor(() -> rows(coupons, R.id.coupon_unuselist).size() == 1);
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.coupon_unuselist).getVisibility());
        assertEquals(View.GONE, coupons.findViewById(R.id.coupon_usedlist).getVisibility());
        assertEquals(Arrays.asList("3", "使用期限：2020-01-01至2020-12-31"), rows(coupons, R.id.coupon_unuselist).get(0).subList(0, 2));
        assertFoldedOnRebind((PullToRefreshListView) coupons.findViewById(R.id.coupon_usedlist));
        assertFoldedOnRebind((PullToRefreshListView) coupons.findViewById(R.id.coupon_unuselist));
    }

    @Test
    public void usedCouponsAnsweredOnAnotherTabOrTwiceAreListedOnceInTheUsedTab() throws Exception {
        Host.signIn("13800000000", "123456");
        CouponActivity coupons = open(R.id.view_center_coupon, CouponActivity.class);
        Host.waitFor(() -> rows(coupons, R.id.coupon_uselist).size() == 5);
        coupons.findViewById(R.id.coupon_usedview).performClick();
        // The use tab is reselected before the used tab's answer can arrive. The late answer must
        // neither hide the use list nor change its rows.
        coupons.findViewById(R.id.coupon_useview).performClick();
        Host.waitForAnswers();
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.coupon_uselist).getVisibility());
        assertEquals(5, rows(coupons, R.id.coupon_uselist).size());
        coupons.findViewById(R.id.coupon_usedview).performClick();
        // Two clicks send two requests, and after both answers the one used coupon must be listed
        // once, not twice.
        coupons.findViewById(R.id.coupon_usedview).performClick();
        Host.waitForAnswers();
        assertEquals(1, rows(coupons, R.id.coupon_usedlist).size());
    }

    // a row view left expanded is rebound to a coupon whose details are folded (folded from another row view)
    private static void assertFoldedOnRebind(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // The list wraps the app's adapter in a HeaderViewListAdapter; unwrapping it makes
        // position 0 the first coupon rather than a header.
        Adapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        View expanded = a.getView(0, null, lv), other = a.getView(0, null, lv);
        expanded.findViewById(R.id.item_unusecoupon_detail).performClick();
        // Trace: the click through expanded unfolds coupon 0, and the click through other folds it
        // again. The coupon's state is now folded, while expanded still shows its details because
        // it has not been rebound.
        other.findViewById(R.id.item_unusecoupon_detail).performClick();
        assertEquals(View.VISIBLE, expanded.findViewById(R.id.item_unusecoupon_detailview).getVisibility());
        // Passing expanded as convertView rebinds it, and its details must then follow the
        // coupon's folded state.
        a.getView(0, expanded, lv);
        assertEquals(View.GONE, expanded.findViewById(R.id.item_unusecoupon_detailview).getVisibility());
    }
}
