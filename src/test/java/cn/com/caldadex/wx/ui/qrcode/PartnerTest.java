package cn.com.caldadex.wx.ui.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.UserInfo;
import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.user.UserSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Partner-app passengers: a clerk of the trip domain's city (3501) or of the ali domain's (3202),
 * the passenger search as the home modules and the app list open it, and the journey screen it
 * leads to.
 */
public abstract class PartnerTest extends AppTest {

    /** Signs in the city 3501 clerk (trip domain) at 火车站, station 0001. */
    protected static void tripClerk() {
        Backend.signIn("13900000002", "654321");
        Backend.atStation("1001", "0001", "火车站");
    }

    /** Signs in the city 3202 clerk (ali domain) at 北站. */
    protected static void aliClerk() {
        Backend.signIn("13900000003", "111111");
        Backend.atStation("2001", "0001", "北站");
    }

    /** A plain screen to call the helpers that start a page from an Activity, as the app does. */
    protected static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens the search as a module does (appId null: toUserSearchPage, else toYiXingUserSearchPage),
     * types the input and taps search; waits for the passenger or the empty view.
     */
    protected static UserSearchActivity search(int userType, String appId, String input) {
        if (appId == null) {
            NavigationHelper.toUserSearchPage(RuntimeEnvironment.getApplication(), "", userType, "乘客");
        } else {
            NavigationHelper.toYiXingUserSearchPage(RuntimeEnvironment.getApplication(), appId, userType, "乘客");
        }
        final UserSearchActivity a = Ui.next(UserSearchActivity.class);
        ((EditText) a.findViewById(R.id.et_phone)).setText(input);
        Ui.click(a.findViewById(R.id.iv_search));
        Ui.waitFor(() -> found(a) || a.findViewById(R.id.LinearLayout_Loading_Data_Empty).isShown());
        return a;
    }

    protected static boolean found(UserSearchActivity a) {
        return a.findViewById(R.id.ll_user_content).getVisibility() == View.VISIBLE;
    }

    /** Taps the trip records row of a found passenger; returns the intent it starts. */
    protected static Intent tripsOf(UserSearchActivity a) {
        Ui.click(a.findViewById(R.id.ll_user_trip_manager));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QrCodeJourneyActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static UserInfo user(Intent journey) {
        return (UserInfo) journey.getSerializableExtra("user");
    }

    /** Searches the passenger and opens its journey screen, waiting for the first page. */
    protected static QrCodeJourneyActivity journey(int userType, String appId, String input) {
        QrCodeJourneyActivity a = Robolectric.buildActivity(QrCodeJourneyActivity.class,
                tripsOf(search(userType, appId, input))).setup().get();
        Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    protected static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rvList);
    }

    /** The view of a row of the list, laid out. */
    protected static View row(Activity a, int position, int id) {
        return row(list(a), position, id);
    }

    protected static View row(RecyclerView rv, int position, int id) {
        rv.scrollToPosition(position);
        Ui.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    protected static String text(View v) {
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }
}
