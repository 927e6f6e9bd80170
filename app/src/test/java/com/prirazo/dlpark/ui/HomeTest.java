/*
 * Checks the home screen's bottom tabs and its double back press to exit. A local ParkServer runs
 * for each test so the tabs can load.
 */
package com.prirazo.dlpark.ui;

import android.view.KeyEvent;

import com.prirazo.dlpark.Host;
import com.prirazo.dlpark.R;
import com.prirazo.dlpark.server.ParkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsOnTheParkTabAndSwitchesTabs() throws Exception {
        MainnewActivity home = Robolectric.buildActivity(MainnewActivity.class).setup().get();
        // The park tab is the first content shown, and its service text appears once loading
        // finishes.
        Host.waitFor(() -> Host.texts(home.findViewById(R.id.main_content)).contains("停车服务"));
        home.findViewById(R.id.main_bottom_usr).performClick();
        Host.waitFor(() -> Host.texts(home.findViewById(R.id.main_content)).contains("登录"));
        // Switching to the user tab replaces the content, so the park text must be gone.
        assertTrue(!Host.texts(home.findViewById(R.id.main_content)).contains("停车服务"));
    }

    @Test
    public void secondBackPressExits() {
        MainnewActivity home = Robolectric.buildActivity(MainnewActivity.class).setup().get();
        // Back presses go through dispatchKeyEvent. The first only shows a prompt toast and leaves
        // the screen open; a second press straight after finishes it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出大良智泊", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
