/*
 * Loads a user's trips page by page, asks the server to add or cancel entry and exit records for
 * them, and prints an exit voucher on a bound printer service. Every network call goes to
 * AliRequestApi when SharePreference.postByAliOrUnion() returns true and to FzRequestApi
 * otherwise, with the same arguments and handlers either way, and results are observed on the
 * Android main thread. attachView must run first because it sets the view and starts the printer
 * binding; detachView unbinds, cancels each stored subscription and clears the view and context.
 * The positions that the view passes to the supplement and cancel methods index mTripList, which
 * holds every filtered row loaded since the last reset.
 */
package cn.com.caldadex.wx.ui.qrcode;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.AliRequestApi;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.api.FileApi;
import cn.com.caldadex.wx.api.FzRequestApi;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.CancelTripResponse;
import cn.com.caldadex.wx.entity.api.OutVoucherResponse;
import cn.com.caldadex.wx.entity.api.TripConfirmEFzResponse;
import cn.com.caldadex.wx.entity.api.UserInfo;
import cn.com.caldadex.wx.entity.api.triplist.EFzTripListResponse;
import cn.com.caldadex.wx.global.Constants;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.LogUtil;
import cn.com.caldadex.wx.util.ParamUtil;
import cn.com.caldadex.wx.util.ThreadPoolManager;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.hellosliu.easyrecyclerview.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 二维码出票 行程记录Presenter
 */
public class QrCodeJourneyPresenter implements QrCodeJourneyContract.Presenter {
    private static long TIME_LIMIT = 15 * 60 * 1000;
    private Context mContext;

    /**
     * Holds the pending page request. A new request cancels it first, so a late response for an
     * older page cannot reach the success handler after a newer one.
     */
    private Subscription mTripListSubs;
    private UserInfo mUserInfo;
    private QrCodeJourneyContract.View mView;

    /**
     * The same page size goes with every page request; currentPage is later compared with the
     * server's total_page to decide whether more pages exist.
     */
    private final int PAGE_SIZE = 5;//每页条数
    private int currentPage = 1;//当前页 首页为1
    /**
     * Accumulates the filtered rows of each loaded page in page order. The supplement and cancel
     * methods read trips from it by position, so it has to match the list the view shows; a reset
     * replaces it with a new empty list.
     */
    private List<EFzTripListResponse.ResultBean.RowsBean> mTripList = new ArrayList<>();

    /**
     * Each request kind keeps its own subscription, so repeating an action cancels only the
     * pending request of that kind, and detachView can cancel all of them.
     */
    private Subscription mSupplementRecordSubs;//补录
    private Subscription mCancelRecordSubs;//取消
    private Subscription mGetQrCodeSubs;

    /**
     * Sent with every request. A non-empty value also hides the supplement-entry button in the
     * list handler.
     */
    private String mAppId;
    /**
     * Stays TICKET_USER until setUserType is called; SMK_USER hides the supplement-entry button.
     */
    private int mUserType = Constants.UserTypes.TICKET_USER;

    /**
     * The context is used for resources, system services and the printer binding. userInfo
     * supplies the user id for every request and the phone number for the voucher; a null userInfo
     * makes getQrCodeTripList send nothing, but the other methods read it without a check.
     */
    public QrCodeJourneyPresenter(Context context, UserInfo userInfo) {
        mContext = context;
        mUserInfo = userInfo;
    }

