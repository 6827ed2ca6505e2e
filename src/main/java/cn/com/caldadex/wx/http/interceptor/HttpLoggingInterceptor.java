package cn.com.caldadex.wx.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Logs requests and replies under the tag "OkHttp", as much as the level asks for. Text bodies
 * are logged from a copy, so the request and the reply reach the next step unread; other bodies
 * (files, streams) only by their size.
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "OkHttp";

    /**
     * Largest reply body that is logged.
     */
    private static final long MAX_BODY = 64 * 1024;

    public enum Level {
        /** No logs. */
        NONE,
        /** Request line and reply status. */
        BASIC,
        /** As BASIC, with the headers. */
        HEADERS,
        /** As HEADERS, with the text bodies. */
        BODY
    }

    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            Log.d(TAG, request.headers().toString());
        }
        RequestBody requestBody = request.body();
        if (level == Level.BODY && requestBody != null) {
            if (isText(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Log.d(TAG, buffer.readUtf8());
            } else {
                Log.d(TAG, "(" + requestBody.contentType() + " body, " + requestBody.contentLength() + " bytes)");
            }
        }

        long start = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        Log.d(TAG, "<-- " + response.code() + " " + response.request().url()
                + " (" + (System.currentTimeMillis() - start) + "ms)");
        if (level != Level.BASIC) {
            Log.d(TAG, response.headers().toString());
        }
        if (level == Level.BODY && response.body() != null && isText(response.body().contentType())) {
            Log.d(TAG, response.peekBody(MAX_BODY).string());
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json"));
    }
}
