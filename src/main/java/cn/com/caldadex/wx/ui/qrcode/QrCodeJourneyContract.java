/*
 * Pairs the trip-record screen's view callbacks with the presenter calls it drives. The activity
 * sets app id and user type before fetching, and rows are named by their index in the adapter's
 * list.
 */
package cn.com.caldadex.wx.ui.qrcode;

import cn.com.caldadex.wx.entity.api.triplist.EFzTripListResponse;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

import java.util.List;
import java.util.Map;

/**
 * 行程码获取接口
 */
public interface QrCodeJourneyContract {

    interface View extends BaseView {

        void showLoading();

        void dismissLoading();

        void showResponseError(String errCode, String errMsg);

        void listviewLoadMoreEnd();

        void listViewUpdateData(List<EFzTripListResponse.ResultBean.RowsBean> tripList);

        void loadMoreComplete();

        void loadMoreFail();

        void refreshData();

        void showSupplementInStationBtn();

        void dismissSupplementInStationBtn();

        void showUnCancelOutDialog();
    }

    interface Presenter extends BasePresenter<View> {

        void setAppId(String appId);

        void setUserType(int userType);

        void getQrCodeTripList();

        void loadMoreTripList();

        void resetRefreshTripList();

        // 行程异常处理
        void supplementInStation(int position, Map<String, String> stationInfo);

        /**
         * stationInfo carries the picker's stationId, stationNo, scanTime and lineNo; position is
         * the row index decoded from the request code.
         */
        void supplementOutStation(int position, Map<String, String> stationInfo);

        // 打印出站凭证
        void printOutStationQrCode();

        // 行程异常撤销
        void cancelInStation(int position);

        /**
         * position is the index of the tapped row in the adapter's data.
         */
        void cancelOutStation(int position);
    }
}
