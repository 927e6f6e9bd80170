package com.prirazo.dlpark;

import android.app.Activity;

import com.prirazo.dlpark.server.ParkServer;
import com.prirazo.dlpark.ui.MainnewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host, not a test (the normal test run leaves it out): starts the park server stand-in,
 * launches MainnewActivity under Robolectric pointed at it, runs the looper and prints the home screen's texts.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ParkServer server = Host.startServer(Integer.getInteger("park.port", 0));
        Activity home = Robolectric.buildActivity(MainnewActivity.class).setup().get();
        Thread.sleep(500);
        Host.waitFor(() -> true);
        for (String text : Host.texts(home.getWindow().getDecorView())) {
            System.out.println(text);
        }
        server.stop();
    }
}
