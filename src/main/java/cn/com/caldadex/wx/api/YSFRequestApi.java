/*
 * Wraps the quick_pass trip query, claim and cancel calls behind a lazily created singleton. Each
 * method fills a HashMap with the request fields and serializes it once with fastjson. It then
 * builds the headers from that exact JSON string through HttpReqUtil.genYSFReqHeaderMap and passes
 * both to the YSFRequestService proxy. The returned Observable subscribes on Schedulers.io(), so
 * the request runs on an IO thread once a caller subscribes. Staff id and city come from
 * SharePreference, not from parameters.
 */
package cn.com.caldadex.wx.api;

import android.text.TextUtils;

import cn.com.caldadex.wx.api.service.YSFRequestService;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.triplist.YSFTripListResponse;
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

public class YSFRequestApi{

    private static final String TAG = "YSFRequestApi";

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * service proxy.
     */
    private static YSFRequestApi INSTANCE = null;

    // 90 days in milliseconds
    private final long timeSection = 30L * 24L * 60L * 60L * 3L * 1000L;

    /**
     * Built once in the constructor; all three request methods send through it.
     */
    private YSFRequestService mRequestService;

    /**
     * Private, so instances come only from getInstance; requests go to whatever base URL
     * RetrofitManager.getYSFRetrofit() configures.
     */
    private YSFRequestApi(){
        Retrofit retrofit = RetrofitManager.getYSFRetrofit();
        mRequestService = retrofit.create(YSFRequestService.class);
    }

    public static YSFRequestApi getInstance(){
        if(INSTANCE == null) {
            INSTANCE = new YSFRequestApi();
        }
        return INSTANCE;
    }


    /**
     * Queries one card's trips over a window that ends at 235959 on the current date and starts
     * timeSection earlier. timeSection is 30*24*60*60*3*1000 = 7,776,000,000 ms, which is past the
     * int range, hence the long literals. pageNo and pageSize are sent unchanged as JSON numbers.
     */
    public Observable<YSFTripListResponse> getTripList(String bankcardNo, int pageNo, int pageSize){
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("acc_no", bankcardNo);
        long someDayAgo = TimeUtils.time2TimeStampFz(TimeUtils.getCurrYMDDateFormat() + "235959") - timeSection;
        bodyMap.put("begin_time", TimeUtils.getDateToString(someDayAgo));
        bodyMap.put("end_time", TimeUtils.getCurrYMDDateFormat() + "235959");

        bodyMap.put("page_no", pageNo);
        bodyMap.put("page_size", pageSize);
        bodyMap.put("service_id", "01");
        String bodyJson = JSON.toJSONString(bodyMap);
        // Headers are derived from bodyJson itself, so they describe exactly the string that is
        // posted; the body is not changed after this step, in this method or in the other two.
        Map<String, String> headerMap = HttpReqUtil.genYSFReqHeaderMap(bodyJson);
        return mRequestService.getYSFTripList(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    /**
     * extras must be non-null. Optional entries that are null or empty are left out of the body,
     * except card_track3_data, which is always sent as "" when missing.
     */
    public Observable<BaseResponse> tripConfirm(String transSeq, String direction, String lineNo, String stationNo, String tripTime,
                                                String bankCard, String cardExpired, String icData, String odaResult, String authResult, Map<String, String> extras){

        // A missing key yields null, which TextUtils.isEmpty treats like an empty string, so
        // absent and blank extras take the same branch below.
        String claimReason = extras.get("claimReason");
        String tripNo = extras.get("tripNo");
        String txtAmt = extras.get("txtAmt");
        String cardSeq = extras.get("cardSeq");
        String track2Data = extras.get("track2Data");
        String track3Data = extras.get("track3Data");
        String reserved = extras.get("reserved");

        Map<String, Object> bodyMap = new HashMap<>();

        // city 5301: right-pad the sequence with zeros to 16 characters
        if(5301 == SharePreference.getInstance().getCityId() && transSeq.length() < 16) {
            // Builds a run of 16 - length spaces and turns them into zeros. For example,
            // "123456789012" has 12 characters, so the format is "%4s", and the result is
            // "1234567890120000". Sequences of 16 or more characters pass unchanged. The city
            // check runs first, so a null transSeq fails at length() only for city 5301.
            transSeq += String.format("%" + (16 - transSeq.length()) + "s", "").replaceAll(" ", "0");
        }
        bodyMap.put("trans_seq", transSeq);

        bodyMap.put("service_id", "01");
        bodyMap.put("direction", direction); //1：上车，2：下车
        if(!TextUtils.isEmpty(lineNo)) {
            bodyMap.put("line_no", lineNo);
        }
        if(!TextUtils.isEmpty(stationNo)) {
            bodyMap.put("station_no", stationNo);
        }
        bodyMap.put("trip_time", tripTime);
        if(!TextUtils.isEmpty(claimReason)) {
            bodyMap.put("claim_reason", claimReason);
        }
        // claim_time is the moment this request is built, kept apart from the caller's tripTime.
        bodyMap.put("claim_time", TimeUtils.getCurrDateFzFormat());
        bodyMap.put("claim_staff", SharePreference.getInstance().getUserId());

        if(!TextUtils.isEmpty(tripNo)) {
            bodyMap.put("trip_no", tripNo);
        }
        bodyMap.put("acc_no", bankCard);
        if(!TextUtils.isEmpty(txtAmt)) {
            // Read from extras under "txtAmt" but sent under the key "txn_amt".
            bodyMap.put("txn_amt", txtAmt);
        }
        bodyMap.put("card_expired", cardExpired);
        if(!TextUtils.isEmpty(cardSeq)) {
            bodyMap.put("card_seq", cardSeq);
        }
        if(!TextUtils.isEmpty(track2Data)) {
            bodyMap.put("card_track2_data", track2Data);
        }
        if(!TextUtils.isEmpty(track3Data)) {
            bodyMap.put("card_track3_data", track3Data);
        } else {
            bodyMap.put("card_track3_data", "");
        }
        // Fixed here rather than taken from the caller, like service_id "01" in every body this
        // class builds.
        bodyMap.put("currency_code", "156");
        bodyMap.put("ic_data", icData);
        bodyMap.put("oda_result", odaResult);
        bodyMap.put("card_auth_result", authResult);
        if(!TextUtils.isEmpty(reserved)) {
            bodyMap.put("reserved", reserved);
        }
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genYSFReqHeaderMap(bodyJson);
        return mRequestService.tripYSFConfirm(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }

    /**
     * Unlike tripConfirm, this method puts every field without an empty check. cancel_time is the
     * current time and cancel_staff is the user id held in SharePreference.
     */
    public Observable<BaseResponse> cancelTrip(String bankcard, String tripNo, String direction, String terminalNo, String cancelReason){
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("acc_no", bankcard);
        bodyMap.put("trip_no", tripNo);
        bodyMap.put("service_id", "01");
        bodyMap.put("direction", direction);
        bodyMap.put("cancel_time", TimeUtils.getCurrDateFzFormat());
        bodyMap.put("cancel_staff", SharePreference.getInstance().getUserId());
        bodyMap.put("terminal_no", terminalNo);
        bodyMap.put("cancel_reason", cancelReason);
        String bodyJson = JSON.toJSONString(bodyMap);
        Map<String, String> headerMap = HttpReqUtil.genYSFReqHeaderMap(bodyJson);
        return mRequestService.cancelYSFTrip(headerMap, bodyJson).subscribeOn(Schedulers.io());
    }
}
