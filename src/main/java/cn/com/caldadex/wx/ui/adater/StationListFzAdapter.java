/*
 * Binds each StationInfo to one item_list_station row by station name only, matching
 * FzStationListAdapter in item type, layout and binding.
 */
package cn.com.caldadex.wx.ui.adater;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.StationInfo;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 *站点列表
 */

public class StationListFzAdapter extends BaseItemDraggableAdapter<StationInfo,BaseViewHolder>{
    public StationListFzAdapter(List<StationInfo> data) {
        super(R.layout.item_list_station, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StationInfo item) {

        helper.setText(R.id.tv_station, item.getStation_name());
    }
}
