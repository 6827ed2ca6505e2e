package cn.com.caldadex.wx.ui.unionpay;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.riderecord.YSFRideRecordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 3: the bank card's ride records with the current trip in the header, opened with the card
 * and chip data the search hands on.
 */
public class YSFRideRecordTest extends BankCardTest {

    private static String label(View screen, int id) {
        TextView view = screen.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void addAndCancelTheCurrentTripsExit() {
        Intent intent = new Intent(readCard()).setClass(app, YSFRideRecordActivity.class);
        YSFRideRecordActivity records = Robolectric.buildActivity(YSFRideRecordActivity.class, intent).setup().get();
        View screen = records.getWindow().getDecorView();
        RecyclerView list = records.findViewById(R.id.rvList);
        Ui.waitFor(() -> label(screen, R.id.tv_ride_id).endsWith("300000000000000103"));
        assertEquals(CARD, label(screen, R.id.tv_bank_card));
        assertEquals("撤销进站", label(screen, R.id.btn_1));
        assertEquals("", label(screen, R.id.btn_3));
        // The header trip leaves the list; the cancelled trip 101 (东街) is not listed.
        assertEquals("人民广场", text(list, 1, R.id.tv_start_station));
        assertNull(Ui.find(screen, "东街"));

        Ui.click(records.findViewById(R.id.btn_2));
        Ui.pickStation(records, "火车站");
        Ui.waitFor(() -> "火车站".equals(text(list, 1, R.id.tv_end_station)));
        assertEquals("确认进站", label(screen, R.id.btn_1));

        Ui.click(records.findViewById(R.id.btn_3));
        Ui.confirm();
        Ui.waitFor(() -> "确认出站".equals(label(screen, R.id.btn_2))
                && "人民广场".equals(text(list, 1, R.id.tv_start_station)));
    }
}
