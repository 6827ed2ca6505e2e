/*
 * Pairs the ride record presenter and view types; neither adds methods beyond its base interface.
 */
package cn.com.caldadex.wx.ui.riderecord;

import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

public interface RideRecordContract {
    interface Presenter extends BasePresenter<View> {
    }

    interface View extends BaseView {

    }
}
