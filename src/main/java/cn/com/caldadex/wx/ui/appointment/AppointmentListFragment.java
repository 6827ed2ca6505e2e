/*
 * Shows a station's appointments in a pull-to-refresh list with a status radio filter, handing all
 * requests to an AppointmentListPresenter created when the view is built. Radio changes, swipes,
 * the load-more footer and bus events all end in a presenter refresh or loadMore, and the
 * presenter answers through the View callbacks, which fill, clear or finish the adapter. A
 * successful accept, cancel or complete posts a RefreshAppointEvent on the default EventBus, which
 * this fragment also receives while registered, so the list reloads from the first page. Bus
 * registration and presenter attachment last from view creation to view destruction.
 */
package cn.com.caldadex.wx.ui.appointment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.AppointmentListResponse;
import cn.com.caldadex.wx.event.JsNotifyEvent;
import cn.com.caldadex.wx.event.RefreshAppointEvent;
import cn.com.caldadex.wx.ui.base.BaseFragment;
import cn.com.caldadex.wx.ui.comm.SpaceItemDecoration;
import cn.com.caldadex.wx.util.DensityUtils;
import cn.com.caldadex.wx.util.HLog;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointmentListFragment extends BaseFragment implements AppointmentListContract.View{
    private static final String TAG = "AppointmentListFragment";

    @BindView(R.id.rg_appointment)
    RadioGroup mRadioGroup;
    @BindView(R.id.recycler_view)
    EasyRecyclerView mRecyclerView;

    private AppointmentListAdapter mAdapter;
    private View mContentView;
    private AppointmentListContract.Presenter mPresenter;
    private Dialog mDialog;
    private int mServiceType;
    private String mKeyword;
    private String stationId;

    /**
     * Arguments carry the service type and keyword, read back in onCreate; the keyword may be
     * null.
     */
    public static AppointmentListFragment newInstance(int serviceType, String keyword){
        AppointmentListFragment fragment = new AppointmentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", serviceType);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state, when present, overrides the arguments; getArguments is dereferenced
        // directly, so the fragment must be created with arguments set, as newInstance does.
        Bundle bundle = getArguments();
        mServiceType = bundle.getInt("type");
        mKeyword = bundle.getString("keyword");
        if(savedInstanceState != null){
            mServiceType = savedInstanceState.getInt("type");
            mKeyword = savedInstanceState.getString("keyword");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", mServiceType);
        // A null keyword is simply not stored, and getString then returns null on restore, so null
        // survives the round trip.
        if(mKeyword != null)
            outState.putString("keyword", mKeyword);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_appointment_list, null);
        ButterKnife.bind(this, mContentView);
        // Registered here and unregistered in onDestroyView, so bus events only arrive while the
        // view exists.
        EventBus.getDefault().register(this);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is built for each view and must be attached before initViews, which
        // hands it to the adapter and starts the first load.
        mPresenter = new AppointmentListPresenter(getActivity());
        mPresenter.attachView(this);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Detaching unsubscribes the presenter's current requests and drops its reference to this
        // view.
        mPresenter.detachView();
        dismissLoading();
    }

    private void initViews() {
        // The station id is read once per view creation and reused for every request from this
        // list.
        stationId = SharePreference.getInstance().getCurrentStationId();
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each radio button maps to a status code 0 to 4; an unmatched id keeps the
                // previous filter but still triggers the refresh below.
                if(checkedId == R.id.rb_appointment_all){
                    mPresenter.initSearchCondition(mServiceType, mKeyword, 0);
                }else if(checkedId == R.id.rb_appointment_wait_receive){
                    mPresenter.initSearchCondition(mServiceType, mKeyword, 1);
                }else if(checkedId == R.id.rb_appointment_received){
                    mPresenter.initSearchCondition(mServiceType, mKeyword, 2);
                }else if(checkedId == R.id.rb_appointment_complete){
                    mPresenter.initSearchCondition(mServiceType, mKeyword, 3);
                }else if(checkedId == R.id.rb_appointment_cancelled){
                    mPresenter.initSearchCondition(mServiceType, mKeyword, 4);
                }
                mRecyclerView.setRefreshing(true);
                mPresenter.refresh(stationId);
            }
        });
        mAdapter = new AppointmentListAdapter(getActivity());
        mAdapter.setPresenter(mPresenter);

        mRecyclerView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRecyclerView.setEmptyView(R.layout.view_empty);

        mRecyclerView.setAdapterWithProgress(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getActivity(), 6)));
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HLog.d(TAG, "refresh...");
                mPresenter.refresh(stationId);
            }
        });
        mAdapter.setNoMore(R.layout.view_no_more);
        // The more footer appears while paging is open; showing it requests the next page, and
        // stopMore in onLoadComplete swaps it for the no-more footer.
        mAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                HLog.d(TAG, "onMoreShow...");
                mPresenter.loadMore(stationId);
            }

            @Override
            public void onMoreClick() {
                HLog.d(TAG, "onMoreClick");
            }
        });

        mAdapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                HLog.d(TAG, "onErrorShow");
            }

            @Override
            public void onErrorClick() {
                // pauseMore in onLoadError shows this error footer; clicking it resumes the more
                // footer, which triggers loadMore again for the same page.
                mAdapter.resumeMore();
            }
        });
        // Initial load shows appointments waiting to be received
        mPresenter.initSearchCondition(mServiceType, mKeyword, 1);
        // loadMore is used rather than refresh, but the presenter's page counter starts at 1, so
        // this still fetches the first page.
        mPresenter.loadMore(stationId);
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public void onLoadComplete(List<AppointmentListResponse.PageInfo.AppointmentInfo> dataList, int pageNo) {
        mRecyclerView.setRefreshing(false);
        // onLoadComplete arrives for the final page or an empty result; a page 1 result replaces
        // the list, later pages append.
        if(pageNo==1){
            mAdapter.clear();
        }
        mAdapter.addAll(dataList);
        // Stopping more ends paging so the footer no longer triggers requests; an empty adapter
        // then shows the empty view.
        mAdapter.stopMore();
        if(mAdapter.getCount() == 0){
            mRecyclerView.showEmpty();
        }
    }

    @Override
    public void onLoadError() {
        mRecyclerView.setRefreshing(false);
        // Pausing more keeps already loaded rows and shows the error footer, whose click retries.
        mAdapter.pauseMore();
    }

    @Override
    public void onLoadMoreSucc(List<AppointmentListResponse.PageInfo.AppointmentInfo> dataList, int pageNo) {
        mRecyclerView.setRefreshing(false);
        // Called when more pages remain; the more footer stays active, so scrolling to it requests
        // the next page.
        if(pageNo==1){
            mAdapter.clear();
        }
        mAdapter.addAll(dataList);
    }

    @Override
    public void dismissLoading() {
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily; ProgressDialog.show already displays it, and later calls
        // re-show the same instance.
        if(mDialog == null){
            mDialog = ProgressDialog.show(getActivity(), null, "正在处理,请稍后...");
        }
        mDialog.show();
    }

    @Override
    public void acceptSucc(AppointmentListResponse.PageInfo.AppointmentInfo data) {
        HLog.d(TAG, "appointment accept: " + data.getId());
        // Posting a refresh event makes this fragment, and any other registered subscriber, reload
        // from page 1 with the current filter.
        EventBus.getDefault().post(new RefreshAppointEvent());
    }

    @Override
    public void toastError(String errmsg) {
        ToastUtils.showMessage(errmsg);
    }

    @Override
    public void cancelSucc(AppointmentListResponse.PageInfo.AppointmentInfo data) {
        HLog.d(TAG, "appointment cancel: " + data.getId());
        EventBus.getDefault().post(new RefreshAppointEvent());
    }

    @Override
    public void completeSucc(AppointmentListResponse.PageInfo.AppointmentInfo data) {
        HLog.d(TAG, "appointment complete: " + data.getId());
        EventBus.getDefault().post(new RefreshAppointEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJsNotify(JsNotifyEvent event){
        long id = Long.valueOf(event.id);
        // Event types 0, 1 and 2 each reload the list; any other type is ignored.
        if(event.type == 0){
            refreshList();
        }else if(event.type == 1){
            refreshList();
        }else if(event.type == 2){
            refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(RefreshAppointEvent event){
        refreshList();
    }

    /**
     * Shows the spinner before requesting page 1 so the user sees the reload even when it comes
     * from an event rather than a swipe.
     */
    private void refreshList() {
        mRecyclerView.setRefreshing(true);
        mPresenter.refresh(stationId);
    }
}
