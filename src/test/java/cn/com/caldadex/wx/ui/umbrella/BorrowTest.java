/*
 * Drives the lending screen for passengers 20001 to 20003. Their lending rows decide whether
 * btn_borrow_confirm is enabled and what tv_borrow_desc says. ListScreenTest supplies page, row,
 * shows and awaitRequests. Tests lend and watch the open station list refresh, and check the
 * refusal rules for overdue loans, unreturned umbrellas and monthly raincoats. They also page the
 * history through a failed request, race load-more with a refresh, follow the H5 detail's return
 * notice, and surface a refusal from the backend.
 */
package cn.com.caldadex.wx.ui.umbrella;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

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
import cn.com.caldadex.wx.ui.umbrella.borrow.BorrowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lending an umbrella or a raincoat, opened from the user search for a passenger.
 */
public class BorrowTest extends ListScreenTest {

    private static BorrowActivity open(String userId) {
        NavigationHelper.toUmbrellaBorrowPage(RuntimeEnvironment.getApplication(), userId);
        BorrowActivity activity = Ui.next(BorrowActivity.class);
        // The confirm button turns visible once the passenger's status has loaded. Only after that
        // does canLend read a settled enabled state.
        Ui.waitFor(() -> activity.findViewById(R.id.btn_borrow_confirm).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String desc(BorrowActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_borrow_desc)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        TextView view = (TextView) dialog.findViewById(id);
        // Yields "" when the dialog lacks the view, so the title wait can poll a dialog that has
        // no title view.
        return view == null ? "" : view.getText().toString();
    }

    private static BaseQuickAdapter<?, ?> history(BorrowActivity activity) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter();
    }

    private static boolean canLend(BorrowActivity activity) {
        return activity.findViewById(R.id.btn_borrow_confirm).isEnabled();
    }

    @Test
    public void lendingAnUmbrellaRefreshesTheStationList() {
        NavigationHelper.toUmbrellaListPage(RuntimeEnvironment.getApplication());
        UmbrellaListActivity list = Ui.next(UmbrellaListActivity.class);
        // The lent tab of a list opened first, still live when the loan is made, so its refresh
        // after lending can be checked.
        View lent = page(list, R.id.viewPager_umbrella, 0);
        shows(lent, 1L);

        BorrowActivity borrow = open("20003");
        assertTrue(canLend(borrow));
        // The passenger's history: one returned umbrella and two raincoats.
        Ui.waitFor(() -> history(borrow).getData().size() == 3);
        borrow.findViewById(R.id.btn_borrow_confirm).performClick();
        Ui.confirm();
        // Waits for the success dialog. Its message must give a due time in the dashed form, and
        // the new lending row 6 must belong to 20003.
        Ui.waitFor(() -> text(ShadowDialog.getLatestDialog(), R.id.txt_title).equals("借用成功"));
        String message = text(ShadowDialog.getLatestDialog(), R.id.txt_msg);
        assertTrue(message, message.matches("请告知用户于\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d之前归还。"));
        assertEquals("20003", Backend.row("lendings", 6).getString("borrow_user_id"));
        // Confirming the success dialog finishes the borrow screen. The lent tab then lists
        // lending 6 ahead of lending 1.
        Ui.confirm();
        assertTrue(borrow.isFinishing());
        shows(lent, 6L, 1L);
    }

    @Test
    public void overdueOpenUmbrellaAndMonthlyRaincoatsDecideWhatMayBeLent() {
        // Passenger 20002 has an overdue loan, so lending stays disabled even after switching to
        // the raincoat.
        BorrowActivity overdue = open("20002");
        assertFalse(canLend(overdue));
        assertEquals("该客户有逾期未还记录，无法出借！", desc(overdue));
        overdue.findViewById(R.id.ll_borrow_clothe).performClick();
        assertFalse(canLend(overdue));

        // Passenger 20001 holds an unreturned umbrella, which blocks the raincoat too.
        BorrowActivity openUmbrella = open("20001");
        assertEquals("该客户有伞未归还，无法出借！", desc(openUmbrella));
        openUmbrella.findViewById(R.id.ll_borrow_clothe).performClick();
        assertFalse(canLend(openUmbrella));

        // Two raincoats this month leave one; a third copy reaches the limit of three.
        BorrowActivity twoRaincoats = open("20003");
        twoRaincoats.findViewById(R.id.ll_borrow_clothe).performClick();
        assertTrue(canLend(twoRaincoats));
        // A copy of row 4 adds a third raincoat this month. An umbrella can still be lent, but
        // switching to the raincoat disables lending and shows the three-times message.
        Backend.addCopy("lendings", Backend.row("lendings", 4));
        BorrowActivity threeRaincoats = open("20003");
        assertTrue(canLend(threeRaincoats));
        threeRaincoats.findViewById(R.id.ll_borrow_clothe).performClick();
        assertFalse(canLend(threeRaincoats));
        assertEquals("该用户本月雨披已借3次，无法出借！", desc(threeRaincoats));
    }

