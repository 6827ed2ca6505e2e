/*
 * Tests the two ways a signed-in clerk picks the current station: the history tags and the station
 * lists. Each path ends by finishing its page, storing the station in SharePreference and starting
 * MainActivity, whose title then shows the station. History rows are written through DBHelper and
 * counted through LitePal, both scoped to city 3501. The list screens load their lines from the
 * backend, so their adapters and rows are awaited before they are read.
 */
package cn.com.caldadex.wx.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.database.DBHelper;
import cn.com.caldadex.wx.entity.database.HistoryStationsEntity;
import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.main.MainActivity;
import cn.com.caldadex.wx.ui.stationlist.StationListActivity;
import cn.com.caldadex.wx.util.sp.SharePreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Picking the station: from the history tags and from the full station lists.
 */
public class StationPickTest extends AppTest {

    @Before
    public void signIn() {
        // Every test starts as clerk 13900000002, whose seeded city is 3501, the city the history
        // queries use.
        Backend.signIn("13900000002", "654321");
    }

    private static void history(int cityId, String id, String name, long time) {
        HistoryStationsEntity entity = new HistoryStationsEntity();
        entity.setCity_id(cityId);
        entity.setStation_id(id);
        entity.setStation_name(name);
        entity.setUpdate_time(time);
        // update_time orders the tags, with the newest shown first.
        DBHelper.addStationToHistroy(entity);
    }

    /** Stored history rows of the station under the line. */
    private static int line(String stationId, String lineName) {
        // Counts rows for city 3501 only; 1 after a pick means the station was saved under that
        // line exactly once.
        return DataSupport.where("city_id = ? and station_id = ? and line_name = ?", "3501", stationId, lineName)
                .find(HistoryStationsEntity.class).size();
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child is cast to TextView, so a container holding any other view throws
            // ClassCastException.
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_main_station)).getText().toString();
    }

    /** Station names the list shows once it has been laid out. */
    private static List<String> shown(RecyclerView list) {
        // Treats the list as laid out once it has a child view for each adapter item; this holds
        // only while every row fits on screen.
        Ui.waitFor(() -> list.getAdapter().getItemCount() == list.getChildCount());
        return texts(list);
    }

    @Test
    public void historyTagsNewestFirstAndATapMakesTheStationCurrent() {
        // The rows are inserted out of order, and the 3202 row belongs to another city, so the
        // tags must be 火车站 (3000), 人民广场 (2000), 东街 (1000).
        history(3501, "1003", "东街", 1000);
        history(3501, "1001", "火车站", 3000);
        history(3202, "2001", "北站", 4000);
        history(3501, "1002", "人民广场", 2000);
        // The current station is stored before MainActivity is built, so the page reads it during
        // setup.
        Backend.atStation("1001", "0001", "火车站");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.click(main.findViewById(R.id.tv_main_station));

        HistoryStationActivityEx page = Ui.next(HistoryStationActivityEx.class);
        ViewGroup tags = page.findViewById(R.id.flow_layout);
        assertEquals("[火车站, 人民广场, 东街]", texts(tags).toString());
        // Child 2 is 东街 (time 1000); the tap must finish the page and store station 1003.
        tags.getChildAt(2).performClick();
        assertTrue(page.isFinishing());
        assertEquals("1003", SharePreference.getInstance().getCurrentStationId());
        assertEquals("东街", title(Ui.next(MainActivity.class)));

        // The picked station moves to the front, stored once.
        Ui.click(main.findViewById(R.id.tv_main_station));
        assertEquals("[东街, 火车站, 人民广场]", texts(Ui.next(HistoryStationActivityEx.class)
                .findViewById(R.id.flow_layout)).toString());
        // Picking an existing station updates its row rather than adding one: one row for 1003,
        // now newest.
        assertEquals(1, DBHelper.getHistoryStation("3501", "1003").size());
    }

    @Test
    public void stationListTabsPerLineSearchAndTapSavesTheStation() {
        // Built on its own, with no main page behind it; tv_display_all starts the per-line
        // station list.
        HistoryStationActivityEx history = Robolectric.buildActivity(HistoryStationActivityEx.class).setup().get();
        Ui.click(history.findViewById(R.id.tv_display_all));
        StationListActivity page = Ui.next(StationListActivity.class);
        ViewPager pager = page.findViewById(R.id.station_viewpager);
        // The adapter is set only once the lines arrive from the backend.
        Ui.waitFor(() -> pager.getAdapter() != null);
        assertEquals("2号线", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        Ui.waitFor(() -> pager.getChildCount() == 2);
        ViewGroup line2 = (ViewGroup) pager.getChildAt(1);
        RecyclerView list = line2.findViewById(R.id.recycler);
        assertEquals("[体育中心, 大学城, 南站, 江滨]", shown(list).toString());
        ((EditText) line2.findViewById(R.id.et_search_station)).setText("南");
        // Typing filters the list in place, and shown waits for the new layout before reading it.
        assertEquals("[南站]", shown(list).toString());

        list.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
        assertEquals("南站", title(Ui.next(MainActivity.class)));
        assertEquals(1, line("1007", "2号线"));
        assertEquals("0007", SharePreference.getInstance().getCurrentStationNo());
    }

    @Test
    public void flatStationListSearchesAllLinesAndSavesTheTappedStation() {
        // One list holds the stations of all lines, 8 in the backend seed.
        StationListActivityFz page = Robolectric.buildActivity(StationListActivityFz.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 8);
        ((EditText) page.findViewById(R.id.et_search_station)).setText("站");
        // The filter matches names containing 站 on every line, so 火车站 and 南站 from different lines
        // both show.
        assertEquals("[火车站, 南站]", shown(list).toString());

        // Child 1 is 南站; it is stored with its own line, as on the per-line list.
        list.getChildAt(1).performClick();
        assertEquals("南站", title(Ui.next(MainActivity.class)));
        assertEquals(1, line("1007", "2号线"));
        assertEquals("1007", SharePreference.getInstance().getCurrentStationId());
    }
}
