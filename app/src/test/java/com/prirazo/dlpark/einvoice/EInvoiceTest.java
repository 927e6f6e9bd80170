/*
 * Drives the electronic-invoice screens under Robolectric against a local park server that is
 * started fresh for each test, with one account signed in. Each test reaches its screen through
 * the personal center and follows the started intents with open. It lets requests answer through
 * Host.waitFor, then checks both what the screens show and what the server holds, reading the
 * server through direct Host.call requests. The tests cover adding and deleting titles, choosing
 * orders and applying, page selection after scrolling, pull-to-refresh, the history with its
 * detail and orders, and resending an invoice by mail.
 */
package com.prirazo.dlpark.einvoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirazo.dlpark.Host;
import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.server.ParkServer;
import com.prirazo.dlpark.ui.PersonalCenterActivity;
import com.prirazo.dlpark.ui.widget.ProBusyResDialog;
import com.prirazo.dlpark.ui.widget.RemindbothDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EInvoiceTest {

    private static final String COMPANY = "佛山市顺德区示例科技有限公司";
    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and startServer also clears the static state a
        // former test loaded.
        server = Host.startServer(0);
        // The invoice requests carry AccessToken, so every test needs this sign-in first.
        Host.signIn("13800000000", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes and consumes the next intent that from started, fails unless that intent targets cls,
     * and builds cls through its lifecycle with that intent so its extras arrive.
     */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Reads the titles straight from the server, apart from anything a screen shows.
     */
    private static JSONArray titles() throws Exception {
        return Host.call("/api/Invoice/InvoiceTitleList", token()).getJSONObject("Data").getJSONArray("Items");
    }

    private static JSONObject token() throws Exception {
        return new JSONObject().put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
    }

    private static EInvoiceActivity einvoice() throws Exception {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(R.id.view_center_invoice).performClick();
        final EInvoiceActivity einvoice = open(center, EInvoiceActivity.class);
        // Waits until the title list holds more than two child views, which the tests take as the
        // title request having answered.
        Host.waitFor(() -> ((ListView) einvoice.findViewById(R.id.einvoice_titlelist)).getChildCount() > 2);
        return einvoice;
    }

    /** Opens the history from the invoice screen, checks its rows' titles in order, taps the first row. */
    private static OpenEInvoiceDetailActivity historyFirst(String... titles) throws Exception {
        EInvoiceActivity einvoice = einvoice();
        einvoice.findViewById(R.id.einvoice_history).performClick();
        EInvoiceHistoryActivity history = open(einvoice, EInvoiceHistoryActivity.class);
        final ListView list = (ListView) history.findViewById(R.id.einvoicehistory_list);
        // The wait needs exactly one row per expected title, so a longer or shorter history times
        // out.
        Host.waitFor(() -> list.getChildCount() == titles.length);
        for (int i = 0; i < titles.length; i++) {
            assertTrue(Host.texts(list.getChildAt(i)).contains(titles[i]));
        }
        list.performItemClick(list.getChildAt(0), 0, 0);
        return open(history, OpenEInvoiceDetailActivity.class);
    }

    @Test
    public void titlesAreListedAddedAndDeleted() throws Exception {
        final EInvoiceActivity einvoice = einvoice();
        final ListView list = (ListView) einvoice.findViewById(R.id.einvoice_titlelist);
        // The account starts with two titles: a company with a tax number, and a personal one.
        assertTrue(Host.texts(list).containsAll(Arrays.asList(COMPANY, "税号：91440606MA0000001X", "张三", "个人电子发票")));

        einvoice.findViewById(R.id.add_title).performClick();
        // Peeking leaves the intent in place, so open can still consume it, and it is kept for
        // handing the result back later.
        Intent addIntent = shadowOf(einvoice).peekNextStartedActivityForResult().intent;
        AddTitleActivity add = open(einvoice, AddTitleActivity.class);
        ((EditText) add.findViewById(R.id.addtitle_titlename)).setText("某某公司");
        add.findViewById(R.id.addtitle_save).performClick();
        // A company title without a tax number is refused by a toast before any request is sent.
        assertEquals("请输入税号", ShadowToast.getTextOfLatestToast());
        // Switching to a personal title drops the tax-number requirement, so the next save goes
        // through.
        add.findViewById(R.id.addtitle_person_view).performClick();
        ((EditText) add.findViewById(R.id.addtitle_titlename)).setText("李四");
        add.findViewById(R.id.addtitle_save).performClick();
        Host.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The server now holds the two starting titles plus the new one.
        assertEquals(3, titles().length());
        // The two activities were built separately, so the add screen's result is delivered by
        // hand; the list refreshes only after that.
        shadowOf(einvoice).receiveResult(addIntent, Activity.RESULT_OK, null);
        Host.waitFor(() -> Host.texts(list).contains("李四"));

        // Row 1 is the title the test then expects to vanish, and its delete button only opens a
        // confirmation dialog.
        list.getChildAt(1).findViewById(R.id.item_title_del).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RemindbothDialog);
        dialog.findViewById(R.id.dialog_both_parkapp_sure).performClick();
        Host.waitFor(() -> !Host.texts(list).contains("张三"));
        // After the delete the server holds two titles, and the deleted name appears nowhere in
        // its list.
        assertEquals(2, titles().length());
        assertFalse(titles().toString().contains("张三"));
    }

    private static OrderInvoiceActivity orders() throws Exception {
        EInvoiceActivity einvoice = einvoice();
        einvoice.findViewById(R.id.einvoice_parkorder).performClick();
        final OrderInvoiceActivity orders = open(einvoice, OrderInvoiceActivity.class);
        final ListView list = ((PullToRefreshListView) orders.findViewById(R.id.userorder_list)).getRefreshableView();
        // An adapter count of 6 is the four orders plus the header and footer, as in the
        // pull-to-refresh test, where 2 rows give 4.
        Host.waitFor(() -> list.getAdapter().getCount() == 6 && list.getChildCount() > 2);
        return orders;
    }

    private static String selected(Activity orders) {
        // Joins the selected count and total, as in "2 20.00".
        return ((TextView) orders.findViewById(R.id.orderinvoice_num)).getText() + " "
                + ((TextView) orders.findViewById(R.id.orderinvoice_price)).getText();
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void chosenOrdersAreInvoiced() throws Exception {
        OrderInvoiceActivity orders = orders();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.userorder_list)).getRefreshableView();
        assertTrue(Host.texts(list).containsAll(Arrays.asList("9.0元", "4.0元", "11.0元", "3.0元")));
        // The first tap ticks all four orders, 9 + 4 + 11 + 3 = 27.00; a second tap clears them.
        orders.findViewById(R.id.orderinvoice_ll_page_all).performClick();
        assertEquals("4 27.00", selected(orders));
        orders.findViewById(R.id.orderinvoice_ll_page_all).performClick();
        assertEquals("0 0.00", selected(orders));
        // The header sits at position 0, so children 1 and 3 are the 9.0 and 11.0 orders: 9 + 11 =
        // 20.00.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals("2 20.00", selected(orders));
        // Next shows the count and sum for checking; the dialog's sure button finishes the order
        // screen and starts the apply screen.
        orders.findViewById(R.id.orderinvoice_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您本次选择待开票订单2个,金额20.00元,请核对!", ((TextView) confirm.findViewById(R.id.dialog_order_invoice_msg)).getText().toString());
        confirm.findViewById(R.id.dialog_order_invoice_sure).performClick();
        assertTrue(orders.isFinishing());

        final OpenEInvoiceActivity apply = open(orders, OpenEInvoiceActivity.class);
        assertEquals("20.00元", ((TextView) apply.findViewById(R.id.open_price)).getText().toString());
        final ListView titleList = (ListView) apply.findViewById(R.id.openeinvoice_titlelist);
        // The title list loads one title here; tapping the company field shows it, and picking
        // that row fills the tax number.
        Host.waitFor(() -> titleList.getAdapter().getCount() == 1);
        apply.findViewById(R.id.open_companyname).performClick();
        Host.waitFor(() -> titleList.getChildCount() == 1);
        titleList.performItemClick(titleList.getChildAt(0), 0, 0);
        assertEquals("91440606MA0000001X", ((TextView) apply.findViewById(R.id.open_taxpayernumber)).getText().toString());
        ((EditText) apply.findViewById(R.id.open_email)).setText("li@example.com");
        apply.findViewById(R.id.open_sure).performClick();
        // Submitting opens a confirm dialog, and only its sure button sends the apply request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_open_invoice_sure).performClick();
        Host.waitFor(apply::isFinishing);
        open(apply, OpenEInvoiceResultActivity.class);
        // The orders still waiting on the server keep the two that were not chosen and lose the
        // two just invoiced.
        JSONObject left = Host.call("/api/Invoice/GetEInvoiceOrderList", token().put("LastId", 0).put("pagesize", 10));
        String codes = left.getJSONObject("Data").getJSONArray("items").toString();
        assertTrue(codes.contains("HF0001") && codes.contains("YF0002") && !codes.contains("YF0001") && !codes.contains("TC0001"));
    }

    @Test
    public void pageSelectAfterScrollingTicksTheTopVisibleRow() throws Exception {
        OrderInvoiceActivity orders = orders();
        PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.userorder_list);
        final ListView lv = list.getRefreshableView();
        // With position 2 on top, only two rows are on screen, so page select ticks just those: 4
        // + 11 = 15.00.
        lv.setSelection(2);
        Host.waitFor(() -> lv.getFirstVisiblePosition() == 2);
        assertEquals(2, lv.getChildCount());
        orders.findViewById(R.id.orderinvoice_ll_page_all).performClick();
        assertEquals("2 15.00", selected(orders));
    }

    @Test
    public void pullingDownReloadsTheOrdersLeftToInvoice() throws Exception {
        OrderInvoiceActivity orders = orders();
        PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.userorder_list);
        // Invoices the 9.0 and 4.0 orders on the server behind the screen, so only a reload can
        // show the change.
        Host.call("/api/Invoice/EInvoiceApply", token().put("OrderCodeList", "YF0001,HF0001").put("TitleName", "张三")
                .put("TitleType", 2).put("EMail", "zs@example.com"));
        // Each y goes into one event: down at the first value, moves at the next three, then up at
        // the last. The drag ends far below where it started.
        float[] ys = {100, 120, 104, 1500};
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(0, i * 10, action, 100, ys[Math.min(i, ys.length - 1)], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        Host.waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 4 && !list.isRefreshing()); // 2 rows, header, footer
        // Only the 11.0 and 3.0 orders are left after the reload.
        assertTrue(Host.texts(list).containsAll(Arrays.asList("11.0元", "3.0元")) && !Host.texts(list).contains("9.0元"));
    }

    @Test
    public void historyShowsNewestFirstWithDetailAndOrders() throws Exception {
        // This invoice becomes the newest, so the history lists it ahead of the account's existing
        // company invoice.
        Host.call("/api/Invoice/EInvoiceApply", token().put("OrderCodeList", "YF0001,HF0001").put("TitleName", "张三")
                .put("TitleType", 2).put("EMail", "zs@example.com"));
        OpenEInvoiceDetailActivity detail = historyFirst("张三", COMPANY);
        final TextView more = (TextView) detail.findViewById(R.id.item_history_tv_checkmore);
        Host.waitFor(() -> more.getText().length() > 0);
        // One invoice covers the two applied orders, 9.00 + 4.00 = 13.00.
        assertEquals("1张发票,含2个订单", more.getText().toString());
        assertTrue(Host.texts(detail.findViewById(android.R.id.content)).containsAll(Arrays.asList(
                "电子发票已开票", "zs@example.com", "张三", "13.00元")));
        // The tax-number row stays hidden for the personal title this invoice was applied with.
        assertEquals(View.GONE, detail.findViewById(R.id.opendetail_taxview).getVisibility());

        detail.findViewById(R.id.item_history_checkmore).performClick();
        EInvoiceDetailOrderActivity orders = open(detail, EInvoiceDetailOrderActivity.class);
        final ListView list = (ListView) orders.findViewById(R.id.detailorder_list);
        Host.waitFor(() -> list.getChildCount() == 2);
        assertTrue(Host.texts(list).containsAll(Arrays.asList("乐从大道", "东平路", "￥9.00", "￥4.00")));
    }

    @Test
    public void invoiceIsResentByMail() throws Exception {
        // With nothing applied, the history holds only the company invoice, and that invoice's
        // stored address fills the resend field.
        OpenEInvoiceDetailActivity detail = historyFirst(COMPANY);
        detail.findViewById(R.id.invoicedetail_sure).performClick();
        final OpEInvDetResubmitActivity resend = open(detail, OpEInvDetResubmitActivity.class);
        EditText mail = (EditText) resend.findViewById(R.id.opEInvDetResubmit_email);
        assertEquals("zhangsan@example.com", mail.getText().toString());
        View send = resend.findViewById(R.id.opEInvDetResubmit_sure);
        mail.setText("");
        send.performClick();
        // An empty address is refused with an error on the field; waitFor with a true condition
        // just idles the looper once.
        Host.waitFor(() -> true);
        assertEquals("请填写电子邮箱", String.valueOf(mail.getError()));
        mail.setText("li_si+fp@example.com");
        send.performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // lets ButterKnife take taps again; running on would end the cool-down at once (fake clock)
        // A tap while the first send is still out shows ProBusyResDialog rather than sending
        // again.
        send.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProBusyResDialog);
        Host.waitFor(resend::isFinishing);
        assertEquals("邮件发送成功", ShadowToast.getTextOfLatestToast());
        // The server now holds the new address in place of the old one.
        String history = Host.call("/api/Invoice/EInvoiceHistory", token()).toString();
        assertTrue(history.contains("li_si+fp@example.com") && !history.contains("zhangsan@example.com"));
    }
}
