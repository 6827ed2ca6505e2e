/*
 * Runs the password-reset request for a phone number and reports the result to the attached view.
 * resetPwd shows loading and subscribes to UserApi.resetPwd, with results delivered on the main
 * thread. It then hides loading and calls resetSucc or resetFail depending on the response; a
 * thrown error becomes resetFail(null). attachView must come before resetPwd, and detachView
 * cancels the pending subscription and drops the view.
 */
package cn.com.caldadex.wx.ui.user.pwd;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.caldadex.wx.api.UserApi;
import cn.com.caldadex.wx.entity.api.ResetPwdResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ForgetPwdPresenter implements ForgetPwdContract.Presenter {

    private ForgetPwdContract.View mView;
    private Context context;
    private Subscription mResetPwdSub;
    public ForgetPwdPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(@NonNull ForgetPwdContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // Unsubscribing keeps a late response from reaching a view that has gone.
        if(mResetPwdSub!=null&& !mResetPwdSub.isUnsubscribed()){
            mResetPwdSub.unsubscribe();
            mResetPwdSub=null;
        }
        mView = null;
        context=null;
    }

    @Override
    public void resetPwd(String phoneNumber) {
        mView.showSubmitLoading();
        mResetPwdSub=
                UserApi.getInstance().resetPwd(phoneNumber)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ResetPwdResponse>() {
                            @Override
                            public void call(ResetPwdResponse baseResponse) {
                                mView.dismissSubmitLoading();
                                // The server's success flag decides the outcome; its errmsg,
                                // possibly empty, becomes the failure text.
                                if (baseResponse.isSuccessfull()) {
                                    mView.resetSucc();
                                } else {
                                    mView.resetFail(baseResponse.getErrmsg());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The view may already have been cleared by detachView.
                                if (mView != null) {
                                    mView.dismissSubmitLoading();
                                    mView.resetFail(null);
                                }
                            }
                        });
    }
}
