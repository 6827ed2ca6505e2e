/*
 * Opens the appointment list with or without a passenger id and checks, against the test backend,
 * which appointment ids each page and status filter shows. It also checks how the row buttons
 * change the stored status. open() goes through the navigation helper. status() reads the backend
 * row, so the effect of each action is checked on the stored data and not only in the views. Page
 * 0 of the view pager holds every service type and pages 1 to 3 hold one type each. The tests also
 * cover the notice from the web detail page and loading the list page by page, including a failed
 * page.
 */
package cn.com.caldadex.wx.ui.appointment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.ListScreenTest;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.h5.BaseH5Activity;
import cn.com.caldadex.wx.ui.h5.BwtJsObj;
import cn.com.caldadex.wx.util.sp.SharePreference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The appointment list, opened as the home page (no user) and the user search (a passenger's id)
 * open it.
 */
public class AppointmentListTest extends ListScreenTest {

    private static AppointmentListActivity open(String userId) {
        NavigationHelper.toAppointmentListPage(RuntimeEnvironment.getApplication(), userId);
        return Ui.next(AppointmentListActivity.class);
    }

    /**
     * Reads the stored value, not the row's text; in the tests below it becomes 2 on accept, 3 on
     * completion and 4 on cancellation.
     */
    private int status(long id) {
        return Backend.row("appointments", id).getIntValue("status");
    }

    @Test
    public void tabsByServiceTypeAndStatusFilters() {
        AppointmentListActivity activity = open(null);
        View all = page(activity, R.id.viewPager_appointment, 0);
        // Waiting appointments of the station, newest appointment time first, per service type.
        shows(all, 5L, 1L);
        shows(page(activity, R.id.viewPager_appointment, 1), 5L);
        shows(page(activity, R.id.viewPager_appointment, 2));
        shows(page(activity, R.id.viewPager_appointment, 3), 1L);

        // Each radio button reloads page 0 with the ids held in that state; no appointment is
        // cancelled yet, so the last filter shows an empty list.
        all.findViewById(R.id.rb_appointment_all).performClick();
        shows(all, 5L, 1L, 2L, 3L);
        all.findViewById(R.id.rb_appointment_received).performClick();
        shows(all, 2L);
        all.findViewById(R.id.rb_appointment_cancelled).performClick();
        shows(all);
    }

    @Test
    public void fromTheUserSearchOnlyThatPassengersAppointments() {
        // Only this passenger's appointments remain: 5 while waiting, and 2 as well once every
        // state is shown.
        AppointmentListActivity activity = open("20002");
        View all = page(activity, R.id.viewPager_appointment, 0);
        shows(all, 5L);
        all.findViewById(R.id.rb_appointment_all).performClick();
        shows(all, 5L, 2L);
    }

    @Test
    public void acceptCompleteWhenDueAndCancelWithTheDefaultReason() {
        AppointmentListActivity activity = open(null);
        View all = page(activity, R.id.viewPager_appointment, 0);
        View trainRide = page(activity, R.id.viewPager_appointment, 3);
        shows(all, 5L, 1L);
        // Row 1 is appointment 1; accepting it asks for a confirmation first.
        row(all, 1).findViewById(R.id.btn_appointment_confirm).performClick();
        Ui.confirm();
        // Every list reloads: appointment 1 has left the waiting lists.
        shows(all, 5L);
        shows(trainRide);
        assertEquals(2, status(1));

        all.findViewById(R.id.rb_appointment_received).performClick();
        shows(all, 1L, 2L);
        // Appointment 1 is two hours ahead: refused on the device.
        row(all, 0).findViewById(R.id.btn_appointment_confirm).performClick();
        Ui.confirm();
        assertEquals("未到预约时间，无法确认完成", ShadowToast.getTextOfLatestToast());
        assertEquals(2, status(1));
        // Row 1 of the received filter is appointment 2, which is already due, so completion goes
        // through and the row leaves this filter.
        row(all, 1).findViewById(R.id.btn_appointment_confirm).performClick();
        Ui.confirm();
        shows(all, 1L);
        assertEquals(3, status(2));

        // Cancelling asks twice: first a confirmation, then a reason dialog whose positive button
        // sends the preset reason unchanged.
        row(all, 0).findViewById(R.id.btn_appointment_cancel).performClick();
        Ui.confirm();
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shows(all);
        assertEquals(4, status(1));
        assertEquals("用户取消", Backend.row("appointments", 1).getString("cancel_reason"));
    }

    @Test
    public void detailPageAndItsNoticeRefreshTheLists() {
        AppointmentListActivity activity = open(null);
        View all = page(activity, R.id.viewPager_appointment, 0);
        shows(all, 5L, 1L);
        // A row spans the list but for the 6dp spacing on each side.
        assertEquals(LIST_WIDTH - 2 * 6, row(all, 0).getWidth());
        row(all, 0).performClick();
        BaseH5Activity detail = Ui.next(BaseH5Activity.class);
        assertEquals("预约详情", ((TextView) detail.findViewById(R.id.mainTitle)).getText().toString());
        WebView web = detail.findViewById(R.id.web_view);
        assertEquals(true, shadowOf(web).getLastLoadedUrl().endsWith("serviceDetail?detailId=5"));

        // The page accepts appointment 5 and tells the app.
        Backend.row("appointments", 5).put("status", 2);
        ((BwtJsObj) shadowOf(web).getJavascriptInterface("jsObj")).resultNotify("S002", "5");
        // Notice code S002 with id 5 reloads the lists, and appointment 5, now stored as accepted,
        // drops out of the waiting list.
        shows(all, 1L);
    }

    @Test
    public void morePagesLoadAsTheListScrollsAndAFailedPageRetriesOnTap() {
        // Eleven copies of appointment 1 give the train-ride page twelve rows, two more than the
        // ten that the first page holds.
        for (int i = 0; i < 11; i++) {
            Backend.addCopy("appointments", Backend.row("appointments", 1));
        }
        AppointmentListActivity activity = open(null);
        View trainRide = page(activity, R.id.viewPager_appointment, 3);
        Ui.waitFor(() -> ids(trainRide).size() == 10);
        // With an expired token the next page fails.
        String token = SharePreference.getInstance().getToken();
        SharePreference.getInstance().setToken("expired");
        // Reaching position 10, the footer just past the first page, starts the next-page request
        // while the token is bad.
        row(trainRide, 10);
        Ui.waitFor(() -> "加载失败，点击重试".equals(Ui.find(row(trainRide, 10), TextView.class).getText().toString()));

        // With the token restored, tapping the failed footer asks for the page again; all twelve
        // rows then load and the footer at position 12 says there are no more.
        SharePreference.getInstance().setToken(token);
        row(trainRide, 10).performClick();
        Ui.waitFor(() -> row(trainRide, 10) != null && ids(trainRide).size() == 12);
        assertEquals("没有更多了", Ui.find(row(trainRide, 12), TextView.class).getText().toString());
    }
}
