package cn.com.caldadex.wx.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;

/**
 * Set-up of the station-service list screens: a clerk signed in at station 1001, and the rows
 * their lists show.
 */
public abstract class ListScreenTest extends AppTest {

    @Before
    public void signedInAtStation() {
        Backend.signIn("13900000002", "654321");
        Backend.atStation("1001", "0001", "火车站");
    }

    /** The view of the pager's page at the position. */
    protected static View page(FragmentActivity activity, int pagerId, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
    }

    /** Waits until the list of the page has loaded and shows the rows of these ids. */
    protected static void shows(View page, Long... ids) {
        SwipeRefreshLayout swipe = Ui.find(page, SwipeRefreshLayout.class);
        List<Long> expected = Arrays.asList(ids);
        Ui.waitFor(() -> !swipe.isRefreshing() && ids(page).equals(expected));
    }

    protected static List<Long> ids(View page) {
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) Ui.find(page, RecyclerView.class).getAdapter();
        List<Long> ids = new ArrayList<>();
        try {
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                ids.add((Long) item.getClass().getMethod("getId").invoke(item));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return ids;
    }

    /** The width, in pixels, that row() lays the list out at. */
    protected static final int LIST_WIDTH = 480;

    /** The row at the position, laid out as the screen shows it. */
    protected static View row(View page, int position) {
        RecyclerView list = Ui.find(page, RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(LIST_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, LIST_WIDTH, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the page's list down, as a clerk does to refresh it. */
    protected static void pull(View page) {
        SwipeRefreshLayout swipe = Ui.find(page, SwipeRefreshLayout.class);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
