/*
 * Shows a paged list of lost items that the user can tick, lets the user pick a receiving station,
 * and submits the ticked item ids for transfer to that station. The activity is the view side of
 * TransferListContract. It creates and attaches a TransferListPresenter and asks it for pages,
 * stations and the transfer. The presenter answers through the View callbacks below. Selection
 * state lives in TransferListAdapter, and the chosen station id stays in mKeepStationId until
 * turnOver reads it. A successful transfer posts a RefreshLostEvent and closes the screen.
 */
package cn.com.caldadex.wx.ui.lost.fztransfer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.LostListResponse;
import cn.com.caldadex.wx.entity.api.StationInfo;
import cn.com.caldadex.wx.entity.api.StationLineData;
import cn.com.caldadex.wx.entity.api.TurnOverStationEntity;
import cn.com.caldadex.wx.event.RefreshLostEvent;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.ui.comm.SpaceItemDecoration;
import cn.com.caldadex.wx.util.DensityUtils;
import cn.com.caldadex.wx.util.HLog;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 移交站务列表
 *
 */
public class TransferListActivity extends BaseActivity implements TransferListContract.View {

    private static final String TAG = "TransferListActivity";

    @BindView(R.id.recycler_view)
    EasyRecyclerView mRecyclerView;
    @BindView(R.id.tv_transfer_select_all)
    TextView mTvSelectAll;
    @BindView(R.id.tv_transfer_station_name)
    TextView mTvStationName;

