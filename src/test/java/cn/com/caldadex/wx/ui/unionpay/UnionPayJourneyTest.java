package cn.com.caldadex.wx.ui.unionpay;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.triplist.YSFTripListData;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.adater.UnionPayJourneyAdapter;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: the card's journeys as the search opens them (newest first: …103 entered at 火车站
 * today, …102 finished yesterday, …101 cancelled and so not listed, …100 with an exit only).
 */
public class UnionPayJourneyTest extends BankCardTest {

    private UnionPayJourneyActivity journeys;
    private RecyclerView list;

    private void open() {
        // setup() takes the activity through create, start and resume, so the RecyclerView is laid
        // out and rows can be found.
        journeys = Robolectric.buildActivity(UnionPayJourneyActivity.class, readCard()).setup().get();
        list = journeys.findViewById(R.id.rv_list);
        // Row 2 showing trip …100 means the first page is in: …101 is cancelled and not listed, so
        // positions 0, 1 and 2 hold …103, …102 and …100.
        Ui.waitFor(() -> "行程号：300000000000000100".equals(text(list, 2, R.id.tv_trip_no)));
    }

    /**
     * The label is checked before the tap, so a test fails on a wrong state rather than tapping a
     * different action. findViewHolderForAdapterPosition gives null for a row that is not laid
     * out.
     */
    private void act(int position, int id, String expected) {
        assertEquals(expected, text(list, position, id));
        Ui.click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    @Test
    public void addAndCancelEntriesAndExits() {
        open();
        assertEquals(CARD, ((TextView) journeys.findViewById(R.id.tv_card_no)).getText().toString());
        // in-fix, in-cancel, out-fix, out-cancel: …103 "0110", …102 "0001", …100 "1001".
        assertEquals("", text(list, 1, R.id.tv_in_action));
        // Reading the flags as in-fix, in-cancel, out-fix, out-cancel: …102 is "0001", so only its
        // exit cancel shows, and …100 is "1001", so it shows an entry fix and an exit cancel.
        assertEquals("撤销出站", text(list, 1, R.id.tv_out_action));
        assertEquals("撤销出站", text(list, 2, R.id.tv_out_action));

        // Fixing …100's entry at 東街 uses up its in-fix, so its entry action goes blank afterwards.
        act(2, R.id.tv_in_action, "进站补登");
        Ui.pickStation(journeys, "东街");
        Ui.waitFor(() -> "东街".equals(text(list, 2, R.id.tv_start_station)));
        assertEquals("", text(list, 2, R.id.tv_in_action));

        // Trip …103 ("0110") has no exit yet, so its exit action is the fix.
        act(0, R.id.tv_out_action, "出站补登");
        Ui.pickStation(journeys, "火车站");
        Ui.waitFor(() -> "火车站".equals(text(list, 0, R.id.tv_end_station)));

        act(0, R.id.tv_out_action, "撤销出站");
        Ui.waitFor(() -> "出站补登".equals(text(list, 0, R.id.tv_out_action)));
        // Cancelling the exit brings back the fix and clears the end station.
        assertEquals("", text(list, 0, R.id.tv_end_station));

        act(0, R.id.tv_in_action, "撤销进站");
        Ui.waitFor(() -> "".equals(text(list, 0, R.id.tv_out_action)));
        assertEquals("", text(list, 0, R.id.tv_in_action));
        // Cancelling …103's entry leaves both its actions blank and must not touch row 2's fixed
        // entry.
        assertEquals("东街", text(list, 2, R.id.tv_start_station));
        assertEquals(View.GONE, journeys.findViewById(R.id.fl_already_inside).getVisibility());
    }

    @Test
    public void cancelsAreRefusedAwayFromTheEntryAndAfterFifteenMinutes() {
        // The clerk is placed at 人民广场 before the screen opens.
        Backend.atStation("1002", "0002", "人民广场");
        open();
        // Row 0's entry cancel is refused with a toast.
        act(0, R.id.tv_in_action, "撤销进站");
        assertEquals("非本站行程，不能操作", ShadowToast.getTextOfLatestToast());

        // Row 1 is …102, which finished yesterday, so its exit cancel gets the overtime dialog.
        act(1, R.id.tv_out_action, "撤销出站");
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText()
                .toString().startsWith("出站已超过规定时间"));
    }

    /** Three older finished trips: eight trips, two pages of five. */
    private void addOlderTrips() {
        // The rows of server.table are changed in place, and trips.get(2) is used as the template
        // for the copies.
        List<JSONObject> trips = server.table("ysf_trips");
        for (int day = 4; day <= 6; day++) {
            JSONObject trip = Backend.addCopy("ysf_trips", trips.get(2));
            // The trip numbers run 300000000000000204 for day 4 up to …206 for day 6.
            trip.put("trip_no", "30000000000000020" + day);
            // Each copy's entry time is day × 86,400,000 ms ago, for example 345,600,000 ms for
            // day 4, so the copies sort after the original trips.
            trip.put("in_time", Backend.tripTime(System.currentTimeMillis() - day * 86400000L));
        }
    }

    @Test
    public void laterPagesFollowAtTheEndOfTheList() {
        addOlderTrips();
        open();
        // The first page ends in view, so its footer asks for the next one.
        List<YSFTripListData> shown = ((UnionPayJourneyAdapter) list.getAdapter()).getData();
        // Nothing scrolls here. The footer being in view is enough to load page two, bringing the
        // list to six rows.
        Ui.waitFor(() -> shown.size() == 6);
        // Newest first, the first copy (4 days old) follows the three original rows at index 3,
        // and the 6-day copy comes last at index 5.
        assertEquals("300000000000000204", shown.get(3).getTrip_no());
        assertEquals("300000000000000206", shown.get(5).getTrip_no());
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTap() {
        addOlderTrips();
        // Requests go out one step at a time, so the second page's can be made to fail.
        TestScheduler io = new TestScheduler();
        // Schedulers.io() now gives the TestScheduler, so each request runs only when
        // triggerActions is called.
        RxJavaHooks.setOnIOScheduler(s -> io);
        journeys = Robolectric.buildActivity(UnionPayJourneyActivity.class, readCard()).setup().get();
        list = journeys.findViewById(R.id.rv_list);
        // This runs page one's request.
        io.triggerActions();
        // Position 4 is the footer that follows page one's rows.
        Ui.waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);
        // Only the next trip_query fails, which is page two's request, so the retry later
        // succeeds.
        server.failNext("quick_pass/trip_query");
        io.triggerActions();
        TextView footer = (TextView) list.findViewHolderForAdapterPosition(4).itemView;
        Ui.waitFor(() -> "加载失败，点击重试".equals(footer.getText().toString()));
        Ui.click(footer);
        io.triggerActions();
        // The retried page fills the list to six rows.
        Ui.waitFor(() -> ((UnionPayJourneyAdapter) list.getAdapter()).getData().size() == 6);
    }
}
