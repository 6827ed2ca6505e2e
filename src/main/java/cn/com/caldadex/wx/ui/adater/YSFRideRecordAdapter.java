/*
 * Binds each trip row with stations and formatted times, hides the right arrow, and uses tvOver as
 * a status tag driven by trip_sts.
 */
package cn.com.caldadex.wx.ui.adater;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.triplist.YSFTripListData;
import cn.com.caldadex.wx.util.TimeUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hellosliu.easyrecyclerview.utils.StringUtils;

import java.util.List;

public class YSFRideRecordAdapter extends BaseItemDraggableAdapter<YSFTripListData, BaseViewHolder> {

    public YSFRideRecordAdapter(List<YSFTripListData> data) {
        super(R.layout.list_item_ride_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YSFTripListData item) {
        // Exit time is left empty when absent, while entry time is always formatted with its
        // spaces turned into newlines.
        helper
                .setText(R.id.tv_start_station, item.getIn_station_name())
                .setText(R.id.tv_station_time, TimeUtils.dateToYMDHMS(item.getIn_time()).replace(" ", "\n"))
                .setText(R.id.tv_end_station, item.getOut_station_name())
                .setText(R.id.tv_end_time, StringUtils.isEmpty(item.getOut_time()) ? "" : TimeUtils.dateToYMDHMS(item.getOut_time()));
        helper.setVisible(R.id.iv_right, false);

        // Hidden first so a recycled row drops its old tag; trip_sts "03" shows 已取消, and "02" with
        // in_station_no "0001" shows 已结束.
        helper.setVisible(R.id.tvOver, false);
        if (item.getTrip_sts().equals("03")) {
            helper.setVisible(R.id.tvOver, true);
            helper.setText(R.id.tvOver, "已取消");
        }
        if (!StringUtils.isEmpty(item.getIn_station_no()) && item.getTrip_sts().equals("02") && item.getIn_station_no().equals("0001")) {
            helper.setVisible(R.id.tvOver, true);
            helper.setText(R.id.tvOver, "已结束");
        }

    }
}
