/*
 * Pairs a presenter and a view for the trip record screen. The presenter fetches and pages the
 * records and supplements or cancels a trip's stations by list position. The view reports results
 * by filling the list, ending refresh or paging, and showing or hiding the header entry button.
 */
package cn.com.caldadex.wx.ui.unionpay;

import cn.com.caldadex.wx.entity.api.triplist.YSFTripListData;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

import java.util.List;
import java.util.Map;

public interface UnionPayJourneyContract {
    /**
     * Positions are adapter indices from the activity, and supplementInStation gets -1 from the
     * header button. stationInfo carries stationId, stationNo, scanTime and lineNo.
     */
    interface Presenter extends BasePresenter<View> {
        //查询云闪付出行记录
        void getYSFUserRecord();

        //加载更多云闪付出行记录
        void loadMoreYSFUserRecord();

        //取消入站
        void cancelInStation(int pos);

        //取消出站
        void cancelOutStation(int pos);

        //补全入站信息
        void supplementInStation(int pos, Map<String, String> stationInfo);

        //补全出站信息
        void supplementOutStation(int pos, Map<String, String> stationInfo);

    }

    interface View extends BaseView {
        void showToast(String toast);

        //页面数据请求出错
        void showLoadRecordError();

        //展示出行记录
        void showJourneyRecord(List<YSFTripListData> listData);

        //数据已全部加载
        void loadMoreEnd();

        //本次加载完成
        void loadMoreComplete();

        void showLoading();

        void dismissLoading();

        void showSupplementInStationBtn();

        void dismissSupplementInStationBtn();

        void onPullToRefresh();

        void showCancelOutErrorDialog();
    }
}
