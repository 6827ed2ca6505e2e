/*
 * Loads pages of appointments for a station and performs accept, cancel and complete actions,
 * reporting results back to the attached view on the Android main thread. The search filter set by
 * initSearchCondition and the page counter are shared by refresh and loadMore, which both go
 * through loadData. Each request keeps its RxJava Subscription in a field so a new list request
 * can drop the old one and detachView can unsubscribe what is pending. attachView must be called
 * before any request, since the request methods and callbacks use the view directly.
 */
package cn.com.caldadex.wx.ui.appointment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.entity.api.AppointmentListResponse;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.util.DialogUtil;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.hellosliu.easyrecyclerview.utils.StringUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AppointmentListPresenter implements AppointmentListContract.Presenter{
    private Context mContext;
    /**
     * Page to request next: starts at 1, reset by refresh, and advanced only after a page that is
     * not the last. With total_page 3, pages 1 and 2 each go to onLoadMoreSucc and move it to 2
     * then 3, page 3 goes to onLoadComplete and leaves it at 3.
     */
    private int mPageNo = 1;
    private String mKeyword;
    private int mServiceType;
    /**
     * Status filter from the radio buttons, 0 to 4; loadData sends any other value than 0 as its
     * decimal string, so 2 is sent as the text 2.
     */
    private int mStatus;

    private AppointmentListContract.View mListView;
    private Subscription mSubscription;
    /**
     * One field per action, overwritten on each call, so cancelRequest only reaches the latest
     * request of each kind.
     */
    private Subscription mAcceptSubscription;
    private Subscription mCancelSubscription;
    private Subscription mCompleteSubscription;

    public AppointmentListPresenter(Activity context){
        mContext = context;
    }

    @Override
    public void attachView(@NonNull AppointmentListContract.View view) {
        mListView = view;
    }

    @Override
    public void detachView() {
        cancelRequest();
        mListView = null;
        // Clearing the context too means cancelAppointment must not be called after detaching,
        // since it reads strings from mContext.
        mContext = null;
    }

    @Override
    public void initSearchCondition(int serviceType, String keyword, int status) {
        mServiceType = serviceType;
        mKeyword = keyword;
        mStatus = status;
    }

    @Override
    public void refresh(String stationId) {
        // Going back to page 1 makes the result replace the list in the view, because the view
        // clears its adapter on pageNo 1.
        mPageNo = 1;
        loadData(stationId);
    }

    @Override
    public void loadMore(String stationId) {
        loadData(stationId);
    }

    private void cancelRequest() {
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if(mAcceptSubscription != null && !mAcceptSubscription.isUnsubscribed()){
            mAcceptSubscription.unsubscribe();
            mAcceptSubscription = null;
        }
        if(mCancelSubscription != null && !mCancelSubscription.isUnsubscribed()){
            mCancelSubscription.unsubscribe();
            mCancelSubscription = null;
        }
        if(mCompleteSubscription != null && !mCompleteSubscription.isUnsubscribed()){
            mCompleteSubscription.unsubscribe();
            mCompleteSubscription = null;
        }
    }

    private void loadData(String stationId) {
        // Any list request still running is dropped so an earlier, slower response cannot
        // overwrite a newer one, for example a pending loadMore when the user pulls to refresh.
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        // Status 0 means all statuses, so no status filter is sent
        mSubscription = ConvenienceApi.getInstance().getAppointmentList(stationId, mServiceType, mStatus==0?null:""+mStatus, null,
            mKeyword, mPageNo, 10)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<AppointmentListResponse>() {
                @Override
                public void call(AppointmentListResponse response) {
                    if(response.isSuccessfull()){
                        AppointmentListResponse.PageInfo pageInfo = response.getResult();
                        // A successful response without page info is treated as the end of the
                        // list with no rows.
                        if(pageInfo == null){
                            mListView.onLoadComplete(null, mPageNo);
                        }else{
                            List<AppointmentListResponse.PageInfo.AppointmentInfo> dataList = pageInfo.getRows();
                            // Comparing the server's page_no with total_page decides the case:
                            // more pages keep paging open and advance the counter, the last page
                            // closes it.
                            if(pageInfo.getPage_no() < pageInfo.getTotal_page() ){
                                mListView.onLoadMoreSucc(dataList, mPageNo);
                                mPageNo++;
                            } else {
                                mListView.onLoadComplete(dataList, mPageNo);
                            }
                        }
                    }else{
                        // A server-side failure leaves mPageNo unchanged, so a retry asks for the
                        // same page.
                        mListView.onLoadError();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Network or parsing errors take the same path as a failed response, and are
                    // skipped if the view is already detached.
                    throwable.printStackTrace();
                    if(mListView != null)
                        mListView.onLoadError();
                }
            });
    }

    @Override
    public void acceptAppointment(final AppointmentListResponse.PageInfo.AppointmentInfo data) {
        // The loading dialog is shown before the request and dismissed on success, server error or
        // exception alike.
        mListView.showLoading();
        String userId = SharePreference.getInstance().getUserId();
        mAcceptSubscription = ConvenienceApi.getInstance().acceptAppointment(data.getId(), userId, "接受")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<BaseResponse>() {
                @Override
                public void call(BaseResponse baseResponse) {
                    mListView.dismissLoading();
                    if(baseResponse.isSuccessfull()){
                        mListView.acceptSucc(data);
                    }else{
                        mListView.toastError(baseResponse.getErrmsg());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if(mListView != null){
                        mListView.dismissLoading();
                        mListView.toastError("处理出现错误");
                    }
                }
            });
    }

    @Override
    public void cancelAppointment(final AppointmentListResponse.PageInfo.AppointmentInfo data) {
        // The cancel request starts inside the dialog's string callback rather than directly in
        // this method.
        DialogUtil.createEditTextDialog(
                mContext, "取消原因", "不填默认为用户取消", mContext.getString(R.string.confirm),
                1, 30, new DialogUtil.StrCallBack(){
                    @Override
                    public void onStrReturn(String current) {
                        // Empty input from the dialog falls back to a fixed default reason.
                        String cancelReason = StringUtils.isEmpty(current)?"用户取消":current;

                        mListView.showLoading();
                        String userId = SharePreference.getInstance().getUserId();
                        mCancelSubscription = ConvenienceApi.getInstance().cancelAppointment(data.getId(), 2, userId, cancelReason)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<BaseResponse>() {
                                    @Override
                                    public void call(BaseResponse baseResponse) {
                                        mListView.dismissLoading();
                                        if(baseResponse.isSuccessfull()){
                                            mListView.cancelSucc(data);
                                        }else{
                                            mListView.toastError(baseResponse.getErrmsg());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        if(mListView != null){
                                            mListView.dismissLoading();
                                            mListView.toastError("处理出现错误");
                                        }
                                    }
                                });
                    }
                }
        );

    }

    @Override
    public void completeAppointment(final AppointmentListResponse.PageInfo.AppointmentInfo data) {
        // The appointment time is turned into a timestamp and compared with
        // System.currentTimeMillis; a time still in the future only shows a toast and sends
        // nothing, while a time now or past proceeds to the request.
        long timeStamp = TimeUtils.dateToStamp2(data.getAppoint_time());
        if(timeStamp > System.currentTimeMillis()) {
            ToastUtils.showLongMessage("未到预约时间，无法确认完成");
        }else{
            mListView.showLoading();
            String userId = SharePreference.getInstance().getUserId();
            mCompleteSubscription = ConvenienceApi.getInstance().completeAppointment(data.getId(), 2, userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse baseResponse) {
                            mListView.dismissLoading();
                            if(baseResponse.isSuccessfull()){
                                mListView.completeSucc(data);
                            }else{
                                mListView.toastError(baseResponse.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if(mListView != null){
                                mListView.dismissLoading();
                                mListView.toastError("处理出现错误");
                            }
                        }
                    });
        }
    }
}
