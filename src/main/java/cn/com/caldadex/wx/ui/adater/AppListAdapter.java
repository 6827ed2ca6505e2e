/*
 * Binds each app list entry to an item_app_list row, showing only the entry's app name in
 * item_textview.
 */
package cn.com.caldadex.wx.ui.adater;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.AppListData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description : APP列表适配器
 */

public class AppListAdapter extends BaseQuickAdapter<AppListData, BaseViewHolder> {

    public AppListAdapter(List<AppListData> data) {
        super(R.layout.item_app_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppListData item) {
        helper.setText(R.id.item_textview, item.getApp_name());
    }
}
