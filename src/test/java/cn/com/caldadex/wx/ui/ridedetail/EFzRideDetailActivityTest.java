/*
 * Opens the EFz trip detail through the navigation helper, handing it a trip record read from the
 * API together with the passenger's name, id number and phone. The tests then check the header
 * fields, the masked id number, the two station events and the fee.
 */
package cn.com.caldadex.wx.ui.ridedetail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.FzRequestApi;
import cn.com.caldadex.wx.entity.api.triplist.EFzTripListResponse;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.qrcode.PartnerTest;

import static org.junit.Assert.assertEquals;

/**
 * Job 5: the detail of an EFz trip, opened with the record and the passenger's name, id number
 * and phone, shows the trip's entry and exit and its fee.
 */
public class EFzRideDetailActivityTest extends PartnerTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Turns off the ticket service on the API singleton before the call. It then blocks on the
     * request, so the record at index 1 is fetched before the detail page opens.
     */
    private EFzRideDetailActivity open(String idNo) {
        tripClerk();
        FzRequestApi.getInstance().setIsTicketService(false);
        EFzTripListResponse.ResultBean.RowsBean record = FzRequestApi.getInstance()
                .getQrCodeTripList("30001", 1, 5, "").toBlocking().single().getResult().getTrip_list().get(1);
        NavigationHelper.toEFzRideDetailPage(caller(), record, "陈一", idNo, "13800000001");
        return Ui.next(EFzRideDetailActivity.class);
    }

    @Test
    public void showsTheEventsAndFeeOfTheTrip() {
        EFzRideDetailActivity a = open("350102199001010016");
        RecyclerView events = a.findViewById(R.id.recycler);
        Ui.waitFor(() -> events.getAdapter().getItemCount() == 2);
        assertEquals(a.getString(R.string.journey_detail_no) + "1000000000000102", text(a, R.id.tv_ride_id));
        // An 18-character id number shows its first three and last four characters with the 11
        // between them masked: 350***********0016.
        assertEquals("陈一|350***********0016|13800000001",
                text(a, R.id.tv_name) + "|" + text(a, R.id.tv_id_num) + "|" + text(a, R.id.tv_phone));
        assertEquals("人民广场", text(row(events, 0, R.id.tvStationName)));
        assertEquals("东街", text(row(events, 1, R.id.tvStationName)));
        assertEquals("3.00" + a.getString(R.string.rmb), text(a, R.id.tv_fee));
    }

    @Test
    public void anIdNumberShorterThanFourteenIsLeftOut() {
        // The six-character id number "350102" leaves the id field empty while the phone is still
        // shown.
        EFzRideDetailActivity a = open("350102");
        assertEquals("|13800000001", text(a, R.id.tv_id_num) + "|" + text(a, R.id.tv_phone));
    }
}
