package com.prirazo.dlpark;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirazo.dlpark.bean.ParkMapinfo;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.server.ParkServer;
import com.prirazo.dlpark.ui.MainnewActivity;
import com.prirazo.dlpark.ui.widget.ProgressDialogBar;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests and the start: the server stand-in on this machine, the main looper, the texts shown. */
public final class Host {

    private Host() {
    }

    /** Starts the park server stand-in on a free port (or the given one) and points the app at it; clears what a former test loaded. */
    public static ParkServer startServer(int port) throws Exception {
        MainnewActivity.resCarno = null;
        ParkMapinfo.sharedParkMapinfos().clear();
        ParkServer server = ParkServer.start(port);
        System.setProperty("dlpark.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Signs the user in on the server, as LoginActivity leaves it: the token in UserInfo, no cars loaded yet. */
    public static void signIn(String mobile, String password) throws Exception {
        JSONObject data = call("/api/Users/Login", new JSONObject().put("MobilePhone", mobile).put("Password", password))
                .getJSONObject("Data");
        UserInfo.buildLoginInfo(mobile, data.getString("AccessToken"), 0, null).saveAccountInfo();
        MainnewActivity.resCarno = null;
    }

    /** Posts to the server stand-in directly, for what a test sets up or checks beside the screens. */
    public static JSONObject call(String path, JSONObject params) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("dlpark.server") + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.getOutputStream().write(params.toString().getBytes("UTF-8"));
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new JSONObject(buf.toString("UTF-8"));
    }

    /** Runs the main looper until the condition holds (requests answer on other threads), or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until every request made with a progress dialog has answered. */
    public static void waitForAnswers() throws InterruptedException {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialogBar && d.isShowing()));
    }

    /** The texts of the shown TextViews below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
