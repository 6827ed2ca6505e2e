/*
 * Shows a card's trip records in a pull-to-refresh, paged list, and lets the user fill in or
 * cancel the entry or exit station of a trip. onCreate reads the card and IC data, binds the
 * views, builds the presenter and asks it for the first page. The presenter answers through the
 * View methods, which create or append to the adapter and settle the refresh and load-more
 * indicators. Each supplement action opens SelectStationAndTimeActivity with a request code that
 * encodes both the action and the list position. onActivityResult decodes that code and calls the
 * matching presenter method.
 */
package cn.com.caldadex.wx.ui.unionpay;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.triplist.YSFTripListData;
import cn.com.caldadex.wx.ui.SelectStationAndTimeActivity;
import cn.com.caldadex.wx.ui.adater.UnionPayJourneyAdapter;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.util.DialogUtil;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.utils.StringUtils;
import com.sunmi.pay.usdk.aidl.bean.CardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionPayJourneyActivity extends BaseActivity implements UnionPayJourneyContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    @BindView(R.id.mainBack)
    ImageView mIvBack;
    @BindView(R.id.mainTitle)
    TextView mTvTitle;
    @BindView(R.id.tv_card_no)
    TextView mTvCardNo;
    @BindView(R.id.fl_already_inside)
    FrameLayout mFlInside;
    @BindView(R.id.srl_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    /**
     * Created from the first non-null page in showJourneyRecord and kept afterwards; it is null
     * until then, so every user of it checks first.
     */
    private UnionPayJourneyAdapter mAdapter;
    private ProgressDialog mDialog;
    private UnionPayJourneyContract.Presenter mPresenter;
    /**
     * Handed to the presenter and written in onSaveInstanceState, so the card and IC data outlive
     * recreation of the activity.
     */
    private CardInfo mCardInfo;
    private String mIcData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_pay_journey);
        ButterKnife.bind(this);
        mCardInfo = getIntent().getParcelableExtra("cardInfo");
        mIcData = getIntent().getStringExtra("icData");
        // On recreation the saved values replace whatever the launching intent carried.
        if (savedInstanceState != null) {
            mCardInfo = savedInstanceState.getParcelable("cardInfo");
            mIcData = savedInstanceState.getString("icData");
        }
        // initUI creates mDialog, so it must run before showLoading, whose null check would
        // otherwise skip the dialog.
        initUI();
        // The presenter is attached before the first request, so its callbacks have a view to
        // report to.
        mPresenter = new UnionPayJourneyPresenter(this, mCardInfo, mIcData);
        mPresenter.attachView(this);
        showLoading();
        mPresenter.getYSFUserRecord();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cardInfo", mCardInfo);
        outState.putString("icData", mIcData);
    }

    private void initUI() {
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.journey_record));
        mIvBack.setOnClickListener(this);
        mFlInside.setOnClickListener(this);
        // Dereferences mCardInfo, so the activity needs a cardInfo extra or a saved value, or it
        // fails here.
        mTvCardNo.setText(mCardInfo.cardNo);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.journey_record_progressing));
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        // Back closes the dialog through dismissLoading; returning false still lets the default
        // key handling run.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissLoading();
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent leads to no presenter call at all.
        if (data != null) {
            Map<String, String> stationInfo = new HashMap<>();
            stationInfo.put("stationId", data.getStringExtra("stationId"));
            stationInfo.put("stationNo", data.getStringExtra("stationNo"));
            stationInfo.put("scanTime", data.getStringExtra("scanTime"));
            stationInfo.put("lineNo", data.getStringExtra("lineNo"));
            // Request codes are 10000+pos for an exit, 1000+pos for an item's entry and 999 for
            // the header button. For example 10003 gives supplementOutStation(3), 1003 gives
            // supplementInStation(3), and 999 gives supplementInStation(-1).
            if (requestCode >= 10000) {
                mPresenter.supplementOutStation(requestCode - 10000, stationInfo);
            } else if (requestCode >= 999) {
                mPresenter.supplementInStation(requestCode - 1000, stationInfo);
            }
        }

    }

    /**
     * ------------------- 实现接口 -----------------------
     **/
    @Override
    public void showToast(String toast) {
        ToastUtils.showMessage(toast);
    }

    @Override
    public void showLoadRecordError() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mAdapter != null) {
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void showJourneyRecord(List<YSFTripListData> listData) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (listData != null) {
            if (mAdapter == null) {
                mAdapter = new UnionPayJourneyAdapter(listData);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnLoadMoreListener(this, mRecyclerView);
                mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // The action comes from comparing the button's current text with string
                        // resources, so the labels the adapter sets decide whether a tap
                        // supplements or cancels.
                        if (view.getId() == R.id.tv_in_action) {
                            if (((TextView) view).getText().toString().equals(getString(R.string.journey_inside_handle))) {
                                Intent intent = new Intent();
                                String outTime = ((YSFTripListData) adapter.getData().get(position)).getOut_time();
                                // A null or empty exit time is sent as an empty string.
                                if (StringUtils.isEmpty(outTime)) {
                                    outTime = "";
                                }
                                intent.putExtra("select_time", outTime);
                                // The next item's exit time is sent as last_trip_time, but only if
                                // that item exists and its value is non-empty.
                                if (adapter.getData().size() > position + 1 && !StringUtils.isEmpty(mAdapter.getData().get(position + 1).getOut_time())) {
                                    intent.putExtra("last_trip_time", mAdapter.getData().get(position + 1).getOut_time());
                                }
                                intent.putExtra("action_type", 0);
                                intent.setClass(UnionPayJourneyActivity.this, SelectStationAndTimeActivity.class);
                                // Request code 1000+position, which onActivityResult decodes back
                                // to this position.
                                startActivityForResult(intent, position + 1000);
                            }
                            if (((TextView) view).getText().toString().equals(getString(R.string.journey_inside_cancel))) {
                                mPresenter.cancelInStation(position);
                            }
                        }

                        if (view.getId() == R.id.tv_out_action) {
                            if (((TextView) view).getText().toString().equals(getString(R.string.journey_outside_handle))) {
                                Intent intent = new Intent();
                                intent.putExtra("action_type", 1);
                                // The exit picker starts from this trip's entry time.
                                intent.putExtra("select_time", ((YSFTripListData) adapter.getData().get(position)).getIn_time());
                                intent.setClass(UnionPayJourneyActivity.this, SelectStationAndTimeActivity.class);
                                startActivityForResult(intent, position + 10000);
                            }
                            if (((TextView) view).getText().toString().equals(getString(R.string.journey_outside_cancel))) {
                                mPresenter.cancelOutStation(position);
                            }
                        }
                    }
                });
            } else {
                mAdapter.addData(listData);
            }
        }
    }

    @Override
    public void loadMoreEnd() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mAdapter != null) {
            mAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void showSupplementInStationBtn() {
        mFlInside.setVisibility(View.VISIBLE);
        // The click listener is set again whenever the button is shown; onClick tells it apart by
        // view id.
        mFlInside.setOnClickListener(this);
    }

    @Override
    public void dismissSupplementInStationBtn() {
        mFlInside.setVisibility(View.GONE);
    }

    @Override
    public void loadMoreComplete() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mAdapter != null) {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoading() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onPullToRefresh() {
        onRefresh();
    }

    @Override
    public void showCancelOutErrorDialog() {
        DialogUtil.getInstance(this).showConfirm(getString(R.string.app_name), getString(R.string.journey_record_timeout_buyticket), new DialogUtil.onConfrimListener() {
            @Override
            public void onConfirmClick() {

            }
        });
    }

    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            mAdapter.setNewData(new ArrayList<YSFTripListData>());
        }
        mPresenter.getYSFUserRecord();
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMoreYSFUserRecord();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fl_already_inside) {
            Intent intent = new Intent();
            // The header entry supplement starts from the current time. If the list has rows, it
            // sends the first row's exit time as last_trip_time.
            intent.putExtra("select_time", TimeUtils.getDateNowForIntent());
            intent.putExtra("action_type", 0);
            if (mAdapter != null && mAdapter.getData().size() > 0 && !StringUtils.isEmpty(mAdapter.getData().get(0).getOut_time())) {
                intent.putExtra("last_trip_time", mAdapter.getData().get(0).getOut_time());
            }
            intent.setClass(this, SelectStationAndTimeActivity.class);
            // 999 decodes to position -1 in onActivityResult.
            startActivityForResult(intent, 999);
        }
        if (view.getId() == R.id.mainBack) {
            finish();
        }
    }
}
