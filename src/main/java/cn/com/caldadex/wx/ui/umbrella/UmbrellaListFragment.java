/*
 * Shows one status's lending records as a paged, pull-to-refresh list, filtered by the status
 * passed in at creation, a keyword from search events and the lend station id read from the
 * hosting UmbrellaListActivity. The swipe gesture, the load-more footer and incoming events all
 * drive the presenter's refresh or loadMore. The presenter answers through onLoadMoreSucc when
 * more pages follow, onLoadComplete for the last page, and onLoadError. Status and keyword survive
 * recreation through the saved-state bundle, and event delivery is limited to the lifetime of the
 * view.
 */
package cn.com.caldadex.wx.ui.umbrella;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.LendingListResponse;
import cn.com.caldadex.wx.event.JsNotifyEvent;
import cn.com.caldadex.wx.event.RefreshUmbrellaEvent;
import cn.com.caldadex.wx.event.UmbrellaSearchEvent;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.base.BaseFragment;
import cn.com.caldadex.wx.ui.comm.SpaceItemDecoration;
import cn.com.caldadex.wx.util.DensityUtils;
import cn.com.caldadex.wx.util.HLog;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 雨伞状态列表
 */
public class UmbrellaListFragment extends BaseFragment implements UmbrellaListContract.View {
    private static final String TAG = "AppointmentListFragment";

    private View mContentView;
    @BindView(R.id.recycler_view)
    EasyRecyclerView mRecyclerView;

    private UmbrellaListAdapter mAdapter;
    /**
     * Status filter from the arguments; it is given to both the adapter and the presenter's search
     * condition.
     */
    private int mStatus;
    private UmbrellaListContract.Presenter mPresenter;
    /**
     * Null until an UmbrellaSearchEvent arrives, and saved only when set, so a restore without one
     * leaves it null.
     */
    private String mKeyword;

    /**
     * The status travels in the arguments so that a fragment recreated by the system still has it
     * in onCreate.
     */
    public static UmbrellaListFragment newInstance(int status) {
        UmbrellaListFragment fragment = new UmbrellaListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatus = getArguments().getInt("status");
        // Saved state overrides the arguments; onSaveInstanceState always writes status, so both
        // sources agree on it.
        if(savedInstanceState != null) {
            mStatus = savedInstanceState.getInt("status");
            mKeyword = savedInstanceState.getString("keyword");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("status", mStatus);
        if(mKeyword != null) {
            outState.putString("keyword", mKeyword);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_umbrella_list, null);
        ButterKnife.bind(this, mContentView);
        // Registered here and unregistered in onDestroyView, so the subscribers, which use
        // mRecyclerView and mPresenter, only run while the view and presenter exist.
        EventBus.getDefault().register(this);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made for each view and detached in onDestroyView, which cancels any
        // request still in flight.
        mPresenter = new UmbrellaListPresenter(getActivity());
        mPresenter.attachView(this);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
    }

    /**
     * The adapter must exist before its footers and listeners are set, and the search condition
     * must be set before the first loadMore so that request carries the filters.
     */
    private void initViews() {
        mAdapter = new UmbrellaListAdapter(getActivity(), mStatus);
        mRecyclerView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRecyclerView.setEmptyView(R.layout.view_empty);
        mRecyclerView.setAdapterWithProgress(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getActivity(), 6)));

        //refresh
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HLog.d(TAG, "refresh...");
                mPresenter.refresh();
            }
        });

        //load more
        mAdapter.setNoMore(R.layout.view_no_more);
        // The more footer calls loadMore whenever it scrolls into view, so each visit to the
        // bottom fetches the presenter's next page until stopMore replaces it with the no-more
        // view.
        mAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                HLog.d(TAG, "onMoreShow...");
                mPresenter.loadMore();
            }

            @Override
            public void onMoreClick() {
                HLog.d(TAG, "onMoreClick");
            }
        });

        //error
        mAdapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                HLog.d(TAG, "onErrorShow");
            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer restores the more footer; when it shows again,
                // onMoreShow retries the same page through loadMore.
                mAdapter.resumeMore();
            }
        });

        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The detail page gets the station id from preferences, not the activity's
                // mLendStationId used for the list query.
                String stationId = SharePreference.getInstance().getCurrentStationId();
                NavigationHelper.toUmbrellaDetailPage(getActivity(),
                        mAdapter.getItem(position).getId(), stationId);
            }
        });
        // The cast requires the host to be UmbrellaListActivity. The presenter starts at page 1,
        // so this loadMore is the initial load, and the spinner stays until a callback clears it.
        mPresenter.initSearchCondition(mStatus, mKeyword, ((UmbrellaListActivity)getActivity()).mLendStationId);
        mPresenter.loadMore();
        mRecyclerView.setRefreshing(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchByKeyword(UmbrellaSearchEvent event) {
        HLog.d("Lost", "search by keyword: " + event.keyword);
        mKeyword = event.keyword;
        // A new keyword replaces the whole condition and refresh starts over at page 1, so old
        // rows are cleared when the answer arrives.
        mPresenter.initSearchCondition(mStatus, mKeyword, ((UmbrellaListActivity)getActivity()).mLendStationId);
        mRecyclerView.setRefreshing(true);
        mPresenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJsNotify(JsNotifyEvent event) {
        long id = Long.valueOf(event.id);
        // Only notification types 3 and 4 reload the list; other types are ignored.
        if(event.type == 3 || event.type == 4) {
            mRecyclerView.setRefreshing(true);
            mPresenter.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(RefreshUmbrellaEvent event) {
        // The station id is read from the activity again, so a station changed there applies to
        // this reload.
        mPresenter.initSearchCondition(mStatus, mKeyword, ((UmbrellaListActivity)getActivity()).mLendStationId);
        mRecyclerView.setRefreshing(true);
        mPresenter.refresh();
    }

    @Override
    public void onLoadComplete(List<LendingListResponse.PageInfo.LendingInfo> dataList, int pageNo) {
        mRecyclerView.setRefreshing(false);
        if(pageNo == 1) {
            mAdapter.clear();
        }
        if(dataList == null) {
            dataList = new ArrayList<>();
        }
        mAdapter.addAll(dataList);
        mAdapter.stopMore();
        if(mAdapter.getCount() == 0) {
            mRecyclerView.showEmpty();
        }
    }

    @Override
    public void onLoadError() {
        mRecyclerView.setRefreshing(false);
        mAdapter.pauseMore();
    }

    @Override
    public void onLoadMoreSucc(List<LendingListResponse.PageInfo.LendingInfo> dataList, int pageNo) {
        mRecyclerView.setRefreshing(false);
        if(pageNo == 1) {
            mAdapter.clear();
        }
        if(dataList == null) {
            dataList = new ArrayList<>();
        }
        mAdapter.addAll(dataList);
    }
}
