/*
 * Binds each trip row: station names and times, with the space in the formatted time turned into a
 * line break, and blanks for any side whose status is 0. Up to three action buttons take their
 * visibility and labels from the row's confirmable flag string. The activity tells buttons apart
 * by their label text, so the labels set here decide which action a tap performs.
 */
package cn.com.caldadex.wx.ui.qrcode;

import android.view.View;
import android.widget.Button;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.triplist.EFzTripListResponse;
import cn.com.caldadex.wx.ui.adater.ConfirmableValue;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.TimeUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hellosliu.easyrecyclerview.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乘车记录Adapter类
 */
public class QrCodeJourneyAdapter extends BaseItemDraggableAdapter<EFzTripListResponse.ResultBean.RowsBean, BaseViewHolder> {

    /**
     * Lookup of ConfirmableValue by integer key, filled only once by initPreValue when it is
     * empty.
     */
    private Map<Integer, ConfirmableValue> visibleMap = new HashMap<Integer, ConfirmableValue>();

    public QrCodeJourneyAdapter(List<EFzTripListResponse.ResultBean.RowsBean> data) {
        super(R.layout.list_item_qrcode_journey, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EFzTripListResponse.ResultBean.RowsBean item) {
        // A missing trip number shows the data_empty placeholder; other missing fields show blank.
        String dataEmpty = mContext.getResources().getString(R.string.data_empty);
        String tripNo = AppUtils.isEmpty(item.getTrip_no()) ? dataEmpty : item.getTrip_no();
        String inStationName = AppUtils.isEmpty(item.getIn_station_name()) ? "" : item.getIn_station_name();
        String outStationName = AppUtils.isEmpty(item.getOut_station_name()) ? "" : item.getOut_station_name();
        // The formatted time has its space replaced by a newline so that date and time stack on
        // two lines.
        String inTime = AppUtils.isEmpty(item.getIn_time()) ? "" : TimeUtils.dateToYMDHMS(item.getIn_time()).replace(" ", "\n");
        String outTime = AppUtils.isEmpty(item.getOut_time()) ? "" : TimeUtils.dateToYMDHMS(item.getOut_time()).replace(" ", "\n");

        helper.setText(R.id.tv_journey_no, mContext.getResources().getString(R.string.journey_ride_no) + tripNo)
                .setText(R.id.tv_in_station, inStationName)
                .setText(R.id.tv_in_time, inTime)
                .setText(R.id.tv_out_station, outStationName)
                .setText(R.id.tv_out_time, outTime);

        // Status 0 blanks the entry side even when a name and time were supplied.
        if (item.getIn_status() == 0) {
            helper.setText(R.id.tv_in_station, "").setText(R.id.tv_in_time, "");
        }

        if (item.getOut_status() == 0) {
            helper.setText(R.id.tv_out_station, "").setText(R.id.tv_out_time, "");
        }

        // All buttons are hidden first because holders are recycled; otherwise a reused holder
        // would keep the previous row's buttons.
        helper.getView(R.id.btn_left).setVisibility(View.INVISIBLE);
        helper.getView(R.id.btn_middle).setVisibility(View.INVISIBLE);
        helper.getView(R.id.btn_right).setVisibility(View.INVISIBLE);
        // Flags need at least 4 characters. An empty or shorter string leaves every button hidden
        // and registers no click listeners.
        if (!StringUtils.isEmpty(item.getConfirmable()) && item.getConfirmable().length() >= 4) {
            helper.addOnClickListener(R.id.btn_left)
                    .addOnClickListener(R.id.btn_middle)
                    .addOnClickListener(R.id.btn_right);
            if (item.getConfirmable().substring(0, 1).equals("1")) {
                helper.getView(R.id.btn_left).setVisibility(View.VISIBLE);
                ((Button) helper.getView(R.id.btn_left)).setText(mContext.getResources().getString(R.string.journey_inside_handle));
            }
            // Checked after flag 0, so when both are "1" the left button shows the cancel label.
            // For example, "1100" gives left "cancel entry" and no middle button.
            if (item.getConfirmable().substring(1, 2).equals("1")) {
                helper.getView(R.id.btn_left).setVisibility(View.VISIBLE);
                ((Button) helper.getView(R.id.btn_left)).setText(mContext.getResources().getString(R.string.journey_inside_cancel));
            }
            if (item.getConfirmable().substring(2, 3).equals("1")) {
                helper.getView(R.id.btn_middle).setVisibility(View.VISIBLE);
                ((Button) helper.getView(R.id.btn_middle)).setText(mContext.getResources().getString(R.string.journey_outside_handle));
            }
            // Overrides flag 2 the same way, so "0011" gives a middle button labelled "cancel
            // exit".
            if (item.getConfirmable().substring(3, 4).equals("1")) {
                helper.getView(R.id.btn_middle).setVisibility(View.VISIBLE);
                ((Button) helper.getView(R.id.btn_middle)).setText(mContext.getResources().getString(R.string.journey_outside_cancel));
            }
            // The print button appears only for trips entered today that have flag 2 set. For
            // example, "0010" today shows the middle handle button plus print, while the same
            // flags on another day hide print.
            if (TimeUtils.checkIsToday(item.getIn_time()) && item.getConfirmable().substring(2, 3).equals("1")) {
                helper.getView(R.id.btn_right).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.btn_right).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initPreValue() {
        // Filling only when empty keeps repeated calls from re-inserting the entries.
        if (visibleMap.size() == 0) {
            visibleMap.put(0, new ConfirmableValue(1, 1, 1, 1));
            visibleMap.put(3601, new ConfirmableValue(1, 1, 1, 0));
            visibleMap.put(3202, new ConfirmableValue(1, 1, 1, 1));
            visibleMap.put(3501, new ConfirmableValue(1, 1, 1, 1));
            visibleMap.put(2102, new ConfirmableValue(1, 1, 1, 1));
            visibleMap.put(5301, new ConfirmableValue(1, 1, 1, 0));
            visibleMap.put(1301, new ConfirmableValue(1, 1, 1, 0));
        }
    }
}
