/*
 * Drives the passenger search in general mode (user type 0) under Robolectric. Before each test,
 * openSearch signs a clerk in, turns on all four service-module flags and opens the search through
 * NavigationHelper. It keeps the started activity in the search field. The tests type or scan a
 * passenger, wait for the backend answer and check the masked details. They also check the
 * activities each result row starts and the messages for an empty field, an unknown passenger or a
 * bad code.
 */
package cn.com.caldadex.wx.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.UserInfo;
import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.appointment.AppointmentListActivity;
import cn.com.caldadex.wx.ui.h5.BaseH5Activity;
import cn.com.caldadex.wx.ui.lost.LostListActivity;
import cn.com.caldadex.wx.ui.riderecord.FzRideRecordActivity;
import cn.com.caldadex.wx.ui.umbrella.borrow.BorrowActivity;
import cn.com.caldadex.wx.util.sp.SharePreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The passenger search as the main page opens it for the general platform (user type 0).
 */
public class UserSearchTest extends AppTest {

    private UserSearchActivity search;

    @Before
    public void openSearch() {
        // Requests then carry the clerk's sign-in, which is where the passenger lookup takes its
        // city when none is sent.
        Backend.signIn("13900000002", "654321");
        // The main page stores which service modules the clerk's city offers.
        SharePreference sp = SharePreference.getInstance();
        // opened() asserts that each module row is visible, so all four module flags are set
        // before the screen reads them.
        sp.setModuleStateBorrowState(true);
        sp.setModuleStateSubscribeState(true);
        sp.setModuleStateLostState(true);
        sp.setModuleStateInvoiceState(true);
        NavigationHelper.toUserSearchPage(RuntimeEnvironment.getApplication(), "", 0, "");
        // Ui.next takes the activity that the navigation call started.
        search = Ui.next(UserSearchActivity.class);
    }

    private TextView text(int id) {
        return (TextView) search.findViewById(id);
    }

    private void searchFor(String typed) {
        ((EditText) search.findViewById(R.id.et_phone)).setText(typed);
        Ui.click(search.findViewById(R.id.iv_search));
    }

    @Test
    public void phoneSearchShowsMaskedPassengerAndItsActions() {
        assertEquals(search.getString(R.string.user_query_efz), text(R.id.mainTitle).getText().toString());
        searchFor("13800000001");
        Ui.waitFor(() -> search.findViewById(R.id.ll_user_content).getVisibility() == View.VISIBLE);
        assertEquals("陈一", text(R.id.tv_name).getText().toString());
        assertEquals("20001", text(R.id.tv_userId).getText().toString());
        // The phone keeps its first three and last four digits: 13800000001 gives 138****0001. The
        // 18-character id likewise keeps 3 + 4 characters, with 11 stars between.
        assertEquals("138****0001", text(R.id.tv_phone).getText().toString());
        assertEquals("350***********0016", text(R.id.tv_id_num).getText().toString());

        Ui.click(search.findViewById(R.id.ll_user_trip_manager));
        Intent records = shadowOf(search).getNextStartedActivity();
        assertEquals(FzRideRecordActivity.class.getName(), records.getComponent().getClassName());
        // The records screen gets the whole UserInfo as a Serializable extra, not just its id.
        assertEquals("20001", ((UserInfo) records.getSerializableExtra("user")).getUserId());

        assertEquals(BorrowActivity.class.getName(), opened(R.id.ll_user_borrow_umbrella));
        assertEquals(AppointmentListActivity.class.getName(), opened(R.id.ll_user_appointment_service));
        assertEquals(LostListActivity.class.getName(), opened(R.id.ll_user_lost));
        assertEquals(BaseH5Activity.class.getName(), opened(R.id.ll_user_invoice));
    }

    /**
     * The row must be visible before the tap. The class name of the activity it started is
     * returned.
     */
    private String opened(int row) {
        assertEquals(View.VISIBLE, search.findViewById(row).getVisibility());
        Ui.click(search.findViewById(row));
        return shadowOf(search).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void emptyFieldAndUnknownPassengerShowTheirMessages() {
        searchFor("");
        // An empty field only raises the hint toast, so no wait is needed.
        assertEquals(search.getString(R.string.user_query_hint), ShadowToast.getTextOfLatestToast());

        searchFor("13899999999");
        // An unknown number shows the empty view while the result block stays hidden.
        Ui.waitFor(() -> search.findViewById(R.id.LinearLayout_Loading_Data_Empty).getVisibility() == View.VISIBLE);
        assertTrue(search.findViewById(R.id.ll_user_content).getVisibility() != View.VISIBLE);
    }

    @Test
    public void scannedCodeSearchesItsAccountOrIsRefused() {
        // A passenger code scanned into the search looks up that account, here 林二.
        Ui.scan(search, "bwt20002bwt");
        Ui.waitFor(() -> "林二".equals(text(R.id.tv_name).getText().toString()));

        Ui.scan(search, "not-a-passenger-code");
        // A code that is not a passenger code is refused with a toast at once.
        assertEquals(search.getString(R.string.invalid_qrcode), ShadowToast.getTextOfLatestToast());

        // The main page's scan opens the search with the code's account number: it searches at once.
        NavigationHelper.toUserSearchPage(RuntimeEnvironment.getApplication(), "20003", 0, "");
        // search now points at the newly opened screen, whose account number from the intent
        // starts the search without a tap.
        search = Ui.next(UserSearchActivity.class);
        Ui.waitFor(() -> "黄三".equals(text(R.id.tv_name).getText().toString()));
    }
}
