/*
 * Shows a pull-to-refresh list of apps for the user to pick from, and passes each tap to
 * AppListPresenter. initUI wires the views, then creates and attaches the presenter and asks it
 * for the first load. The presenter answers through showAppList, showEmptyView or dismissLoading,
 * and calls closeCurrentPage after a pick. A swipe clears the list and repeats the load, and
 * onDestroy detaches the presenter so that a pending request is dropped.
 */
package cn.com.caldadex.wx.ui.applist;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.AppListData;
import cn.com.caldadex.wx.ui.adater.AppListAdapter;
import cn.com.caldadex.wx.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择应用页面
 */
public class AppListActivity extends BaseActivity implements AppListContract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.mainBack)
    ImageView mainBack;
    @BindView(R.id.mainTitle)
    TextView mainTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSrlLayout;
    @BindView(R.id.rvList)
    RecyclerView mRvList;

    /**
     * Created in initUI with an empty list, so it exists before any presenter callback arrives.
     */
    private AppListAdapter mAdapter;
    private AppListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        // Binding has to run before initUI, because initUI uses every bound view.
        ButterKnife.bind(this);

        initUI();
    }

    private void initUI() {
        mSrlLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSrlLayout.setOnRefreshListener(this);

        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AppListAdapter(new ArrayList<>());
        mRvList.setAdapter(mAdapter);
        mRvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mainBack.setVisibility(View.VISIBLE);
        mainTitle.setText(getString(R.string.applist_select_title));

        // The presenter gets this activity as its Context, which it uses for navigation, and also
        // as its view.
        mPresenter = new AppListPresenter(this);
        // attachView has to come before getAppList, because the response handlers call back into
        // the stored view.
        mPresenter.attachView(this);
        mPresenter.getAppList();

        // Only the position is passed on. The presenter looks the item up in the list it last
        // received, so the adapter's rows and the presenter's list must stay in the same order.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mPresenter.clickAppItem(position);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching cancels any request still in flight, so no callback reaches this destroyed
        // activity.
        mPresenter.detachView();
    }

    @OnClick({R.id.mainBack})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainBack:
                finish();
                break;
        }
    }

    @Override
    public void showAppList(List<AppListData> listData) {
        if(mAdapter == null) {
            mAdapter = new AppListAdapter(listData);
        }
        // Replaces the whole adapter content with the given list rather than adding to it.
        mAdapter.setNewData(listData);
        mAdapter.loadMoreComplete();
    }

    @Override
    public void dismissLoading() {
        // Called after every response and every error, so the refresh spinner stops whether or not
        // data arrived.
        mSrlLayout.setRefreshing(false);
    }

    @Override
    public void showEmptyView() {
        TextView emptyText = new TextView(this);
        emptyText.setText(getString(R.string.data_empty));
        emptyText.setTextSize(25);
        emptyText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        emptyText.setLayoutParams(params);
        // Uses a centered text view that fills the list area as the adapter's empty view.
        mAdapter.setEmptyView(emptyText);
    }

    @Override
    public void closeCurrentPage() {
        finish();
    }

    @Override
    public void onRefresh() {
        // The old rows are cleared before the new request runs. If that request fails, the list
        // stays empty.
        mAdapter.setNewData(new ArrayList<>());
        mPresenter.getAppList();
    }
}
