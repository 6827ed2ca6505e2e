/*
 * Drives the general-platform trip records screen under Robolectric. Each test starts with a clerk
 * signed in at station 1001 and a printer bound. It reaches FzRideRecordActivity as a clerk would:
 * searching a phone number, then tapping the result's trip button. Tests read the header's three
 * buttons and tap them. They then check the toast, the next started activity, the picker's result
 * intent or the lines given to PrinterStandInService. Backend rows are edited before openRecords,
 * so the screen's first load already sees them. RideRecordTest imports the text and shown helpers.
 */
package cn.com.caldadex.wx.ui.riderecord;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.SelectStationAndTimeActivityFz;
import cn.com.caldadex.wx.ui.ridedetail.FzRideDetailActivity;
import cn.com.caldadex.wx.ui.user.UserSearchActivity;
import cn.com.caldadex.wx.util.TimeUtils;
import woyou.aidlservice.jiuiv5.PrinterStandInService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A passenger's trips on the general platform, opened from the passenger search; the header's
 * actions, the Fz station and time picker they open, the exit voucher and the trip detail.
 */
public class FzRideRecordTest extends AppTest {

    /**
     * Runs before each test, so every screen opened afterwards sees the same clerk and station.
     * The voucher tests read their output from the printer bound here.
     */
    @Before
    public void atTheStation() {
        Backend.signIn("13900000002", "654321");
        Backend.atStation("1001", "0001", "火车站");
        Backend.bindPrinter();
    }

