/*
 * Runs the borrow screen's three network calls (lending status, a page of history, and a lend)
 * through ConvenienceApi, and delivers each result on the main thread to the attached view. Each
 * call keeps its subscription in its own field. detachView unsubscribes all three and drops the
 * view and context, so attachView must come before any request. The status and list calls first
 * cancel their own earlier pending request, so only the latest reply reaches the view.
 */
package cn.com.caldadex.wx.ui.umbrella.borrow;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.LendingListResponse;
import cn.com.caldadex.wx.entity.api.LendingStatusResponse;
import cn.com.caldadex.wx.util.sp.SharePreference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BorrowPresenter implements BorrowContract.Presenter {

    private BorrowContract.View mView;
    private Subscription mLendSubs;
    private Subscription mGetListSub;
    private Subscription mBorrowSub;

    /**
     * Stored at construction and cleared in detachView.
     */
    private Context mContext;

    public BorrowPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(@NonNull BorrowContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // Each subscription is cancelled only if it is still live, and then dropped, so detaching
        // twice is harmless.
        if (mLendSubs != null && !mLendSubs.isUnsubscribed()) {
            mLendSubs.unsubscribe();
            mLendSubs = null;
        }
        if (mGetListSub != null && !mGetListSub.isUnsubscribed()) {
            mGetListSub.unsubscribe();
            mGetListSub = null;
        }
        if (mBorrowSub != null && !mBorrowSub.isUnsubscribed()) {
            mBorrowSub.unsubscribe();
            mBorrowSub = null;
        }
        mView = null;
        mContext = null;
    }

    @Override
    public void getLendingStatus(String userId) {
        // Cancelling the earlier status request means that when status is asked for again, such as
        // after a return event, only the newest reply updates the view.
        if (mLendSubs != null && !mLendSubs.isUnsubscribed()) {
            mLendSubs.unsubscribe();
            mLendSubs = null;
        }
        mLendSubs = ConvenienceApi.getInstance().getLendingStatus(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LendingStatusResponse>() {
                    @Override
                    public void call(LendingStatusResponse lendingStatusResponse) {
                        // A success hands the result to the view; a server failure passes the
                        // server's error message on.
                        if (lendingStatusResponse.isSuccessfull()) {
                            mView.showLendingStatus(lendingStatusResponse.getResult());
                        } else {
                            mView.getStatusError(lendingStatusResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            // null tells the view to show its default connection error text.
                            mView.getStatusError(null);
                        }
                    }
                });
    }

    @Override
    public void getLendingList(String userId, int page, int perpage) {
        // A new list request cancels the previous one, so a late older page cannot be added to
        // the list this one fills.
        if (mGetListSub != null && !mGetListSub.isUnsubscribed()) {
            mGetListSub.unsubscribe();
            mGetListSub = null;
        }
        // Only the user id, page and perpage vary; the other arguments are fixed for this screen.
        mGetListSub = ConvenienceApi.getInstance().getLendingList(0, null, null, userId, "", page, perpage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LendingListResponse>() {
                    @Override
                    public void call(LendingListResponse response) {
                        if (response.isSuccessfull()) {
                            LendingListResponse.PageInfo pageInfo = response.getResult();
                            // A missing page body is passed on as null, which the view treats as
                            // the end of the history.
                            if (pageInfo != null) {
                                mView.showHistoryRecord(pageInfo.getRows());
                            } else {
                                mView.showHistoryRecord(null);
                            }
                        } else {
                            mView.getHistoryError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.getHistoryError();
                        }
                    }
                });
    }

    @Override
    public void borrow(final int lendType, String userId) {
        // The loading dialog is shown before the request and is closed on both the success and the
        // error path.
        mView.showBorrowLoading();
        // The lend is recorded against the logged-in clerk's id and current station from
        // preferences, with the fixed remark "借用".
        String clerkId = SharePreference.getInstance().getUserId();
        String stationId = SharePreference.getInstance().getCurrentStationId();
        mBorrowSub = ConvenienceApi.getInstance().borrow(lendType, userId, "借用", stationId, clerkId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        mView.dismissBorrowLoading();
                        if (baseResponse.isSuccessfull()) {
                            // lendType is final so the callback reports the same type that was
                            // requested.
                            mView.borrowSucc(lendType);
                        } else {
                            mView.borrowError(baseResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.dismissBorrowLoading();
                            mView.borrowError(null);
                        }
                    }
                });
    }
}
