/*
 * Retrofit interface for the app/sym/ calls: login, password reset and change, user search, trip
 * list and detail, clerk trip confirmation, trip QR code and auth code saving. Each call POSTs a
 * caller-serialized JSON string with caller-built headers and returns an Observable of the parsed
 * response.
 */
package cn.com.caldadex.wx.api.service;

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

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import rx.Observable;

public interface UserService {

    @POST("app/sym/login")
    Observable<LoginResponse> login(@HeaderMap Map<String, String> headerMap, @Body String params);

    //根据身份证，真实姓名，手机号码，银行卡 四要素重置密码
    @POST("app/sym/reset_pwd")
    Observable<ResetPwdResponse> resetPwd(@HeaderMap Map<String, String> headerMap, @Body String params);

    @POST("app/sym/user/find")
    Observable<SearchUserResponse> searchUser(@HeaderMap Map<String, String> headers, @Body String params);

    @POST("app/sym/trip/list")
    Observable<FzTripListResponse> getTripList(@HeaderMap Map<String, String> headerMap, @Body String params);

    @POST("app/sym/trip/detail")
    Observable<TripDetailResponse> getTripDetail(@HeaderMap Map<String, String> headerMap, @Body String params);

    /**
     * tripConfirm and tripConfirmFz post to the same trip/clerk/confirm path. They differ only in
     * the class the reply is parsed into, so the caller picks the response shape by choosing the
     * method.
     */
    @POST("app/sym/trip/clerk/confirm")
    Observable<TripConfirmResponse> tripConfirm(@HeaderMap Map<String, String> headerMap, @Body String params);

    @POST("app/sym/trip/clerk/confirm")
    Observable<TripConfirmFzResponse> tripConfirmFz(@HeaderMap Map<String, String> headerMap, @Body String params);

    @POST("app/sym/modify_pwd")
    Observable<BaseResponse> modifyPwd(@HeaderMap Map<String, String> headerMap, @Body String params);

    @POST("app/sym/trip/qrcode")
    Observable<TripQRCodeResponse> getTripQRCode(@HeaderMap Map<String, String> headerMap, @Body String params);

    @POST("app/sym/trip/saveAuthCode")
    Observable<CreateQRVerifyCodeResponse> setQRVerifyCode(@HeaderMap Map<String, String> headerMap, @Body String params);
}
