/*
 * Drives the app-list screen through the navigation helper against a backend whose tables the test
 * can edit. open() starts the page from the caller and returns it once loading has settled with at
 * least one row. name() reads an app name from the adapter's data rather than from the views. The
 * first test checks that the list content depends on which clerk is signed in, and that a tapped
 * row starts the user search with that app's id, title and type 5 and then closes the list. The
 * second test empties the app table and fires the refresh listener directly.
 */
package cn.com.caldadex.wx.ui.applist;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.adater.AppListAdapter;
import cn.com.caldadex.wx.ui.qrcode.PartnerTest;
import cn.com.caldadex.wx.ui.user.UserSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the app list of module 10000000010 (query_app_list of the city's domain); a tap opens
 * the search of type 5 for the app; pull to refresh reloads, an empty list says so.
 */
public class AppListActivityTest extends PartnerTest {

    private static AppListActivity open() {
        NavigationHelper.toAppListPage(caller());
        AppListActivity a = Ui.next(AppListActivity.class);
        // Both parts of the condition are needed: the spinner must be off and a row must be laid
        // out, so the adapter is never read before the first load has filled it.
        Ui.waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipeLayout)).isRefreshing()
                && list(a).getChildCount() > 0);
        return a;
    }

    private static String name(AppListActivity a, int position) {
        return ((AppListAdapter) list(a).getAdapter()).getData().get(position).getApp_name();
    }

    @Test
    public void aTappedAppOpensTheSearchOfType5ForIt() {
        aliClerk();
        assertEquals("市民卡", name(open(), 0));
        tripClerk();
        AppListActivity a = open();
        assertEquals(2, ((AppListAdapter) list(a).getAdapter()).getData().size());
        assertEquals("二维码购票", name(a, 1));
        // The click goes to the laid-out child at index 1, so both rows must be on screen at this
        // point.
        list(a).getChildAt(1).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("ticket_app", search.getStringExtra("app_id"));
        assertEquals("二维码购票", search.getStringExtra("title"));
        assertEquals(5, search.getIntExtra("userType", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsAndAnEmptyListSaysSo() {
        tripClerk();
        AppListActivity a = open();
        server.table("apps").clear();
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeLayout);
        // The listener is read from the layout's private field, so the refresh runs without having
        // to simulate a drag gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        pull.onRefresh();
        RecyclerView rv = list(a);
        // An empty result shows as a single FrameLayout row rather than as zero rows, so the wait
        // checks for that shape before the cast below.
        Ui.waitFor(() -> rv.getChildCount() == 1 && rv.getChildAt(0) instanceof android.widget.FrameLayout);
        TextView empty = (TextView) ((android.widget.FrameLayout) rv.getChildAt(0)).getChildAt(0);
        assertEquals(a.getString(R.string.data_empty), empty.getText().toString());
    }
}
