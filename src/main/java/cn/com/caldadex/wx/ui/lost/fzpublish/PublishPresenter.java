/*
 * Publishes a found-item record and loads the station list for a picker through ConvenienceApi.
 * Results are delivered on the Android main thread to the attached PublishContract.View. Each
 * request keeps its own Subscription, so detachView can unsubscribe both separately and then clear
 * the view and context. attachView must come before either call, since both report through the
 * view. The publisher's user id is read from SharePreference inside publishLostInfo.
 */
package cn.com.caldadex.wx.ui.lost.fzpublish;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.StationListEntity;
import cn.com.caldadex.wx.util.sp.SharePreference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Package cn.com.caldadex.wx.ui.lost.fzpublish
 */

public class PublishPresenter implements PublishContract.Presenter {

    private PublishContract.View mPublishView;
    private Context mContext;
    /**
     * Subscription of the latest publish request; each publish call replaces it.
     */
    private Subscription mSubscription;
    /**
     * Subscription of the latest station-list request, kept apart from the publish one so each can
     * be cancelled.
     */
    private Subscription mGetStationSubs;

    public PublishPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(@NonNull PublishContract.View view) {
        mPublishView = view;
    }

    @Override
    public void detachView() {
        // Both requests are cancelled before the view is cleared, so no callback reaches a
        // detached screen.
        if ((mSubscription != null) && (!mSubscription.isUnsubscribed())) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

        if ((mGetStationSubs != null) && (!mGetStationSubs.isUnsubscribed())) {
            mGetStationSubs.unsubscribe();
            mGetStationSubs = null;
        }

        mPublishView = null;
        mContext = null;
    }

    @Override
    public void publishLostInfo(String name, String date, String desc, String foundStationId,
                                String keepStationId, String claimPhone, String lostNo,
                                String imgs) {
        // The loading dialog appears before the request starts and is closed in both callbacks.
        mPublishView.showPublishLoading();

        String userId = SharePreference.getInstance().getUserId();
        // userId goes between keepStationId and claimPhone to match createLost's parameter order.
        // All these arguments are Strings, so a wrong order would compile but send fields under
        // the wrong names.
        mSubscription = ConvenienceApi.getInstance().createLost(name, date, desc,
                foundStationId, keepStationId, userId, claimPhone, lostNo, imgs)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        mPublishView.dismissPublishLoading();
                        if (baseResponse.isSuccessfull()) {
                            mPublishView.publishSucc();
                        } else {
                            // The server message may be empty; the view decides how to show it.
                            mPublishView.publishError(baseResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mPublishView != null) {
                            mPublishView.dismissPublishLoading();
                            // A thrown error has no server message, so null is passed.
                            mPublishView.publishError(null);
                        }
                    }
                });
    }

    @Override
    public void getFzAllStations() {
        // No loading dialog is shown for the station list; a failure only reaches getStationError.
        mGetStationSubs = ConvenienceApi.getInstance().getStationListEx()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<StationListEntity>() {
                    @Override
                    public void call(StationListEntity stationListResponse) {
                        if (stationListResponse.isSuccessfull()) {
                            // On success only the result's line_sta list goes to the picker.
                            mPublishView.showFzStationPicker(stationListResponse
                                    .getResult().getLine_sta());
                        } else {
                            mPublishView.getStationError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Logs the stack trace, then reports the same error as an unsuccessful
                        // response.
                        throwable.printStackTrace();
                        if (mPublishView != null) {
                            mPublishView.getStationError();
                        }
                    }
                });
    }
}
