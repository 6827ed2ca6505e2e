/*
 * Retrofit interface for the three quick_pass trip calls; YSFRequestApi builds their bodies and
 * headers and subscribes them on the IO scheduler.
 */
package cn.com.caldadex.wx.api.service;

import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.triplist.YSFTripListResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import rx.Observable;

public interface YSFRequestService {

    @POST("quick_pass/trip_query")
    Observable<YSFTripListResponse> getYSFTripList(@HeaderMap Map<String, String> headerMap, @Body String bodyJson);

    /**
     * Cancel and claim both parse into plain BaseResponse; only the trip query has its own
     * response type.
     */
    @POST("quick_pass/css_trip_cancel")
    Observable<BaseResponse> cancelYSFTrip(@HeaderMap Map<String, String> headerMap, @Body String bodyJson);

    @POST("quick_pass/css_trip_claim")
    Observable<BaseResponse> tripYSFConfirm(@HeaderMap Map<String, String> headerMap, @Body String bodyJson);
}
