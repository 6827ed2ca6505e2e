/*
 * Retrofit interface for station convenience services: umbrella lending, appointments,
 * lost-and-found handling, metro station and line lookups, and module info for a page URL. Every
 * method POSTs a caller-serialized String body with a caller-built header map to a path under
 * app/, relative to the Retrofit base URL. Each returns an RxJava Observable of the parsed reply.
 * Many calls, including the line list, are parsed as the shared BaseResponse rather than a type of
 * their own.
 */
package cn.com.caldadex.wx.api.service;

import cn.com.caldadex.wx.entity.api.AppointmentListResponse;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.FoundListResponse;
import cn.com.caldadex.wx.entity.api.LendingListResponse;
import cn.com.caldadex.wx.entity.api.LendingStatusResponse;
import cn.com.caldadex.wx.entity.api.LostListResponse;
import cn.com.caldadex.wx.entity.api.ModuleInfoEntity;
import cn.com.caldadex.wx.entity.api.StationListEntity;
import cn.com.caldadex.wx.entity.api.TurnOverStationEntity;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import rx.Observable;

/**
 * In the lost-and-found calls, the method names and response types do not follow the path segment.
 * getFoundList reads lost/find into FoundListResponse, while getLostList reads found/find into
 * LostListResponse. createLost posts to found/create. getLostTurnOverList reads
 * found/getTurnOverInfo into the same LostListResponse used for the found/find list.
 */
public interface ConvenienceService {

    //借伞
    @POST("app/convenience/lending/borrow")
    Observable<BaseResponse> borrow(@HeaderMap Map<String, String> headers, @Body String params);

    //获取借伞状态(是否借伞)
    @POST("app/convenience/lending/user_status")
    Observable<LendingStatusResponse> getLendingStatus(@HeaderMap Map<String, String> headers, @Body String params);

    //获取站点列表
    @POST("app/metro/station/find")
    Observable<StationListEntity> getStationListEx(@HeaderMap Map<String, String> headers, @Body String params);

    //获取线路列表
    @POST("app/metro/lines/find")
    Observable<BaseResponse> getLineList(@HeaderMap Map<String, String> headers, @Body String params);

    //获取预约列表
    @POST("app/convenience/appointment/find")
    Observable<AppointmentListResponse> getAppointmentList(@HeaderMap Map<String, String> headers, @Body String params);

    //预约接单
    @POST("app/convenience/appointment/accept")
    Observable<BaseResponse> acceptAppointment(@HeaderMap Map<String, String> headers, @Body String params);

    //取消预约
    @POST("app/convenience/appointment/cancel")
    Observable<BaseResponse> cancelAppointment(@HeaderMap Map<String, String> headers, @Body String params);

    /**
     * Posts to appointment/finish, beside accept and cancel under the same prefix, and like them
     * parses the reply only as BaseResponse.
     */
    @POST("app/convenience/appointment/finish")
    Observable<BaseResponse> completeAppointment(@HeaderMap Map<String, String> headers, @Body String params);

    //获取借伞列表
    @POST("app/convenience/lending/find")
    Observable<LendingListResponse> getLendingList(@HeaderMap Map<String, String> headers, @Body String params);

    //获取失物登记列表
    @POST("app/convenience/lost/find")
    Observable<FoundListResponse> getFoundList(@HeaderMap Map<String, String> headers, @Body String params);

    //获取失物招领列表
    @POST("app/convenience/found/find")
    Observable<LostListResponse> getLostList(@HeaderMap Map<String, String> headers, @Body String params);

    //根据模块页面URL查询模块服务信息
    @POST("app/home/getModuleInfoForPage")
    Observable<ModuleInfoEntity> getModuleInfoByPageUrl(@HeaderMap Map<String, String> headers, @Body String params);

    //发布失物招领
    @POST("app/convenience/found/create")
    Observable<BaseResponse> createLost(@HeaderMap Map<String, String> headers, @Body String params);

    //登记失物(失物登记)
    @POST("app/convenience/lost/found")
    Observable<BaseResponse> lostFound(@HeaderMap Map<String, String> headers, @Body String params);

    //没有找到(失物登记)
    @POST("app/convenience/lost/found_not")
    Observable<BaseResponse> lostNotFound(@HeaderMap Map<String, String> headers, @Body String params);

    //申领(失物招领)
    @POST("app/convenience/found/claim")
    Observable<BaseResponse> claimLost(@HeaderMap Map<String, String> headers, @Body String params);

    //移交(失物招领)
    @POST("app/convenience/found/turnOverNew")
    Observable<BaseResponse> turnOverLost(@HeaderMap Map<String, String> headers, @Body String params);

    //获取移交列表(失物招领)
    @POST("app/convenience/found/turn_over")
    Observable<BaseResponse> turnOverLostList(@HeaderMap Map<String, String> headers, @Body String params);

    //获取移交列表-获取内部移交的站点列表(失物招领)
    @POST("app/convenience/found/turn_over/get_station")
    Observable<TurnOverStationEntity> turnOverLostListStations(@HeaderMap Map<String, String> headers, @Body String params);

    //获取移交信息(失物招领)
    @POST("app/convenience/found/getTurnOverInfo")
    Observable<LostListResponse> getLostTurnOverList(@HeaderMap Map<String, String> headers, @Body String params);
}
