/*
 * Fetches pages of records from ConvenienceApi and reports each result to the attached view on the
 * main thread. initSearchCondition stores the status and keyword that every later request reads;
 * getLostListData sends one page request with the current station id. Each new request cancels the
 * previous one of its kind, so only the latest reply reaches the view. Success with no page info
 * becomes getDataSuccess(null), success with rows becomes getDataSuccess(rows), and a failed reply
 * or thrown error becomes onLoadError. detachView cancels both subscriptions and clears the view
 * and context.
 */
package cn.com.caldadex.wx.ui.lost;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.entity.api.LostListResponse;
import cn.com.caldadex.wx.util.sp.SharePreference;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LostListPresenter implements LostListContract.Presenter {

    private Context mContext;
    private LostListContract.View mListView;
    private int mStatus;
    private String mKeyword;
    /**
     * Held so the next request or detachView can cancel the one in flight.
     */
    private Subscription mGetListSub;
    private Subscription mGetTurnOverListSub;

    public LostListPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(@NonNull LostListContract.View view) {
        mListView = view;
    }

    @Override
    public void detachView() {
        if (mGetListSub != null && !mGetListSub.isUnsubscribed()) {
            mGetListSub.unsubscribe();
            mGetListSub = null;
        }
        if (mGetTurnOverListSub != null && !mGetTurnOverListSub.isUnsubscribed()) {
            mGetTurnOverListSub.unsubscribe();
            mGetTurnOverListSub = null;
        }
        mListView = null;
        mContext = null;
    }

    @Override
	public void initSearchCondition(int status, String keyword) {
    	mStatus = status;
    	mKeyword = keyword;
	}

	@Override
	public void getLostListData(int page, int perpage) {
		loadData(page, perpage);
	}

	/**
	 * Same flow against getLostTurnOverList, sending only the keyword with no station or status,
	 * and passing rows on without comparing page numbers.
	 */
	private void loadTurnOverData(int page, int perpage) {

        if (mGetTurnOverListSub != null && !mGetTurnOverListSub.isUnsubscribed()) {
            mGetTurnOverListSub.unsubscribe();
            mGetTurnOverListSub = null;
        }

        mGetTurnOverListSub = ConvenienceApi.getInstance().getLostTurnOverList(mKeyword, page, perpage)
                	.observeOn(AndroidSchedulers.mainThread())
                	.subscribe(new Action1<LostListResponse>() {
                    	@Override
                    	public void call(LostListResponse response) {
                            if (response.isSuccessfull()) {
                            	LostListResponse.PageInfo pageInfo=response.getResult();
                            	if (pageInfo == null) {
                                    mListView.getDataSuccess(null);
                                }
                                else {
                                	List<LostListResponse.PageInfo.LostInfo> dataList=pageInfo.getRows();
                                	
                                    mListView.getDataSuccess(dataList);
                                }
                            } else {
                            	mListView.onLoadError();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        	// Anything thrown while fetching or parsing reaches the view the same
                        	// way as a failed reply.
                        	if(mListView != null) {
                        		mListView.onLoadError();
                        	}
                        }
                    });
    }

    private void loadData(int page, int perpage) {

        // Without this, a page 2 reply started before a refresh could arrive after it and append
        // stale rows.
        if (mGetListSub != null && !mGetListSub.isUnsubscribed()) {
            mGetListSub.unsubscribe();
            mGetListSub = null;
        }

        // Read on every request, so a station change applies from the next load.
        String stationId=SharePreference.getInstance().getCurrentStationId();
        
        // The status is sent as a decimal string, e.g. 2 becomes "2"; the keyword may be null.
        mGetListSub = ConvenienceApi.getInstance().getLostList(stationId,mStatus+"",mKeyword, page, perpage)
                	.observeOn(AndroidSchedulers.mainThread())
                	.subscribe(new Action1<LostListResponse>() {
                    	@Override
                    	public void call(LostListResponse response) {
                            if (response.isSuccessfull()) {
                            	LostListResponse.PageInfo pageInfo=response.getResult();
                            	// The fragment treats null as no rows and ends paging.
                            	if (pageInfo == null) {
                                    mListView.getDataSuccess(null);
                                }
                                else {
                                	List<LostListResponse.PageInfo.LostInfo> dataList=pageInfo.getRows();
                                	// Both branches make the same call; the view decides whether
                                	// paging ends from the row count, not from page_no and
                                	// total_page.
                                	if(pageInfo.getPage_no() < pageInfo.getTotal_page()) {
                                		mListView.getDataSuccess(dataList);
                                        
                                	}
                                	else {
                                        mListView.getDataSuccess(dataList);
                                    }
                                }
                            } else {
                                // A reply that is not successful is reported as a load error,
                                // which makes the fragment roll back its page number.
                                mListView.onLoadError();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if(mListView != null) {
                        		mListView.onLoadError();
                        	}
                        }
                    });
    }



}
