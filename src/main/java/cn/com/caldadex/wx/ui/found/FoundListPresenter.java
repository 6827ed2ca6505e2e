/*
 * Drives a paged list screen and two per-item status actions for its view through ConvenienceApi,
 * with every result delivered on the Android main thread. attachView sets the view. detachView
 * first cancels the three RxJava subscriptions and then clears the view and context.
 * initSearchCondition or setKeyword should run before refresh or loadMore, because loadData sends
 * mStatus and mKeyword as they stand. mPageNo is shared: refresh resets it to 1, and the list
 * callback advances it only after a page that is not the last. find and notFind each show a
 * loading indicator, make one server call for one item, and report either success or an error
 * toast.
 */
package cn.com.caldadex.wx.ui.found;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.FoundListResponse;
import cn.com.caldadex.wx.util.sp.SharePreference;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FoundListPresenter implements FoundListContract.Presenter {

    private FoundListContract.View mListView;
    private Context mContext;

    /**
     * Next page to request. It starts at 1, refresh resets it, and it grows only when the server
     * reports that more pages remain.
     */
    private int mPageNo = 1;
    /**
     * Sent to the server as its decimal string; for example, 2 is sent as "2".
     */
    private int mStatus;
    private String mKeyword;


    public FoundListPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(@NonNull FoundListContract.View view) {
        mListView = view;
    }

    @Override
    public void detachView() {
        // Cancelling before the view is nulled stops pending callbacks from being delivered once
        // the view is gone.
        cancelReq();

        mListView = null;
        mContext = null;
    }

    @Override
    public void initSearchCondition(int status, String keyword) {
        mStatus = status;
        mKeyword = keyword;
    }

    @Override
    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    @Override
    public void refresh() {
        // loadData cancels any request still in flight, so only the page-1 response reaches the
        // view.
        mPageNo = 1;
        loadData();
    }

    @Override
    public void loadMore() {
        // Requests mPageNo as the previous response left it. After the last page it was not
        // advanced, so another call asks for that same last page again.
        loadData();
    }

    /**
     * A subscription is unsubscribed and nulled only while it is still active. A finished one
     * stays referenced.
     */
    private void cancelReq() {
        if (mGetListSub != null && !mGetListSub.isUnsubscribed()) {
            mGetListSub.unsubscribe();
            mGetListSub = null;
        }
        if (mFoundSub != null && !mFoundSub.isUnsubscribed()) {
            mFoundSub.unsubscribe();
            mFoundSub = null;
        }
        if (mNotFoundSub != null && !mNotFoundSub.isUnsubscribed()) {
            mNotFoundSub.unsubscribe();
            mNotFoundSub = null;
        }
    }

    private Subscription mGetListSub;
    private void loadData() {
        // Dropping the in-flight request keeps an older page's result from arriving after a newer
        // one and moving mPageNo.
        if (mGetListSub != null && !mGetListSub.isUnsubscribed()) {
            mGetListSub.unsubscribe();
            mGetListSub = null;
        }
        // Page size is fixed at 10.
        mGetListSub = ConvenienceApi.getInstance()
                .getFoundList(mStatus + "", mKeyword, mPageNo, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FoundListResponse>() {
                    @Override
                    public void call(FoundListResponse response) {
                        if (response.isSuccessfull()) {
                            FoundListResponse.PageInfo pageInfo = response.getResult();
                            if (pageInfo == null) {
                                // A successful response with no page body is reported as a
                                // finished load with a null list.
                                mListView.onLoadComplete(null, mPageNo);
                            } else {
                                List<FoundListResponse.PageInfo.FoundInfo> dataList = pageInfo.getRows();
                                // Example: page_no 1 of total_page 3 calls onLoadMoreSucc and sets
                                // mPageNo to 2. Page_no 3 of 3 calls onLoadComplete and leaves
                                // mPageNo at 3. A total_page of 0 also ends in onLoadComplete.
                                if (pageInfo.getPage_no() < pageInfo.getTotal_page()) {
                                    mListView.onLoadMoreSucc(dataList, mPageNo);
                                    // Incremented after the view callback, so the view receives
                                    // the number of the page just loaded.
                                    mPageNo++;
                                } else {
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
                        // The null check skips reporting when no view is attached.
                        if (mListView != null) {
                            mListView.onLoadError();
                        }
                    }
                });
    }

    private Subscription mFoundSub;
    @Override
    public void find(final FoundListResponse.PageInfo.FoundInfo data) {
        mListView.showLoading();

        String userId = SharePreference.getInstance().getUserId();
        // Sends the item id, the code 2, the user id from SharePreference and a fixed remark
        // string.
        mFoundSub = ConvenienceApi.getInstance().lostFound(data.getId(), 2, userId, "已找到")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        // The indicator is dismissed on every outcome before success or the
                        // server's errmsg is reported.
                        mListView.dismissLoading();
                        if (baseResponse.isSuccessfull()) {
                            mListView.findSucc(data);
                        } else {
                            mListView.toastError(baseResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mListView != null) {
                            mListView.dismissLoading();
                            // Any thrown error shows this fixed message instead of a server
                            // errmsg.
                            mListView.toastError("处理出现错误");
                        }
                    }
                });
    }

    private Subscription mNotFoundSub;
    @Override
    public void notFind(final FoundListResponse.PageInfo.FoundInfo data) {
        mListView.showLoading();

        String userId = SharePreference.getInstance().getUserId();
        // Same flow as find, but through lostNotFound, which takes no numeric code. Success calls
        // notFindSucc with the same item.
        mNotFoundSub = ConvenienceApi.getInstance().lostNotFound(data.getId(), userId, "未找到")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        mListView.dismissLoading();
                        if (baseResponse.isSuccessfull()) {
                            mListView.notFindSucc(data);
                        } else {
                            mListView.toastError(baseResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mListView != null) {
                            mListView.dismissLoading();
                            mListView.toastError("处理出现错误");
                        }
                    }
                });
    }

}