    /**
     * One picker is built on first use and reused afterwards. Both showStationPicker overloads
     * share it, so whichever builds it first fixes its contents.
     */
    private OptionsPickerView mStationPickerView;
    private ArrayList<TurnOverStationEntity.TurnOverStationData> mStationList = new
            ArrayList<TurnOverStationEntity.TurnOverStationData>();
    private ArrayList<String> mStationNames;
    /**
     * Holds the chosen station id as a string. It is null until a picker choice is made, and
     * turnOver refuses to submit while it is empty.
     */
    private String mKeepStationId;
    private String mKeyword;
    private TransferListAdapter mAdapter;
    private TransferListContract.Presenter mTransferPresenter;
    /**
     * Tracks only the select-all button and flips on each press. Row taps through toggle do not
     * change it.
     */
    private boolean mSelectAll = false;
    private Dialog mDialog;
    /**
     * Backs the two-level picker, so the select listener can map picker indexes back to
     * StationInfo objects.
     */
    private List<StationLineData> mWXLineList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_list);
        ButterKnife.bind(this);
        mKeyword = getIntent().getStringExtra("keyword");
        // A keyword restored from instance state takes precedence over the one in the launching
        // intent.
        if (savedInstanceState != null) {
            mKeyword = savedInstanceState.getString("keyword");
        }
        // The presenter must exist and be attached before initViews, because initViews calls
        // loadMore right away.
        mTransferPresenter = new TransferListPresenter(this);
        mTransferPresenter.attachView(this);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mKeyword != null) {
            outState.putString("keyword", mKeyword);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching first stops presenter callbacks from reaching a destroyed view. The loading
        // dialog is then dismissed so it is not left attached to the finished window.
        mTransferPresenter.detachView();
        dismissTurnOverLoading();
    }

    @OnClick({R.id.mainBack, R.id.btn_lost_confirm_transfer, R.id
            .tv_transfer_select_all, R.id.ll_transfer_select_station,})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainBack:
                finish();
                break;
            case R.id.btn_lost_confirm_transfer:
                turnOver();
                break;
            case R.id.tv_transfer_select_all:
                // The button text alternates: the first press ticks every row and shows "取消", and
                // the next press clears all ticks and shows "全选".
                if (!mSelectAll) {
                    mAdapter.selectAll();
                    mTvSelectAll.setText("取消");
                    mSelectAll = true;
                } else {
                    mAdapter.unSelectAll();
                    mTvSelectAll.setText("全选");
                    mSelectAll = false;
                }
                break;
            case R.id.ll_transfer_select_station:
                // The picker only appears once the presenter answers through one of the
                // showStationPicker overloads. On failure it calls getStationError instead.
                mTransferPresenter.getAllStations();
                break;
            default:
                break;

        }
    }

    private void initViews() {
        mAdapter = new TransferListAdapter(this);
        // This layout appears when showEmpty is called after a load leaves zero rows.
        mRecyclerView.setEmptyView(R.layout.view_empty);
        // Shows a progress view in place of the list until the first data arrives.
        mRecyclerView.setAdapterWithProgress(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 6)));
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                HLog.d(TAG, "refresh...");
                mTransferPresenter.refresh();
            }
        });
        // The "no more" footer shows after stopMore. The "more" footer calls loadMore each time it
        // comes into view. The error footer shows after pauseMore.
        mAdapter.setNoMore(R.layout.view_no_more);
        mAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                HLog.d(TAG, "onMoreShow...");
                mTransferPresenter.loadMore();
            }

            @Override
            public void onMoreClick() {
                HLog.d(TAG, "onMoreClick");
            }
        });
        mAdapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                HLog.d(TAG, "onErrorShow...");
            }

            @Override
            public void onErrorClick() {
                HLog.d(TAG, "onErrorClick");
                // resumeMore puts the "more" footer back, so showing it requests the failed page
                // again.
                mAdapter.resumeMore();
            }
        });
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap changes only that row's tick and does not submit anything.
                mAdapter.toggle(position);
            }
        });
        // The first page is requested through loadMore and the spinner is switched on by hand. It
        // is switched off again in onLoadComplete, onLoadError or onLoadMoreSucc.
        mTransferPresenter.loadMore();
        mRecyclerView.setRefreshing(true);
        mTvSelectAll.setText("全选");
    }

    /**
     * 移交
     */
    private void turnOver() {
        // Checks run in order: at least one ticked item, then a chosen station, then a station
        // different from the current one stored in SharePreference. Example: if the current
        // station is "5" and the picker chose "5", a toast is shown and nothing is sent.
        List<Long> idList = mAdapter.getSelectedId();
        if (idList == null || idList.isEmpty()) {
            ToastUtils.showMessage("请选择要移交的物品");
            return;
        }
        if (TextUtils.isEmpty(mKeepStationId)) {
            ToastUtils.showMessage("请选择移交站点");
            return;
        } else {
            if (mKeepStationId.equals(SharePreference.getInstance().getCurrentStationId())) {
                ToastUtils.showMessage("不能同一站点间移交");
                return;
            }
        }
        mTransferPresenter.turnOverLostList(idList, mKeepStationId);
    }

    /**
     * Page 1 replaces the list and later pages append to it; a null list counts as empty. stopMore
     * then swaps the "more" footer for "no more", so scrolling asks for nothing further. If no
     * rows remain in total, the empty view is shown.
     */
    @Override
    public void onLoadComplete(List<LostListResponse.PageInfo.LostInfo> dataList, int pageNo) {
        mRecyclerView.setRefreshing(false);
        if (pageNo == 1) {
            mAdapter.clear();
        }
        List<LostListResponse.PageInfo.LostInfo> list = dataList == null ? new
                ArrayList<LostListResponse.PageInfo.LostInfo>() : dataList;
        mAdapter.addAll(list);
        mAdapter.stopMore();
        if (mAdapter.getCount() == 0) {
            mRecyclerView.showEmpty();
        }
    }

    /**
     * Turns off the spinner, and pauseMore shows the error footer. Tapping that footer resumes
     * loading.
     */
    @Override
    public void onLoadError() {
        mRecyclerView.setRefreshing(false);
        mAdapter.pauseMore();
    }

    /**
     * Handles pages the same way as onLoadComplete but leaves the "more" footer active, so
     * reaching it requests the next page. It never shows the empty view.
     */
    @Override
    public void onLoadMoreSucc(List<LostListResponse.PageInfo.LostInfo> dataList, int pageNo) {
        mRecyclerView.setRefreshing(false);
        if (pageNo == 1) {
            mAdapter.clear();
        }
        List<LostListResponse.PageInfo.LostInfo> list = dataList == null ? new
                ArrayList<LostListResponse.PageInfo.LostInfo>() : dataList;
        mAdapter.addAll(list);
    }

    /**
     * Builds a one-column picker of station names and returns without showing anything on a null
     * or empty list. Once the picker exists, later calls just show it again and ignore the list
     * passed in.
     */
    @Override
    public void showStationPicker(ArrayList<TurnOverStationEntity.TurnOverStationData> stationList) {
        if (stationList == null || stationList.isEmpty()) {
            return;
        }
        if (mStationPickerView != null) {
            mStationPickerView.show();
        } else {
            mStationNames = new ArrayList<>();
            mStationList = stationList;
            for (TurnOverStationEntity.TurnOverStationData data : mStationList) {
                mStationNames.add(data.getStation_name());
            }
            mStationPickerView = new OptionsPickerView<>(this);
            mStationPickerView.setPicker(mStationNames);
            mStationPickerView.setTitle("选择站点");
            mStationPickerView.setCancelable(false);
            mStationPickerView.setCyclic(false, false, false);
            mStationPickerView.setOnoptionsSelectListener(new OptionsPickerView
                    .OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 indexes both mStationNames and mStationList, which were filled in the
                    // same order. For example, id 12 becomes "12".
                    if (mStationNames != null && mStationNames.get(options1) != null) {
                        mKeepStationId = "" + mStationList.get(options1).getStation_id();
                        mTvStationName.setText(mStationNames.get(options1));
                    }
                }
            });
            mStationPickerView.show();
        }
    }

    /**
     * Builds a two-level picker: line names in the first column and each line's station names in
     * the second. A line without stations gets an empty inner list, so column indexes stay aligned
     * with mWXLineList. The same reuse rule applies as in the flat overload.
     */
    @Override
    public void showStationPicker(List<StationLineData> line) {
        if (line == null || line.isEmpty()) {
            return;
        }
        if (mStationPickerView != null) {
            mStationPickerView.show();
        } else {
            mWXLineList = line;
            mStationPickerView = new OptionsPickerView<>(this);
            ArrayList<String> lineList = new ArrayList<>();
            ArrayList<ArrayList<String>> stationList = new ArrayList<>();
            for (StationLineData lineInfo : line) {
                lineList.add(lineInfo.getLine_name());
                ArrayList<String> list = new ArrayList<>();
                List<StationInfo> stations = lineInfo.getStation();
                if (stations != null && !stations.isEmpty()) {
                    for (StationInfo stationInfo : stations) {
                        list.add(stationInfo.getStation_name());
                    }
                }
                stationList.add(list);
            }
            // The third column is passed as null, so the picker has two levels.
            mStationPickerView.setPicker(lineList, stationList, null, true);
            mStationPickerView.setTitle("选择站点");
            mStationPickerView.setCancelable(false);
            mStationPickerView.setCyclic(false, false, false);
            mStationPickerView.setOnoptionsSelectListener(new OptionsPickerView
                    .OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    HLog.d(TAG, "optoin: " + options1 + "," + option2 + "," + options3);
                    if (mWXLineList != null && mWXLineList.get(options1) != null && mWXLineList
                            .get
                            (options1).getStation() != null && !mWXLineList.get(options1)
                            .getStation().isEmpty()) {
                        // option2 indexes the stations of the line chosen in options1; a line
                        // without stations chooses none.
                        StationInfo station = mWXLineList.get(options1).getStation().get(option2);
                        // The id is stored exactly as StationInfo returns it, with no conversion,
                        // unlike the flat overload.
                        mKeepStationId = station.getStation_id();
                        mTvStationName.setText(station.getStation_name());
                    }
                }
            });
            mStationPickerView.show();
        }
    }

    @Override
    public void getStationError() {
        ToastUtils.showMessage("获取站点信息失败");
    }

    @Override
    public void turnOverFail(String msg) {
        // Shows the server message when there is one, otherwise the generic "移交失败".
        ToastUtils.showMessage(TextUtils.isEmpty(msg) ? "移交失败" : msg);
    }

    @Override
    public void turnOverSucc() {
        ToastUtils.showMessage("移交成功");
        // Other screens subscribed to RefreshLostEvent can reload before this one finishes.
        EventBus.getDefault().post(new RefreshLostEvent());
        finish();
    }

    @Override
    public void dismissTurnOverLoading() {
        // Does nothing when no dialog was ever created or it is already hidden, so onDestroy can
        // call it unconditionally.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void showTurnOverLoading() {
        // ProgressDialog.show both creates and shows the dialog. Later calls reuse the same
        // instance and only show it again.
        if (mDialog == null) {
            mDialog = ProgressDialog.show(this, null, "正在提交数据, 请稍后...");
        }
        mDialog.show();
    }
}
