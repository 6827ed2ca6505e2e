package cn.com.caldadex.wx.api.service;

import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.qiniu.UploadFileQNResponse;
import cn.com.caldadex.wx.entity.qiniu.UploadKeyQNResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * The picture upload goes to the upload host given as its url, the raw-body one straight to the
 * Qiniu host. The leading slash in the log path resolves against the host root and drops any base
 * path.
 */
public interface FileService {

    /**
     * 图片上传
     */
    @Multipart
    @POST
    Observable<UploadFileQNResponse> uploadFile(@Url String url, @Part List<MultipartBody.Part> parts);

    /**
     * Overload that sends one raw RequestBody instead of multipart parts, straight to the Qiniu host.
     */
    @POST("http://upload.qiniu.com/")
    Observable<UploadFileQNResponse> uploadFile(@Body RequestBody image);

    /**
     * 文件下载
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * 日志上传
     */
    @Multipart
    @POST("/web/log/upload")
    Observable<BaseResponse> uploadLogFile(@Part List<MultipartBody.Part> parts);

    /**
     * Relative path, so the token request goes to the base URL rather than the upload host.
     */
    @POST("app/getUpToken")
    Observable<UploadKeyQNResponse> getQiniuFileUploadToken(@HeaderMap Map<String, String> headerMap, @Body String params);
}
