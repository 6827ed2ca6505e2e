/*
 * Wraps the Retrofit FileService for two uploads, each returned as an Observable that sends
 * nothing until subscribed and then runs on the io scheduler. The log upload builds one multipart
 * form and sends its parts in one request. The image upload chains two requests: an upload token
 * first, then, only if that reply succeeded, the bytes with the token to the upload host held in
 * ApiConstants.
 */
package cn.com.caldadex.wx.api;

import cn.com.caldadex.wx.api.service.FileService;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.qiniu.UploadFileQNResponse;
import cn.com.caldadex.wx.entity.qiniu.UploadKeyQNResponse;
import cn.com.caldadex.wx.http.RetrofitManager;
import cn.com.caldadex.wx.http.exception.ApiException;
import cn.com.caldadex.wx.http.util.HttpReqUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FileApi {

    /**
     * Created by the first getInstance call and reused afterwards, so the service proxy is built
     * once.
     */
    private static FileApi INSTANCE = null;

    private FileService mFileService;

    public static FileApi getInstance() {
        if (INSTANCE == null)
            INSTANCE = new FileApi();
        return INSTANCE;
    }

    private FileApi() {
        Retrofit retrofit = RetrofitManager.getRetrofit();
        mFileService = retrofit.create(FileService.class);
    }

    /*
     * 上传日志文件: multipart form with the fields user_id, imei, bundle_id, type and the file
     * as part "file". A missing file ends in onError; a null field (no terminal number) is sent
     * empty.
     * */
    public Observable<BaseResponse> uploadFileToService(String userId, String imei, String bundleId,
                                                        String type, File file) {
        // Each null argument becomes "" before it reaches the builder, so the field is still
        // present in the form.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id", userId == null ? "" : userId)
                .addFormDataPart("imei", imei == null ? "" : imei)
                .addFormDataPart("bundle_id", bundleId == null ? "" : bundleId)
                .addFormDataPart("type", type == null ? "" : type)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        return mFileService.uploadLogFile(body.parts()).subscribeOn(Schedulers.io());
    }

    /*
     * 图片上传: an upload token from app/getUpToken, then the picture as part "file" to the
     * upload host of the settings; the reply holds the key the picture is stored under.
     * */
    public Observable<UploadFileQNResponse> uploadImage(final byte[] image) {
        // The token request takes no parameters; the same string feeds genReqHeaderMap and the
        // body, so the headers are built from exactly what is sent.
        String bodyJson = "{}";
        // flatMap starts the upload only after the token reply arrives; a failed token request
        // skips the upload and goes to onError.
        return mFileService.getQiniuFileUploadToken(HttpReqUtil.genReqHeaderMap(bodyJson), bodyJson)
                .flatMap(new Func1<UploadKeyQNResponse, Observable<UploadFileQNResponse>>() {
                    @Override
                    public Observable<UploadFileQNResponse> call(UploadKeyQNResponse response) {
                        // An errcode other than "0000" becomes an ApiException with errmsg, so
                        // server refusals reach subscribers on the same path as network errors.
                        if (!response.isSuccessfull()) {
                            return Observable.error(new ApiException(response.getErrmsg()));
                        }
                        MultipartBody body = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("token", response.getResult().getToken())
                                .addFormDataPart("file", "image",
                                        RequestBody.create(MediaType.parse("image/*"), image))
                                .build();
                        // The upload host is read from ApiConstants at call time, the value
                        // BaseApplication set from the settings at start-up.
                        return mFileService.uploadFile(ApiConstants.getInstance().getQiniuUploadDomain(),
                                body.parts());
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