    /**
     * Searches the passenger by phone and opens the trip records from the search result.
     */
    static FzRideRecordActivity openRecords(String phone) {
        // Starts the search with empty strings and user type 0, unlike the bank-card search's type
        // 1. Ui.next then yields the UserSearchActivity that was started.
        NavigationHelper.toUserSearchPage(RuntimeEnvironment.getApplication(), "", 0, "");
        UserSearchActivity search = Ui.next(UserSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_phone)).setText(phone);
        Ui.click(search.findViewById(R.id.iv_search));
        // The search answers asynchronously, so this waits for the result block to turn visible.
        // Only then is the trip button tapped, so it acts on a found passenger.
        Ui.waitFor(() -> search.findViewById(R.id.ll_user_content).getVisibility() == View.VISIBLE);
        Ui.click(search.findViewById(R.id.ll_user_trip_manager));
        FzRideRecordActivity records = Ui.next(FzRideRecordActivity.class);
        // Two conditions must both hold: the first refresh has ended and the header holding btn_1
        // exists. btn_1 is null until the header is inflated, so callers may read header views as
        // soon as this returns.
        Ui.waitFor(() -> !((SwipeRefreshLayout) records.findViewById(R.id.swipeLayout)).isRefreshing()
                && records.findViewById(R.id.btn_1) != null);
        return records;
    }

    /**
     * Reads a TextView of the activity as a plain String.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void headerOffersTheActionsOfItsTripState() {
        // Bought but not in (the previous trip left at this station): confirm entry, revoke trip.
        FzRideRecordActivity notIn = openRecords("13800000003");
        // The header carries the latest trip: the serial label followed by that trip's id.
        assertEquals(notIn.getString(R.string.journey_record_serial_number) + "F000000000009301",
                text(notIn, R.id.tv_ride_id));
        assertEquals(notIn.getString(R.string.journey_record_already_inside), text(notIn, R.id.btn_1));
        // With no entry recorded, btn_2 is hidden and btn_3 carries the out_not action.
        assertTrue(!shown(notIn, R.id.btn_2));
        assertEquals(notIn.getString(R.string.journey_record_out_not), text(notIn, R.id.btn_3));

        // In, not out: revoke entry, confirm exit, exit voucher.
        FzRideRecordActivity in = openRecords("13800000001");
        assertEquals("火车站", text(in, R.id.tv_start_station));
        assertEquals(in.getString(R.string.journey_record_not_inside), text(in, R.id.btn_1));
        assertEquals(in.getString(R.string.journey_record_outsided), text(in, R.id.btn_2));
        assertEquals(in.getString(R.string.journey_record_voucher), text(in, R.id.btn_3));

        // Out: only revoke exit, and only at the exit station.
        FzRideRecordActivity out = openRecords("13800000002");
        assertTrue(!shown(out, R.id.btn_1) && !shown(out, R.id.btn_2));
        assertEquals(out.getString(R.string.journey_record_not_outside), text(out, R.id.btn_3));
        // The clerk stands at station 1001 from atTheStation. Tapping revoke exit here gives the
        // nosame_station hint, so this trip's exit was recorded at another station.
        Ui.click(out.findViewById(R.id.btn_3));
        assertEquals(out.getString(R.string.journey_record_nosame_station_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPageIsAskedForAgainOnRetry() {
        // Copies trip 9100 twenty times, dated 2 to 21 days back. With the original that makes 21
        // trips, more than the first page holds, so scrolling to the end asks for a further page.
        JSONObject trip = Backend.row("fz_trips", "tripId", "9100");
        for (int day = 2; day <= 21; day++) {
            // The L suffix makes the product a long. For example, day 2 places the copy
            // 172,800,000 ms (two days) before now.
            Backend.addCopy("fz_trips", trip).put("inSysTime", Backend.tripTime(System.currentTimeMillis() - day * 86400000L));
        }
        FzRideRecordActivity in = openRecords("13800000001");
        RecyclerView list = (RecyclerView) in.findViewById(R.id.rvList);
        // Makes only the next trip list request fail, then scrolls to the last item. The load-more
        // this triggers is the request that fails, which puts the retry footer in place.
        server.failNext("app/sym/trip/list");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Ui.waitFor(() -> Ui.find(list, "加载失败，点击重试") != null);
        // Tapping the footer asks for the same page again. The wait passes only once all 21 trips
        // are in the adapter's data.
        Ui.click(Ui.find(list, "加载失败，点击重试"));
        Ui.waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 21);
    }

    @Test
    public void entryOnAnEarlierDaysTicketIsRefused() {
        // 林二's latest trip becomes a ticket bought yesterday and never used.
        JSONObject trip = Backend.row("fz_trips", "tripId", "9201");
        // One day (86,400,000 ms) back from now, in the dashed form that getDateAgo returns, used
        // as both entry times.
        String yesterday = TimeUtils.getDateAgo(System.currentTimeMillis(), 86400000L);
        // In and out statuses of 0 make the trip bought but unused, which gives btn_1 its
        // confirm-entry form.
        trip.put("inStatus", 0);
        trip.put("outStatus", 0);
        trip.put("inTime", yesterday);
        trip.put("inSysTime", yesterday);
        FzRideRecordActivity notIn = openRecords("13800000002");
        assertEquals(notIn.getString(R.string.journey_record_already_inside), text(notIn, R.id.btn_1));
        // Unlike the other not-in passenger, this ticket shows no btn_3.
        assertTrue(!shown(notIn, R.id.btn_3));
        Ui.click(notIn.findViewById(R.id.btn_1));
        assertEquals("此乘客二维码生成时间超时，二维码仅限当天有效，无法设置进站", ShadowToast.getTextOfLatestToast());
        // Entry is refused by toast alone: no picker activity is started.
        assertNull(shadowOf(notIn).getNextStartedActivity());
    }

    /**
     * Sets the open time picker's wheels (year, month, day, hour, minute) and confirms.
     */
    private static void pickTime(Calendar time) {
        // Calendar.MONTH counts from 0, so one is added for the month wheel. March, held as 2, is
        // set as 3.
        Ui.wheels(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
    }

    @Test
    public void exitPickerRefusesTimesBeforeEntryOrOnAnotherDay() {
        FzRideRecordActivity in = openRecords("13800000001");
        // btn_2 starts the Fz picker. Robolectric does not launch started activities, so the test
        // builds the picker itself from the captured intent.
        Ui.click(in.findViewById(R.id.btn_2));
        Intent request = shadowOf(in).getNextStartedActivity();
        SelectStationAndTimeActivityFz picker = Robolectric.buildActivity(SelectStationAndTimeActivityFz.class,
                request).setup().get();
        Calendar time = Calendar.getInstance();
        // The picker's select_time extra serves as the entry time. One hour (3,600,000 ms) before
        // it must be refused as earlier than entry.
        time.setTimeInMillis(TimeUtils.dateToStamp(request.getStringExtra("select_time")) - 3600000L);
        Ui.click(picker.findViewById(R.id.tv_time));
        pickTime(time);
        assertEquals(picker.getString(R.string.station_time_select_early_error), ShadowToast.getTextOfLatestToast());

        // A time one day after now is later than entry but falls on another day, so it gets the
        // not-today toast instead.
        time.setTimeInMillis(System.currentTimeMillis() + 86400000L);
        Ui.click(picker.findViewById(R.id.tv_time));
        pickTime(time);
        assertEquals(picker.getString(R.string.station_time_nottoday_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitConfirmedAtPickedStationReloadsTheTrip() {
        FzRideRecordActivity in = openRecords("13800000001");
        Ui.click(in.findViewById(R.id.btn_2));
        Intent request = shadowOf(in).getNextStartedActivity();
        SelectStationAndTimeActivityFz picker = Robolectric.buildActivity(SelectStationAndTimeActivityFz.class,
                request).setup().get();
        RecyclerView stations = (RecyclerView) picker.findViewById(R.id.recycler);
        // The station list fills asynchronously; the test waits for all 8 rows before looking for
        // 南站 by its text.
        Ui.waitFor(() -> stations.getChildCount() == 8);
        for (int i = 0; i < stations.getChildCount(); i++) {
            if ("南站".equals(((TextView) stations.getChildAt(i).findViewById(R.id.tv_station)).getText().toString())) {
                stations.getChildAt(i).performClick();
            }
        }
        // mainScan plus the dialog's confirm ends the picker. Its result carries stationId 1007
        // for the tapped station.
        Ui.click(picker.findViewById(R.id.mainScan));
        Ui.confirm();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("1007", result.getStringExtra("stationId"));

        // Robolectric does not deliver results by itself, so the result is handed back by hand.
        // The records screen then reports success and reloads, and the wait on the end station
        // shows the reload.
        shadowOf(in).receiveResult(request, Activity.RESULT_OK, result);
        Ui.waitFor(() -> "南站".equals(text(in, R.id.tv_end_station)));
        assertEquals(in.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
        // The exit time shown is exactly the picker's scanTime extra. With the trip now out, btn_3
        // turns into revoke exit.
        assertEquals(result.getStringExtra("scanTime"), text(in, R.id.tv_acc_time_2));
        assertEquals(in.getString(R.string.journey_record_not_outside), text(in, R.id.btn_3));
    }

    @Test
    public void revokedEntryLeavesNoOpenTripForAVoucher() {
        FzRideRecordActivity in = openRecords("13800000001");
        // For a passenger who is in, btn_1 revokes entry. After the confirm, the reloaded header
        // hides btn_1.
        Ui.click(in.findViewById(R.id.btn_1));
        Ui.confirm();
        Ui.waitFor(() -> !shown(in, R.id.btn_1));

        // With entry revoked, the voucher finds no open trip: it shows the toast and prints
        // nothing.
        Ui.click(in.findViewById(R.id.btn_3));
        Ui.confirm();
        Ui.waitFor(() -> "该用户没有未出站的行程".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PrinterStandInService.printed().isEmpty());
    }

    @Test
    public void voucherPrintsTheOpenTripsExitCode() {
        FzRideRecordActivity in = openRecords("13800000001");
        Ui.click(in.findViewById(R.id.btn_3));
        Ui.confirm();
        // Waits for the wrap:3 entry before reading the printed list. The QR content is EXIT
        // followed by the open trip's serial, and the phone is masked to its first three and last
        // four digits.
        Ui.waitFor(() -> PrinterStandInService.printed().contains("wrap:3"));
        List<String> printed = PrinterStandInService.printed();
        assertTrue(printed.contains("text:" + in.getString(R.string.outbound_voucher)));
        assertTrue(printed.toString(), printed.toString().contains("qr:EXITF000000000009101"));
        assertTrue(printed.contains("text:" + in.getString(R.string.outbound_voucher_userphone) + "138****0001\n"));
    }

    @Test
    public void rowOpensTheTripsEventsAndFee() {
        FzRideRecordActivity in = openRecords("13800000001");
        RecyclerView list = (RecyclerView) in.findViewById(R.id.rvList);
        // The header fills the small test screen; the first row lies below it.
        list.scrollToPosition(1);
        // Scrolling lays rows out later, so this waits until the holder for position 1 exists
        // before reading it.
        Ui.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("东街", ((TextView) row.findViewById(R.id.tv_end_station)).getText().toString());
        row.performClick();
        FzRideDetailActivity detail = Ui.next(FzRideDetailActivity.class);
        RecyclerView events = (RecyclerView) detail.findViewById(R.id.recycler);
        // The detail loads its events asynchronously. Here there are two: the first names the
        // entry station and the second carries the out status.
        Ui.waitFor(() -> events.getChildCount() == 2);
        assertEquals("人民广场", ((TextView) events.getChildAt(0).findViewById(R.id.tvStationName)).getText().toString());
        assertEquals(detail.getString(R.string.journey_out),
                ((TextView) events.getChildAt(1).findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("3.00" + detail.getString(R.string.rmb), text(detail, R.id.tv_fee));
        assertEquals("1次", text(detail, R.id.tvTimesFee));
        assertEquals(detail.getString(R.string.journey_detail_no) + "F000000000009100", text(detail, R.id.tv_ride_id));
    }
}
