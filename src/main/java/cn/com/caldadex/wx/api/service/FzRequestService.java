/*
 * Retrofit interface for the trip service: the same six dtst/ and ttsp/ calls as
 * ALiRequestService, plus a patrol voucher request. Each call takes caller-built headers and a
 * pre-serialized JSON body and returns an Observable of the typed response.
 */
package cn.com.caldadex.wx.api.service;

import cn.com.caldadex.wx.entity.api.AppListEntity;
import cn.com.caldadex.wx.entity.api.CancelTripResponse;
import cn.com.caldadex.wx.entity.api.OutVoucherResponse;
import cn.com.caldadex.wx.entity.api.SearchFzUserResponse;
import cn.com.caldadex.wx.entity.api.TripConfirmEFzResponse;
import cn.com.caldadex.wx.entity.api.TripQRCodeEntity;
import cn.com.caldadex.wx.entity.api.triplist.EFzTripListResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import rx.Observable;

public interface FzRequestService {

    @POST("dtst/get_user_info")
    Observable<SearchFzUserResponse> searchUser(@HeaderMap Map<String, String> headers, @Body String params);

    @POST("dtst/query_trip")
    Observable<EFzTripListResponse> getFzTripList(@HeaderMap Map<String, String> headerMap, @Body String bodyJson);

    @POST("dtst/css_trip_cancel")
    Observable<CancelTripResponse> cancelTrip(@HeaderMap Map<String, String> headerMap, @Body String bodyJson);

    @POST("ttsp/get_user_out_voucher")
    Observable<OutVoucherResponse> outVoucher(@HeaderMap Map<String, String> headerMap, @Body String bodyJson);

    @POST("dtst/css_trip_claim")
    Observable<TripConfirmEFzResponse> tripConfirm(@HeaderMap Map<String, String> headerMap, @Body String bodyJson);

    @POST("dtst/query_app_list")
    Observable<AppListEntity> queryAppList(@HeaderMap Map<String, String> headerMap, @Body String bodyJson);

    /**
     * The leading slash makes Retrofit resolve this path against the host root. That drops any
     * path part of the base URL, which the relative paths above keep.
     */
    @POST("/dtst/get_patrol_voucher")
    Observable<TripQRCodeEntity> getTripQrCode(@HeaderMap Map<String, String> headerMap, @Body String bodyJson);
}
