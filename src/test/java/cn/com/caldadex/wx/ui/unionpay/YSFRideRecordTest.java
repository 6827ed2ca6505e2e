/*
 * Drives YSFRideRecordActivity with the read card's intent. The current trip sits in the header
 * with up to three buttons, and older trips fill the list below it. Tests edit rows of the
 * backend's ysf_trips table before open(), so the first query already sees the changes. Then they
 * tap the header buttons, confirm the dialogs and wait for the labels to change.
 */
package cn.com.caldadex.wx.ui.unionpay;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.riderecord.YSFRideRecordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 3: the bank card's ride records with the current trip in the header, opened with the card
 * and chip data the search hands on.
 */
public class YSFRideRecordTest extends BankCardTest {

    /**
     * A hidden view (INVISIBLE or GONE) reads as "", so an assert can treat a hidden button and an
     * empty label alike.
     */
    private static String label(View screen, int id) {
        TextView view = screen.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private YSFRideRecordActivity open() {
        // Copying the intent keeps the read card's extras while setClass sends it to the records
        // screen.
        Intent intent = new Intent(readCard()).setClass(app, YSFRideRecordActivity.class);
        return Robolectric.buildActivity(YSFRideRecordActivity.class, intent).setup().get();
    }

    @Test
    public void addAndCancelTheCurrentTripsExit() {
        YSFRideRecordActivity records = open();
        View screen = records.getWindow().getDecorView();
        RecyclerView list = records.findViewById(R.id.rvList);
        // The header's ride id ending in …103 shows that the first load is done.
        Ui.waitFor(() -> label(screen, R.id.tv_ride_id).endsWith("300000000000000103"));
        assertEquals(CARD, label(screen, R.id.tv_bank_card));
        assertEquals("撤销进站", label(screen, R.id.btn_1));
        // btn_3 is hidden while the header trip has no exit.
        assertEquals("", label(screen, R.id.btn_3));
        // The header trip leaves the list; the cancelled trip 101 (东街) is not listed.
        assertEquals("人民广场", text(list, 1, R.id.tv_start_station));
        // A null from Ui.find means no view on the screen shows 東街.
        assertNull(Ui.find(screen, "东街"));

        Ui.click(records.findViewById(R.id.btn_2));
        Ui.pickStation(records, "火车站");
        // Once the exit is fixed at 火车站, that station shows at list position 1, and btn_1 changes
        // to 确认进站.
        Ui.waitFor(() -> "火车站".equals(text(list, 1, R.id.tv_end_station)));
        assertEquals("确认进站", label(screen, R.id.btn_1));

        Ui.click(records.findViewById(R.id.btn_3));
        Ui.confirm();
        // Cancelling the exit through the confirm dialog brings btn_2 back to 确认出站 and position 1
        // back to 人民广场.
        Ui.waitFor(() -> "确认出站".equals(label(screen, R.id.btn_2))
                && "人民广场".equals(text(list, 1, R.id.tv_start_station)));
    }

    /** Opens the records once today's trip …103 has left here (0001) the given minutes ago. */
    private YSFRideRecordActivity openAfterExitHere(long minutesAgo) {
        // Backend.row returns the live table row, so these puts take effect before the screen
        // loads.
        JSONObject trip = Backend.row("ysf_trips", "trip_no", "300000000000000103");
        trip.put("out_status", "01");
        trip.put("out_station_no", "0001");
        // The exit time is minutesAgo × 60,000 ms in the past; for 30 minutes that is 1,800,000
        // ms.
        trip.put("out_time", Backend.tripTime(System.currentTimeMillis() - minutesAgo * 60000L));
        YSFRideRecordActivity records = open();
        View screen = records.getWindow().getDecorView();
        // It waits until the exit's cancel button shows, which proves the header took the edited
        // trip.
        Ui.waitFor(() -> "撤销出站".equals(label(screen, R.id.btn_3)));
        return records;
    }

    @Test
    public void anExitPastFifteenMinutesIsNotCancelled() {
        // Today's trip …103 left here at 火车站 30 minutes ago: no current trip remains.
        JSONObject trip = Backend.row("ysf_trips", "trip_no", "300000000000000103");
        // These edits add to those made in openAfterExitHere and finish the trip.
        trip.put("trip_sts", "02");
        trip.put("out_station_name", "火车站");
        YSFRideRecordActivity records = openAfterExitHere(30);

        Ui.click(records.findViewById(R.id.btn_3));
        // An exit 30 minutes old is past the 15-minute limit, so the cancel stops at this dialog
        // without a confirm.
        assertEquals("出站已超过规定时间，不能撤销，请引导乘客购票",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
    }

    @Test
    public void anExitedHeaderTripIsTheOneWhoseExitIsCancelled() {
        // Trip …103 left here 5 minutes ago; the older trip …102 left at 西湖.
        YSFRideRecordActivity records = openAfterExitHere(5);
        View screen = records.getWindow().getDecorView();

        Ui.click(records.findViewById(R.id.btn_3));
        Ui.confirm();
        Ui.waitFor(() -> "确认出站".equals(label(screen, R.id.btn_2)));
    }

    @Test
    public void aFailedPageIsAskedForAgainOnRetry() {
        JSONObject trip = Backend.row("ysf_trips", "trip_no", "300000000000000102");
        for (int day = 2; day <= 21; day++) {
            // Twenty copies of …102 (days 2 to 21) each get an entry time one day older than the
            // last.
            Backend.addCopy("ysf_trips", trip).put("in_time", Backend.tripTime(System.currentTimeMillis() - day * 86400000L));
        }
        YSFRideRecordActivity records = open();
        RecyclerView list = records.findViewById(R.id.rvList);
        // The first page leaves 18 rows; after the retry there are 22, so the retried page adds 4.
        Ui.waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 18);
        server.failNext("quick_pass/trip_query");
        // Scrolling to the last item brings the load-more footer into view, which asks for page
        // two; failNext makes that request fail.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Ui.waitFor(() -> Ui.find(list, "加载失败，点击重试") != null);
        Ui.click(Ui.find(list, "加载失败，点击重试"));
        Ui.waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 22);
    }
}
