/*
 * Shows found records of one status in a pull-to-refresh list driven by FoundListPresenter. It
 * registers on EventBus in onCreateView, then creates and attaches the presenter in onViewCreated
 * and only afterwards builds the list, since the adapter is handed that presenter; onDestroyView
 * undoes both. Search, reload and status events arrive on the main thread and reset the
 * presenter's conditions or refresh the list. The presenter reports back through the
 * FoundListContract.View callbacks.
 */
package cn.com.caldadex.wx.ui.found;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import cn.com.caldadex.wx.entity.api.FoundListResponse;
import cn.com.caldadex.wx.event.FoundSearchEvent;
import cn.com.caldadex.wx.event.JsNotifyEvent;
import cn.com.caldadex.wx.event.RefreshFoundEvent;
import cn.com.caldadex.wx.ui.base.BaseFragment;
import cn.com.caldadex.wx.ui.comm.SpaceItemDecoration;
import cn.com.caldadex.wx.util.DensityUtils;
import cn.com.caldadex.wx.util.HLog;
import cn.com.caldadex.wx.util.ToastUtils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoundListFragment extends BaseFragment implements FoundListContract.View {
    private static final String TAG = "AppointmentListFragment";

    private int mStatus;
    private String mKeyword;

    private Dialog mDialog;
    private View mContentView;

    private FoundListContract.Presenter mPresenter;

    @BindView(R.id.recycler_view)
    EasyRecyclerView mRecyclerView;
    private FoundListAdapter mAdapter;

    public static FoundListFragment newInstance(int status) {
        FoundListFragment fragment = new FoundListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status comes from the arguments, but a saved state overrides it; the keyword exists only
        // in saved state, so a fresh fragment starts with a null keyword.
        mStatus = getArguments().getInt("status");
        if (savedInstanceState != null) {
            mStatus = savedInstanceState.getInt("status");
            mKeyword = savedInstanceState.getString("keyword");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("status", mStatus);
        // A null keyword is left out, so getString returns null after a restore, matching the
        // fresh-start value.
        if (mKeyword != null) {
            outState.putString("keyword", mKeyword);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_found_list, null);
        ButterKnife.bind(this, mContentView);
        EventBus.getDefault().register(this);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new FoundListPresenter(getActivity());
        mPresenter.attachView(this);

        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        // Unregistering here pairs with the register in onCreateView, so a recreated view
        // registers again without doubling.
        dismissLoading();
    }

    private void initViews() {
        mAdapter = new FoundListAdapter(getActivity());
        mAdapter.setPresenter(mPresenter);
        mRecyclerView.setRefreshingColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRecyclerView.setEmptyView(R.layout.view_empty);
        mRecyclerView.setAdapterWithProgress(mAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getActivity(), 6.0F)));
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HLog.d(TAG, "refresh...");
                // Pull-to-refresh takes the keyword from the host activity, so this fragment must
                // live in a FoundListActivity or the cast throws.
                mKeyword = ((FoundListActivity) getActivity()).searchKeyword;
                mPresenter.setKeyword(mKeyword);
                mPresenter.refresh();
            }
        });

        mAdapter.setNoMore(R.layout.view_no_more);
        // The more footer calls loadMore whenever it scrolls into view, so paging continues until
        // stopMore swaps in the no-more footer.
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
        mAdapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                HLog.d(TAG, "onErrorShow");
            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer left by pauseMore in onLoadError restores the more
                // footer, which asks for the next page again.
                mAdapter.resumeMore();
            }
        });

        // Conditions must be set before the first loadMore, which starts the initial load while
        // the refresh spinner shows.
        mPresenter.initSearchCondition(mStatus, mKeyword);
        mPresenter.loadMore();
        mRecyclerView.setRefreshing(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchByKeyword(FoundSearchEvent event) {
        HLog.d("Lost", "search by keyword: " + event.keyword);
        mKeyword = event.keyword;
        mPresenter.initSearchCondition(mStatus, mKeyword);
        mRecyclerView.setRefreshing(true);
        mPresenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJsNotify(JsNotifyEvent event){
        // Only type 5 acts: the record is marked 2 locally at once so its buttons hide, and then
        // the whole list is refreshed.
        long id = Long.valueOf(event.id);
        // 类型5: 页面确认已找到
        if(event.type == 5){
            mAdapter.changeStatus(id, 2);
            mRecyclerView.setRefreshing(true);
            mPresenter.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(RefreshFoundEvent event) {
        mRecyclerView.setRefreshing(true);
        mPresenter.refresh();
    }

    @Override
    public void onLoadComplete(List<FoundListResponse.PageInfo.FoundInfo> dataList, int pageNo) {
        // Page 1 replaces the list and later pages append; stopMore then ends paging, and the
        // empty view shows only when no rows remain at all, as with a null first page.
        mRecyclerView.setRefreshing(false);
        if (pageNo == 1) {
            mAdapter.clear();
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        mAdapter.addAll(dataList);
        mAdapter.stopMore();
        if (mAdapter.getCount() == 0) {
            mRecyclerView.showEmpty();
        }
    }

    @Override
    public void onLoadError() {
        mRecyclerView.setRefreshing(false);
        mAdapter.pauseMore();
    }

    @Override
    public void onLoadMoreSucc(List<FoundListResponse.PageInfo.FoundInfo> dataList, int pageNo) {
        // Same merge as onLoadComplete but without stopMore, so the more footer stays and its next
        // appearance loads another page.
        mRecyclerView.setRefreshing(false);
        if (pageNo == 1) {
            mAdapter.clear();
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        mAdapter.addAll(dataList);
    }

    @Override
    public void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused; later calls only show it again.
        if(mDialog == null){
            mDialog = ProgressDialog.show(getActivity(), null, "正在处理,请稍后...");
        }
        mDialog.show();
    }

    @Override
    public void toastError(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void findSucc(FoundListResponse.PageInfo.FoundInfo data) {
        // Status 2 hides the row's buttons at once; the posted RefreshFoundEvent reaches every
        // registered subscriber, this fragment included, whose onEventRefresh reloads the list.
        mAdapter.changeStatus(data.getId(), 2);
        EventBus.getDefault().post(new RefreshFoundEvent());
    }

    @Override
    public void notFindSucc(FoundListResponse.PageInfo.FoundInfo data) {
        // Same flow as findSucc, with status 3.
        mAdapter.changeStatus(data.getId(), 3);
        EventBus.getDefault().post(new RefreshFoundEvent());
    }
}
