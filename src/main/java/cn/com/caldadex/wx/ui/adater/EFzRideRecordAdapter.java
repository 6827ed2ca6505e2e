/*
 * Binds each trip row with entry and exit station names plus times formatted by TimeUtils, and
 * always hides the right-hand arrow icon.
 */
package cn.com.caldadex.wx.ui.adater;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.triplist.EFzTripListResponse;
import cn.com.caldadex.wx.util.TimeUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hellosliu.easyrecyclerview.utils.StringUtils;

import java.util.List;

public class EFzRideRecordAdapter extends BaseItemDraggableAdapter<EFzTripListResponse.ResultBean.RowsBean, BaseViewHolder> {

    public EFzRideRecordAdapter(List<EFzTripListResponse.ResultBean.RowsBean> data) {
        super(R.layout.list_item_ride_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EFzTripListResponse.ResultBean.RowsBean item) {
        // Entry time has each space replaced by a newline, so date and time sit on separate lines;
        // a missing exit time shows as empty text instead of being passed to the formatter.
        helper
                .setText(R.id.tv_start_station, item.getIn_station_name())
                .setText(R.id.tv_station_time, TimeUtils.dateToYMDHMS(item.getIn_time()).replace(" ", "\n"))
                .setText(R.id.tv_end_station, item.getOut_station_name())
                .setText(R.id.tv_end_time, StringUtils.isEmpty(item.getOut_time()) ? "" : TimeUtils.dateToYMDHMS(item.getOut_time()));
        helper.setVisible(R.id.iv_right, false);
    }
}
