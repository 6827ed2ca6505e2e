/*
 * Builds the JSON bodies and headers for station convenience-service requests (appointments, lost
 * and found property, item lending, station and line lists) and sends them through a Retrofit
 * service created once, inside a lazily built singleton. Each public method follows the same
 * steps: collect fields in a map, serialize it with fastjson, derive the header map from that
 * exact JSON string through HttpReqUtil, call the matching ConvenienceService method, and
 * subscribe on RxJava's io scheduler. Callers get the object from getInstance and subscribe to the
 * returned Observable. The request body is built at call time, but the cold Retrofit Observable
 * sends nothing until it is subscribed. Most list queries add the city id stored in
 * SharePreference and leave out filters that are empty or not positive.
 */
package cn.com.caldadex.wx.api;

import android.content.Context;
import android.text.TextUtils;

import cn.com.caldadex.wx.api.service.ConvenienceService;
import cn.com.caldadex.wx.entity.api.AppointmentListResponse;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.FoundListResponse;
import cn.com.caldadex.wx.entity.api.LendingListResponse;
import cn.com.caldadex.wx.entity.api.LendingStatusResponse;
import cn.com.caldadex.wx.entity.api.LostListResponse;
import cn.com.caldadex.wx.entity.api.ModuleInfoEntity;
import cn.com.caldadex.wx.entity.api.StationListEntity;
import cn.com.caldadex.wx.entity.api.TurnOverStationEntity;
import cn.com.caldadex.wx.http.RetrofitManager;
import cn.com.caldadex.wx.http.util.HttpReqUtil;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ConvenienceApi {
    private static final String TAG = "ConvenienceApi";

    /**
     * Holds the single instance; it is null until the first getInstance call, after which every
     * call returns the same object and so the same service proxy.
     */
    private static ConvenienceApi INSTANCE = null;
    private ConvenienceService mConvenienceService;

    /**
     * Private, so instances come only from getInstance; the ConvenienceService proxy is created
     * from the shared Retrofit returned by RetrofitManager, so it carries whatever configuration
     * that Retrofit has at first use.
     */
    private ConvenienceApi() {
        Retrofit retrofit = RetrofitManager.getRetrofit();
        mConvenienceService = retrofit.create(ConvenienceService.class);
    }

    /**
     * Creates the instance lazily with a plain null check on the first call and returns the cached
     * one on every later call.
     */
    public static ConvenienceApi getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ConvenienceApi();
        }
        return INSTANCE;
    }

    /**
     * 一键预约列表
     */
    public Observable<AppointmentListResponse> getAppointmentList(String stationId, int serviceType,
                                                                  String status, String keyword, String entryUserId,
                                                                  int pageNo, int pageSize) {
        // Paging and city id are always sent; station_id is put unconditionally, and with
        // fastjson's default settings a null value is left out of the JSON.
        Map<String, Object> bodyMap = new HashMap<>();
        // The city id is concatenated with an empty string so it travels as a JSON string whatever
        // type getCityId returns; for example 21 is sent as "21".
        bodyMap.put("city_id", SharePreference.getInstance().getCityId() + "");
        bodyMap.put("station_id", stationId);
        // serviceType is included only when above zero, and status, keyword and entryUserId only
        // when non-null and non-empty, so passing 0 or an empty string means no filter on that
        // field.
        if (serviceType > 0) {
            bodyMap.put("service_type", serviceType);
        }
        if (!TextUtils.isEmpty(status)) {
            bodyMap.put("status", status);
        }
        if (!TextUtils.isEmpty(keyword)) {
            bodyMap.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(entryUserId)) {
            bodyMap.put("entry_user_id", entryUserId);
        }
        bodyMap.put("page_no", pageNo);
        bodyMap.put("page_size", pageSize);

        String bodyJson = JSON.toJSONString(bodyMap);

        // The header map is generated from this exact serialized string, which is also the body
        // that is sent, so the body must be fully built before this step.
        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        // subscribeOn moves the network call to RxJava's io scheduler; no observeOn is applied, so
        // results arrive on that background thread unless the caller switches threads.
        return mConvenienceService.getAppointmentList(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取模块信息
     */
    public Observable<ModuleInfoEntity> getModuleInfoByPage(Context context) {
        Map<String, String> map = new HashMap<>();
        // The page key is a fixed literal, so this call always asks for the modules of the same
        // page, whoever calls it.
        map.put("page_url", "BWTHomePage");

        String bodyJson = JSON.toJSONString(map);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        // The app version name is added after the generated headers, so it is sent as a header but
        // is not an input to genReqHeaderMap; the Context is needed only for this lookup.
        headerMap.put("version", AppUtils.getVersionName(context));
        return mConvenienceService.getModuleInfoByPageUrl(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 受理预约
     */
    public Observable<BaseResponse> acceptAppointment(long appointmentId, String clerkUserId,
                                                      String acceptDesc) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("id", appointmentId);
        bodyMap.put("accept_clerk_id", clerkUserId);
        // The accept time is read when this method runs, not when the Observable is subscribed, so
        // a delayed or repeated subscription sends the original timestamp.
        bodyMap.put("accept_time", TimeUtils.getCurrDate());
        bodyMap.put("accept_desc", acceptDesc);

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        return mConvenienceService.acceptAppointment(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 取消预约
     */
    public Observable<BaseResponse> cancelAppointment(long appointmentId, int cancelType,
                                                      String clerkUserId, String cancelReason) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("id", appointmentId);
        // cancelType is sent exactly as given, with no range check or default value.
        bodyMap.put("cancel_type", cancelType);
        bodyMap.put("cancel_clerk_id", clerkUserId);
        bodyMap.put("cancel_reason", cancelReason);

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        return mConvenienceService.cancelAppointment(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 完成预约
     */
    public Observable<BaseResponse> completeAppointment(long appointmentId, int completeType,
                                                        String clerkUserId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("id", appointmentId);
        // completeType goes out under the key finish_type, and the clerk goes out under
        // finish_clerk_id.
        bodyMap.put("finish_type", completeType);
        bodyMap.put("finish_clerk_id", clerkUserId);

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        return mConvenienceService.completeAppointment(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Queries found items for the stored city; unlike the appointment list it has no station
     * filter, and status and keyword are dropped when null or empty.
     */
    public Observable<FoundListResponse> getFoundList(String status, String keyword,
                                                      int pageNo, int pageSize) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("city_id", SharePreference.getInstance().getCityId() + "");
        if (!TextUtils.isEmpty(status)) {
            bodyMap.put("status", status);
        }
        if (!TextUtils.isEmpty(keyword)) {
            bodyMap.put("keyword", keyword);
        }
        bodyMap.put("page_no", pageNo);
        bodyMap.put("page_size", pageSize);

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        return mConvenienceService.getFoundList(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Marks the lost item lostId as found, sending the type, clerk and description along with the
     * current date, which is taken at call time.
     */
    public Observable<BaseResponse> lostFound(long lostId,
                                              int foundType,
                                              String clerkUserId,
                                              String foundDesc) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("id", lostId);
        bodyMap.put("found_type", foundType);
        bodyMap.put("found_clerk_id", clerkUserId);
        bodyMap.put("found_desc", foundDesc);
        bodyMap.put("found_time", TimeUtils.getCurrDate());

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        return mConvenienceService.lostFound(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Counterpart of lostFound for an item that was not found; it uses keys with the found_not_
     * prefix and sends no type field.
     */
    public Observable<BaseResponse> lostNotFound(long lostId,
                                                 String clerkUserId,
                                                 String desc) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("id", lostId);
        bodyMap.put("found_not_clerk_id", clerkUserId);
        bodyMap.put("found_not_desc", desc);
        bodyMap.put("found_not_time", TimeUtils.getCurrDate());

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);
        return mConvenienceService.lostNotFound(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    public Observable<LendingListResponse> getLendingList(int lendType, String status, String keyword,
                                                          String borrowUserId, String lendStationId,
                                                          int pageNo, int pageSize) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("city_id", SharePreference.getInstance().getCityId() + "");
        // info_source is always fixed at 3 in this request; callers cannot change it.
        bodyMap.put("info_source", 3);
        // A lendType of zero or below leaves lend_type out; borrowUserId, lendStationId and
        // keyword are likewise omitted when null or empty.
        if(lendType>0){
            bodyMap.put("lend_type", lendType);
        }
        if (!TextUtils.isEmpty(borrowUserId)) {
            bodyMap.put("borrow_user_id", borrowUserId);
        }
        if (!TextUtils.isEmpty(status)) {
            // Status "3" is not sent as is: it becomes status "1" with is_overdue set to 1, so "3"
            // yields {"status":"1","is_overdue":1}, while "2" is passed through as {"status":"2"}
            // with no is_overdue key.
            if("3".equals(status)){
                bodyMap.put("status", "1");

                //是否过期 1是，0否
                bodyMap.put("is_overdue", 1);
            }else{
                bodyMap.put("status", status);
            }
        }
        if (!TextUtils.isEmpty(lendStationId)) {
            bodyMap.put("lend_station_id", lendStationId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            bodyMap.put("keyword", keyword);
        }
        bodyMap.put("page_no", pageNo);
        bodyMap.put("page_size", pageSize);

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        return mConvenienceService.getLendingList(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Looks up lending status for one user; userId is the only body field, so a null id gives an
     * empty JSON object under fastjson's defaults.
     */
    public Observable<LendingStatusResponse> getLendingStatus(String userId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("user_id", userId);

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        return mConvenienceService.getLendingStatus(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Records a new loan; unlike getLendingList, every field is put unconditionally, including
     * lendType when it is zero, and the city id is added from SharePreference.
     */
    public Observable<BaseResponse> borrow(int lendType, String borrowUserId,
                                           String desc, String stationId,  String clerkId) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("city_id", SharePreference.getInstance().getCityId() + "");
        bodyMap.put("lend_type", lendType);
        bodyMap.put("borrow_user_id", borrowUserId);
        bodyMap.put("lend_desc", desc);
        bodyMap.put("lend_station_id", stationId);
        bodyMap.put("lend_clerk_id", clerkId);
        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        return mConvenienceService.borrow(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取遗失物品数据
     * @param keepStationId 保管车站ID
     * @param status 状态
     * @param keyword 查询关键字
     * @param pageNo 页号
     * @param pageSize 页面规模
     */
    public Observable<LostListResponse> getLostList(String keepStationId, String status, String keyword,
                                                          int pageNo, int pageSize) {
        Map<String, Object> bodyMap = new HashMap<>();
        // keep_station_id is always put, and fastjson's default serialization drops it when it is
        // null; status and keyword are added only when non-empty.
        bodyMap.put("keep_station_id", keepStationId);
        bodyMap.put("city_id", SharePreference.getInstance().getCityId() + "");

        if(!TextUtils.isEmpty(status)){
            bodyMap.put("status", status);
        }
        if(!TextUtils.isEmpty(keyword)){
            bodyMap.put("keyword", keyword);
        }

        bodyMap.put("page_no", pageNo);
        bodyMap.put("page_size", pageSize);

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        return mConvenienceService.getLostList(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 车站遗失物品转移查询
     */
    public Observable<LostListResponse> getLostTurnOverList(String keyword, int pageNo, int pageSize){
        // Unlike the other list queries, this sends no city id, and the keyword goes under
        // property_name rather than keyword.
        Map<String, Object> bodyMap = new HashMap<>();
        if(!TextUtils.isEmpty(keyword)){
            bodyMap.put("property_name", keyword);
        }

        bodyMap.put("page_no", pageNo);
        bodyMap.put("page_size", pageSize);

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        return mConvenienceService.getLostTurnOverList(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());

    }

    /**
     * 录入遗失物品
     */
    public Observable<BaseResponse> createLost(String name, String time, String desc, String foundStationId,
                                               String acceptStationId, String acceptUserId, String claimPhone,
                                               String propertyId, String img){
        // All nine arguments and the city id are put without checks; time is sent as the caller's
        // string rather than taken from TimeUtils, and img is passed through as given.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("city_id", SharePreference.getInstance().getCityId()+"");
        bodyMap.put("property_name", name);
        bodyMap.put("found_time", time);
        bodyMap.put("property_desc", desc);
        bodyMap.put("found_station_id", foundStationId);
        bodyMap.put("accept_station_id", acceptStationId);
        bodyMap.put("accept_clerk_id", acceptUserId);
        bodyMap.put("claim_phone", claimPhone);
        bodyMap.put("property_id", propertyId);
        bodyMap.put("image", img);

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        return mConvenienceService.createLost(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 遗失物品列表转移
     */
    public Observable<BaseResponse> turnOverLost(String ids, String turnStationId, String keepStationId,
                                                 String turnClerkId){
        // ids is a single string sent under id as given; this overload adds the clerk, uses
        // turn_station_id, and posts to turnOverLostList, not to the method the three-argument
        // overload uses.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("id", ids);
        bodyMap.put("turn_station_id", turnStationId);
        bodyMap.put("keep_station_id", keepStationId);
        bodyMap.put("turn_clerk_id", turnClerkId);

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        return mConvenienceService.turnOverLostList(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());

    }
    /**
     * Three-argument variant: it sends no clerk id, puts the target station under
     * turn_over_station_id, and calls the service's turnOverLost method.
     */
    public Observable<BaseResponse> turnOverLost(String ids, String turnStationId, String keepStationId){
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("id", ids);
        bodyMap.put("turn_over_station_id", turnStationId);
        bodyMap.put("keep_station_id", keepStationId);

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        return mConvenienceService.turnOverLost(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());

    }

    /**
     * 遗失物品转移用站点列表
     */
    public Observable<TurnOverStationEntity> turnOverLostStations(){
        // An empty map serializes to "{}", so the headers are still built from a body even though
        // no fields are sent.
        Map<String, Object> bodyMap = new HashMap<>();

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        return mConvenienceService.turnOverLostListStations(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse> claimLost(String id, String returnClerkId, String name,
                                              String phone, int idCardType, String cardNo){
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("id", id);
        bodyMap.put("return_clerk_id", returnClerkId);
        bodyMap.put("claimer_name", name);
        bodyMap.put("claimer_phone", phone);
        bodyMap.put("claimer_idcard_type", idCardType);
        bodyMap.put("claimer_idcard_no", cardNo);
        // The claim description is a fixed literal, so callers cannot supply their own; idCardType
        // is sent as an integer and cardNo as given.
        bodyMap.put("claim_desc", "客户认领");

        String bodyJson = JSON.toJSONString(bodyMap);

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        return mConvenienceService.claimLost(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());

    }

    /**
     * Uses the literal "{}" instead of serializing a map; the header map is still derived from
     * that string, as for every other request here.
     */
    public Observable<BaseResponse> getLineList(){
        String bodyJson = "{}";

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        return mConvenienceService.getLineList(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());

    }

    /**
     * Follows the same empty-body pattern as getLineList, but the reply is parsed as
     * StationListEntity instead of BaseResponse.
     */
    public Observable<StationListEntity> getStationListEx(){
        String bodyJson = "{}";

        Map<String, String> headerMap = HttpReqUtil.genReqHeaderMap(bodyJson);

        return mConvenienceService.getStationListEx(headerMap, bodyJson)
                .subscribeOn(Schedulers.io());
    }

}
