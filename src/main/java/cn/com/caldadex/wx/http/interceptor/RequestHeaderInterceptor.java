package cn.com.caldadex.wx.http.interceptor;

import cn.com.caldadex.wx.http.CommHeaderInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives requests that were built without HttpReqUtil's header map (the log upload) the common
 * headers. Signed requests already carry them and pass unchanged, and the body is never touched,
 * since the signature covers it byte for byte.
 */
public class RequestHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("appid") != null) {
            return chain.proceed(request);
        }
        CommHeaderInfo headInfo = CommHeaderInfo.create();
        Request.Builder builder = request.newBuilder()
                .header("appid", headInfo.getAppId())
                .header("sequence", headInfo.getSequence())
                .header("version", headInfo.getVersion())
                .header("cityId", headInfo.getCity_id() + "")
                .header("bundleId", headInfo.getBundleId())
                .header("appType", headInfo.getAppType())
                .header("deviceType", "Android");
        if (headInfo.getToken() != null && !headInfo.getToken().isEmpty()) {
            builder.header("token", headInfo.getToken());
        }
        return chain.proceed(builder.build());
    }
}
