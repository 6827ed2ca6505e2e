/*
 * Opens the station's lending list the way the home page does and checks its three pager tabs:
 * lent, overdue and returned. The helpers from ListScreenTest read ids and rows per tab. Tests
 * cover the name search, paging when a pull arrives during a next-page request, and the H5
 * detail's return notice moving a loan between tabs.
 */
package cn.com.caldadex.wx.ui.umbrella;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.ListScreenTest;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.h5.BaseH5Activity;
import cn.com.caldadex.wx.ui.h5.BwtJsObj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The umbrellas lent at the station, opened as the home page opens the list.
 */
public class UmbrellaListTest extends ListScreenTest {

    private UmbrellaListActivity activity;

    private View tab(int position) {
        return page(activity, R.id.viewPager_umbrella, position);
    }

    private String state(int tab, int position) {
        return ((TextView) row(tab(tab), position).findViewById(R.id.tv_umbrella_state)).getText().toString();
    }

    private void open() {
        NavigationHelper.toUmbrellaListPage(RuntimeEnvironment.getApplication());
        activity = Ui.next(UmbrellaListActivity.class);
    }

    @Test
    public void lentOverdueAndReturnedTabsAndTheSearch() {
        open();
        shows(tab(0), 1L);
        shows(tab(1), 2L);
        shows(tab(2));
        // The state text carries a single-digit day count, either until the due date or past it.
        assertTrue(state(0, 0), state(0, 0).matches("距还 \\d天"));
        assertTrue(state(1, 0), state(1, 0).matches("逾期 \\d天"));

        ((EditText) activity.findViewById(R.id.et_umbrella_name)).setText("林二");
        activity.findViewById(R.id.iv_search).performClick();
        shows(tab(0));
        shows(tab(1), 2L);
    }

    @Test
    public void aPullWhileTheNextPageIsAskedLeavesThatPageToFollow() throws InterruptedException {
        // Ten copies of lending 1 make 11 lent loans: 10 on the first page and one on the next.
        for (int i = 0; i < 10; i++) {
            Backend.addCopy("lendings", Backend.row("lendings", 1));
        }
        open();
        Ui.waitFor(() -> ids(tab(0)).size() == 10);
        // Reaching row 10 lays out the footer, which asks for the next page. The pull comes while
        // that request is out, and the wait for 11 ids shows the page still follows.
        row(tab(0), 10);
        pull(tab(0));
        awaitRequests();
        row(tab(0), 10);
        Ui.waitFor(() -> ids(tab(0)).size() == 11);
    }

    @Test
    public void detailPageAndItsReturnNoticeRefreshTheList() {
        open();
        shows(tab(0), 1L);
        row(tab(0), 0).performClick();
        BaseH5Activity detail = Ui.next(BaseH5Activity.class);
        WebView web = detail.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("lendDetail?detailId=1&stationId=1001"));

        // The same return notice as in BorrowTest moves lending 1 from the lent tab to the
        // returned tab.
        Backend.row("lendings", 1).put("status", 2);
        ((BwtJsObj) shadowOf(web).getJavascriptInterface("jsObj")).resultNotify("L0031", "1");
        shows(tab(0));
        shows(tab(2), 1L);
    }
}
