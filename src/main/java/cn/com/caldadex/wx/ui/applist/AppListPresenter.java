/*
 * Loads the app list from one of two request clients, chosen by the stored city id, and passes the
 * outcome to the attached view on the main thread. Only one request is kept in mSub, and starting
 * a new load or detaching cancels the previous one. A successful list is cached in mListData, so
 * that clickAppItem can map a tapped position to an app and open the user search page for it.
 */
package cn.com.caldadex.wx.ui.applist;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.caldadex.wx.api.AliRequestApi;
import cn.com.caldadex.wx.api.FzRequestApi;
import cn.com.caldadex.wx.entity.api.AppListData;
import cn.com.caldadex.wx.entity.api.AppListResult;
import cn.com.caldadex.wx.global.Constants.CityId;
import cn.com.caldadex.wx.global.Constants.UserTypes;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.util.sp.SharePreference;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AppListPresenter implements AppListContract.Presenter {
    private AppListContract.View mView;

	/**
	 * Holds the last non-empty list sent to the view. It stays null until a load succeeds.
	 */
	private List<AppListData> mListData;
    /**
     * The current request, cancelled before a new one starts and on detach.
     */
    private Subscription mSub;
    private Context mContext;

    public AppListPresenter(Context context) {
        mContext = context;
    }
    @Override
    public void attachView(@NonNull AppListContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        if (mSub != null && !mSub.isUnsubscribed()) {
            mSub.unsubscribe();
            mSub = null;
        }
        mView = null;
        // Both the view and the context are dropped here, so any call after detach would find them
        // null.
        mContext = null;
    }

    @Override
    public void getAppList() {
        // Cancelling the earlier request stops an older response from arriving after the newer one
        // and overwriting it.
        if (mSub != null && !mSub.isUnsubscribed()) {
            mSub.unsubscribe();
            mSub = null;
        }

        // A city id equal to CityId.WX_CITY_ID uses AliRequestApi, and any other id uses
        // FzRequestApi. Both branches handle the response the same way.
        if(CityId.WX_CITY_ID == SharePreference.getInstance().getCityId()){
            // 阿里的接口
            mSub = AliRequestApi.getInstance()
                    .getAppList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        mView.dismissLoading();
                        if(response.isSuccessfull()) {
                            AppListResult result = response.getResult();
                            // A null result, a null list and an empty list all count as no data
                            // and show the empty view, just as an unsuccessful response does.
                            if(result == null || result.getApp_list() == null || result.getApp_list().isEmpty()) {
                                mView.showEmptyView();
                            } else {
                                mListData = response.getResult().getApp_list();
                                mView.showAppList(mListData);
                            }
                        } else {
                            mView.showEmptyView();
                        }
                    }, throwable -> {
                        // On an error the spinner stops and the trace is printed, but neither the
                        // list nor the empty view is updated.
                        mView.dismissLoading();
                        throwable.printStackTrace();
                    });
        }
        else {
            mSub = FzRequestApi.getInstance()
                    .getAppList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        mView.dismissLoading();
                        if(response.isSuccessfull()) {
                            AppListResult result = response.getResult();
                            if(result == null || result.getApp_list() == null || result.getApp_list().isEmpty()) {
                                mView.showEmptyView();
                            } else {
                                mListData = response.getResult().getApp_list();
                                mView.showAppList(mListData);
                            }
                        } else {
                            mView.showEmptyView();
                        }
                    }, throwable -> {
                        mView.dismissLoading();
                        throwable.printStackTrace();
                    });
        }
    }

    @Override
    public void clickAppItem(int position) {
        if(mListData != null) {
            // position indexes mListData, so this relies on the adapter showing the same list in
            // the same order. The user type passed is always UserTypes.ELSE_USER.
            NavigationHelper.toYiXingUserSearchPage(mContext, mListData.get(position).getApp_id(), UserTypes.ELSE_USER, mListData.get(position).getApp_name());
            // The picker closes once the search page has been started.
            mView.closeCurrentPage();
        }
    }
}
