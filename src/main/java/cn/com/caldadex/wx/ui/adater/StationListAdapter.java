/*
 * Shows each station of a line's station list as an item_list_station row, binding only the
 * station name; the other station adapters here use the same row layout.
 */
package cn.com.caldadex.wx.ui.adater;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.StationListResponse;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description: 站点列表
 */
public class StationListAdapter extends BaseItemDraggableAdapter<StationListResponse.LineInfo.StationInfo, BaseViewHolder> {

    public StationListAdapter(List<StationListResponse.LineInfo.StationInfo> data) {
        super(R.layout.item_list_station, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StationListResponse.LineInfo.StationInfo item) {
        helper.setText(R.id.tv_station, item.getStation_name());
    }
}
