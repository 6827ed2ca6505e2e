/*
 * Drives a screen of one card's trip records. It pages trips for the card number from the
 * trip-list API into mJourneyList, and builds supplement (trip confirm) and cancel requests from
 * rows of that list. The view must be attached before any request, since every result is shown
 * through mView; detachView unsubscribes all three requests and clears the view and context. Each
 * request kind keeps its own Subscription, and a new request of that kind unsubscribes one still
 * running. A successful supplement or cancel asks the view to pull to refresh, which restarts
 * paging from page one.
 */
package cn.com.caldadex.wx.ui.unionpay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.YSFRequestApi;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.triplist.YSFTripListData;
import cn.com.caldadex.wx.entity.api.triplist.YSFTripListResponse;
import cn.com.caldadex.wx.util.ParamUtil;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.hellosliu.easyrecyclerview.utils.StringUtils;
import com.sunmi.pay.usdk.aidl.bean.CardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UnionPayJourneyPresenter implements UnionPayJourneyContract.Presenter {
    private UnionPayJourneyContract.View mView;
    /**
     * One live request per kind: trip list, trip confirm and trip cancel; each is unsubscribed
     * before a new one of the same kind starts.
     */
    private Subscription mRecordSubs, mSupplementRecordSubs, mCancelRecordSubs;
    private Context mContext;
    private final int PAGE_SIZE = 5;
    /**
     * The 1-based page last requested; it moves up before a load-more request and back down if
     * that request fails.
     */
    private int currentPage = 1;
    /**
     * 15 * 60 * 1000 = 900000 ms, so an exit can be cancelled only in the first 15 minutes after
     * it.
     */
    private static long TIME_LIMIT = 15 * 60 * 1000;
    private CardInfo mCardInfo;
    private String mIcData;
    /**
     * Rows in the order they were shown across all loaded pages; the positions the view passes to
     * the supplement and cancel methods index this list.
     */
    private List<YSFTripListData> mJourneyList = new ArrayList<>();

    public UnionPayJourneyPresenter(Context context, CardInfo cardInfo, String icData) {
        this.mContext = context;
        this.mCardInfo = cardInfo;
        this.mIcData = icData;
    }

    @Override
    public void attachView(@NonNull UnionPayJourneyContract.View view) {
        this.mView = view;
    }


    @Override
    public void detachView() {
        // Requests are unsubscribed first so that no callback runs after mView and mContext are
        // set to null.
        cancelReq();
        mContext = null;
        mView = null;
    }

    private void cancelReq() {
        if (mRecordSubs != null && !mRecordSubs.isUnsubscribed()) {
            mRecordSubs.unsubscribe();
            mRecordSubs = null;
        }
        if (mSupplementRecordSubs != null && !mSupplementRecordSubs.isUnsubscribed()) {
            mSupplementRecordSubs.unsubscribe();
            mSupplementRecordSubs = null;
        }
        if (mCancelRecordSubs != null && !mCancelRecordSubs.isUnsubscribed()) {
            mCancelRecordSubs.unsubscribe();
            mCancelRecordSubs = null;
        }
    }

    @Override
    public void getYSFUserRecord() {
        currentPage = 1;
        // A new list object rather than clear(), so the first page starts from empty rows.
        mJourneyList = new ArrayList<>();
        loadYsfUserRecord();
    }

    @Override
    public void loadMoreYSFUserRecord() {
        // Raised before the request; loadYsfUserRecord's error handler lowers it again for pages
        // above 1.
        currentPage++;
        loadYsfUserRecord();
    }

    @Override
    public void supplementInStation(int position, Map<String, String> extraParams) {
        if (mCardInfo != null) {
            Map<String, String> map = new HashMap<>();
            // Public params go in first and extraParams after the fixed fields, so extraParams can
            // replace service_id, direction or confirmStatus, but not tripNo, claimReason or the
            // card fields written later.
            map.putAll(ParamUtil.getPublicParams(false));
            map.put("service_id", "01");
            map.put("clerkStaffId", SharePreference.getInstance().getUserId());
            map.put("direction", "01");
            map.put("confirmStatus", "1");
            map.putAll(extraParams);
            // Position -1 means no list row is chosen, and an all-zero tripNo is sent; any other
            // position must be a valid index into mJourneyList.
            if (-1 == position) {
                map.put("tripNo", "000000000000000000");
            } else {
                map.put("tripNo", mJourneyList.get(position).getTrip_no());
            }
            // The claim reason is the clerk's user id followed by fixed text.
            map.put("claimReason", SharePreference.getInstance().getUserId() + "进站补登");
            map.put("cardSeq", mCardInfo.cardSerialNo);
            map.put("track2Data", mCardInfo.track2);
            map.put("track3Data", mCardInfo.track3);
            supplementRecord(map);
        }
    }

    /**
     * Builds the same request as supplementInStation, but with direction "02", with no -1 case for
     * position, and with the other fixed text in claimReason.
     */
    @Override
    public void supplementOutStation(int position, Map<String, String> extraParams) {
        if (mCardInfo != null) {
            Map<String, String> map = new HashMap<>();
            map.putAll(ParamUtil.getPublicParams(false));
            map.put("service_id", "01");
            map.put("tripNo", mJourneyList.get(position).getTrip_no());
            map.put("clerkStaffId", SharePreference.getInstance().getUserId());
            map.put("direction", "02");
            map.put("confirmStatus", "1");
            map.putAll(extraParams);
            map.put("claimReason", SharePreference.getInstance().getUserId() + "出站补登");
            map.put("cardSeq", mCardInfo.cardSerialNo);
            map.put("track2Data", mCardInfo.track2);
            map.put("track3Data", mCardInfo.track3);
            supplementRecord(map);
        }
    }

    @Override
    public void cancelInStation(int position) {
        // The cancel request is sent only if the trip's entry station equals the station stored in
        // preferences; otherwise only a toast is shown.
        if (!mJourneyList.get(position).getIn_station_no().equals(SharePreference.getInstance().getCurrentStationNo())) {
            mView.showToast(mContext.getResources().getString(R.string.journey_record_nosame_station_hint));
        } else cancelRecord(mJourneyList.get(position).getTrip_no(), "01");
    }

    @Override
    public void cancelOutStation(int position) {
        // out_time is used when it is set, and out_sys_time otherwise.
        String outTime;
        if (!TextUtils.isEmpty(mJourneyList.get(position).getOut_time()))
            outTime = mJourneyList.get(position).getOut_time();
        else outTime = mJourneyList.get(position).getOut_sys_time();
        long sinceExit = 0;
        if (!TextUtils.isEmpty(outTime)) {
            // Example: an exit 10 minutes ago gives sinceExit = 600000, which is below 900000, so
            // the cancel request is sent; after 20 minutes (1200000) the view shows the error
            // dialog instead.
            long outStamp = TimeUtils.dateToStampEfz(outTime);
            sinceExit = System.currentTimeMillis() - outStamp;
        }
        // Cancelling an exit is allowed only within TIME_LIMIT of the exit time. If both out_time
        // and out_sys_time are empty, sinceExit stays 0 and the cancel goes ahead.
        if (sinceExit < TIME_LIMIT) cancelRecord(mJourneyList.get(position).getTrip_no(), "02");
        else mView.showCancelOutErrorDialog();
    }

    /**
     * Sends a trip confirm built from the map; lineNo, stationNo and scanTime are read from the
     * map, so they must come from extraParams or the public params, or null is passed.
     */
    private void supplementRecord(Map<String, String> map) {
        if (mSupplementRecordSubs != null && !mSupplementRecordSubs.isUnsubscribed()) {
            mSupplementRecordSubs.unsubscribe();
            mSupplementRecordSubs = null;
        }
        mView.showLoading();
        // The first argument is the user id followed by the current epoch seconds, e.g. user "u7"
        // at 1234567 s gives "u71234567".
        mSupplementRecordSubs = YSFRequestApi.getInstance().tripConfirm(
                SharePreference.getInstance().getUserId() + System.currentTimeMillis() / 1000,
                map.get("direction"),
                map.get("lineNo"),
                map.get("stationNo"),
                map.get("scanTime"),
                mCardInfo.cardNo,
                mCardInfo.expireDate,
                mIcData,
                "0",
                "0",
                map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse tripConfirmResponse) {
                        mView.dismissLoading();
                        if (tripConfirmResponse.isSuccessfull()) {
                            mView.showToast(mContext.getResources().getString(R.string.operation_success));
                            // Success reloads the list from page one through the view, so the rows
                            // show the new state.
                            mView.onPullToRefresh();
                        } else {
                            mView.showToast(mContext.getResources().getString(R.string.operation_failure) + ":" + tripConfirmResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissLoading();
                        mView.showToast(mContext.getResources().getString(R.string.operation_failure));
                    }
                });
    }

    /**
     * Requests the page currentPage of PAGE_SIZE trips for the card number, filters the rows,
     * appends them to mJourneyList and tells the view whether more pages exist.
     */
    private void loadYsfUserRecord() {
        if (mRecordSubs != null && !mRecordSubs.isUnsubscribed()) {
            mRecordSubs.unsubscribe();
            mRecordSubs = null;
        }
        // With no card number no request is made, and mRecordSubs stays null.
        if (StringUtils.isEmpty(mCardInfo.cardNo)) {
            mView.showToast("请重新读取卡片信息");
        } else {
            mRecordSubs = YSFRequestApi.getInstance().getTripList(mCardInfo.cardNo, currentPage, PAGE_SIZE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<YSFTripListResponse>() {
                        @Override
                        public void call(YSFTripListResponse result) {
                            mView.dismissLoading();
                            if (result.isSuccessfull()) {
                                if (result.getResult() != null && result.getResult().getTripList() != null && !result.getResult().getTripList().isEmpty()) {

                                    // Trips with status "03" are dropped, except the first one, which stays on top
                                    List<YSFTripListData> newTripList = new ArrayList<>();
                                    for (YSFTripListData data : result.getResult().getTripList()) {
                                        if (!"03".equals(data.getTrip_sts()))
                                            newTripList.add(data);
                                    }
                                    // Example: statuses [03, 02, 03] filter to [02], and since the
                                    // first is 03 it is put back in front, giving [03, 02].
                                    if (!StringUtils.isEmpty(result.getResult().getTripList().get(0).getTrip_sts())
                                            && result.getResult().getTripList().get(0).getTrip_sts().equals("03")) {
                                        newTripList.add(0, result.getResult().getTripList().get(0));
                                    }
                                    // The view gets only this page's rows, while mJourneyList gets
                                    // them appended to the earlier pages.
                                    mView.showJourneyRecord(newTripList);
                                    mJourneyList.addAll(newTripList);
                                    if (mJourneyList.isEmpty()) {
                                        mView.dismissSupplementInStationBtn();
                                    } else {
                                        // The supplement-in button depends on the first row of the
                                        // whole list, so later pages do not change the choice made
                                        // on page one.
                                        if ("02".equals(mJourneyList.get(0).getTrip_sts())
                                                || "00".equals(mJourneyList.get(0).getTrip_sts())) {
                                            mView.showSupplementInStationBtn();
                                        } else {
                                            mView.dismissSupplementInStationBtn();
                                        }
                                    }

                                    // Repeats the dismiss for a first row of status 03, which the
                                    // check above already dismisses.
                                    if (!mJourneyList.isEmpty() && "03".equals(mJourneyList.get(0).getTrip_sts())) {
                                        mView.dismissSupplementInStationBtn();
                                    }
                                    // Equal page numbers end paging; if total_page is below
                                    // currentPage, loadMoreComplete is called.
                                    if (currentPage == result.getResult().getTotal_page()) {
                                        mView.loadMoreEnd();
                                    } else {
                                        mView.loadMoreComplete();
                                    }
                                } else {
                                    // An empty or missing trip list still shows the supplement-in
                                    // button and ends paging.
                                    mView.showSupplementInStationBtn();
                                    mView.loadMoreEnd();
                                }
                            } else {
                                mView.showLoadRecordError();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed later page takes back its page number, so that a retry
                            // asks for it again.
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            if (mView != null) {
                                mView.dismissLoading();
                                mView.showLoadRecordError();
                            }
                        }
                    });
        }
    }

    /**
     * Sends a cancel for one trip and direction; nothing is sent when mCardInfo is null, and the
     * loading indicator is not shown.
     */
    private void cancelRecord(String tripNo, String cancelDirection) {
        if (mCancelRecordSubs != null && !mCancelRecordSubs.isUnsubscribed()) {
            mCancelRecordSubs.unsubscribe();
            mCancelRecordSubs = null;
        }
        if (mCardInfo != null) {
            mView.showLoading();
            mCancelRecordSubs = YSFRequestApi.getInstance().cancelTrip(
                    mCardInfo.cardNo,
                    tripNo,
                    cancelDirection,
                    ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(),
                    "人工处理")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse cancelResponse) {
                            mView.dismissLoading();
                            if (cancelResponse.isSuccessfull()) {
                                mView.showToast(mContext.getResources().getString(R.string.operation_success));
                                mView.onPullToRefresh();
                            } else {
                                mView.showToast(mContext.getResources().getString(R.string.operation_failure) + ":" + cancelResponse.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        // Network or parsing errors show the failure text without a server
                        // message, unlike the error-response branch above.
                        @Override
                        public void call(Throwable throwable) {
                            mView.dismissLoading();
                            mView.showToast(mContext.getResources().getString(R.string.operation_failure));
                        }
                    });
        }
    }
}
