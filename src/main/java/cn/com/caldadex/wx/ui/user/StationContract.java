/*
 * Defines the contract for loading station lines: the presenter makes one request, and the view
 * either shows a picker of StationLineData items or reports an error.
 */
package cn.com.caldadex.wx.ui.user;

import cn.com.caldadex.wx.entity.api.StationLineData;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

import java.util.List;

public interface StationContract {
    interface Presenter extends BasePresenter<View> {
        void getAllStations();
    }

    interface View extends BaseView {
        void showStationPicker(List<StationLineData> stationList);

        void getStationError();
    }

}
