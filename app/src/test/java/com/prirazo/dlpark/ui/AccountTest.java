/*
 * Drives the sign-in, sign-out, personal center, password, about, car, plate-entry and wallet
 * screens under Robolectric against a fresh local park server for each test. start builds screens
 * directly. next waits on the main looper until a screen has started another and consumes that
 * intent, and toastAfter taps a button and waits for an exact toast. Tests that need an account
 * call Host.signIn first, then check both the screens and the server's answers.
 */
package com.prirazo.dlpark.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirazo.dlpark.Host;
import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.einvoice.EInvoiceActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Builds the activity through its whole lifecycle with the given intent, so extras such as
        // paymode arrive.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next(Activity a) throws Exception {
        // Requests answer on other threads, so the start may come only after the looper has run.
        // Peeking keeps the wait from consuming the intent.
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toastAfter(Activity a, int button, String toast) throws Exception {
        // Resetting first keeps an earlier toast with the same text from satisfying the wait.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        Host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int login(String mobile, String pwd) throws Exception {
        // Returns only RetCode, used to check which password the server now accepts.
        return Host.call("/api/Users/Login", new JSONObject().put("MobilePhone", mobile).put("Password", pwd)).getInt("RetCode");
    }

    @Test
    public void signInGoesHomeSignedIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_mobile, "13800000000");
        type(login, R.id.login_pwd, "123456");
        login.findViewById(R.id.login_sure).performClick();
        Intent home = next(login);
        assertEquals(MainnewActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("login", false));
        // The login screen finishes itself after starting home.
        assertTrue(login.isFinishing());
        MainnewActivity main = start(MainnewActivity.class, home);
        assertTrue(main.findViewById(R.id.mainnew_infoview).isShown());
        // Home loads the cars and selects the first plate in the account's list.
        Host.waitFor(() -> "粤X12345".equals(UserInfo.sharedUserInfo().selcarno));
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // The checks run in order: the mobile number, then the password, then the server's answer.
        toastAfter(login, R.id.login_sure, "请输入手机号");
        type(login, R.id.login_mobile, "13800000000");
        toastAfter(login, R.id.login_sure, "请输入密码");
        type(login, R.id.login_pwd, "000000");
        toastAfter(login, R.id.login_sure, "密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void requestWithoutTokenOpensLogin() throws Exception {
        // Home runs with no token; the center's request is refused, which finishes home and starts
        // the sign-in screen.
        MainnewActivity home = start(MainnewActivity.class, null);
        start(PersonalCenterActivity.class, null);
        Host.waitFor(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void signOutDropsTheToken() throws Exception {
        Host.signIn("13800000000", "123456");
        String token = UserInfo.sharedUserInfo().AccessToken;
        PersonalCenterActivity center = start(PersonalCenterActivity.class, null);
        center.findViewById(R.id.view_center_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_logout_out).performClick();
        Intent login = next(center);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000000", login.getStringExtra("mobilenumber"));
        assertEquals("您已安全退出", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(center).getResultCode());
        assertFalse(UserInfo.isSignIned());
        // The old token is refused afterwards, with RetCode 2.
        assertEquals(2, Host.call("/api/Accounts/Amount", new JSONObject().put("AccessToken", token)).getInt("RetCode"));
    }

    @Test
    public void personalCenterShowsAccountAndOpensEntries() throws Exception {
        Host.signIn("13800000000", "123456");
        PersonalCenterActivity center = start(PersonalCenterActivity.class, null);
        // The balance arrives by request, and the name field shows the mobile number.
        Host.waitFor(() -> "¥25.50".equals(((TextView) center.findViewById(R.id.user_account)).getText().toString()));
        assertEquals("13800000000", ((TextView) center.findViewById(R.id.user_name)).getText().toString());
        // ids and screens are parallel arrays: each entry must open the screen at the same index.
        int[] ids = {R.id.view_center_orderrecord, R.id.view_center_carmanage, R.id.view_center_coupon,
                R.id.view_center_invoice, R.id.view_center_code, R.id.view_center_about};
        Class<?>[] screens = {OrderRecordActivity.class, CarManageActivity.class, CouponActivity.class,
                EInvoiceActivity.class, LoginPwdActivity.class, AboutUsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            center.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(center).getComponent().getClassName());
        }
    }

    @Test
    public void passwordChangeRefusesMismatchAndWrongOldThenNewOneSignsIn() throws Exception {
        Host.signIn("13800000000", "123456");
        LoginPwdActivity pwd = start(LoginPwdActivity.class, null);
        type(pwd, R.id.loginpwd_old, "111111");
        type(pwd, R.id.loginpwd_new, "abc123");
        type(pwd, R.id.loginpwd_repeat, "abc124");
        toastAfter(pwd, R.id.loginpwd_sure, "两次输入的密码不一致");
        type(pwd, R.id.loginpwd_repeat, "abc123");
        toastAfter(pwd, R.id.loginpwd_sure, "原密码错误");
        assertFalse(pwd.isFinishing());
        type(pwd, R.id.loginpwd_old, "123456");
        toastAfter(pwd, R.id.loginpwd_sure, "密码修改成功");
        assertTrue(pwd.isFinishing());
        assertEquals(0, login("13800000000", "abc123"));
        assertEquals(1, login("13800000000", "123456"));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutUsActivity about = start(AboutUsActivity.class, null);
        assertTrue(Host.texts(about.getWindow().getDecorView()).containsAll(Arrays.asList("大良智泊", "版本号：V1.0")));
    }

    @Test
    public void carManageListsAndAddsPlates() throws Exception {
        Host.signIn("13800000000", "123456");
        CarManageActivity cars = start(CarManageActivity.class, null);
        ListView list = (ListView) cars.findViewById(R.id.carmanage_list);
        // The adapter is set only after the car request answers.
        Host.waitFor(() -> list.getAdapter() != null);
        // getView builds each row on its own, so the check does not depend on layout; only the
        // first car carries the 默认 mark.
        assertEquals(Arrays.asList("粤X12345", "默认"), Host.texts(list.getAdapter().getView(0, null, list)));
        assertEquals(Arrays.asList("粤X67890"), Host.texts(list.getAdapter().getView(1, null, list)));
        cars.findViewById(R.id.common_text).performClick();
        // Keeping the request intent lets the result be handed back to this screen later.
        Intent add = shadowOf(cars).getNextStartedActivityForResult().intent;
        CreatePlateActivity plate = start(CreatePlateActivity.class, add);
        type(plate, R.id.createplate_carno, "粤X11111");
        plate.findViewById(R.id.createplate_sure).performClick();
        Host.waitFor(plate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(plate).getResultCode());
        assertEquals("粤X11111", shadowOf(plate).getResultIntent().getStringExtra("carno"));
        // The result is delivered by hand, after which the list reloads to three cars.
        shadowOf(cars).receiveResult(add, Activity.RESULT_OK, shadowOf(plate).getResultIntent());
        Host.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("粤X11111"), Host.texts(list.getAdapter().getView(2, null, list)));
    }

    @Test
    public void plateEntryWithoutCarsAddsPlateThenOrders() throws Exception {
        // This account has no cars, so the home plate entry starts plate creation carrying paymode
        // 1.
        Host.signIn("13900000000", "654321");
        MainnewActivity home = start(MainnewActivity.class, null);
        home.findViewById(R.id.parkfrag_carorder).performClick();
        Intent add = next(home);
        assertEquals(1, add.getIntExtra("paymode", 0));
        CreatePlateActivity plate = start(CreatePlateActivity.class, add);
        type(plate, R.id.createplate_carno, "粤X22222");
        plate.findViewById(R.id.createplate_sure).performClick();
        // With paymode set, saving the plate starts a new order for it and also sets RESULT_OK.
        Intent order = next(plate);
        assertEquals(OrderNewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("粤X22222", order.getStringExtra("PlateNumber"));
        assertEquals(Activity.RESULT_OK, shadowOf(plate).getResultCode());
    }

    @Test
    public void walletShowsBalanceAndUnpaidRechargeComesBack() throws Exception {
        Host.signIn("13800000000", "123456");
        BagActivity bag = start(BagActivity.class, null);
        Host.waitFor(() -> "¥25.50".equals(((TextView) bag.findViewById(R.id.bag_balance)).getText().toString()));
        start(MainnewActivity.class, null);
        RechargeMoneyActivity recharge = start(RechargeMoneyActivity.class, null);
        // An empty amount is refused before any request.
        toastAfter(recharge, R.id.recharge_sure, "请输入充值金额");
        type(recharge, R.id.recharge_money, "10");
        recharge.findViewById(R.id.recharge_sure).performClick();
        Intent wx = next(recharge);
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, wx);
        // Advances the looper by 500 ms of fake time. The pay entry then sends the user back to
        // recharge with paystate fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent back = next(entry);
        assertEquals(RechargeMoneyActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("fail", back.getStringExtra("paystate"));
        // Recharge reads paystate when it starts and shows the failure toast.
        start(RechargeMoneyActivity.class, back);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
