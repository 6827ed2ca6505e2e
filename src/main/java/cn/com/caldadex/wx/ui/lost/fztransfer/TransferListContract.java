/*
 * Declares the two sides of the transfer screen. The View callbacks let the presenter deliver
 * pages, station lists, errors and transfer progress. The Presenter requests let the view ask for
 * paging, stations and the transfer itself.
 */
package cn.com.caldadex.wx.ui.lost.fztransfer;

import cn.com.caldadex.wx.entity.api.LostListResponse;
import cn.com.caldadex.wx.entity.api.StationLineData;
import cn.com.caldadex.wx.entity.api.TurnOverStationEntity;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 移交站务
 *
 */
public interface TransferListContract {

    interface View extends BaseView {

        void onLoadComplete(List<LostListResponse.PageInfo.LostInfo> dataList, int pageNo);

        void onLoadError();

        void onLoadMoreSucc(List<LostListResponse.PageInfo.LostInfo> dataList, int pageNo);

        void showStationPicker(ArrayList<TurnOverStationEntity.TurnOverStationData> stationList);

        void showStationPicker(List<StationLineData> line);

        void getStationError();

        void turnOverFail(String msg);

        void turnOverSucc();

        void dismissTurnOverLoading();

        void showTurnOverLoading();
    }

    interface Presenter extends BasePresenter<View> {

        void refresh();

        void loadMore();

        void getAllStations();

        /**
         * lostIdList holds the ids of the ticked items, and keepStation is the receiving station
         * id as a string.
         */
        void turnOverLostList(List<Long> lostIdList, String keepStation);
    }

}
