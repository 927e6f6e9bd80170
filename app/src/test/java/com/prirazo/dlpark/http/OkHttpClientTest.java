/*
 * Tests that OkHttpClient.post parses responses into typed beans and sends each kind of answer to
 * the right callback. Requests go to the local park server or to a canned HttpServer. The tests
 * switch servers through the dlpark.server property while the URL passed to post stays the same,
 * so they rely on the client sending to that property's server. The helper post registers a Got as
 * both the response and the sign-in listener. It then runs the main looper until one of Got's
 * three outcomes has been recorded.
 */
package com.prirazo.dlpark.http;

import com.prirazo.dlpark.Host;
import com.prirazo.dlpark.bean.CarnoInfo;
import com.prirazo.dlpark.bean.ResBase;
import com.prirazo.dlpark.bean.ResCarno;
import com.prirazo.dlpark.bean.ResLogin;
import com.prirazo.dlpark.bean.ResOutTime;
import com.prirazo.dlpark.bean.ResRecharge;
import com.prirazo.dlpark.server.ParkServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OkHttpClientTest {

    private ParkServer server;

    /**
     * One object records all three outcomes, so post can wait until any one arrives.
     */
    static class Got implements OkHttpClient.OnApiResponse, OkHttpClient.OnLoginListener {
        ResBase<?> ok;
        String fail;
        boolean login;

        public void onSuccess(Object o) {
            ok = (ResBase<?>) o;
        }

        public void onFailure(String s) {
            fail = s;
        }

        public void onNeedLogin() {
            login = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Host.startServer(0);
    }

    @After
    public void tearDown() {
        // Clears the static listener so later requests do not report into this test's Got.
        OkHttpClient.setLoginListener(null);
        server.stop();
    }

    private static Got post(String path, ResBase<?> proto, JSONObject params) throws Exception {
        final Got got = new Got();
        OkHttpClient.setLoginListener(got);
        OkHttpClient.post(got, "https://203.0.113.10:3094" + path, proto, params, null);
        Host.waitFor(() -> got.ok != null || got.fail != null || got.login);
        return got;
    }

    private static String token(String mobile, String pwd) throws Exception {
        return ((ResLogin) post("/api/Users/Login", new ResLogin(),
                new JSONObject().put("MobilePhone", mobile).put("Password", pwd)).ok.Data).AccessToken;
    }

    @Test
    public void parsesNestedBeansListsNumbersAndKeysOfAnyCase() throws Exception {
        String token = token("13800000000", "123456");
        List<CarnoInfo> cars = ((ResCarno) post("/api/Cars/List", new ResCarno(),
                new JSONObject().put("AccessToken", token)).ok.Data).Items;
        assertEquals(2, cars.size());
        assertEquals("粤X12345", cars.get(0).CarNo);
        // Bind is read into an int field.
        assertEquals(1, cars.get(0).Bind);

        ResRecharge.WxPay wx = ((ResRecharge) post("/api/Accounts/Recharge", new ResRecharge(),
                new JSONObject().put("AccessToken", token).put("PayPrice", "10.0").put("paytype", 2)).ok.Data).result.WxResponse;
        // Package and partnerid are read from the object nested under Data.result.WxResponse.
        assertEquals("Sign=WXPay", wx.Package);
        assertEquals("1900000109", wx.partnerid);

        HttpServer canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", ex -> {
            // CarNo is sent here as a JSON number, and the parser must still yield the string
            // "12345".
            byte[] body = "{\"RetCode\":0,\"Data\":{\"Items\":[{\"CarNo\":12345,\"Bind\":1}]}}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        canned.start();
        System.setProperty("dlpark.server", "http://127.0.0.1:" + canned.getAddress().getPort());
        try {
            assertEquals("12345", ((ResCarno) post("/api/Cars/List", new ResCarno(), new JSONObject()).ok.Data).Items.get(0).CarNo);
        } finally {
            canned.stop(0);
        }
    }

    @Test
    public void routesEachRetCode() throws Exception {
        String token = token("13800000000", "123456");
        assertEquals(0, post("/api/Cars/List", new ResCarno(), new JSONObject().put("AccessToken", token)).ok.RetCode);
        Got none = post("/api/Cars/List", new ResCarno(), new JSONObject().put("AccessToken", token("13900000000", "654321")));
        // The second account has no cars: RetCode 4 still goes to onSuccess, with an empty Items
        // list.
        assertEquals(4, none.ok.RetCode);
        assertTrue(((ResCarno) none.ok.Data).Items.isEmpty());
        // Page 9 of the arrears list gives RetCode -1, which is still delivered to onSuccess.
        assertEquals(-1, post("/api/Transaction/GetNoApplyArrearsListDetail", new ResOutTime(), new JSONObject()
                .put("AccessToken", token).put("PlateNumber", "粤X12345").put("pageIndex", 9).put("pageSize", 10)).ok.RetCode);

        // Without a token only the sign-in callback fires; ok and fail both stay null.
        Got signedOut = post("/api/Cars/List", new ResCarno(), new JSONObject());
        assertTrue(signedOut.login);
        assertNull(signedOut.ok);
        assertNull(signedOut.fail);

        // A wrong password goes to onFailure with the server's message.
        assertEquals("密码错误", post("/api/Users/Login", new ResLogin(),
                new JSONObject().put("MobilePhone", "13800000000").put("Password", "000000")).fail);

        int closed;
        // Binding and closing a socket yields a port with nothing listening, so the connection
        // fails and onFailure gets 网络连接失败.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("dlpark.server", "http://127.0.0.1:" + closed);
        assertEquals("网络连接失败", post("/api/Cars/List", new ResCarno(), new JSONObject()).fail);
    }
}
