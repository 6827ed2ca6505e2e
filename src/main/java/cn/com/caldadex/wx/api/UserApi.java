/*
 * Builds JSON requests for a user service (login, password change, user lookup, trip list and
 * detail, manual boarding confirmation, QR code settings and retrieval, password reset) and
 * returns each as an Observable subscribed on the IO scheduler. Each method serializes a body map
 * with fastjson, builds headers from that JSON string through HttpReqUtil, and passes both to a
 * UserService created from RetrofitManager.getRetrofit(). The two password methods also encrypt
 * their password fields with a new AES key per call and pass that key, RSA-encrypted with the
 * configured public key, to the header builder. No app_id or appid header is added, unlike the
 * trip request API.
 */
package cn.com.caldadex.wx.api;

import android.content.Context;
import android.text.TextUtils;

import cn.com.caldadex.wx.api.service.UserService;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.CreateQRVerifyCodeResponse;
import cn.com.caldadex.wx.entity.api.LoginResponse;
import cn.com.caldadex.wx.entity.api.ResetPwdResponse;
import cn.com.caldadex.wx.entity.api.SearchUserResponse;
import cn.com.caldadex.wx.entity.api.TripConfirmFzResponse;
import cn.com.caldadex.wx.entity.api.TripConfirmResponse;
import cn.com.caldadex.wx.entity.api.TripDetailResponse;
import cn.com.caldadex.wx.entity.api.TripQRCodeResponse;
import cn.com.caldadex.wx.entity.api.triplist.FzTripListResponse;
import cn.com.caldadex.wx.http.RetrofitManager;
import cn.com.caldadex.wx.http.util.HttpReqUtil;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.encrypt.Aes;
import cn.com.caldadex.wx.util.encrypt.Rsa;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class UserApi {

    private static final String TAG = "UserApi";
    /**
     * Created lazily on the first getInstance call and shared by all callers afterwards.
     */
    private static UserApi INSTANCE = null;

    private UserService mUserService;

    public static UserApi getInstance() {
        if (INSTANCE == null)
            INSTANCE = new UserApi();
        return INSTANCE;
    }

    private UserApi() {
        // Uses the plain Retrofit instance rather than the union one used for the trip service.
        Retrofit retrofit = RetrofitManager.getRetrofit();
        mUserService = retrofit.create(UserService.class);
    }

    /*
     * 用户登录
     * */
    public Observable<LoginResponse> login(String username, String password,
                                           String imei, String pushToken) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("username", username);
        // A new AES key is made for every login. The password is encrypted with it in ECB/PKCS5
        // mode, and the same key is RSA-encrypted below for the headers, so the two steps must use
        // this one key value.
        String key = HttpReqUtil.genAesKey();
        bodyMap.put("password", Aes.encryptByECBPKCS5(password, key));
        // app_type, imei and push_token are always put in the body, even when null.
        bodyMap.put("app_type", "02");
        bodyMap.put("imei", imei);
        bodyMap.put("push_token", pushToken);
        String bodyJson = JSON.toJSONString(bodyMap);
        // This overload receives the RSA-encrypted AES key alongside the body so the header map
        // can carry it.
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(
                bodyJson, Rsa.encryptByPublicKey(key, ApiConstants.getInstance().getPublicKey()));
        return mUserService.login(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    /*
     * 密码修改
     * */
    public Observable<BaseResponse> modifyPwd(String userId, String newPwd, String oldPwd) {
        Map<String, Object> bodyMap = new HashMap<>();
        // Both the new and the old password are encrypted with this one per-call key, and only
        // that key is sent, RSA-encrypted, through the headers.
        String key = HttpReqUtil.genAesKey();
        bodyMap.put("user_id", userId);
        bodyMap.put("new_pwd", Aes.encryptByECBPKCS5(newPwd, key));
        bodyMap.put("old_pwd", Aes.encryptByECBPKCS5(oldPwd, key));
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(
                bodyJson, Rsa.encryptByPublicKey(key, ApiConstants.getInstance().getPublicKey()));
        return mUserService.modifyPwd(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    /*
     * 查询用户信息
     * */
    public Observable<SearchUserResponse> searchUser(String mobile, String idNo,
                                                     String userId, String userName) {
        // Each criterion is added only when non-empty, so calling with every argument empty sends
        // an empty JSON object.
        Map<String, Object> bodyMap = new HashMap<>();
        if (!TextUtils.isEmpty(mobile)) bodyMap.put("mobile_phone", mobile);
        if (!TextUtils.isEmpty(idNo)) bodyMap.put("id_no", idNo);
        if (!TextUtils.isEmpty(userId)) bodyMap.put("user_id", userId);
        if (!TextUtils.isEmpty(userName)) bodyMap.put("user_name", userName);
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        return mUserService.searchUser(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    /*
     * 获取行程列表
     * */
    public Observable<FzTripListResponse> getTripList(String userId, int pageNo, int pageSize) {
        // page_no and page_size are sent as JSON numbers, and no time window is sent, unlike the
        // trip service list request.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("user_id", userId);
        bodyMap.put("page_no", pageNo);
        bodyMap.put("page_size", pageSize);
        bodyMap.put("service_id", "01");

        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        return mUserService.getTripList(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    /*
     * 行程详情
     * */
    public Observable<TripDetailResponse> getTripDetail(String tripId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("trip_id", tripId);
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        return mUserService.getTripDetail(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    /*
     * 手动确认上车
     * */
    public Observable<TripConfirmResponse> tripConfirm(String userId, String tripNo,
                                                       String direction, String stationId,
                                                       String scanTime, String confirmStatus,
                                                       String clerkId) {
        // user_id, trip_no and direction are always sent, null included. The other four fields are
        // omitted when null or empty.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("user_id", userId);
        bodyMap.put("trip_no", tripNo);
        bodyMap.put("direction", direction);
        if (!TextUtils.isEmpty(stationId)) bodyMap.put("station_id", stationId);
        if (!TextUtils.isEmpty(scanTime)) bodyMap.put("scan_time", scanTime);
        if (!TextUtils.isEmpty(confirmStatus)) bodyMap.put("confirm_status", confirmStatus);
        if (!TextUtils.isEmpty(clerkId)) bodyMap.put("clerk_staff_id", clerkId);
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        return mUserService.tripConfirm(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    /**
     * Same body as tripConfirm plus service_id, sent to a different endpoint with a different
     * response type.
     */
    public Observable<TripConfirmFzResponse> tripConfirmFz(String userId, String tripNo,
                                                           String direction, String stationId,
                                                           String scanTime, String confirmStatus,
                                                           String clerkId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("user_id", userId);
        bodyMap.put("trip_no", tripNo);
        bodyMap.put("direction", direction);
        if (!TextUtils.isEmpty(stationId)) bodyMap.put("station_id", stationId);
        if (!TextUtils.isEmpty(scanTime)) bodyMap.put("scan_time", scanTime);
        if (!TextUtils.isEmpty(confirmStatus)) bodyMap.put("confirm_status", confirmStatus);
        if (!TextUtils.isEmpty(clerkId)) bodyMap.put("clerk_staff_id", clerkId);
        bodyMap.put("service_id", "01");
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        return mUserService.tripConfirmFz(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    /*
     * 设置二维码参数
     * */
    public Observable<CreateQRVerifyCodeResponse> setQRVerifyCode(String userId, int type,
                                                                  String authCode, int validateTime) {
        // user_type and qr_code_validate_time go out as JSON numbers, and auth_code is sent only
        // when non-empty.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("user_id", userId);
        bodyMap.put("user_type", type);
        bodyMap.put("service_id", "01");
        bodyMap.put("qr_code_validate_time", validateTime);
        if (!TextUtils.isEmpty(authCode)) bodyMap.put("auth_code", authCode);
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        return mUserService.setQRVerifyCode(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    /*
     * 获取行程二维码
     * */
    public Observable<TripQRCodeResponse> getTripQRCode(Context context, String userId, int type, String authCode) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("user_id", userId);
        bodyMap.put("user_type", type);
        bodyMap.put("service_id", "01");
        if (!TextUtils.isEmpty(authCode)) bodyMap.put("auth_code", authCode);
        // The app version name is read from the given context, so context must be a valid Android
        // context.
        bodyMap.put("app_version", AppUtils.getVersionName(context));
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        return mUserService.getTripQRCode(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    /*
     * 重置密码
     * */
    public Observable<ResetPwdResponse> resetPwd(String phone) {
        // The phone number is sent as it is, with no encryption, and the headers are built from
        // the body alone.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("phone", phone);
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        return mUserService.resetPwd(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }
}