    @Override
    public void attachView(@NonNull QrCodeJourneyContract.View view) {
        // The view is stored before binding because the request handlers use it.
        mView = view;
        // The intent names its package and action explicitly. startService keeps the service
        // running on its own, and bindService with BIND_AUTO_CREATE delivers the binder later
        // through connService. Until then woyouService is null and printQRCode only shows a toast.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        mContext.startService(intent);
        mContext.bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void detachView() {
        // detachView must follow attachView: unbinding a connection that was never bound throws
        // IllegalArgumentException.
        mContext.unbindService(connService);
        if (mTripListSubs != null && !mTripListSubs.isUnsubscribed()) {
            mTripListSubs.unsubscribe();
            mTripListSubs = null;
        }

        if (mSupplementRecordSubs != null && !mSupplementRecordSubs.isUnsubscribed()) {
            mSupplementRecordSubs.unsubscribe();
            mSupplementRecordSubs = null;
        }

        if (mCancelRecordSubs != null && !mCancelRecordSubs.isUnsubscribed()) {
            mCancelRecordSubs.unsubscribe();
            mCancelRecordSubs = null;
        }

        if (mGetQrCodeSubs != null && !mGetQrCodeSubs.isUnsubscribed()) {
            mGetQrCodeSubs.unsubscribe();
            mGetQrCodeSubs = null;
        }

        // These fields are cleared only after the subscriptions above are cancelled, because any
        // handler that still ran would dereference them.
        mView = null;
        mContext = null;
    }

    /**
     * 获取行程
     */
    @Override
    public void getQrCodeTripList() {
        // Cancelling here keeps the list from receiving pages out of order when a refresh and a
        // load-more overlap.
        if (mTripListSubs != null && !mTripListSubs.isUnsubscribed()) {
            mTripListSubs.unsubscribe();
            mTripListSubs = null;
        }

        // Without user info no request is sent, and the loading state is not dismissed here.
        if (mUserInfo != null) {
        	if (SharePreference.getInstance().postByAliOrUnion()) {
                mTripListSubs = AliRequestApi.getInstance().getQrCodeTripList(mUserInfo.getUserId(), currentPage, PAGE_SIZE, mAppId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<EFzTripListResponse>() {
                            @Override
                            public void call(EFzTripListResponse response) {
                                getQrCodeTripListSuccess(response);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                getQrCodeTripListFail(throwable);
                            }
                        });
			}else{
				mTripListSubs = FzRequestApi.getInstance().getQrCodeTripList(mUserInfo.getUserId(), currentPage, PAGE_SIZE, mAppId)
	                    .observeOn(AndroidSchedulers.mainThread())
	                    .subscribe(new Action1<EFzTripListResponse>() {
	                        @Override
	                        public void call(EFzTripListResponse response) {
	                            getQrCodeTripListSuccess(response);
	                        }
	                    }, new Action1<Throwable>() {
	                        @Override
	                        public void call(Throwable throwable) {
	                            getQrCodeTripListFail(throwable);
	                        }
	                    });
			}
        }
    }

    /**
     * On failure the spinner is cleared, and a failed later page takes back its page number so
     * that a retry asks for it again.
     */
    private void getQrCodeTripListFail(Throwable throwable) {
        mView.dismissLoading();
        if (currentPage > 1) {
            currentPage--;
            mView.loadMoreFail();
        }
        throwable.printStackTrace();
    }

    /**
     * Success handler for a page request. It dismisses loading, filters the page, appends it to
     * mTripList, tells the view whether more pages exist, and then decides whether the
     * supplement-entry button shows.
     */
    private void getQrCodeTripListSuccess(EFzTripListResponse response) {
        mView.dismissLoading();
        {   // 获取行程列表成功
            // A non-success response only reports errcode and errmsg. currentPage and mTripList
            // stay as they were.
            if (response.isSuccessfull()) {
                EFzTripListResponse.ResultBean result = response.getResult();
                // A page that is missing or empty takes the else branch below, which ends
                // load-more.
                if (result != null && result.getTrip_list() != null && !result.getTrip_list().isEmpty()) {
                    // 过滤状态为03的行程
                    List<EFzTripListResponse.ResultBean.RowsBean> tripList = new ArrayList<EFzTripListResponse.ResultBean.RowsBean>();
                    // Every "03" row is dropped first, and the first raw row is put back below if
                    // it is "03". For example, raw statuses [03, 00, 03, 02] become [00, 02] and
                    // then [03, 00, 02]; the second "03" row stays out.
                    for (EFzTripListResponse.ResultBean.RowsBean data : result.getTrip_list()) {
                        if (!"03".equals(data.getTrip_sts())) {
                            tripList.add(data);
                        }
                    }
                    // 列表第一个元素的状态为03时仍保留在首位
                    if (!StringUtils.isEmpty(result.getTrip_list()
                            .get(0).getTrip_sts())
                            && result.getTrip_list().get(0).getTrip_sts().equals("03")) {
                        tripList.add(0, result.getTrip_list().get(0));
                    }
                    // The view gets only this page's rows, while mTripList keeps the rows of all
                    // pages.
                    mView.listViewUpdateData(tripList);
                    this.mTripList.addAll(tripList);
                    // An exact match with total_page ends paging. With total_page 3, page 3 ends
                    // load-more, while page 2 only completes the current load and allows another.
                    if (currentPage == result.getTotal_page()) {
                        mView.listviewLoadMoreEnd();
                    } else {
                        mView.loadMoreComplete();
                    }
                    // 列表第一个元素的状态为00或02时显示补录进站按钮 否则隐藏
                    if (!mTripList.isEmpty() && !StringUtils.isEmpty(mTripList
                            .get(0).getTrip_sts())
                            && (mTripList.get(0).getTrip_sts().equals("00") || mTripList
                            .get(0).getTrip_sts().equals("02"))) {
                        mView.showSupplementInStationBtn();
                    } else {
                        mView.dismissSupplementInStationBtn();
                    }
                    // 指定appId或用户类型为3时不显示补录进站
                    if (!StringUtils.isEmpty(mAppId) || mUserType == Constants.UserTypes.SMK_USER) {
                        mView.dismissSupplementInStationBtn();
                    }
                } else {
                    // An empty page ends paging, and the button is offered only when the server
                    // reports page_no 1 with no appId and a non-SMK user. A null result or an
                    // empty later page leaves the button as it was.
                    mView.listviewLoadMoreEnd();
                    if (result != null && result.getPage_no() == 1 && StringUtils.isEmpty(mAppId) && mUserType != Constants.UserTypes.SMK_USER) {
                        mView.showSupplementInStationBtn();
                    }
                }
            } else {
                mView.showResponseError(response.getErrcode(), response
                        .getErrmsg());
            }
        }
    }

    @Override
    public void resetRefreshTripList() {
        // Replacing the list, and not just clearing it, means positions taken before the reset no
        // longer refer to it. The request also cancels any pending page.
        currentPage = 1;
        mTripList = new ArrayList<>();
        getQrCodeTripList();
    }

    /**
     * 加载更多的行程
     */
    @Override
    public void loadMoreTripList() {
        // The page number advances before the request; a failed request takes it back.
        currentPage++;
        getQrCodeTripList();
    }

    /**
     * 补录进站
     */
    @Override
    public void supplementInStation(int position, Map<String, String> stationInfo) {
        // Public parameters go in first so the fixed keys below can replace any of the same name.
        Map<String, String> map = new HashMap<>();
        map.putAll(ParamUtil.getPublicParams(false));
        map.put("userId", mUserInfo.getUserId());
        map.put("service_id", "01");
        // Position -1 marks a supplement that is not tied to a listed trip. Any other value must
        // be a valid index into mTripList, or get throws IndexOutOfBoundsException.
        if (-1 == position) {//界面补录
            map.put("tripNo", "0000000000000000");
        } else {
            map.put("tripNo", mTripList.get(position).getTrip_no());
        }
        map.put("clerkStaffId", SharePreference.getInstance().getUserId());
        map.put("direction", "01");// 01进站 02出站
        map.put("confirmStatus", "1");
        // Caller entries are copied last, so they override the fixed keys above. Only userId,
        // tripNo, direction, lineNo, stationNo and scanTime are read later; lineNo, stationNo and
        // scanTime come only from stationInfo. fellowNo is passed separately and cannot be
        // overridden through stationInfo.
        map.putAll(stationInfo);
        // The fellow number is taken from the same trip as tripNo, or uses the same fixed value
        // when position is -1.
        String fellowNo = "0000000000000000";
        if (-1 != position) {//列表中的行程
            fellowNo = mTripList.get(position).getFellow_no();
        }
        supplementRecord(fellowNo, map);
    }

    /**
     * 补录出站
     */
    @Override
    public void supplementOutStation(int position, Map<String, String> stationInfo) {
        // Builds the same request as supplementInStation except that direction is "02". The same
        // rules on position -1 and on stationInfo overriding the fixed keys apply.
        Map<String, String> map = new HashMap<>();
        map.putAll(ParamUtil.getPublicParams(false));
        map.put("userId", mUserInfo.getUserId());
        map.put("service_id", "01");
        if (-1 == position) {//界面补录
            map.put("tripNo", "0000000000000000");
        } else {
            map.put("tripNo", mTripList.get(position).getTrip_no());
        }
        map.put("clerkStaffId", SharePreference.getInstance().getUserId());
        map.put("direction", "02");// 01进站 02出站
        map.put("confirmStatus", "1");
        // Copied last, so any caller entry replaces a fixed key of the same name; lineNo,
        // stationNo and scanTime come only from here.
        map.putAll(stationInfo);
        String fellowNo = "0000000000000000";
        if (-1 != position) {//列表中的行程
            fellowNo = mTripList.get(position).getFellow_no();
        }
        supplementRecord(fellowNo, map);
    }

    /**
     * 取消进站
     */
    @Override
    public void cancelInStation(int position) {
        // An entry can be cancelled only at the station where it was recorded. Otherwise the
        // method toasts and sends nothing. The trip's in-station number must be non-null, because
        // equals is called on it.
        if (!mTripList.get(position).getIn_station_no().equals(
                SharePreference.getInstance().getCurrentStationNo())) {
            ToastUtils.showMessage(mContext.getResources().getString(R.string.journey_record_nosame_station_hint));
            return;
        }
        cancelRecord(mTripList.get(position).getTrip_no(), mTripList.get(position).getFellow_no(),
                "01");
    }

    /**
     * 取消出站
     */
    @Override
    public void cancelOutStation(int position) {
        // Exit cancellation has no station check and sends direction "02" in place of entry's
        // "01".
        cancelRecord(mTripList.get(position).getTrip_no(), mTripList.get(position).getFellow_no(),
                "02");
    }

    /**
     * 打印出站凭证
     */
    @Override
    public void printOutStationQrCode() {
        // Cancels any pending voucher request so that only one voucher is fetched and printed per
        // tap.
        if (mGetQrCodeSubs != null && !mGetQrCodeSubs.isUnsubscribed()) {
            mGetQrCodeSubs.unsubscribe();
            mGetQrCodeSubs = null;
        }
        // Loading stays visible until toPrintQrCode or the error handler dismisses it.
        mView.showLoading();
        if (SharePreference.getInstance().postByAliOrUnion()) {
            mGetQrCodeSubs = AliRequestApi.getInstance().getTripOutQRCode(mContext,
                    mUserInfo.getUserId(), mAppId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<OutVoucherResponse>() {
                        @Override
                        public void call(OutVoucherResponse tripQRCodeResponse) {
                            toPrintQrCode(tripQRCodeResponse);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.dismissLoading();
                            ToastUtils.showMessage(mContext.getResources().getString(R.string.journey_record_get_qrcode_fail));
                        }
                    });
		}else{
			mGetQrCodeSubs = FzRequestApi.getInstance().getTripOutQRCode(mContext,
                    mUserInfo.getUserId(), mAppId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<OutVoucherResponse>() {
                        @Override
                        public void call(OutVoucherResponse tripQRCodeResponse) {
                            toPrintQrCode(tripQRCodeResponse);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.dismissLoading();
                            ToastUtils.showMessage(mContext.getResources().getString(R.string.journey_record_get_qrcode_fail));
                        }
                    });
		}
    }

    /**
     * On success the voucher data, its expires_in value and its create_time go straight to the
     * printer; on failure the server's errmsg is shown as a toast.
     */
    private void toPrintQrCode(OutVoucherResponse tripQRCodeResponse) {
        mView.dismissLoading();
        if (tripQRCodeResponse.isSuccessfull()) {
            printQRCode
                    (tripQRCodeResponse.getResult().getQrcode_data(),
                            tripQRCodeResponse.getResult().getExpires_in(), tripQRCodeResponse
                                    .getResult().getCreate_time());
        } else {
            ToastUtils.showMessage(tripQRCodeResponse.getErrmsg());
        }
    }

    /**
     * 补录
     */
    private void supplementRecord(String fellowNo, Map<String, String> map) {
        // The request reads only userId, tripNo, direction, lineNo, stationNo and scanTime from
        // the map, plus this device's id from TelephonyManager.getDeviceId, which needs the
        // phone-state permission.
        if (mSupplementRecordSubs != null && !mSupplementRecordSubs.isUnsubscribed()) {
            mSupplementRecordSubs.unsubscribe();
            mSupplementRecordSubs = null;
        }
        mView.showLoading();
        if (SharePreference.getInstance().postByAliOrUnion()) {
            mSupplementRecordSubs = AliRequestApi.getInstance().tripConfirm
                    (map.get("userId"), map.get("tripNo"), map.get("direction"), map.get("lineNo"), map.get
                                    ("stationNo"), map.get("scanTime"),
                            ((TelephonyManager) mContext
                                    .getSystemService
                                            (Context.TELEPHONY_SERVICE)).getDeviceId(),
                            fellowNo, mAppId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<TripConfirmEFzResponse>() {
                        @Override
                        public void call(TripConfirmEFzResponse tripConfirmResponse) {
                            supplementRecordSuccess(tripConfirmResponse);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.dismissLoading();
                            ToastUtils.showMessage(mContext.getResources().getString(R.string.operation_failure));
                        }
                    });
		}else{
			mSupplementRecordSubs = FzRequestApi.getInstance().tripConfirm
                    (map.get("userId"), map.get("tripNo"), map.get("direction"), map.get("lineNo"), map.get
                                    ("stationNo"), map.get("scanTime"),
                            ((TelephonyManager) mContext
                                    .getSystemService
                                            (Context.TELEPHONY_SERVICE)).getDeviceId(),
                            fellowNo, mAppId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<TripConfirmEFzResponse>() {
                        @Override
                        public void call(TripConfirmEFzResponse tripConfirmResponse) {
                            supplementRecordSuccess(tripConfirmResponse);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.dismissLoading();
                            ToastUtils.showMessage(mContext.getResources().getString(R.string.operation_failure));
                        }
                    });
		}
    }

    /**
     * On success the view is asked to refresh, which reloads the trip list; on failure errmsg is
     * appended to the failure text.
     */
    private void supplementRecordSuccess(TripConfirmEFzResponse tripConfirmResponse) {
        mView.dismissLoading();
        if (tripConfirmResponse.isSuccessfull()) {
            ToastUtils.showMessage(mContext.getResources().getString(R.string.operation_success));
            mView.refreshData();
        } else {
            ToastUtils.showMessage(mContext.getResources().getString(R.string.operation_failure)
                    + ":" + tripConfirmResponse.getErrmsg
                    ());
        }
    }

    /**
     * 取消
     */
    private void cancelRecord(String tripNo, String fellowNo, String cancelDirection) {
        // cancelDirection is "01" from cancelInStation and "02" from cancelOutStation; the user id
        // is read from mUserInfo and not from a map.
        if (mCancelRecordSubs != null && !mCancelRecordSubs.isUnsubscribed()) {
            mCancelRecordSubs.unsubscribe();
            mCancelRecordSubs = null;
        }
        mView.showLoading();
        if (SharePreference.getInstance().postByAliOrUnion()) {
            mCancelRecordSubs = AliRequestApi.getInstance().cancelTrip
                    (mUserInfo.getUserId(), tripNo, cancelDirection,
                            ((TelephonyManager) mContext
                                    .getSystemService
                                            (Context.TELEPHONY_SERVICE)).getDeviceId(),
                            fellowNo, mAppId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CancelTripResponse>() {
                        @Override
                        public void call(CancelTripResponse cancelTripResponse) {
                            cancelTripSuccess(cancelTripResponse);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.dismissLoading();
                            ToastUtils.showMessage(mContext.getResources().getString(R.string.operation_failure));
                        }
                    });
		} else {
			mCancelRecordSubs = FzRequestApi.getInstance().cancelTrip
                    (mUserInfo.getUserId(), tripNo, cancelDirection,
                            ((TelephonyManager) mContext
                                    .getSystemService
                                            (Context.TELEPHONY_SERVICE)).getDeviceId(),
                            fellowNo, mAppId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CancelTripResponse>() {
                        @Override
                        public void call(CancelTripResponse cancelTripResponse) {
                            cancelTripSuccess(cancelTripResponse);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.dismissLoading();
                            ToastUtils.showMessage(mContext.getResources().getString(R.string.operation_failure));
                        }
                    });
		}
    }

    /**
     * Handled the same way as a supplement result: refresh on success, failure text with errmsg
     * otherwise.
     */
    private void cancelTripSuccess(CancelTripResponse cancelTripResponse) {
        mView.dismissLoading();
        if (cancelTripResponse.isSuccessfull()) {
            ToastUtils.showMessage(mContext.getResources().getString(R.string.operation_success));
            mView.refreshData();
        } else {
            ToastUtils.showMessage(mContext.getResources().getString(R.string.operation_failure)
                    + ":" + cancelTripResponse.getErrmsg
                    ());
        }
    }

    /**
     * Set and cleared only by connService, so it is null before the binding connects and after the
     * service disconnects.
     */
    private IWoyouService woyouService;
    /**
     * Passed as the callback to every printer call, so no call reports its result back here.
     */
    private ICallback callback = null;

    /**
     * 打印出站凭证
     */
    private void printQRCode(final String qrCode, final int expiresIn, final String createTime) {
        // Without a connected service nothing is printed, logged or uploaded.
        if (woyouService == null) {
            ToastUtils.showLongMessage("机器打印有异常，请检查固件情况");
            return;
        }
        // The task keeps the context it starts with, as detachView may clear the field meanwhile.
        final Context mContext = this.mContext;
        // The printer calls run on a pool thread, so the main thread does not wait for them. Their
        // order sets the voucher's layout: title, validity text, QR code, masked phone, device
        // serial, creation time, notice and closing line.
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    woyouService.lineWrap(1, callback);
                    woyouService.setAlignment(1, callback);
                    woyouService.printTextWithFont(mContext.getResources().getString(R.string.outbound_voucher), "", 36, callback);
                    woyouService.lineWrap(1, callback);
                    woyouService.setAlignment(0, callback);
                    // Integer division truncates: an expiresIn of 900 prints 15 and 119 prints 1.
                    woyouService.printText("此出站凭证有效期" + expiresIn / 60 + "分钟，过期无效，请在有效时间携此码到二维码扫描区扫码进出站。\n", callback);
                    woyouService.lineWrap(2, callback);
                    woyouService.setAlignment(1, callback);
                    // The QR size and error level are both chosen by AppUtils from the code text,
                    // and the size also depends on the system version name.
                    woyouService.printQRCode(qrCode, AppUtils.getQrCodeTextSize(AppUtils.getSystemVersionName(), qrCode), AppUtils.getQrCodeErrorlevel(qrCode), callback);
                    woyouService.lineWrap(1, callback);
                    woyouService.setAlignment(0, callback);
                    // Only 11-character numbers are printed, keeping the first three and the last
                    // four characters: 12345678901 prints as 123****8901. A null phone throws
                    // inside the outer try, so the rest of the voucher is skipped.
                    if (mUserInfo.getMobilePhone().length() == 11) {
                        woyouService.printText(mContext.getResources().getString(R.string.outbound_voucher_userphone) + mUserInfo.getMobilePhone().substring(0, 3) + "****" + mUserInfo.getMobilePhone().substring(7, 11) + "\n", callback);
                    }
                    // The inner try lets the voucher go on printing when the serial number cannot
                    // be read. Method.invoke ignores its receiver for the static get method.
                    try {
                        // 通过反射读取设备序列号
                        Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                        Method getProperty = systemProperties.getMethod("get", String.class);
                        woyouService.printText(mContext.getResources().getString(R.string.outbound_voucher_no) + getProperty.invoke(systemProperties, "ro.serialno") + "\n", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // TimeUtils formats the server's create_time, not the time of printing.
                    woyouService.printText(mContext.getResources().getString(R.string.outbound_voucher_time) + TimeUtils.dateToYMDHMS(createTime) + "\n", callback);
                    woyouService.lineWrap(1, callback);
                    woyouService.printText(mContext.getResources().getString(R.string.outbound_voucher_notice), callback);
                    woyouService.lineWrap(1, callback);
                    woyouService.setAlignment(2, callback);
                    woyouService.printTextWithFont(mContext.getResources().getString(R.string.outbound_voucher_welcome), "", 18, callback);
                    woyouService.lineWrap(3, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // These run on the calling thread right after the print task is queued, without waiting
        // for it. The log is reset and given one line holding the user, the QR text and the time,
        // and then the file at the fixed path is uploaded.
        LogUtil.deleteFolderFile();
        LogUtil.initData("Time: " + TimeUtils.getCurrDateLog() + " User:" + SharePreference.getInstance().getUserId() + " type:touser Qrcode:" + qrCode);
        // The upload subscription is not stored, so detachView does not cancel it; its result is
        // ignored and its errors are only printed.
        FileApi.getInstance().uploadFileToService(SharePreference.getInstance().getUserId(),
                ((TelephonyManager) mContext
                        .getSystemService
                                (Context.TELEPHONY_SERVICE)).getDeviceId(),
                ApiConstants.getInstance().getBundleId(), "1",
                new File("/sdcard/BwtonLog/BwtonManagerLog.txt")).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Converts the binder into IWoyouService on connect and clears it on disconnect, so
     * printQRCode shows a toast instead of calling a dead binder.
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    @Override
    public void setAppId(String appId) {
        // Takes effect from the next request and the next list update, so it must be set before
        // getQrCodeTripList for the first page to use it.
        mAppId = appId;
    }

    @Override
    public void setUserType(int userType) {
        mUserType = userType;
        // Sets a flag on the shared FzRequestApi instance, which reaches every caller of that
        // instance and not only this presenter; AliRequestApi is not told.
        FzRequestApi.getInstance().setIsTicketService(mUserType == Constants.UserTypes.TICKET_USER);
    }
}
