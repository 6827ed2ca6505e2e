/*
 * Builds JSON requests for a trip service (user lookup, trip listing, trip cancellation, boarding
 * confirmation, exit voucher, app list and staff trip QR code) and returns each as an RxJava
 * Observable. Every method takes the same path: fill a map with a default app_id chosen by the
 * shared isNumTicketService flag, add its own fields, serialize the map with fastjson, build the
 * header map from that JSON string, add the appid header, and pass both to the Retrofit service on
 * the IO scheduler. The flag is read at each call, so setIsTicketService must run before a request
 * is built for it to take effect.
 */
package cn.com.caldadex.wx.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.caldadex.wx.api.service.FzRequestService;
import cn.com.caldadex.wx.entity.api.AppListEntity;
import cn.com.caldadex.wx.entity.api.CancelTripResponse;
import cn.com.caldadex.wx.entity.api.OutVoucherResponse;
import cn.com.caldadex.wx.entity.api.SearchFzUserResponse;
import cn.com.caldadex.wx.entity.api.TripConfirmEFzResponse;
import cn.com.caldadex.wx.entity.api.TripQRCodeEntity;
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

public class FzRequestApi {

    private static final String TAG = "FzRequestApi";
    /**
     * Created lazily on the first getInstance call, so every caller shares one instance, one
     * Retrofit service and one isNumTicketService flag.
     */
    private static FzRequestApi INSTANCE = null;

    /**
     * Ninety days in milliseconds: 90 * 24 * 3600 is 7,776,000 as an int, and multiplying by 1000L
     * makes the result the long 7,776,000,000, which is too large for an int.
     */
    final private long timeSection = 90 * 24 * 3600 * 1000L;

    private FzRequestService mRequestService;
    /**
     * Picks which app id variant ApiConstants returns for both the body app_id and the appid
     * header; it stays false until setIsTicketService is called.
     */
    private boolean isNumTicketService = false;

    private FzRequestApi() {
        // Uses the union Retrofit instance, not the one UserApi uses, so these calls go through
        // whatever base URL and client that instance holds.
        Retrofit retrofit = RetrofitManager.getUnionRetrofit();
        mRequestService = retrofit.create(FzRequestService.class);
    }

    public static FzRequestApi getInstance() {
        if (INSTANCE == null)
            INSTANCE = new FzRequestApi();
        return INSTANCE;
    }

    /**
     * Later calls on the shared instance see the new value. Requests already built keep the app
     * ids they read when they were created.
     */
    public void setIsTicketService(boolean isTicket) {
        isNumTicketService = isTicket;
    }

