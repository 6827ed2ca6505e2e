package cn.com.caldadex.wx.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up of the station-service list screens: a clerk signed in at station 1001, screens built
 * from the intents the app starts, and the rows their lists show.
 */
public abstract class ListScreenTest extends AppTest {

    @Before
    public void signedInAtStation() {
        Backend.signIn("13900000002", "654321");
        Backend.atStation("1001", "0001", "火车站");
    }

    /** The screen the app has just asked to start, built from the app's intent. */
    protected static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the pager's page at the position. */
    protected static View page(FragmentActivity activity, int pagerId, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView();
    }

    /** Waits until the list of the page has loaded and shows the rows of these ids. */
    protected static void shows(View page, Long... ids) {
        SwipeRefreshLayout swipe = find(page, SwipeRefreshLayout.class);
        List<Long> expected = Arrays.asList(ids);
        Ui.waitFor(() -> !swipe.isRefreshing() && ids(page).equals(expected));
    }

    protected static List<Long> ids(View page) {
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) find(page, RecyclerView.class).getAdapter();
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

    /** The row at the position, laid out as the screen shows it. */
    protected static View row(View page, int position) {
        RecyclerView list = find(page, RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the page's list down, as a clerk does to refresh it. */
    protected static void pull(View page) {
        SwipeRefreshLayout swipe = find(page, SwipeRefreshLayout.class);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the confirm button of the dialog on top. */
    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pos).performClick();
    }
}
