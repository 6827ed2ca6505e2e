/*
 * Tests the journey screen reached through the shared search helpers: the trip list read straight
 * from its adapter, paging and the retry of a failed page, the button labels bound from each
 * trip's flags, and the actions that change the server's trip rows or print the exit voucher.
 * Every test that opens the screen first signs a clerk in. It then adds trips, moves the clerk's
 * station or binds the printer, and only then opens the journey. That way the first page the
 * screen loads already reflects those changes.
 */
package cn.com.caldadex.wx.ui.qrcode;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.triplist.EFzTripListResponse;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import woyou.aidlservice.jiuiv5.PrinterStandInService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2 and 3: the journey screen lists the passenger's trips with the actions their flags
 * allow, each action changes the stand-in's trip, and the exit voucher is printed.
 */
public class QrCodeJourneyTest extends PartnerTest {

    /**
     * Reads the adapter's own data list, so assertions see every row it holds, including those
     * added by a later page, not only the rows laid out on screen.
     */
    private static List<EFzTripListResponse.ResultBean.RowsBean> rows(QrCodeJourneyActivity a) {
        return ((QrCodeJourneyAdapter) list(a).getAdapter()).getData();
    }

    /**
     * Keeps what follows the first 13 characters of each trip_no, so "1000000000000104" becomes
     * "104" and whole lists compare as short strings such as "[103, 102, 100, 104]".
     */
    private static List<String> tripNos(QrCodeJourneyActivity a) {
        List<String> nos = new ArrayList<>();
        for (EFzTripListResponse.ResultBean.RowsBean r : rows(a)) {
            nos.add(r.getTrip_no().substring(13));
        }
        return nos;
    }

    /** A finished trip of 陈一 (EFz 30001) that many days ago. */
    private void addTrip(String tripNo, int daysAgo) {
        // Uses the row at index 2 of the server's trips table as a template, so the copy keeps
        // that trip's passenger and flags and only its number and times are overwritten below.
        JSONObject t = Backend.addCopy("trips", server.table("trips").get(2));
        // The long literal keeps the product from overflowing int: 100 days is 8,640,000,000 ms,
        // well past the int range.
        String when = Backend.tripTime(System.currentTimeMillis() - daysAgo * 86400000L);
        t.put("trip_no", tripNo);
        t.put("in_time", when);
        t.put("out_time", when);
    }

