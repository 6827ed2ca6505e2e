/*
 * Exposes native methods to JavaScript in a BaseH5Activity page through @JavascriptInterface.
 * JavaScript calls arrive off the main thread. For that reason, the methods that act on the
 * activity (closing it, opening the claim page or pushing a new BaseH5Activity) post their work
 * with runOnUiThread. The other methods return data from SharePreference, BaseApplication and
 * ApiConstants as JSON strings, forward a result code through EventBus as a JsNotifyEvent, or
 * check a response signature with HttpRespUtil. The lifecycle hooks hold no logic.
 */
package cn.com.caldadex.wx.ui.h5;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import cn.com.caldadex.wx.BaseApplication;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.event.JsNotifyEvent;
import cn.com.caldadex.wx.http.util.HttpRespUtil;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.util.HLog;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BwtJsObj {

    private static final String TAG = "BwtJsObj";
    private BaseH5Activity mActivity;

    public BwtJsObj(BaseH5Activity activity) {
        mActivity = activity;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }


    @JavascriptInterface
    public void closeWebView(){
        HLog.d(TAG, "closeWebView...");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    /**
     * 将结果码转换为事件类型并通过EventBus通知
     */
    @JavascriptInterface
    public void resultNotify(String code, String id){
        HLog.d(TAG, "resultNotify..." + code);
        // Codes not listed, including null, keep type 0 and post the same event type as S001. For
        // example, L0031 posts type 3 with the id passed through unchanged.
        int type = 0;
        if ("S001".equals(code)) {
            type = 0;
        } else if ("S002".equals(code)) {
            type = 1;
        } else if ("S003".equals(code)) {
            type = 2;
        } else if ("L0031".equals(code)) {
            type = 3;
        } else if ("L0032".equals(code)) {
            type = 4;
        } else if ("L002".equals(code)) {
            type = 5;
        }
        // Posted on the JavaScript calling thread. Each subscriber's thread mode decides where it
        // is handled.
        EventBus.getDefault().post(new JsNotifyEvent(type, id));
    }

    @JavascriptInterface
    public void callClaimPage(final String id){
        HLog.d(TAG, "call claim page..." + id);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NavigationHelper.toClaimPage(mActivity, id);
            }
        });
    }

    @JavascriptInterface
    public String getInvoiceInfo(){
        // Keys here are snake_case, unlike getInitData. user_id comes from the search user id,
        // while clerk_id and clerk_name are the user id and real name.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", SharePreference.getInstance().getSearchUserid());
        params.put("station_id", SharePreference.getInstance().getCurrentStationId());
        params.put("station_name", SharePreference.getInstance().getCurrentStationName());
        params.put("clerk_id", SharePreference.getInstance().getUserId());
        params.put("clerk_name", SharePreference.getInstance().getUserRealname());
        return JSON.toJSONString(params);
    }

    @JavascriptInterface
    public void nativeNextController(final String url){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The target URL travels as the "url" extra. The request code lets this
                    // activity receive the result when the child page finishes.
                    Bundle args = new Bundle();
                    args.putString("url", url);
                    Intent intent = new Intent();
                    intent.putExtras(args);
                    intent.setClass(mActivity, BaseH5Activity.class);
                    mActivity.startActivityForResult(intent, BaseH5Activity.REQ_CODE_NEXT_PAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 获得js的初始化配置信息
     */
    @JavascriptInterface
    public String getInitData(){
        Map<String, String> params = new HashMap<>();
        // Every value is a string; the city id is converted with + "".
        params.put("userId", BaseApplication.getInstance().getLoginUserId());
        params.put("token", BaseApplication.getInstance().getToken());
        params.put("cityId", SharePreference.getInstance().getCityId() + "");
        params.put("bundleId", ApiConstants.getInstance().getBundleId());
        params.put("baseURL", ApiConstants.getInstance().getH5Domain());
        params.put("apiURL", ApiConstants.getInstance().getApiDomain());
        params.put("stationId", SharePreference.getInstance().getCurrentStationId());
        return JSON.toJSONString(params);
    }

    /**
     * 验证请求的合法性和数据的正确性
     * @param signature 签名
     * @param response 响应
     * @return 是否成功
     */
    @JavascriptInterface
    public boolean nativeVerifySign(String signature, String response){
        boolean verify = false;
        // Any exception from the check is swallowed, leaving false. JavaScript sees true only for
        // a verified pair.
        try {
            verify = HttpRespUtil.checkResponse(signature, response);
        } catch (Exception e) {}
        return verify;
    }

}
