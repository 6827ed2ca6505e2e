/*
 * Binds each trip row with entry and exit stations and times, then picks the trailing icons from
 * trip_status: 1 shows neither icon, 2 shows the more arrow and 3 shows the error mark.
 */
package cn.com.caldadex.wx.ui.adater;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.triplist.FzTripListResponse;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 *行程列表
 */

public class FzRideRecordAdapter extends BaseItemDraggableAdapter<FzTripListResponse.ResultBean.TripsBean.RowsBean,BaseViewHolder>{

    public FzRideRecordAdapter(List<FzTripListResponse.ResultBean.TripsBean.RowsBean> data) {
        super(R.layout.list_item_ride_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FzTripListResponse.ResultBean.TripsBean.RowsBean item) {
        // Entry time has each space turned into a newline, splitting date from time; exit time is
        // shown as received.
        helper
                .setText(R.id.tv_start_station, item.getInStationName())
                .setText(R.id.tv_station_time, item.getInTime().replace(" ", "\n"))
                .setText(R.id.tv_end_station, item.getOutStationName())
                .setText(R.id.tv_end_time, item.getOutTime())
        ;

        // Each branch sets both icons, so a recycled row keeps no icon from the trip it showed
        // before.
        if (1 == item.getTrip_status()) {
            helper.setVisible(R.id.ivMore, false).setVisible(R.id.ivError, false);
        } else if (2 == item.getTrip_status()) {
            helper.setVisible(R.id.ivMore, true).setVisible(R.id.ivError, false);
        } else if (3 == item.getTrip_status()) {
            helper.setVisible(R.id.ivMore, false).setVisible(R.id.ivError, true);
        }
    }
}
