/*
 * Checks the transfer adapter's selection on its own, with no network involved. adapterWithIds
 * builds bare item rows that carry only ids and loads them into a fresh adapter. The tests toggle
 * positions and read getSelectedId. They check that ids come back in list order whatever the tap
 * order, that a second toggle drops an id, and what selectAll and unSelectAll return.
 */
package cn.com.caldadex.wx.ui.lost.fztransfer;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.com.caldadex.wx.entity.api.LostListResponse;
import cn.com.caldadex.wx.testsupport.AppTest;

import static org.junit.Assert.assertEquals;

/**
 * Which items the transfer page hands over: its adapter's selection.
 */
public class TransferSelectionTest extends AppTest {

    private TransferListAdapter adapterWithIds(long... ids) {
        // A plain built activity serves as the context, and no lifecycle step is run.
        TransferListAdapter adapter = new TransferListAdapter(Robolectric.buildActivity(Activity.class).get());
        // The entity classes are inner classes, so each row is created through an instance of its
        // outer class.
        LostListResponse.PageInfo page = new LostListResponse().new PageInfo();
        List<LostListResponse.PageInfo.LostInfo> rows = new ArrayList<>();
        for (long id : ids) {
            LostListResponse.PageInfo.LostInfo info = page.new LostInfo();
            info.setId(id);
            rows.add(info);
        }
        adapter.addAll(rows);
        return adapter;
    }

    @Test
    public void tappedItemsGoInListOrderAndASecondTapDropsOne() {
        TransferListAdapter adapter = adapterWithIds(3, 7, 9);
        // Position 2 is toggled before position 0, yet the ids come back as 3 and then 9.
        adapter.toggle(2);
        adapter.toggle(0);
        assertEquals(Arrays.asList(3L, 9L), adapter.getSelectedId());
        adapter.toggle(2);
        assertEquals(Collections.singletonList(3L), adapter.getSelectedId());
    }

    @Test
    public void selectAllTakesEveryLoadedItemAndClearingTakesNone() {
        TransferListAdapter adapter = adapterWithIds(3, 7, 9);
        // Select all counts the row that was already toggled once, not twice.
        adapter.toggle(1);
        adapter.selectAll();
        assertEquals(Arrays.asList(3L, 7L, 9L), adapter.getSelectedId());
        adapter.unSelectAll();
        assertEquals(Collections.emptyList(), adapter.getSelectedId());
    }
}
