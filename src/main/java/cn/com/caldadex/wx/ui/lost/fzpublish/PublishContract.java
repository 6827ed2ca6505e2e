package cn.com.caldadex.wx.ui.lost.fzpublish;

import cn.com.caldadex.wx.entity.api.StationLineData;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

import java.util.List;

/**
 * Package cn.com.caldadex.wx.ui.lost.fzpublish
 */

public interface PublishContract {
    interface Presenter extends BasePresenter<View> {

        /**
         * lostNo is the lost-item number, and imgs is the image data as one string. The
         * publisher's user id is added by the presenter, not passed here.
         */
        void publishLostInfo(String name, String date, String desc,
                             String foundStationId, String keepStationId, String claimPhone,
                             String lostNo, String imgs);

        /**
         * Loads stations for the found and keep-station pickers. The result goes to
         * showFzStationPicker or getStationError.
         */
        void getFzAllStations();
    }

    interface View extends BaseView {
        // 显示加载框
        void showPublishLoading();

        // 隐藏加载框
        void dismissPublishLoading();

        void publishSucc();

        void publishError(String msg);

        void showFzStationPicker(List<StationLineData> line_sta);

        void getStationError();
    }
}
