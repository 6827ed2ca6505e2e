package cn.com.caldadex.wx.api;

import cn.com.caldadex.wx.api.service.FileService;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.http.RetrofitManager;

import java.io.File;
import java.io.FileNotFoundException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FileApi {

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
     * as part "file". A missing file ends in onError; a null field is sent empty.
     * */
    public Observable<BaseResponse> uploadFileToService(String userId, String imei, String bundleId,
                                                        String type, File file) {
        if (!file.isFile()) {
            return Observable.error(new FileNotFoundException(file.getPath()));
        }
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
}
