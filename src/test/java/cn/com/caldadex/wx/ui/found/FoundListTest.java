/*
 * Opens the list of lost-item requests through the navigation helper and checks which backend ids
 * each of its tabs shows. The activity is kept in a field so that tab() can fetch a view pager
 * page by position, which means open() must run first. The tests check that the search box applies
 * to every tab and still applies after a pull to refresh. They check that the found and not-found
 * buttons move a request from tab 0 to tab 1 or tab 2, with stored status 2 or 3. They also check
 * that the notice from the web detail page reloads tab 0.
 */
package cn.com.caldadex.wx.ui.found;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.ListScreenTest;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.h5.BaseH5Activity;
import cn.com.caldadex.wx.ui.h5.BwtJsObj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Passengers' lost-item requests, opened as the home page opens them.
 */
public class FoundListTest extends ListScreenTest {

    private FoundListActivity activity;

    private View tab(int position) {
        return page(activity, R.id.viewPager_found, position);
    }

    private void open() {
        NavigationHelper.toFoundListPage(RuntimeEnvironment.getApplication());
        activity = Ui.next(FoundListActivity.class);
    }

    @Test
    public void searchReachesEveryTabAndStaysOnPullToRefresh() {
        open();
        shows(tab(0), 1L, 2L);
        shows(tab(1), 3L);
        ((EditText) activity.findViewById(R.id.et_found_name)).setText("钱包");
        // One search filters both tabs at once: only request 2 matches on tab 0, and nothing
        // matches on tab 1.
        activity.findViewById(R.id.iv_search).performClick();
        shows(tab(0), 2L);
        shows(tab(1));
        // The pull keeps the typed term, so the refreshed tab still holds only request 2.
        pull(tab(0));
        shows(tab(0), 2L);
    }

    @Test
    public void foundAndNotFoundMoveTheRequestsBetweenTabs() {
        open();
        shows(tab(0), 1L, 2L);
        // The first row is request 1; after its confirm and the reload, request 2 becomes the
        // first row.
        row(tab(0), 0).findViewById(R.id.btn_found_confirm).performClick();
        Ui.confirm();
        shows(tab(0), 2L);
        assertEquals(2, Backend.row("lost", 1).getIntValue("status"));
        row(tab(0), 0).findViewById(R.id.btn_found_cancel).performClick();
        Ui.confirm();
        shows(tab(0));
        assertEquals(3, Backend.row("lost", 2).getIntValue("status"));
        shows(tab(1), 1L, 3L);
        shows(tab(2), 2L, 4L);
    }

    @Test
    public void detailPageAndItsNoticeRefreshTheList() {
        open();
        shows(tab(0), 1L, 2L);
        // A row spans the list but for the 6dp spacing on each side.
        assertEquals(LIST_WIDTH - 2 * 6, row(tab(0), 0).getWidth());
        row(tab(0), 0).performClick();
        BaseH5Activity detail = Ui.next(BaseH5Activity.class);
        WebView web = detail.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("lostArticleDetail?detailId=1"));

        Backend.row("lost", 1).put("status", 2);
        ((BwtJsObj) shadowOf(web).getJavascriptInterface("jsObj")).resultNotify("L002", "1");
        // Notice code L002 with id 1 reloads tab 0, and the request now stored with status 2
        // leaves it.
        shows(tab(0), 2L);
    }
}
