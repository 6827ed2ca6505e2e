/*
 * Fetches the station list from ConvenienceApi and passes the outcome to an attached
 * StationContract.View. Results are delivered on the Android main thread. The view is set by
 * attachView and cleared by detachView. Only one request is kept in mGetStationSubs at a time:
 * starting a new fetch or detaching first unsubscribes any request still in flight.
 */
package cn.com.caldadex.wx.ui.user;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.entity.api.StationListEntity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class StationPresenter implements StationContract.Presenter {
    private Context mContext;
    private StationContract.View mStationView;
    /**
     * Handle for the in-flight station request; cancelReq only sets it to null after unsubscribing
     * an active request.
     */
    private Subscription mGetStationSubs;

    public StationPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(@NonNull StationContract.View view) {
        mStationView = view;
    }

    @Override
    public void detachView() {
        // Unsubscribing before clearing mStationView stops a pending request from delivering its
        // result after detach.
        cancelReq();
        mContext = null;
        mStationView = null;
    }

    private void cancelReq() {
        if (mGetStationSubs != null && !mGetStationSubs.isUnsubscribed()) {
            mGetStationSubs.unsubscribe();
            mGetStationSubs = null;
        }
    }

    @Override
    public void getAllStations() {
        // Cancels any earlier request, so repeated calls leave only the latest one able to reach
        // the view.
        cancelReq();
        mGetStationSubs = ConvenienceApi.getInstance().getStationListEx()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<StationListEntity>() {
                    @Override
                    public void call(StationListEntity stationListResponse) {
                        // A successful response hands the view the line_sta list from its result;
                        // any other response is reported as an error.
                        if (stationListResponse.isSuccessfull()) {
                            mStationView.showStationPicker(stationListResponse.getResult().getLine_sta());
                        } else {
                            mStationView.getStationError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parsing failures go to the view only while one is still
                        // attached.
                        throwable.printStackTrace();
                        if (mStationView != null) {
                            mStationView.getStationError();
                        }
                    }
                });
    }

}
