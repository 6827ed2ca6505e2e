/*
 * Pairs the app-list screen's view callbacks with the presenter actions behind them. The view asks
 * for getAppList and reports taps by position, and the presenter answers through the four view
 * methods.
 */
package cn.com.caldadex.wx.ui.applist;

import cn.com.caldadex.wx.entity.api.AppListData;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

import java.util.List;

public interface AppListContract {
    interface View extends BaseView {
        // 显示app列表
        void showAppList(List<AppListData> listData);
        // 关闭刷新菊花
        void dismissLoading();
        // 空页面
        void showEmptyView();
        // 关闭当前页面
        void closeCurrentPage();

    }

    interface Presenter extends BasePresenter<AppListContract.View> {
        // 获取app列表
        void getAppList();
        // 选择选项
        void clickAppItem(int position);
    }
}
