/*
 * Shows a user's ride records as a pull-to-refresh, load-more list and lets the user fix abnormal
 * trips. The activity reads the user, app id and user type from its intent and hands them to a
 * presenter. The presenter reports back through the view callbacks, which append rows, end paging,
 * show errors or toggle the already-inside banner. Row buttons either ask the presenter to cancel
 * an entry or exit directly, or open the station-and-time picker. The picker's request code
 * encodes the row and the kind of fix, and onActivityResult decodes it and forwards the picked
 * station data to the presenter.
 */
package cn.com.caldadex.wx.ui.qrcode;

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

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.UserInfo;
import cn.com.caldadex.wx.entity.api.triplist.EFzTripListResponse;
import cn.com.caldadex.wx.global.Constants;
import cn.com.caldadex.wx.ui.SelectStationAndTimeActivity;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.util.BwtAlertDialog;
import cn.com.caldadex.wx.util.DialogUtil;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示乘车记录
 */
public class QrCodeJourneyActivity extends BaseActivity implements QrCodeJourneyContract.View,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * User type from the intent, defaulting to a ticket user, and forwarded to the presenter
     * before the first fetch.
     */
    private int mUserType;

    private QrCodeJourneyContract.Presenter mPresenter;

    private UserInfo mUserInfo;

    private String mAppId;

    private TextView mTvTitle, mTvUserName, mTvPhoneNo, mTvUserIdNo;
    private ImageView mIvBack;
    private RecyclerView mRvList;
    private SwipeRefreshLayout mSrlLayout;

    private FrameLayout mFlAlreadyInside;

    private QrCodeJourneyAdapter mAdapter;

    private ProgressDialog mProgress;

    private BwtAlertDialog.Builder mBuilder;
    private BwtAlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_pay_journey);
        // The intent must carry a "user" extra, because initUi reads its name, phone and ID number
        // without a null check.
        mUserInfo = (UserInfo) getIntent().getSerializableExtra("user");
        mAppId = getIntent().getStringExtra("appid");
        mUserType = getIntent().getIntExtra("userType", Constants.UserTypes.TICKET_USER);
        // initUi must run before showLoading because it creates the progress dialog; with
        // mProgress still null, showLoading would show nothing.
        initUi();
        mPresenter = new QrCodeJourneyPresenter(this, mUserInfo);
        mPresenter.attachView(this);
        showLoading();
        // App id and user type are handed over before getQrCodeTripList so that the first request
        // already uses them.
        mPresenter.setAppId(mAppId);
        mPresenter.setUserType(mUserType);
        mPresenter.getQrCodeTripList();
        initClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result returns no data, and then nothing is forwarded to the
        // presenter.
        if (null != data) {
            // data比较封装成Map
            Map<String, String> stationInfo = new HashMap<>();
            stationInfo.put("stationId", data.getStringExtra("stationId"));
            stationInfo.put("stationNo", data.getStringExtra("stationNo"));
            stationInfo.put("scanTime", data.getStringExtra("scanTime"));
            stationInfo.put("lineNo", data.getStringExtra("lineNo"));
            // Request codes are 10000 plus the row for exit fixes, 1000 plus the row for entry
            // fixes and 999 for the banner. For example, row 3 exit gives 10003 and position 3,
            // row 3 entry gives 1003 and position 3, and the banner's 999 arrives as position -1.
            if (requestCode >= 10000) {
                mPresenter.supplementOutStation(requestCode - 10000, stationInfo);
            } else if (requestCode >= 999) {
                mPresenter.supplementInStation(requestCode - 1000, stationInfo);
            }
        }
    }

    private void initUi() {
        mIvBack = (ImageView) findViewById(R.id.mainBack);
        mTvTitle = (TextView) findViewById(R.id.mainTitle);
        mTvPhoneNo = (TextView) findViewById(R.id.tv_phone_no);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvUserIdNo = (TextView) findViewById(R.id.tv_user_idno);
        mFlAlreadyInside = (FrameLayout) findViewById(R.id.fl_already_inside);
        mSrlLayout = (SwipeRefreshLayout) findViewById(R.id.srl_layout);
        mRvList = (RecyclerView) findViewById(R.id.rvList);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.journey_record));
        mSrlLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSrlLayout.setOnRefreshListener(this);
        mProgress = new ProgressDialog(this);
        // The dialog can be cancelled with back, but a touch outside does not dismiss it.
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setMessage(getString(R.string.waiting));
        // Back also stops the swipe spinner through dismissLoading. Returning false keeps the
        // default back handling, so the cancelable dialog still closes.
        mProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissLoading();
                }
                return false;
            }
        });
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new QrCodeJourneyAdapter(new ArrayList<EFzTripListResponse.ResultBean.RowsBean>());
        mRvList.setAdapter(mAdapter);
        // Scrolling to the list end calls onLoadMoreRequested, which asks the presenter for the
        // next page.
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mTvUserName.setText(StringUtils.isEmpty(mUserInfo.getUserName()) ? "" : mUserInfo.getUserName());
        // Keeps the first 3 and the characters at indexes 7 to 10, so "12345678901" shows as
        // "123****8901". A value shorter than 11 characters shows blank.
        if (!StringUtils.isEmpty(mUserInfo.getMobilePhone()) && mUserInfo.getMobilePhone().length() >= 11) {
            mTvPhoneNo.setText(mUserInfo.getMobilePhone().substring(0, 3) + "****" + mUserInfo.getMobilePhone().substring(7, 11));
        } else {
            mTvPhoneNo.setText("");
        }
        // Keeps the first 3 characters and everything from index 14, replacing indexes 3 to 13
        // with 11 stars, so an 18-character value stays 18 characters long.
        if (!StringUtils.isEmpty(mUserInfo.getIdNo()) && mUserInfo.getIdNo().length() >= 18) {
            mTvUserIdNo.setText(mUserInfo.getIdNo().substring(0, 3) + "***********" + mUserInfo.getIdNo().substring(14));
        } else {
            mTvUserIdNo.setText("");
        }
        mBuilder = new BwtAlertDialog.Builder(this);
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press toasts the reason the row cannot be confirmed. The size check skips
                // a position that is no longer in the list.
                if (adapter.getData().size() > position) {
                    ToastUtils.showLongMessage(((EFzTripListResponse.ResultBean.RowsBean)adapter.getData().get(position)).getUnconfirmable_reason());
                }
                return true;
            }
        });
    }

    private void initClick() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The action is picked by comparing the button's label with string resources.
                // These are the same labels the adapter sets, so a label change on either side
                // changes which action runs.
                if (view.getId() == R.id.btn_left) {
                    if (((TextView) view).getText().toString().equals(getString(R.string.journey_inside_handle))) {
                        Intent intent = new Intent();
                        // The entry picker starts at this row's out time, or at an empty string
                        // when the row has none.
                        String checkTime = ((EFzTripListResponse.ResultBean.RowsBean) adapter.getData().get(position)).getOut_time();
                        if (StringUtils.isEmpty(checkTime)) {
                            checkTime = "";
                        }
                        intent.putExtra("select_time", checkTime);
                        // The out time of the row that follows this one is sent as last_trip_time,
                        // but only when such a row exists and has an out time.
                        if (adapter.getData().size() > position + 1 && !StringUtils.isEmpty(mAdapter.getData().get(position + 1).getOut_time())) {
                            intent.putExtra("last_trip_time", mAdapter.getData().get(position + 1).getOut_time());
                        }
                        // action_type 0 goes with entry fixes here and 1 with exit fixes below,
                        // matching the 1000 and 10000 request-code ranges.
                        intent.putExtra("action_type", 0);
                        intent.setClass(QrCodeJourneyActivity.this, SelectStationAndTimeActivity.class);
                        startActivityForResult(intent, position + 1000);
                    }
                    if (((TextView) view).getText().toString().equals(getString(R.string.journey_inside_cancel))) {
                        mPresenter.cancelInStation(position);
                    }

                } else if (view.getId() == R.id.btn_middle) {
                    if (((TextView) view).getText().toString().equals(getString(R.string.journey_outside_handle))) {
                        Intent intent = new Intent();
                        intent.putExtra("action_type", 1);
                        // The exit picker starts at this row's in time, and no last_trip_time is
                        // sent.
                        intent.putExtra("select_time", ((EFzTripListResponse.ResultBean.RowsBean) adapter.getData().get(position)).getIn_time());
                        intent.setClass(QrCodeJourneyActivity.this, SelectStationAndTimeActivity.class);
                        startActivityForResult(intent, position + 10000);
                    }
                    if (((TextView) view).getText().toString().equals(getString(R.string.journey_outside_cancel))) {
                        mPresenter.cancelOutStation(position);
                    }

                } else if (view.getId() == R.id.btn_right) {
                    // 打印出站二维码凭证
                    showAlertDialog("提示", "是否确认打印凭证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == which) {
                                mPresenter.printOutStationQrCode();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showLoading() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        if (mSrlLayout != null)
            mSrlLayout.setRefreshing(false);
    }

    @Override
    public void showResponseError(String code, String msg) {
        // Stops only the swipe spinner; any progress dialog is left to dismissLoading.
        if (mSrlLayout != null)
            mSrlLayout.setRefreshing(false);
        ToastUtils.showMessage(msg);
    }

    @Override
    public void listviewLoadMoreEnd() {
        if (mSrlLayout != null)
            mSrlLayout.setRefreshing(false);
        // Tells the adapter there are no more pages, so further scrolling requests nothing.
        mAdapter.loadMoreEnd(true);
    }

    @Override
    public void listViewUpdateData(List<EFzTripListResponse.ResultBean.RowsBean> tripList) {
        if (mAdapter == null) {
            mAdapter = new QrCodeJourneyAdapter(new ArrayList<EFzTripListResponse.ResultBean.RowsBean>());
        }
        // Appends to the current rows; a refresh empties the list first in onRefresh, so pages
        // accumulate between refreshes.
        mAdapter.addData(tripList);
    }

    @Override
    public void loadMoreComplete() {
        if (mAdapter != null) {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreFail() {
        if (mAdapter != null) {
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void refreshData() {
        // Lets the presenter force the same full reload as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void showSupplementInStationBtn() {
        mFlAlreadyInside.setVisibility(View.VISIBLE);
        // The banner opens the entry picker at the current time under request code 999, which
        // onActivityResult turns into position -1.
        mFlAlreadyInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("select_time", TimeUtils.getDateNowForIntent());
                // The first row's out time is sent as last_trip_time when the list is non-empty
                // and that time is set.
                if (mAdapter != null && mAdapter.getData().size() > 0 && !StringUtils.isEmpty(mAdapter.getData().get(0).getOut_time())) {
                    intent.putExtra("last_trip_time", mAdapter.getData().get(0).getOut_time());
                }
                intent.putExtra("action_type", 0);
                intent.setClass(QrCodeJourneyActivity.this, SelectStationAndTimeActivity.class);
                startActivityForResult(intent, 999);
            }
        });
    }

    @Override
    public void dismissSupplementInStationBtn() {
        mFlAlreadyInside.setVisibility(View.GONE);
    }

    @Override
    public void showUnCancelOutDialog() {
        // The confirm dialog is informational only; confirming performs no further action.
        DialogUtil.getInstance(QrCodeJourneyActivity.this).showConfirm(getString(R.string.app_name), getString(R.string.journey_record_timeout_buyticket), new DialogUtil.onConfrimListener() {
            @Override
            public void onConfirmClick() {
            }
        });
    }

    @Override
    public void onRefresh() {
        if (mAdapter == null) {
            mAdapter = new QrCodeJourneyAdapter(new ArrayList<EFzTripListResponse.ResultBean.RowsBean>());
        }
        // Clears all rows before the presenter resets paging, so the reloaded pages are not
        // appended to stale ones.
        mAdapter.setNewData(null);
        mPresenter.resetRefreshTripList();
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMoreTripList();
    }

    private void showAlertDialog(String title, String content, DialogInterface.OnClickListener listener) {
        // Only one alert exists at a time: a dialog still showing is dismissed before the shared
        // builder is reused.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mBuilder.setTitle(title)
                .setMessage(content)
                .setButtons(getResources().getStringArray(R.array.open_dialog_button), listener);
        mDialog = mBuilder.create();
        mDialog.show();
    }
}
