/*
 * Sends a lost-item claim through ConvenienceApi and reports the outcome to the attached view on
 * the Android main thread. attachView must come first, because claim calls the view at once to
 * show loading. The claim subscription is kept so detachView can unsubscribe it before clearing
 * the view and context.
 */
package cn.com.caldadex.wx.ui.lost.claim;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.bean.UserListEntity;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.util.sp.SharePreference;

import retrofit2.Call;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ClaimPresenter implements ClaimContract.Presenter {

    private ClaimContract.View mClaimView;
    private Call<UserListEntity> mSearchCall;
    private Subscription mClaimSub;
    private Context mContext;

    public ClaimPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(@NonNull ClaimContract.View view) {
        mClaimView = view;
    }

    @Override
    public void detachView() {
        // Unsubscribing before clearing mClaimView stops a late response from reaching a destroyed
        // screen.
        if ((mSearchCall != null) && (!mSearchCall.isCanceled())) {
            mSearchCall.cancel();
            mSearchCall = null;
        }

        if ((mClaimSub != null) && (!mClaimSub.isUnsubscribed())) {
            mClaimSub.unsubscribe();
            mClaimSub = null;
        }

        mClaimView = null;
        mContext = null;
    }

    @Override
    public void claim(String id, String name, String phone, int idCardType, String cardNo) {
        mClaimView.showSubmitLoading();
        // The stored user id is added here as the clerk, so the view never passes it.
        String clerkId = SharePreference.getInstance().getUserId();
        mClaimSub = ConvenienceApi.getInstance()
                .claimLost(id, clerkId, name, phone, idCardType, cardNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        // The dialog is closed before branching, so it closes on both success and
                        // a server refusal.
                        mClaimView.dismissSubmitLoading();
                        if (baseResponse.isSuccessfull()) {
                            mClaimView.claimSucc();
                        } else {
                            mClaimView.claimFail(baseResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Checks for null in case detachView has already cleared the view.
                        if (mClaimView != null) {
                            mClaimView.dismissSubmitLoading();
                            // A thrown error has no server message, so null is passed and the view
                            // shows its default text.
                            mClaimView.claimFail(null);
                        }
                    }
                });
    }
}
