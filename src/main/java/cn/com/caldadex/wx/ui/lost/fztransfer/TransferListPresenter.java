/*
 * Drives a screen that lists lost items at the current station and hands selected items over to
 * another station. Paged list loading, the station list for a picker and the turnover request each
 * go through ConvenienceApi. Each request keeps its own Subscription field, and results are
 * observed on the Android main thread and pushed to the attached view. attachView must run before
 * any request, since the success callbacks use the view directly. detachView cancels every pending
 * request and drops the view and context.
 */
package cn.com.caldadex.wx.ui.lost.fztransfer;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.LostListResponse;
import cn.com.caldadex.wx.entity.api.StationListEntity;
import cn.com.caldadex.wx.util.sp.SharePreference;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TransferListPresenter implements TransferListContract.Presenter {

    private Context mContext;

    /**
     * Page number sent with the next list request: it starts at 1, refresh sets it back to 1, and
     * it goes up only after a page that reports more pages remain.
     */
    private int mPageNo = 1;
    private Subscription mTurnOverSubs;

    private TransferListContract.View mListView;
    private Subscription mTurnOverStationsSubs;
    private Subscription mGetStationSubs;
    private Subscription mGetListSub;

    public TransferListPresenter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void attachView(@NonNull TransferListContract.View view) {
        mListView = view;
    }

    @Override
    public void detachView() {
        // Pending requests are unsubscribed so their callbacks do not run after the view reference
        // below is cleared; the error callbacks also check for a null view.
        if (null != mTurnOverSubs && !mTurnOverSubs.isUnsubscribed()) {
            mTurnOverSubs.unsubscribe();
            mTurnOverSubs = null;
        }
        if (mTurnOverStationsSubs != null && !mTurnOverStationsSubs.isUnsubscribed()) {
            mTurnOverStationsSubs.unsubscribe();
            mTurnOverStationsSubs = null;
        }
        if (mGetStationSubs != null && !mGetStationSubs.isUnsubscribed()) {
            mGetStationSubs.unsubscribe();
            mGetStationSubs = null;
        }
        if (mGetListSub != null &&!mGetListSub.isUnsubscribed()) {
            mGetListSub.unsubscribe();
            mGetListSub = null;
        }

        mListView = null;
        mContext = null;
    }

    @Override
    public void refresh() {
        // A refresh always starts again from the first page before loading.
        mPageNo = 1;
        loadData();
    }

    @Override
    public void loadMore() {
        // Loading more reuses mPageNo, which the previous successful load already moved to the
        // next page.
        loadData();
    }

    private void loadData() {
        // Cancelling the request still in flight means only the newest response can update the
        // view and the page counter.
        if (mGetListSub != null && !mGetListSub.isUnsubscribed()) {
            mGetListSub.unsubscribe();
            mGetListSub = null;
        }
        String stationId = SharePreference.getInstance().getCurrentStationId();
        // Asks for page mPageNo, 10 rows per page, for the station id saved in SharePreference.
        mGetListSub = ConvenienceApi.getInstance().
                getLostList(stationId, "1", "", mPageNo, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LostListResponse>() {
                    @Override
                    public void call(LostListResponse response) {
                        if (response.isSuccessfull()) {
                            LostListResponse.PageInfo pageInfo = response.getResult();
                            if (pageInfo == null) {
                                // A successful response with no page info is reported as a
                                // finished list with no rows.
                                mListView.onLoadComplete(null, mPageNo);
                            } else {
                                List<LostListResponse.PageInfo.LostInfo> dataList = pageInfo.getRows();
                                // For example, page_no 1 of total_page 3 calls onLoadMoreSucc and
                                // moves mPageNo to 2, while page_no 3 of 3 calls onLoadComplete
                                // and leaves mPageNo at 3, so a further loadMore asks for page 3
                                // again.
                                if (pageInfo.getPage_no() < pageInfo.getTotal_page()) {
                                    // 还有更多数据
                                    mListView.onLoadMoreSucc(dataList, mPageNo);
                                    mPageNo++;
                                } else {
                                    // 没有更多数据了
                                    mListView.onLoadComplete(dataList, mPageNo);
                                }
                            }
                        } else {
                            mListView.onLoadError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mListView != null) {
                            mListView.onLoadError();
                        }
                    }
                });
    }

    @Override
    public void getAllStations() {
        // Any earlier station request is cancelled so only one picker result reaches the view.
        if (mGetStationSubs != null && !mGetStationSubs.isUnsubscribed()) {
            mGetStationSubs.unsubscribe();
            mGetStationSubs = null;
        }
        mGetStationSubs = ConvenienceApi.getInstance()
                .getStationListEx()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<StationListEntity>() {
                    @Override
                    public void call(StationListEntity stationListResponse) {
                        if (stationListResponse.isSuccessfull()) {
                            // Only the getLine_sta part of the result is handed to the station
                            // picker.
                            mListView.showStationPicker(stationListResponse.getResult().getLine_sta());
                        } else {
                            mListView.getStationError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mListView != null) {
                            mListView.getStationError();
                        }
                    }
                });
    }

    @Override
    public void turnOverLostList(List<Long> idList, String keepStationId) {
        // The loading indicator is shown first, and both the success and the error callback
        // dismiss it.
        mListView.showTurnOverLoading();

        String clerkId = SharePreference.getInstance().getUserId();
        String currStationId = SharePreference.getInstance().getCurrentStationId();

        StringBuilder sb = new StringBuilder();
        // Builds a comma-separated id string, for example [5, 9] gives ",5,9" and, after the
        // leading comma is removed, "5,9"; idList must not be empty, because deleteCharAt(0) needs
        // at least one character.
        for (int i = 0; i < idList.size(); i++) {
            sb.append(",").append(idList.get(i));
        }
        sb.deleteCharAt(0);
        String ids = sb.toString();

        // Sends the joined ids with the current station, the receiving station and the logged-in
        // user id taken from SharePreference.
        mTurnOverSubs = ConvenienceApi.getInstance()
                .turnOverLost(ids, currStationId, keepStationId, clerkId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        mListView.dismissTurnOverLoading();
                        if (baseResponse.isSuccessfull()) {
                            mListView.turnOverSucc();
                        } else {
                            mListView.turnOverFail(baseResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != mListView) {
                            mListView.dismissTurnOverLoading();
                            // A thrown error passes a null message, whereas a failed server
                            // response passes its errmsg.
                            mListView.turnOverFail(null);
                        }
                    }
                });
    }

}
