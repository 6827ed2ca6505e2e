/*
 * Shows each StationInfo as one item_list_station row whose only bound field is the station name
 * in tv_station; the base adapter allows rows to be made draggable.
 */
package cn.com.caldadex.wx.ui.adater;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.StationInfo;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description: 站点列表
 */
public class FzStationListAdapter extends BaseItemDraggableAdapter<StationInfo, BaseViewHolder> {

    public FzStationListAdapter(List<StationInfo> data) {
        super(R.layout.item_list_station, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StationInfo item) {
        helper.setText(R.id.tv_station, item.getStation_name());
    }
}
