/*
 * Holds a context and a view for the ride record screen. attachView stores the view. detachView
 * runs cancelReq first and then clears both references, so the presenter holds neither until
 * attachView is called again.
 */
package cn.com.caldadex.wx.ui.riderecord;

import android.content.Context;
import android.support.annotation.NonNull;

public class RideRecordPresenter implements RideRecordContract.Presenter{

    private final String TAG = RideRecordPresenter.class.getSimpleName();
    private RideRecordContract.View mView;
    private Context mContext;

    public RideRecordPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(@NonNull RideRecordContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        cancelReq();
        mContext = null;
        mView = null;
    }

    private void cancelReq() {
    }
}