    /**
     * Empty or null mobile and userId are left out of the body, but both id card keys are always
     * sent.
     */
    public Observable<SearchFzUserResponse> searchUser(String mobile, String idNo, String userId,
                                                       String appId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("app_id", ApiConstants.getInstance().getAppIdBody(isNumTicketService));
        if (!TextUtils.isEmpty(mobile)) bodyMap.put("mobile_phone", mobile);
        // With an id number the type is set to "01". Without one, both keys are still sent, with
        // empty strings.
        if (!TextUtils.isEmpty(idNo)) {
            bodyMap.put("idcard_type", "01");
            bodyMap.put("idcard_no", idNo);
        } else {
            bodyMap.put("idcard_type", "");
            bodyMap.put("idcard_no", "");
        }
        if (!TextUtils.isEmpty(userId)) bodyMap.put("user_id", userId);
        // A non-empty appId replaces the default body app_id set above. The appid header still
        // comes from the flag.
        if (!TextUtils.isEmpty(appId)) bodyMap.put("app_id", appId);
        String bodyJson = JSON.toJSONString(bodyMap);
        // The headers are derived from the finished JSON string, so the body map must not change
        // after this point. The same string is sent as the body.
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        headerMap.put("appid", ApiConstants.getInstance().getAppIdHead(isNumTicketService));
        // Retrofit's Observable does nothing until it is subscribed. subscribeOn moves the network
        // call onto an IO thread, so callers must observe on the main thread themselves before
        // touching the UI.
        return mRequestService.searchUser(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    public Observable<EFzTripListResponse> getQrCodeTripList(String userId,
                                                             int pageNo, int pageSize, String appId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("app_id", ApiConstants.getInstance().getAppIdBody(isNumTicketService));
        bodyMap.put("user_id", userId);
        // Appends 235959 to the current day's string to mark the end of today, converts that to a
        // timestamp, and subtracts timeSection. The window therefore runs from 90 days before the
        // end of today up to the end of today.
        long someDayAgo = TimeUtils.time2TimeStampFz(TimeUtils.getCurrYMDDateFormat() + 235959) - timeSection;
        bodyMap.put("begin_time", TimeUtils.getDateToString(someDayAgo));
        // The end bound is sent as the raw concatenated string, while the begin bound is the
        // shifted timestamp formatted back by getDateToString.
        bodyMap.put("end_time", TimeUtils.getCurrYMDDateFormat() + 235959);//周围3个月
        bodyMap.put("page_no", pageNo);
        bodyMap.put("page_size", pageSize);
        bodyMap.put("service_id", "01");
        if (!TextUtils.isEmpty(appId)) bodyMap.put("app_id", appId);
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        headerMap.put("appid", ApiConstants.getInstance().getAppIdHead(isNumTicketService));
        return mRequestService.getFzTripList(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    public Observable<CancelTripResponse> cancelTrip(String userId, String tripNo,
                                                     String direction, String terminalNo,
                                                     String fellowNo, String appId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("app_id", ApiConstants.getInstance().getAppIdBody(isNumTicketService));
        bodyMap.put("user_id", userId);
        bodyMap.put("service_id", "01");
        bodyMap.put("trip_no", tripNo);
        // Only null becomes "0". An empty string is sent as it is.
        bodyMap.put("fellow_no", fellowNo == null ? "0" : fellowNo);
        bodyMap.put("direction", direction);
        bodyMap.put("cancel_time", TimeUtils.getCurrDateFzFormat());
        // The cancelling staff member is the user id stored in SharePreference, not the userId
        // argument, which identifies the trip owner.
        bodyMap.put("cancel_staff", SharePreference.getInstance().getUserId());
        bodyMap.put("terminal_no", terminalNo);
        bodyMap.put("cancel_reason", "人工处理");
        if (!TextUtils.isEmpty(appId)) bodyMap.put("app_id", appId);
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        headerMap.put("appid", ApiConstants.getInstance().getAppIdHead(isNumTicketService));
        return mRequestService.cancelTrip(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    public Observable<OutVoucherResponse> getTripOutQRCode(Context context, String userId, String appId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("app_id", ApiConstants.getInstance().getAppIdBody(isNumTicketService));
        bodyMap.put("user_id", userId);
        // The stored city id is turned into a string here, so it is sent as a JSON string.
        bodyMap.put("city_id", "" + SharePreference.getInstance().getCityId());
        bodyMap.put("service_id", "01");
        // The terminal number is the device id read from the telephony service of the given
        // context. getDeviceId needs the phone state permission.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        bodyMap.put("terminal_no", tm.getDeviceId());
        if (!TextUtils.isEmpty(appId)) bodyMap.put("app_id", appId);
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        headerMap.put("appid", ApiConstants.getInstance().getAppIdHead(isNumTicketService));
        return mRequestService.outVoucher(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    public Observable<TripConfirmEFzResponse> tripConfirm(String userId, String tripNo, String direction, String lineNo,
                                                          String stationNo, String scanTime,
                                                          String terminalNo, String fellowNo,
                                                          String appId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("app_id", ApiConstants.getInstance().getAppIdBody(isNumTicketService));
        bodyMap.put("user_id", userId);
        bodyMap.put("service_id", "01");
        bodyMap.put("trip_no", tripNo);
        bodyMap.put("fellow_no", fellowNo == null ? "0" : fellowNo);
        bodyMap.put("direction", direction);
        bodyMap.put("line_no", lineNo);
        bodyMap.put("claim_staff", SharePreference.getInstance().getUserId());
        bodyMap.put("terminal_no", terminalNo);
        bodyMap.put("claim_time", TimeUtils.getCurrDateFzFormat());
        // Station and scan time are optional and are omitted when null or empty.
        if (!TextUtils.isEmpty(stationNo)) bodyMap.put("station_no", stationNo);
        if (!TextUtils.isEmpty(scanTime)) bodyMap.put("scan_time", scanTime);
        // A non-empty appId replaces the default body app_id. The appid header still comes from
        // the flag.
        if (!TextUtils.isEmpty(appId)) bodyMap.put("app_id", appId);
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        headerMap.put("appid", ApiConstants.getInstance().getAppIdHead(isNumTicketService));
        return mRequestService.tripConfirm(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    /**
     * 查询应用列表
     */
    public Observable<AppListEntity> getAppList() {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("app_id", ApiConstants.getInstance().getAppIdBody(isNumTicketService));

        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        headerMap.put("appid", ApiConstants.getInstance().getAppIdHead(isNumTicketService));
        // The body carries only app_id, which comes from the flag.
        return mRequestService.queryAppList(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    /**
     * 获取行程二维码，员工编号左侧补零至16位
     */
    public Observable<TripQRCodeEntity> getTripQrCode() {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("app_id", ApiConstants.getInstance().getAppIdBody(isNumTicketService));
        // %16s right-aligns the stored user id in a field 16 wide, padded with spaces, and
        // replaceAll then turns every space into 0. For example, "1234" becomes
        // "0000000000001234". Ids longer than 16 characters are not cut.
        bodyMap.put("staff_id", String.format("%16s", SharePreference.getInstance().getUserId()).replaceAll(" ", "0"));
        bodyMap.put("service_id", "01");
        // Here the city id is put in with whatever type getCityId returns, unlike
        // getTripOutQRCode, which sends it as a string.
        bodyMap.put("city_id", SharePreference.getInstance().getCityId());
        // The terminal number comes from the stored device info, not from the telephony service.
        bodyMap.put("terminal_no", SharePreference.getInstance().getDeviceInfoNo());

        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        headerMap.put("appid", ApiConstants.getInstance().getAppIdHead(isNumTicketService));
        return mRequestService.getTripQrCode(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }
}