    /**
     * The trips dated 4 and 5 days back fall inside the 90-day range, while the one at 100 days
     * never appears, not even after the second page arrives.
     */
    @Test
    public void listsTheTripsOf90DaysPagedWithTheActionsOfTheirFlags() {
        tripClerk();
        addTrip("1000000000000104", 4);
        addTrip("1000000000000105", 5);
        addTrip("1000000000000106", 100);
        QrCodeJourneyActivity a = journey(2, null, "13800000001");
        assertEquals(2, a.getIntent().getIntExtra("userType", -1));
        assertEquals("30001", user(a.getIntent()).getUserId());
        assertEquals("陈一", text(a.findViewById(R.id.tv_user_name)));
        // newest first; the cancelled 101 is left out
        assertEquals("[103, 102, 100, 104]", tripNos(a).toString());
        // text() returns "" for a button that is not visible, so in the row strings below an empty
        // slot means the button is hidden; "|撤销出站|" shows only the middle button.
        assertEquals("撤销进站|出站补登|打印出站凭证", text(row(a, 0, R.id.btn_left)) + "|"
                + text(row(a, 0, R.id.btn_middle)) + "|" + text(row(a, 0, R.id.btn_right)));
        assertEquals("|撤销出站|", text(row(a, 1, R.id.btn_left)) + "|"
                + text(row(a, 1, R.id.btn_middle)) + "|" + text(row(a, 1, R.id.btn_right)));
        assertEquals("进站补登|撤销出站", text(row(a, 2, R.id.btn_left)) + "|" + text(row(a, 2, R.id.btn_middle)));
        // scrolling to the end loads page 2; 106 is older than 90 days
        list(a).scrollToPosition(4);
        // The fifth row, 105, can only come from the second page, so waiting for five rows waits
        // for that request to finish.
        Ui.waitFor(() -> rows(a).size() == 5);
        assertEquals("[103, 102, 100, 104, 105]", tripNos(a).toString());
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTap() {
        tripClerk();
        addTrip("1000000000000104", 4);
        addTrip("1000000000000105", 5);
        QrCodeJourneyActivity a = journey(2, null, "13800000001");
        // The failure is armed only after the journey has opened, so the first page loads normally
        // and only the load-more request fails.
        server.failNext("dtst/query_trip");
        list(a).scrollToPosition(4);
        Ui.waitFor(() -> list(a).findViewHolderForAdapterPosition(4) != null);
        // Position 4 lies past the four loaded rows, so this holder is the footer, and its item
        // view is itself the TextView that shows the load state.
        TextView footer = (TextView) list(a).findViewHolderForAdapterPosition(4).itemView;
        Ui.waitFor(() -> "加载失败，点击重试".equals(footer.getText().toString()));
        // Tapping the failed footer asks for the same page again, which now succeeds and brings in
        // 105.
        Ui.click(footer);
        Ui.waitFor(() -> rows(a).size() == 5);
        assertEquals("[103, 102, 100, 104, 105]", tripNos(a).toString());
    }

    /** The labels of the three buttons of a row bound from these flags. */
    private static String actions(String confirmable, long inTime) {
        // Builds a one-trip response by hand, with in_status 1 and the given in_time, parsed into
        // the same type the server replies with, so the adapter binds it as it would a real page.
        EFzTripListResponse response = JSON.parseObject("{\"errcode\":\"0000\",\"result\":{\"trip_list\":[{\"in_status\":1,"
                + "\"in_time\":\"" + Backend.tripTime(inTime)
                + "\",\"confirmable\":\"" + confirmable + "\"}]}}", EFzTripListResponse.class);
        QrCodeJourneyAdapter adapter = new QrCodeJourneyAdapter(response.getResult().getTrip_list());
        // The parent is wrapped in AppTheme so the row layout inflates with the app's styles
        // outside any activity.
        BaseViewHolder row = adapter.createViewHolder(new FrameLayout(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), 0);
        adapter.bindViewHolder(row, 0);
        return text(row.getView(R.id.btn_left)) + "|" + text(row.getView(R.id.btn_middle)) + "|" + text(row.getView(R.id.btn_right));
    }

    @Test
    public void eachFlagShowsItsActionTheCancelWinningAndPrintOnlyForToday() {
        // "1111" dated now gives all three labels. "1010" dated a day back gives both 补登 labels
        // but no print label, so printing needs an in_time of today. "011" gives no label at all.
        long now = System.currentTimeMillis();
        assertEquals("撤销进站|撤销出站|打印出站凭证", actions("1111", now));
        assertEquals("进站补登|出站补登|", actions("1010", now - 86400000L));
        assertEquals("||", actions("011", now));
    }

    @Test
    public void inCity3202TheCitizenCardTripsComeFromTheAliDomain() {
        // The clerk of city 3202 works on the ali domain, so the type 3 passenger's trips 401 and
        // 400 come from there.
        aliClerk();
        QrCodeJourneyActivity a = journey(3, null, "13800000004");
        assertEquals(3, a.getIntent().getIntExtra("userType", -1));
        assertEquals("50001", user(a.getIntent()).getUserId());
        assertEquals("[401, 400]", tripNos(a).toString());
        assertEquals("撤销进站|出站补登", text(row(a, 0, R.id.btn_left)) + "|" + text(row(a, 0, R.id.btn_middle)));
    }

    @Test
    public void cancelsAnEntryOnlyAtItsStationAndAnExitAnywhere() {
        tripClerk();
        // The clerk stands at 人民广场 while the journey opens, so cancelling row 0's entry is refused
        // with a hint and leaves the list unchanged.
        Backend.atStation("1002", "0002", "人民广场");
        QrCodeJourneyActivity a = journey(2, null, "13800000001");
        row(a, 0, R.id.btn_left).performClick();
        assertEquals(a.getString(R.string.journey_record_nosame_station_hint), ShadowToast.getTextOfLatestToast());
        row(a, 1, R.id.btn_middle).performClick();
        // The list reloads asynchronously, so the wait needs both three rows and row 1's new
        // status "01" before its entry actions can be read.
        Ui.waitFor(() -> rows(a).size() == 3 && "01".equals(rows(a).get(1).getTrip_sts()));
        assertEquals("撤销进站|出站补登", text(row(a, 1, R.id.btn_left)) + "|" + text(row(a, 1, R.id.btn_middle)));
        Backend.atStation("1001", "0001", "火车站");
        // Cancelling the entry succeeds only after the clerk is back at 火车站; the row then turns to
        // status "03" and hides both buttons.
        row(a, 0, R.id.btn_left).performClick();
        Ui.waitFor(() -> rows(a).size() == 3 && "03".equals(rows(a).get(0).getTrip_sts()));
        assertEquals(View.INVISIBLE, row(a, 0, R.id.btn_left).getVisibility());
        assertEquals(View.INVISIBLE, row(a, 0, R.id.btn_middle).getVisibility());
    }

    @Test
    public void addsAnExitAndAnEntryAtTheStationPicked() {
        tripClerk();
        QrCodeJourneyActivity a = journey(2, null, "13800000001");
        row(a, 0, R.id.btn_middle).performClick();
        // peek leaves the started intent in the queue, so the station pick below can still act on
        // it after the request code has been checked.
        assertEquals(10000, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        Activity exit = Ui.pickStation(a, "东街");
        // The station picker is handed the row's in_time as select_time.
        assertEquals(rows(a).get(0).getIn_time(), exit.getIntent().getStringExtra("select_time"));
        Ui.waitFor(() -> rows(a).size() == 3 && "02".equals(rows(a).get(0).getTrip_sts()));
        assertEquals("东街", text(row(a, 0, R.id.tv_out_station)));
        row(a, 2, R.id.btn_left).performClick();
        assertEquals(1002, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        Ui.pickStation(a, "人民广场");
        Ui.waitFor(() -> rows(a).size() == 3 && "02".equals(rows(a).get(2).getTrip_sts()));
        assertEquals("人民广场", text(row(a, 2, R.id.tv_in_station)));
    }

    @Test
    public void alreadyInsideStartsATripForAPassengerWithNoneUnlessAnAppIsChosen() {
        tripClerk();
        // With app ticket_app chosen the passenger has no trips, and the already-inside entry
        // stays hidden.
        QrCodeJourneyActivity app = journey(5, "ticket_app", "13800000003");
        assertEquals(0, rows(app).size());
        assertEquals(View.GONE, app.findViewById(R.id.fl_already_inside).getVisibility());
        QrCodeJourneyActivity a = journey(4, null, "13800000003");
        // Without a chosen app the same passenger shows the already-inside entry. Picking 火车站
        // creates one trip with that entry station, after which the entry hides again.
        a.findViewById(R.id.fl_already_inside).performClick();
        assertEquals(999, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        Ui.pickStation(a, "火车站");
        Ui.waitFor(() -> rows(a).size() == 1);
        assertEquals("火车站", text(row(a, 0, R.id.tv_in_station)));
        assertEquals(View.GONE, a.findViewById(R.id.fl_already_inside).getVisibility());
    }

    @Test
    public void printsTheExitVoucherOfTheOpenTripAndUploadsTheLog() {
        tripClerk();
        Backend.bindPrinter();
        QrCodeJourneyActivity a = journey(2, null, "13800000001");
        row(a, 0, R.id.btn_right).performClick();
        // Index 1 of open_dialog_button is the dialog button that goes on to print.
        Ui.tap(a.getResources().getStringArray(R.array.open_dialog_button)[1]);
        // The printout and the uploaded log finish separately, so only both together mark the end
        // of the print.
        Ui.waitFor(() -> server.table("logs").size() == 1 && PrinterStandInService.printed().contains("wrap:3"));
        String printed = PrinterStandInService.printed().toString();
        // The voucher's QR text carries "OUT", the app id and the trip number 1000000000000103,
        // and the printed phone number is masked to 138****0001.
        assertTrue(printed, printed.contains("qr:OUTefz_app-1000000000000103-"));
        assertTrue(printed, printed.contains("text:手机号：138****0001\n"));
        assertEquals("10002", server.table("logs").get(0).getString("user_id"));
    }
}
