/*
 * Tests the map tab's park list, the full park list and detail screens, and the park search with
 * its stored history, each against a local ParkServer started per test. Screens are built in
 * Robolectric and driven by clicks and typing, and results are handed back with receiveResult as
 * if the user returned. The rows helper renders every adapter item into its texts, so whole lists
 * can be compared between screens.
 */
package com.prirazo.dlpark.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirazo.dlpark.Host;
import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ParkMapinfo;
import com.prirazo.dlpark.server.ParkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Renders each adapter item through getView with no recycled view and collects its texts, so
     * every item counts whether it is laid out or not. A HeaderViewListAdapter is unwrapped first
     * so header and footer views are left out. For example, the search list with one history row
     * and a footer yields one row.
     */
    static List<List<String>> rows(ListView list) {
        Adapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(Host.texts(a.getView(i, null, list)));
        }
        return out;
    }

    private static MainnewActivity mapTab() throws Exception {
        MainnewActivity home = Robolectric.buildActivity(MainnewActivity.class).setup().get();
        home.findViewById(R.id.main_bottom_map).performClick();
        // The list view exists only once the map fragment has loaded, hence the null check before
        // counting its five parks.
        Host.waitFor(() -> home.findViewById(R.id.mapfrag_parklist) != null
                && rows((ListView) home.findViewById(R.id.mapfrag_parklist)).size() == 5);
        return home;
    }

    @Test
    public void mapTabListsParksAndItsListOpensSectionDetail() throws Exception {
        MainnewActivity home = mapTab();
        List<List<String>> shown = rows((ListView) home.findViewById(R.id.mapfrag_parklist));
        // Only the first two texts of the first park are checked here.
        assertEquals(Arrays.asList("顺德新城停车场", "大良街道德民路1号"), shown.get(0).subList(0, 2));
        assertEquals(Arrays.asList("东平路", "乐从镇东平路", "空闲7/8"), shown.get(3));
        home.findViewById(R.id.mapfrag_list).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(ParkListActivity.class.getName(), i.getComponent().getClassName());
        ParkListActivity parks = Robolectric.buildActivity(ParkListActivity.class, i).setup().get();
        ListView list = (ListView) parks.findViewById(R.id.parklist);
        // The full park list must show exactly the rows the map tab showed, in the same order.
        assertEquals(shown, rows(list));
        // Clicking position 3 picks the fourth park, whose code S02 the detail intent carries.
        list.performItemClick(null, 3, 3);
        Intent d = shadowOf(parks).getNextStartedActivity();
        assertEquals("S02", ((ParkMapinfo) d.getSerializableExtra("parkMapinfo")).ParkCode);
        ParkDetailActivity detail = Robolectric.buildActivity(ParkDetailActivity.class, d).setup().get();
        // subList(1, 5) takes the second to fifth texts of the detail window: name, address, berth
        // counts and pricing rule.
        assertEquals(Arrays.asList("东平路", "乐从镇东平路", "空闲泊位：7    总泊位：8",
                "次干道收费：首30分钟1.00元，之后每30分钟1.00元，15分钟内免费，每日封顶20.00元"),
                Host.texts(detail.findViewById(R.id.parkdetail_name).getRootView()).subList(1, 5));
    }

    @Test
    public void searchShowsMatchesAndChosenParkOnMapTabAndKeepsHistoryUntilCleared() throws Exception {
        MainnewActivity home = mapTab();
        home.findViewById(R.id.mapfrag_seach).performClick();
        ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MapSeachActivity.class.getName(), req.intent.getComponent().getClassName());
        ActivityController<MapSeachActivity> first = Robolectric.buildActivity(MapSeachActivity.class, req.intent).setup();
        EditText text = (EditText) first.get().findViewById(R.id.parkseach_seachtext);
        ListView list = (ListView) first.get().findViewById(R.id.parkseach_list);
        text.setText("乐从");
        // Filtering runs as the text changes: three parks match the shorter query and one matches
        // the longer.
        Host.waitFor(() -> rows(list).size() == 3);
        text.setText("乐从大道");
        Host.waitFor(() -> rows(list).size() == 1);
        // Picking a result finishes the search screen with the park as its result.
        list.performItemClick(null, 0, 0);
        assertTrue(first.get().isFinishing());
        // Handing that result back makes the map tab show the park's name, address and free
        // berths.
        shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(first.get()).getResultIntent());
        assertEquals("乐从大道\n乐从镇乐从大道东\n空闲泊位：10/10",
                ((TextView) home.findViewById(R.id.mapfrag_parkinfo)).getText().toString());
        // The first instance is taken through to destroy before a second is built from the same
        // request, so the history seen next has outlived a full screen lifecycle.
        first.pause().stop().destroy();

        ActivityController<MapSeachActivity> again = Robolectric.buildActivity(MapSeachActivity.class, req.intent).setup();
        ListView history = (ListView) again.get().findViewById(R.id.parkseach_list);
        assertEquals(Collections.singletonList(Arrays.asList("乐从大道", "乐从镇乐从大道东")), rows(history));
        assertEquals(1, history.getFooterViewsCount());
        // Position 1 of the wrapping adapter is the footer, right after the single history row.
        View footer = history.getAdapter().getView(1, null, history);
        assertEquals(Collections.singletonList("清除搜索记录"), Host.texts(footer));
        EditText retype = (EditText) again.get().findViewById(R.id.parkseach_seachtext);
        retype.setText("东平");
        Host.waitFor(() -> rows(history).equals(Collections.singletonList(Arrays.asList("东平路", "乐从镇东平路"))));
        // While search results are shown, the footer keeps its view but shows no text.
        assertTrue(Host.texts(footer).isEmpty());
        retype.setText("");
        // Emptying the search text brings back the history and the clear footer.
        assertEquals(Collections.singletonList(Arrays.asList("乐从大道", "乐从镇乐从大道东")), rows(history));
        assertEquals(Collections.singletonList("清除搜索记录"), Host.texts(footer));
        footer.findViewById(R.id.bottom_parkseach_clear).performClick();
        // Clearing empties the list at once, and the freshly built screen below shows it stays
        // cleared.
        assertEquals(0, rows(history).size());
        assertTrue(Host.texts(footer).isEmpty());
        again.pause().stop().destroy();
        MapSeachActivity restarted = Robolectric.buildActivity(MapSeachActivity.class, req.intent).setup().get();
        assertEquals(0, rows((ListView) restarted.findViewById(R.id.parkseach_list)).size());
    }
}