    /** The passenger with six loans: five on the first page, one on the next. */
    private BorrowActivity openWithTwoPages() throws InterruptedException {
        // Three more copies of row 4 give 20003 six loans. awaitRequests lets the pending requests
        // settle before a test goes on.
        for (int i = 0; i < 3; i++) {
            Backend.addCopy("lendings", Backend.row("lendings", 4));
        }
        BorrowActivity borrow = open("20003");
        Ui.waitFor(() -> history(borrow).getData().size() == 5);
        awaitRequests();
        return borrow;
    }

    @Test
    public void aFailedNextPageIsAskedAgainOnTap() throws InterruptedException {
        BorrowActivity borrow = openWithTwoPages();
        // Rows sit at positions 1 to 5, since row 1 is the first loan in the detail test, so
        // position 6 is the footer. The failed request turns it into the retry text.
        server.failNext("app/convenience/lending/find");
        View list = borrow.findViewById(R.id.swipeLayout);
        Ui.waitFor(() -> "加载失败，点击重试".equals(((TextView) row(list, 6)).getText().toString()));
        Ui.click(row(list, 6));
        // Laid out again, the footer asks for the page.
        row(list, 6);
        Ui.waitFor(() -> history(borrow).getData().size() == 6);
    }

    @Test
    public void aRefreshWhileTheNextPageLoadsShowsTheFirstPageOnce() throws InterruptedException {
        BorrowActivity borrow = openWithTwoPages();
        // Load-more is asked and a refresh follows at once. After both settle, only the first
        // page's 5 items may be present, with nothing appended twice.
        borrow.onLoadMoreRequested();
        borrow.onRefresh();
        awaitRequests();
        assertEquals(5, history(borrow).getData().size());
    }

    @Test
    public void returnNoticeOfTheDetailPageReloadsTheStatus() {
        BorrowActivity borrow = open("20001");
        assertFalse(canLend(borrow));
        Ui.waitFor(() -> history(borrow).getData().size() == 1);
        row(borrow.findViewById(R.id.swipeLayout), 1).performClick();
        BaseH5Activity detail = Ui.next(BaseH5Activity.class);
        WebView web = detail.findViewById(R.id.web_view);
        // The detail URL passes the lending id and the clerk's station.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("lendDetail?detailId=1&stationId=1001"));

        // Marks lending 1 returned (status 2), then calls the page's jsObj interface with L0031 as
        // the page does. The borrow screen reloads, lending is allowed again and the row reads
        // returned.
        Backend.row("lendings", 1).put("status", 2);
        ((BwtJsObj) shadowOf(web).getJavascriptInterface("jsObj")).resultNotify("L0031", "1");
        Ui.waitFor(() -> canLend(borrow));
        TextView days = row(borrow.findViewById(R.id.swipeLayout), 1).findViewById(R.id.tv_umbrella_due_days);
        assertEquals("已归还", days.getText().toString());
    }

    @Test
    public void aRefusalShowsTheBackendsMessage() {
        BorrowActivity borrow = open("20003");
        // Meanwhile the passenger borrows an umbrella at another station.
        Backend.addCopy("lendings", Backend.row("lendings", 1));
        Backend.row("lendings", 6).put("borrow_user_id", "20003");
        borrow.findViewById(R.id.btn_borrow_confirm).performClick();
        Ui.confirm();
        Ui.waitFor(() -> "该客户有伞未归还，无法出借".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(borrow.isFinishing());
    }
}
