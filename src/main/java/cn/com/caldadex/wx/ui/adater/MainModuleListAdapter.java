/*
 * Binds each home-page module row with its icon, name and description, and controls a red dot that
 * only the subscribe module can show. The dot's state lives in one adapter field that is read
 * during binding, so a call to setRedPointVisibility takes effect when the rows are next bound.
 */
package cn.com.caldadex.wx.ui.adater;

import android.net.Uri;
import android.text.TextUtils;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.ModuleInfo;
import cn.com.caldadex.wx.global.Constants.ModuleCode;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Description: 主页面模块管理列表
 */
public class MainModuleListAdapter extends BaseItemDraggableAdapter<ModuleInfo, BaseViewHolder> {

    private boolean mRedPointVisible = false;

    public MainModuleListAdapter(List<ModuleInfo> data) {
        super(R.layout.list_item_main_module, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleInfo item) {
        SimpleDraweeView ivView = helper.getView(R.id.iv_item_icon);
        // An empty icon string passes a null URI, which clears any image left over from a recycled
        // row.
        ivView.setImageURI(TextUtils.isEmpty(item.getModule_icon()) ? null : Uri.parse(item.getModule_icon()));
        helper.setText(R.id.tv_module_name, item.getModule_name())
                .setText(R.id.tv_module_content, item.getModule_description());

        // 判断需要设置红点显示状态的并对应进行设置
        //预约首页,是否显示红点
        if (item.getModule_code().equals(ModuleCode.SUBSCRIBE_CODE)) {
            helper.setVisible(R.id.iv_main_appoint_reddot, mRedPointVisible);
        } else {
            helper.setVisible(R.id.iv_main_appoint_reddot, false);
        }
    }

    /**
     * Only stores the flag; rows that are already bound change only after the caller triggers a
     * rebind, e.g. notifyDataSetChanged.
     */
    public void setRedPointVisibility(boolean isVisibility) {
        mRedPointVisible = isVisibility;
    }
}
