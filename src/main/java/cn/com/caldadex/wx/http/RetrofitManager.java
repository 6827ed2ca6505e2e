/*
 * Builds and caches four Retrofit instances, each on its own OkHttpClient. They differ only in the
 * base URL taken from ApiConstants and in the response interceptor placed last in the chain. Each
 * getter creates its instance on first call and then returns the cached one. The debug log level
 * and the base URL are read from ApiConstants only at that first build, so later changes to
 * ApiConstants are not picked up.
 */
package cn.com.caldadex.wx.http;

import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.http.converter.FastJsonConverterFactory;
import cn.com.caldadex.wx.http.interceptor.EFZResponseHeaderInterceptor;
import cn.com.caldadex.wx.http.interceptor.HttpLoggingInterceptor;
import cn.com.caldadex.wx.http.interceptor.RequestHeaderInterceptor;
import cn.com.caldadex.wx.http.interceptor.ResponseHeaderInterceptor;
import cn.com.caldadex.wx.http.interceptor.SMKResponseHeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitManager {

    /**
     * Each field stays null until its getter is first called, then holds the instance for the life
     * of the process.
     */
    private static Retrofit INSTANCE = null;
    private static Retrofit UNION_INSTANCE = null;
    private static Retrofit ALI_INSTANCE = null;
    private static Retrofit YSF_INSTANCE = null;

    /**
     * The private constructor means the class is used only through its static getters.
     */
    private RetrofitManager() {
    }

    /**
     * This is the general instance: it uses the API domain with ResponseHeaderInterceptor.
     */
    public static Retrofit getRetrofit() {

        if (null == INSTANCE) {
            INSTANCE = createRetrofit(createOKHttpClient());
        }
        return INSTANCE;
    }

    /**
     * The union instance uses the trip domain and EFZResponseHeaderInterceptor.
     */
    public static Retrofit getUnionRetrofit() {

        if (null == UNION_INSTANCE) {
            UNION_INSTANCE = createUnionRetrofit(createUnionOKHttpClient());
        }
        return UNION_INSTANCE;
    }

    /**
     * The ALi instance uses the ALi domain with SMKResponseHeaderInterceptor.
     */
    public static Retrofit getALiRetrofit() {

        if (null == ALI_INSTANCE) {
            ALI_INSTANCE = createALiRetrofit(createALiOKHttpClient());
        }
        return ALI_INSTANCE;
    }

    /**
     * The YSF instance has the same client setup as ALi; only its base URL differs.
     */
    public static Retrofit getYSFRetrofit() {

        if (null == YSF_INSTANCE) {
            YSF_INSTANCE = createYSFRetrofit(createYSFOKHttpClient());
        }
        return YSF_INSTANCE;
    }

    /**
     * Connect and read timeouts are both 30 seconds. Bodies are logged only when debug is on.
     * Application interceptors run in the order they are added, so the logger sees headers after
     * RequestHeaderInterceptor has added them. On the way back, the response interceptor, added
     * last, handles the response before the logger does.
     */
    private static OkHttpClient createOKHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(ApiConstants.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new ResponseHeaderInterceptor())
                .build();
    }

    private static OkHttpClient createALiOKHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(ApiConstants.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new SMKResponseHeaderInterceptor())
                .build();
    }

    private static OkHttpClient createUnionOKHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(ApiConstants.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new EFZResponseHeaderInterceptor())
                .build();
    }

    private static OkHttpClient createYSFOKHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(ApiConstants.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new SMKResponseHeaderInterceptor())
                .build();
    }

    /**
     * Retrofit rejects a base URL whose path does not end in '/'. The FastJson converter decodes
     * response bodies, and the RxJava adapter lets service methods return Observables.
     */
    private static Retrofit createRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiConstants.getInstance().getApiDomain())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private static Retrofit createUnionRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiConstants.getInstance().getTripApiDomain())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private static Retrofit createALiRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiConstants.getInstance().getALiApiDomain())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private static Retrofit createYSFRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiConstants.getInstance().getYsfApiDomain())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

}
