/*
 * Sends a user's QR verification code and validity through UserApi and routes the reply to the
 * attached view. attachView must come before setQrCodeValidity, because the callbacks call the
 * view. detachView cancels the pending request first and only then drops the view and context, so
 * no callback runs against a null view. mQrcodeValiditySub holds at most one request at a time.
 */
package cn.com.caldadex.wx.ui.qrsetting;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.UserApi;
import cn.com.caldadex.wx.entity.api.CreateQRVerifyCodeResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class QrCodeSettingPresenter implements QrCodeSettingContract.Presenter {

    private Context mContext;
    private QrCodeSettingContract.View mView;

    private Subscription mQrcodeValiditySub;
    public QrCodeSettingPresenter(Context context) {
        mContext = context;
    }


    @Override
    public void attachView(@NonNull QrCodeSettingContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        if (mQrcodeValiditySub != null && !mQrcodeValiditySub.isUnsubscribed()) {
            mQrcodeValiditySub.unsubscribe();
            mQrcodeValiditySub = null;
        }

        mView = null;
        mContext = null;
    }

    @Override
    public void setQrCodeValidity(String userId, String qrVerifyCode, int validityTime) {
        // A new submit cancels the earlier request before starting its own, so only the latest
        // reply reaches the view.
        if (mQrcodeValiditySub != null && !mQrcodeValiditySub.isUnsubscribed()) {
            mQrcodeValiditySub.unsubscribe();
            mQrcodeValiditySub = null;
        }

        // Replies are observed on the Android main thread, because both callbacks update the view.
        mQrcodeValiditySub = UserApi.getInstance()
                .setQRVerifyCode(userId, 2, qrVerifyCode, validityTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CreateQRVerifyCodeResponse>() {
                    @Override
                    public void call(CreateQRVerifyCodeResponse response) {
                        // An unsuccessful reply passes its own error code and message to the view.
                        // A thrown error instead passes a null code and the generic
                        // operation_failure text.
                        if (response.isSuccessfull()) {
                            mView.setValiditySuccess(response.getResult());
                        } else {
                            mView.showResponseError(response.getErrcode(), response.getErrmsg());

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.showResponseError(null, mContext.getResources().getString(R.string.operation_failure));
                    }
                });
    }
}
