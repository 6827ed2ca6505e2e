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

    private static Retrofit INSTANCE = null;
    private static Retrofit FZ_INSTANCE = null;
    private static Retrofit ALI_INSTANCE = null;
    private static Retrofit YSF_INSTANCE = null;

    private RetrofitManager() {
    }

    public static Retrofit getRetrofit() {

        if (null == INSTANCE) {
            OkHttpClient okHttpClient = createOKHttpClient();
            Retrofit retrofit = createRetrofit(okHttpClient);
            INSTANCE = retrofit;
        }
        return INSTANCE;
    }

    public static Retrofit getUnionRetrofit() {

        if (null == FZ_INSTANCE) {
            OkHttpClient okHttpClient = createUnionOKHttpClient();
            Retrofit retrofit = createUnionRetrofit(okHttpClient);
            FZ_INSTANCE = retrofit;
        }
        return FZ_INSTANCE;
    }

    public static Retrofit getALiRetrofit() {

        if (null == ALI_INSTANCE) {
            OkHttpClient okHttpClient = createALiOKHttpClient();
            Retrofit retrofit = createALiRetrofit(okHttpClient);
            ALI_INSTANCE = retrofit;
        }
        return ALI_INSTANCE;
    }

    public static Retrofit getYSFRetrofit() {

        if (null == YSF_INSTANCE) {
            OkHttpClient okHttpClient = createYSFOKHttpClient();
            Retrofit retrofit = createYSFRetrofit(okHttpClient);
            YSF_INSTANCE = retrofit;
        }
        return YSF_INSTANCE;
    }

    private static OkHttpClient createOKHttpClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(ApiConstants.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new ResponseHeaderInterceptor())
                .build();
        return httpClient;
    }

    private static OkHttpClient createALiOKHttpClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(ApiConstants.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new SMKResponseHeaderInterceptor())
                .build();
        return httpClient;
    }

    private static OkHttpClient createUnionOKHttpClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(ApiConstants.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new EFZResponseHeaderInterceptor())
                .build();
        return httpClient;
    }

    private static OkHttpClient createYSFOKHttpClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(ApiConstants.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new SMKResponseHeaderInterceptor())
                .build();
        return httpClient;
    }

    private static Retrofit createRetrofit(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiConstants.getInstance().getApiDomain())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit;
    }

    private static Retrofit createUnionRetrofit(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiConstants.getInstance().getTripApiDomain())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit;
    }

    private static Retrofit createALiRetrofit(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiConstants.getInstance().getALiApiDomain())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit;
    }

    private static Retrofit createYSFRetrofit(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiConstants.getInstance().getYsfApiDomain())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit;
    }

}
