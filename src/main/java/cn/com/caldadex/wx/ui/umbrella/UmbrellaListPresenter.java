/*
 * Loads pages of lending records for the fragment, keeping the current search condition and the
 * next page number between calls. initSearchCondition only stores the filters, and refresh or
 * loadMore then issues the request. Each load cancels the previous subscription, asks
 * ConvenienceApi for 10 rows and handles the answer on the main thread. When the server reports
 * more pages, the result goes to onLoadMoreSucc and the page number advances. Otherwise it goes to
 * onLoadComplete and the number stays.
 */
package cn.com.caldadex.wx.ui.umbrella;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.entity.api.LendingListResponse;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UmbrellaListPresenter implements UmbrellaListContract.Presenter {

    private Context mContext;
    private UmbrellaListContract.View mListView;
    private Subscription mGetListSub;
    /**
     * Next page to request. It starts at 1, refresh resets it to 1, and it grows only after a
     * non-final page.
     */
    private int mPageNo;
    private int mStatus;
    private String mKeyword;
    private String mLendStationId;

    public UmbrellaListPresenter(Context context) {
        mPageNo = 1;
        mContext = context;
    }

    @Override
    public void attachView(@NonNull UmbrellaListContract.View view) {
        mListView = view;
    }

    @Override
    public void detachView() {
        // The request is cancelled before the view is cleared, so a pending response is dropped
        // instead of being delivered after detach.
        cancelReq();
        mListView = null;
        mContext = null;
    }

    @Override
    public void initSearchCondition(int status, String keyword, String lendStationId) {
        mStatus = status;
        mKeyword = keyword;
        mLendStationId = lendStationId;
    }

    @Override
    public void refresh() {
        mPageNo = 1;
        loadData();
    }

    @Override
    public void loadMore() {
        // Requests mPageNo as it stands, which loadData has already advanced past the last
        // non-final page.
        loadData();
    }

    private void cancelReq() {
        if(mGetListSub != null && !mGetListSub.isUnsubscribed()) {
            mGetListSub.unsubscribe();
            mGetListSub = null;
        }
    }

    private void loadData() {
        // A new load drops the one in flight, so its late page cannot mix with this one's.
        cancelReq();
        // The status is sent as a string and the page size is fixed at 10; the other fixed
        // arguments go unchanged on every call.
        mGetListSub = ConvenienceApi.getInstance().getLendingList(1, mStatus + "", mKeyword,
                null, mLendStationId, mPageNo, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LendingListResponse>() {
                    @Override
                    public void call(LendingListResponse response) {
                        // A response not marked successful is reported the same way as a thrown
                        // error.
                        if (response.isSuccessfull()) {
                            LendingListResponse.PageInfo pageInfo = response.getResult();
                            if(pageInfo == null) {
                                // A success without page info counts as a final, empty page.
                                mListView.onLoadComplete(null, mPageNo);
                            }
                            else {
                                List<LendingListResponse.PageInfo.LendingInfo> dataList = pageInfo.getRows();
                                // With total_page 3, pages 1 and 2 go to onLoadMoreSucc and raise
                                // mPageNo to 3; page 3 goes to onLoadComplete and leaves it at 3.
                                if(pageInfo.getPage_no() < pageInfo.getTotal_page()) {
                                    mListView.onLoadMoreSucc(dataList, mPageNo);
                                    mPageNo++;
                                }
                                else {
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
                        // Only the error path checks for a detached view before calling back.
                        if(mListView != null) {
                            mListView.onLoadError();
                        }
                    }
                });
    }
}
