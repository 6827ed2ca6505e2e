/*
 * Covers the e-ticket trip records screen. In @Before it signs the clerk in at station 1001, binds
 * the printer, builds RideRecordActivity straight from a UserInfo and an empty appid, and waits
 * out the first load. Tests then read the header, print an exit voucher and revoke entry. Others
 * use the line-tab picker through Ui.pickStation, page the list through a failed request, and tap
 * while a refresh empties the list. Backend changes made after opening need records.onRefresh()
 * before the screen shows them.
 */
package cn.com.caldadex.wx.ui.riderecord;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.UserInfo;
import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import woyou.aidlservice.jiuiv5.PrinterStandInService;

import static cn.com.caldadex.wx.ui.riderecord.FzRideRecordTest.shown;
import static cn.com.caldadex.wx.ui.riderecord.FzRideRecordTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The e-ticket platform's trip records (RideRecordActivity), opened with a passenger and app id as
 * the record pages are, and the line-tab station and time picker its confirm buttons open.
 */
public class RideRecordTest extends AppTest {

    /**
     * Built and loaded afresh before each test by openRecords.
     */
    private RideRecordActivity records;

    @Before
    public void openRecords() {
        Backend.signIn("13900000002", "654321");
        Backend.atStation("1001", "0001", "火车站");
        Backend.bindPrinter();
        UserInfo user = new UserInfo();
        user.setUserId("30001");
        user.setUserName("陈一");
        user.setMobilePhone("13800000001");
        // The ID number is shown masked: its first three and last four characters are kept.
        // 350102199001010016 shows as 350***********0016.
        user.setIdNo("350102199001010016");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RideRecordActivity.class)
                .putExtra("user", user).putExtra("appid", "");
        // setup() takes the activity through create, start and resume, so the first load starts
        // with no navigation.
        records = Robolectric.buildActivity(RideRecordActivity.class, intent).setup().get();
        Ui.waitFor(() -> !((SwipeRefreshLayout) records.findViewById(R.id.swipeLayout)).isRefreshing()
                && records.findViewById(R.id.btn_1) != null);
    }

    @Test
    public void listVoucherAndEntryRevokeWorkAgainstTheBackend() {
        assertEquals(records.getString(R.string.journey_record_serial_number) + "1000000000000103",
                text(records, R.id.tv_ride_id));
        assertEquals("火车站", text(records, R.id.tv_start_station));
        assertEquals("350***********0016", text(records, R.id.tv_id_num));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rvList);
        list.scrollToPosition(1);
        Ui.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("东街", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_end_station)).getText().toString());

        // btn_3 prints the exit voucher. Its QR begins with OUTefz_app-, the trip number and a
        // dash; the rest is not fixed, so only the prefix is checked.
        Ui.click(records.findViewById(R.id.btn_3));
        Ui.confirm();
        List<String> printed = PrinterStandInService.printed();
        Ui.waitFor(() -> printed.contains("wrap:3"));
        assertTrue(printed.toString(), printed.toString().contains("qr:OUTefz_app-1000000000000103-"));
        assertTrue(printed.contains("text:此出站凭证有效期15分钟，过期无效，请在有效时间携此码到二维码扫描区扫码进出站。\n"));

        // Revoking entry hides btn_1 and toasts success.
        Ui.click(records.findViewById(R.id.btn_1));
        Ui.confirm();
        Ui.waitFor(() -> !shown(records, R.id.btn_1));
        assertEquals(records.getString(R.string.operation_success),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitPickerReturnsTheTappedLinesStationAndTheShownTime() {
        Ui.click(records.findViewById(R.id.btn_2));
        // btn_2 opens the line-tab picker, and Ui.pickStation taps 南站 in it.
        Activity picker = Ui.pickStation(records, "南站");
        ViewPager pager = (ViewPager) picker.findViewById(R.id.station_viewpager);
        assertEquals("2号线", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("1007", result.getStringExtra("stationId"));
        assertEquals("0007", result.getStringExtra("stationNo"));
        assertEquals("02", result.getStringExtra("lineNo"));
        // scanTime is the shown time with every non-digit removed, so "2020-03-04 05:06:07"
        // becomes "20200304050607".
        assertEquals(text(picker, R.id.tv_time).replaceAll("\\D", ""), result.getStringExtra("scanTime"));
        Ui.waitFor(() -> "南站".equals(text(records, R.id.tv_end_station)));
    }

    /**
     * Counts the adapter's data items only, so any header or footer is not included.
     */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void aFailedPageIsAskedForAgainOnRetry() {
        // Adds three copies of trip …100, numbered …104 to …106 and dated 4 to 6 days back. Day 4,
        // for example, gives trip_no 1000000000000104.
        for (int day = 4; day <= 6; day++) {
            JSONObject older = Backend.addCopy("trips", Backend.row("trips", "trip_no", "1000000000000100"));
            older.put("trip_no", "100000000000010" + day);
            older.put("in_time", Backend.tripTime(System.currentTimeMillis() - day * 86400000L));
        }
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rvList);
        // The copies were added after opening, so a refresh is needed. The first page then holds 4
        // rows, and the wait for 6 shows that the retried page brought the rest.
        records.onRefresh();
        Ui.waitFor(() -> rows(list) == 4);
        server.failNext("dtst/query_trip");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Ui.waitFor(() -> Ui.find(list, "加载失败，点击重试") != null);
        Ui.click(Ui.find(list, "加载失败，点击重试"));
        Ui.waitFor(() -> rows(list) == 6);
    }

    @Test
    public void revokingThePreviousTripWhileARefreshEmptiesTheListDoesNothing() {
        // Setting in_status to 0 on the latest trip gives btn_3 its out_not form once the refresh
        // lands.
        Backend.row("trips", "trip_no", "1000000000000103").put("in_status", 0);
        records.onRefresh();
        Ui.waitFor(() -> records.getString(R.string.journey_record_out_not).equals(text(records, R.id.btn_3)));
        // A second refresh is started and btn_3 is tapped at once, while the list is being
        // emptied. No dialog may open.
        records.onRefresh();
        Ui.click(records.findViewById(R.id.btn_3));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
