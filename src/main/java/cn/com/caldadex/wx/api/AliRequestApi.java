/*
 * Builds the JSON requests for user lookup, trip list, trip cancel, voucher issue, trip confirm
 * and app list, and returns each as an Rx Observable from the Retrofit service. Each public method
 * fills a HashMap, serializes it with fastjson, passes that string to HttpReqUtil.genReqHeaderMap,
 * adds an "appid" header, and calls the matching ALiRequestService method on the IO scheduler.
 * Body and header app ids come from ApiConstants with the ticket flag set to true, so they follow
 * its debug flag and the city id in SharePreference. One shared instance holds the service proxy.
 */
package cn.com.caldadex.wx.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.caldadex.wx.api.service.ALiRequestService;
import cn.com.caldadex.wx.entity.api.AppListEntity;
import cn.com.caldadex.wx.entity.api.CancelTripResponse;
import cn.com.caldadex.wx.entity.api.OutVoucherResponse;
import cn.com.caldadex.wx.entity.api.SearchFzUserResponse;
import cn.com.caldadex.wx.entity.api.TripConfirmEFzResponse;
import cn.com.caldadex.wx.entity.api.triplist.EFzTripListResponse;
import cn.com.caldadex.wx.http.RetrofitManager;
import cn.com.caldadex.wx.http.util.HttpReqUtil;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AliRequestApi {

    private static final String TAG = "AliRequestApi";
    /**
     * Created on the first getInstance call and reused afterwards, so the Retrofit service is
     * built only once.
     */
    private static AliRequestApi INSTANCE = null;

    private ALiRequestService mRequestService;
    /**
     * Subtracted from the end-of-today timestamp in getQrCodeTripList to get the start of the
     * queried time window.
     */
    private final long timeSection = 7776000000L;

    /**
     * Private so that instances come only from getInstance; the service proxy is created from the
     * ALi Retrofit client.
     */
    private AliRequestApi() {
        Retrofit retrofit = RetrofitManager.getALiRetrofit();
        mRequestService = retrofit.create(ALiRequestService.class);
    }

    public static AliRequestApi getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AliRequestApi();
        }
        return INSTANCE;
    }

    // 查询用户
    public Observable<SearchFzUserResponse> searchUser(String mobile, String idNo, String userId,
                                                       String appId) {
        Map<String, Object> bodyMap = new HashMap<>();
        // This is the default body app_id. A non-empty appId later replaces it, because
        // HashMap.put overwrites the key.
        bodyMap.put("app_id", ApiConstants.getInstance().getAppIdBody(true));
        // Mobile and user id keys are left out when null or empty, so only the supplied filters
        // reach the server.
        if (!TextUtils.isEmpty(mobile)) {
            bodyMap.put("mobile_phone", mobile);
        }
        // Unlike the other filters, both id card keys are always present; without an idNo they are
        // sent as empty strings.
        if (!TextUtils.isEmpty(idNo)) {
            bodyMap.put("idcard_type", "01");
            bodyMap.put("idcard_no", idNo);
        } else {
            bodyMap.put("idcard_type", "");
            bodyMap.put("idcard_no", "");
        }
        if (!TextUtils.isEmpty(userId)) {
            bodyMap.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(appId)) {
            bodyMap.put("app_id", appId);
        }
        // Serialize only after every put, because this one string is both the request body and the
        // input for the headers.
        String bodyJson = JSON.toJSONString(bodyMap);
        // The headers are computed from this exact body string, so a key added to bodyMap after
        // this point would not be reflected in them.
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        // Added after genReqHeaderMap, so nothing that call derives from the body can depend on
        // this header.
        headerMap.put("appid", ApiConstants.getInstance().getAppIdHead(true));
        // Retrofit runs the call when the Observable is subscribed; subscribeOn moves it to the IO
        // scheduler, and callers pick their own thread for results.
        return mRequestService.searchUser(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    // 出行码/条码行程列表
    public Observable<EFzTripListResponse> getQrCodeTripList(String userId,
                                                             int pageNo, int pageSize, String appId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("app_id", ApiConstants.getInstance().getAppIdBody(true));
        bodyMap.put("user_id", userId);
        // The end of today is the current date plus "235959"; begin_time is that timestamp minus
        // timeSection, formatted back into a string.
        long someDayAgo = TimeUtils.time2TimeStampFz(TimeUtils.getCurrYMDDateFormat() + "235959") - timeSection;
        bodyMap.put("begin_time", TimeUtils.getDateToString(someDayAgo));
        // end_time is sent as the raw date plus "235959" string rather than being formatted from a
        // timestamp like begin_time.
        bodyMap.put("end_time", TimeUtils.getCurrYMDDateFormat() + "235959");
        bodyMap.put("page_no", pageNo);
        bodyMap.put("page_size", pageSize);
        bodyMap.put("service_id", "01");
        if (!TextUtils.isEmpty(appId)) {
            // As in searchUser, a non-empty caller appId replaces the default body app id.
            bodyMap.put("app_id", appId);
        }
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        headerMap.put("appid", ApiConstants.getInstance().getAppIdHead(true));
        return mRequestService.getFzTripList(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    // 取消行程
    public Observable<CancelTripResponse> cancelTrip(String userId, String tripNo,
                                                     String direction, String terminalNo,
                                                     String fellowNo, String appId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("app_id", ApiConstants.getInstance().getAppIdBody(true));
        bodyMap.put("user_id", userId);
        bodyMap.put("service_id", "01");
        bodyMap.put("trip_no", tripNo);
        // Only null becomes "0"; an empty fellowNo is sent unchanged.
        bodyMap.put("fellow_no", fellowNo == null ? "0" : fellowNo);
        bodyMap.put("direction", direction);
        bodyMap.put("cancel_time", TimeUtils.getCurrDateFzFormat());
        // The staff id is the logged-in user from SharePreference, while the userId parameter goes
        // to user_id.
        bodyMap.put("cancel_staff", SharePreference.getInstance().getUserId());
        bodyMap.put("terminal_no", terminalNo);
        bodyMap.put("cancel_reason", "人工处理");
        if (!TextUtils.isEmpty(appId)) {
            bodyMap.put("app_id", appId);
        }
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        headerMap.put("appid", ApiConstants.getInstance().getAppIdHead(true));
        return mRequestService.cancelTrip(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    // 出票
    public Observable<OutVoucherResponse> getTripOutQRCode(Context context,
                                                           String userId, String appId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("app_id", ApiConstants.getInstance().getAppIdBody(true));
        bodyMap.put("user_id", userId);
        bodyMap.put("city_id", "" + SharePreference.getInstance().getCityId());
        bodyMap.put("service_id", "01");
        // The device id needs the phone-state permission; without it TelephonyManager.getDeviceId
        // throws a SecurityException.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        bodyMap.put("terminal_no", tm.getDeviceId());
        if (!TextUtils.isEmpty(appId)) {
            bodyMap.put("app_id", appId);
        }
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        headerMap.put("appid", ApiConstants.getInstance().getAppIdHead(true));
        return mRequestService.outVoucher(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    // 行程确定
    public Observable<TripConfirmEFzResponse> tripConfirm(String userId,
                                                          String tripNo, String direction,
                                                          String lineNo, String stationNo, String scanTime,
                                                          String terminalNo, String fellowNo, String appId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("app_id", ApiConstants.getInstance().getAppIdBody(true));
        bodyMap.put("user_id", userId);
        bodyMap.put("service_id", "01");
        bodyMap.put("trip_no", tripNo);
        // Same null-to-"0" rule for fellow_no as in cancelTrip.
        bodyMap.put("fellow_no", fellowNo == null ? "0" : fellowNo);
        bodyMap.put("direction", direction);
        bodyMap.put("line_no", lineNo);
        bodyMap.put("claim_staff", SharePreference.getInstance().getUserId());
        bodyMap.put("terminal_no", terminalNo);
        bodyMap.put("claim_time", TimeUtils.getCurrDateFzFormat());
        // station_no and scan_time are optional and only added when non-empty; the other fields
        // are put whatever their value.
        if (!TextUtils.isEmpty(stationNo)) {
            bodyMap.put("station_no", stationNo);
        }
        if (!TextUtils.isEmpty(scanTime)) {
            bodyMap.put("scan_time", scanTime);
        }
        if (!TextUtils.isEmpty(appId)) {
            bodyMap.put("app_id", appId);
        }
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        headerMap.put("appid", ApiConstants.getInstance().getAppIdHead(true));
        return mRequestService.tripConfirm(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    // 查询应用列表
    public Observable<AppListEntity> getAppList() {
        // The only body field is the default app id; there is no caller override here.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("app_id", ApiConstants.getInstance().getAppIdBody(true));
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        headerMap.put("appid", ApiConstants.getInstance().getAppIdHead(true));
        return mRequestService.queryAppList(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }
}
