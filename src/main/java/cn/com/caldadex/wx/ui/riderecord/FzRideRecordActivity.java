/*
 * Shows one rider's trip records, with a header for the current trip whose buttons let staff
 * confirm or report a missing station entry or exit, or print an exit voucher. `onCreate` binds
 * views, `initUI` builds the list and header and binds a printer service, then `getUserRecord`
 * loads pages of 20 trips. On the first page one trip is removed from the list and handed to
 * `updateUI`, which fills the header and records `tripState`, `inTime`, `outTime` and `tripNo`.
 * The header's click handler reads that state to open the station/time picker, whose result flows
 * through `onActivityResult` into `setConfirm`, or to confirm a report that calls `setConfirm`
 * directly. A successful confirmation reloads everything through `refreshUI`.
 */
package cn.com.caldadex.wx.ui.riderecord;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.api.FileApi;
import cn.com.caldadex.wx.api.UserApi;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.TripConfirmFzResponse;
import cn.com.caldadex.wx.entity.api.TripQRCodeResponse;
import cn.com.caldadex.wx.entity.api.UserInfo;
import cn.com.caldadex.wx.entity.api.triplist.FzTripListResponse;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.SelectStationAndTimeActivityFz;
import cn.com.caldadex.wx.ui.adater.FzRideRecordAdapter;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.DialogUtil;
import cn.com.caldadex.wx.util.LogUtil;
import cn.com.caldadex.wx.util.ParamUtil;
import cn.com.caldadex.wx.util.ThreadPoolManager;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 乘车记录
 */
public class FzRideRecordActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These view fields are filled by `ButterKnife.bind(this)` in `onCreate`, so nothing may use
     * them before that call.
     */
    @BindView(R.id.mainBack)
    ImageView mainBack;
    @BindView(R.id.mainTitle)
    TextView mainTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id_num)
    TextView tvIdNum;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Read from the "user" intent extra in `initUI`. Its id drives every trip and QR request, and
     * its phone number is printed on the voucher.
     */
    private UserInfo user;

    // data
    private List<FzTripListResponse.ResultBean.TripsBean.RowsBean> mList;
    /**
     * 1-based page number sent to getTripList. refreshUI resets it to 1, and load-more increments
     * it before each request and puts it back when that request fails.
     */
    private int currentPage = 1;

    // adapter
    private FzRideRecordAdapter mAdapter;
    /**
     * Adapter data size after the last page that grew the list. `getUserRecord` compares it with
     * the new list size to decide whether paging has ended.
     */
    private int mCurrentCounter = 0;

    /**
     * Binds the header's views; its button handler reads this activity's trip state.
     */
    private DetailHolder holder;

    /**
     * `CONFIRM_IN` and `CONFIRM_OUT` double as `startActivityForResult` request codes.
     * `onActivityResult` passes the request code straight to `setConfirm` as its type, so each of
     * the four values selects one branch of that switch.
     */
    private final int CONFIRM_IN = 1010;
    private final int CONFIRM_OUT = 1011;
    private final int NO_IN = 1012;
    private final int NO_OUT = 1013;

    /**
     * 20 × 60 × 1000 = 1,200,000 ms, the window after entry or exit during which a missing-entry
     * or missing-exit report may still be sent.
     */
    private static long TIME_LIMIT = 20 * 60 * 1000;

    /**
     * 状态,0 - 已购票未进站 1 - 已进站未出站 2 - 已出站
     */
    private int tripState = 0;
    /**
     * 上下文
     */
    private Context context;
    /**
     * Non-null only while the printer service is connected; `printQRCode` checks it before
     * printing.
     */
    private IWoyouService woyouService;
    /**
     * Passed to every print call and never assigned, so the print calls always receive null.
     */
    private ICallback callback = null;

    /**
     * Binding is asynchronous, so `woyouService` stays null until `onServiceConnected` runs some
     * time after `bindService` in `initUI`.
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };


    /**
     * These three strings describe the header trip. `updateUI` sets them, the header buttons use
     * them for time checks and picker defaults, and `setConfirm` sends `tripNo`.
     */
    private String inTime = "";
    private String outTime = "";
    private String tripNo = "";

    /**
     * The order matters: `initUI` needs the bound views and the user extra, and the first page
     * load needs the adapter that `initUI` creates.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_ride_record);

        ButterKnife.bind(this);
        initUI();
        swipeLayout.setRefreshing(true);
        getUserRecord();
    }

    /**
     * Releases the printer service connection made in `initUI`.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connService);
    }

    /**
     * 初始化布局
     */
    private void initUI() {

        //刷新样式
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);

        // `initUI` uses this value without a null check when it sets the name and starts the first
        // request.
        user = (UserInfo) getIntent().getSerializableExtra("user");

        // Inflated without a parent, then added as the adapter's header so it scrolls with the
        // trip rows.
        View header = getLayoutInflater().inflate(R.layout.recycle_header, null);

        ((TextView) header.findViewById(R.id.tvAccTitleLeft)).setText(getString(R.string.journey_record_system_time));
        ((TextView) header.findViewById(R.id.tvAccTitleRight)).setText(getString(R.string.journey_record_system_time));

        ((TextView) header.findViewById(R.id.tvAccStatusLeft)).setText(getString(R.string.journey_record_system_unconfirmed));
        ((TextView) header.findViewById(R.id.tvAccStatusRight)).setText(getString(R.string.journey_record_system_unconfirmed));


        // Binding the header's views here gives the header buttons their click handlers.
        holder = new DetailHolder(this, header);
        mList = new ArrayList<>();

        mainBack.setVisibility(View.VISIBLE);
        mainTitle.setText(getString(R.string.journey_record));

        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter wraps `mList` itself, so later `addAll` and `remove` calls on `mList` show
        // up after `notifyDataSetChanged`.
        mAdapter = new FzRideRecordAdapter(mList);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.addHeaderView(header);

        // The intent names the service by package and action. `startService` keeps the service
        // running, and `bindService` delivers its binder to `connService`.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        startService(intent);
        bindService(intent, connService, Context.BIND_AUTO_CREATE);

        tvName.setText(user.getUserName());
        if (!android.text.TextUtils.isEmpty(user.getIdNo()) && user.getIdNo().length() >= 14) {
            // Keeps the first 3 characters and everything from index 14. An 18-character ID shows
            // 3 characters, 11 asterisks, then 4. A shorter ID is not shown.
            tvIdNum.setText(user.getIdNo().substring(0, 3) + "***********" + user.getIdNo().substring(14));

        }
        if (!android.text.TextUtils.isEmpty(user.getMobilePhone())) {
            // Keeps characters 0–2 and 7–10; an 11-digit number shows its first 3 digits, four
            // asterisks, then its last 4.
            tvPhone.setText(user.getMobilePhone().substring(0, 3) + "****" + user.getMobilePhone().substring(7, 11));
        }


        // All three header buttons stay hidden until `updateUI` decides which apply to the current
        // trip.
        holder.btn1.setVisibility(View.INVISIBLE);
        holder.btn2.setVisibility(View.INVISIBLE);
        holder.btn3.setVisibility(View.INVISIBLE);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 跳转到乘车详情界面
                NavigationHelper.toFzRideDetailPage(context, mList.get(position));
            }
        });


    }

    /**
     * Used by pull-to-refresh and after a successful confirmation. It resets paging and empties
     * the list before reloading page 1, which also rebuilds the header.
     */
    private void refreshUI() {
        currentPage = 1;
        mCurrentCounter = 0;
        mList.clear();
        mAdapter.setNewData(mList);
        getUserRecord();
    }

    /**
     * Sets the header for one trip in one of three cases: not entered (`tripState` 0), entered but
     * not exited (1), or exited (2). The whole body is inside a try, so an exception leaves the
     * header partly updated and only prints the stack trace.
     */
    private void updateUI(final FzTripListResponse.ResultBean.TripsBean.RowsBean tripInfo) {
        //刷新界面控件
        try {

            // The "today" test on the system entry time gates most buttons; trips from other days
            // lose most actions.
            boolean isToday = TimeUtils.checkIsTodayNew(tripInfo.getInSysTime());

            tripNo = tripInfo.getTripNo();

            // The entry time prefers the system time over the reported time, while the exit time
            // below uses the opposite preference.
            if (!TextUtils.isEmpty(tripInfo.getInSysTime())) {
                inTime = tripInfo.getInSysTime();
            } else {
                inTime = tripInfo.getInTime();
            }

            if (!TextUtils.isEmpty(tripInfo.getOutTime())) {
                outTime = tripInfo.getOutTime();
            } else {
                outTime = tripInfo.getOutSysTime();
            }

            // A masking failure, such as a null ID or one shorter than 14 characters, is caught
            // and shows an empty field instead of aborting the header update.
            tvName.setText(StringUtils.isEmpty(tripInfo.getUserName()) ? getString(R.string.user_unverify) : tripInfo.getUserName());
            try {
                tvIdNum.setText(tripInfo.getIdNo().substring(0, 3) + "***********" + tripInfo.getIdNo().substring(14));
            } catch (Exception e) {
                tvIdNum.setText("");
            }
            try {
                tvPhone.setText(tripInfo.getMobilePhone().substring(0, 3) + "****" + tripInfo.getMobilePhone().substring(7, 11));
            } catch (Exception e) {
                tvPhone.setText("");
            }


            holder.tvRideId.setText(getString(R.string.journey_record_serial_number) + tripInfo.getTripNo());

            // With `inStatus` 0, both station slots show placeholders and only the not-confirmed
            // areas are visible.
            if (tripInfo.getInStatus() == 0) { //未进站
                // 已购票未进站
                tripState = 0;

                // 未进站区域布局显示，已进站区域布局隐藏
                holder.llAccNoConfirm1.setVisibility(View.VISIBLE);
                holder.llAccConfirm1.setVisibility(View.GONE);

                // 进站记录
                holder.ivStartStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_gray_24dp));
                holder.ivStartStation.setText(getString(R.string.journey_in));
                holder.tvStartStation.setText(getString(R.string.journey_record_info_null));

                holder.tvEndStation.setText(getString(R.string.journey_record_info_null));
                holder.ivEndStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_gray_24dp));
                holder.ivEndStation.setText(getString(R.string.journey_out));

                // 出站记录
                holder.llAccNoConfirm2.setVisibility(View.VISIBLE);
                holder.llAccConfirm2.setVisibility(View.GONE);

                // 按钮
                holder.btn1.setText(getString(R.string.journey_record_already_inside));
                holder.btn1.setVisibility(View.VISIBLE);

                holder.btn2.setVisibility(View.INVISIBLE);

                // `mList` still holds this trip at index 0 here, because `getUserRecord` removes
                // it only after `updateUI` returns. Index 1 is therefore the next trip, and "not
                // exited" for it is offered only when one exists and this trip is from today.
                if (mList.size() > 1) {
                    if (isToday) {
                        holder.btn3.setVisibility(View.VISIBLE);
                        holder.btn3.setText(getString(R.string.journey_record_out_not));
                    } else {
                        holder.btn3.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.btn3.setVisibility(View.INVISIBLE);
                }

                // The exit time of that next trip replaces `outTime`, so the `btn3` handler's
                // 20-minute check measures from its exit.
                if (mList.size() > 1) {
                    if (!TextUtils.isEmpty(mList.get(1).getOutTime())) {
                        outTime = mList.get(1).getOutTime();
                    } else {
                        outTime = mList.get(1).getOutSysTime();
                    }
                }

            } else {
                // 进站记录
                tripState = 1;
                // Entered: the start station and both entry times are shown from the trip.
                holder.llAccNoConfirm1.setVisibility(View.GONE);
                holder.llAccConfirm1.setVisibility(View.VISIBLE);

                holder.ivStartStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_green_24dp));
                holder.ivStartStation.setText(getString(R.string.journey_in));
                holder.tvStartStation.setText(tripInfo.getInStationName());
                holder.tvRideTime1.setText(tripInfo.getInSysTime());
                holder.tvAccTime1.setText(tripInfo.getInTime());

                // With `outStatus` 0, the trip is entered but not exited, and `tripState` stays 1.
                if (tripInfo.getOutStatus() == 0) { // 未出站
                    holder.ivEndStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_gray_24dp));
                    holder.ivEndStation.setText(getString(R.string.journey_out));
                    holder.tvEndStation.setText(getString(R.string.journey_record_info_null));

                    // 出站记录
                    holder.llAccNoConfirm2.setVisibility(View.VISIBLE);
                    holder.llAccConfirm2.setVisibility(View.GONE);

                    // 按钮
                    if (tripInfo.getStatus() == 2 || tripInfo.getStatus() == 3) {
                        holder.btn1.setVisibility(View.INVISIBLE);
                    } else {
                        holder.btn1.setText(getString(R.string.journey_record_not_inside));
                        if (isToday) {
                            holder.btn1.setVisibility(View.VISIBLE);
                        } else {
                            holder.btn1.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Both branches show `btn2` and reset `inTime` to the reported entry time,
                    // which the `btn2` picker and the `btn1` 20-minute check then use; only the
                    // `btn3` handling depends on "today".
                    if (isToday) {
                        holder.btn2.setText(getString(R.string.journey_record_outsided));
                        holder.btn2.setVisibility(View.VISIBLE);

                        inTime = tripInfo.getInTime();
                        holder.btn3.setText(getString(R.string.journey_record_voucher));
                    } else {
                        holder.btn2.setText(getString(R.string.journey_record_outsided));
                        holder.btn2.setVisibility(View.VISIBLE);

                        inTime = tripInfo.getInTime();
                        holder.btn3.setVisibility(View.INVISIBLE);
                    }
                    if (isToday) {
                        holder.btn3.setVisibility(View.VISIBLE);
                    } else {
                        holder.btn3.setVisibility(View.INVISIBLE);
                    }
                } else { // 已经出站
                    holder.ivEndStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_orange_24dp));
                    holder.ivEndStation.setText(getString(R.string.journey_out));
                    holder.tvEndStation.setText(tripInfo.getOutStationName());

                    // 出站记录
                    holder.llAccNoConfirm2.setVisibility(View.GONE);
                    holder.llAccConfirm2.setVisibility(View.VISIBLE);
                    holder.tvRideTime2.setText(tripInfo.getOutSysTime());
                    holder.tvAccTime2.setText(tripInfo.getOutTime());

                    holder.btn1.setVisibility(View.INVISIBLE);
                    holder.btn2.setVisibility(View.INVISIBLE);
                    holder.btn3.setText(getString(R.string.journey_record_not_outside));

                    if (isToday) {
                        holder.btn3.setVisibility(View.VISIBLE);
                    } else {
                        holder.btn3.setVisibility(View.INVISIBLE);
                    }

                    tripState = 2;
                }
            }

            // Replaced on each update, so the header always opens the detail page for the trip it
            // currently shows.
            holder.llCurrentSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 当前状态跳转到乘车详情
                    NavigationHelper.toFzRideDetailPage(context, tripInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the back arrow is bound here; the header buttons are handled in `DetailHolder`.
     */
    @OnClick({R.id.mainBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainBack:
                finish();
                break;
        }
    }

    /**
     * 获取行程列表
     */
    private void getUserRecord() {

        // Requests page `currentPage` with 20 rows and handles the result on the main thread.
        UserApi
                .getInstance()
                .getTripList(user.getUserId(), currentPage, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FzTripListResponse>() {
                    @Override
                    public void call(FzTripListResponse tripListResponse) {

                        // Stops the refresh spinner whether or not the response succeeded.
                        swipeLayout.setRefreshing(false);

                        if (tripListResponse.isSuccessfull()) {
                            FzTripListResponse.ResultBean.TripsBean result = tripListResponse.getResult().getTrips();
                            // An empty or missing page ends load-more and leaves the list and
                            // header as they were.
                            if (result == null || result.getRows() == null || result.getRows().isEmpty()) {
                                mAdapter.loadMoreEnd(true);
                                return;
                            }
                            List<FzTripListResponse.ResultBean.TripsBean.RowsBean> tripList = result.getRows();
                            mList.addAll(tripList);
                            // On page 1 the header trip is taken out of the list so it is not
                            // shown twice. Example: rows [A, B, C] where B has `outStatus` 0 drop
                            // A, show B in the header and list from C; if B had exited, A is shown
                            // and the list starts at B.
                            if (currentPage == 1) {
                                if (mList.size() > 1 && mList.get(1).getOutStatus() == 0) {
                                    mList.remove(0);
                                }
                                if (mList.size() > 0) {
                                    updateUI(mList.get(0));
                                    mList.remove(0);
                                }
                            }
                            // The rows were added and removed in the adapter's own list.
                            mAdapter.notifyDataSetChanged();
                            int total = 0;
                            try {
                                total = mList.size();
                            } catch (Exception e) {

                            }
                            // Example: the first page has 1 row, the header takes it, and the list
                            // has 0 rows; 0 >= 0 ends paging. With 20 rows and A taken by the
                            // header, 0 < 19 sets the counter to 19 and allows another page.
                            if (mCurrentCounter >= total) {
                                mAdapter.loadMoreEnd(true);
                            } else {
                                mCurrentCounter = mAdapter.getData().size();
                                mAdapter.loadMoreComplete();
                            }
                        } else {
                            // The failed page number is undone so the next load-more asks for the
                            // same page again.
                            if (currentPage > 1) currentPage--;
                            mAdapter.loadMoreFail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a network error the same undo applies. The null checks let this
                        // callback run even if the views or adapter are not set up.
                        throwable.printStackTrace();
                        if (null != swipeLayout) {
                            swipeLayout.setRefreshing(false);
                        }
                        if (currentPage > 1) currentPage--;
                        if (null != mAdapter) {
                            mAdapter.loadMoreFail();
                        }
                    }
                });

    }

    /**
     * 请求进站/出站/未进站/未出站的请求
     *
     * @param type　请求的类型
     */
    private void setConfirm(int type, Map<String, String> picked) {
        // Nothing is sent, and no dialog appears, when there is no user.
        if (user != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.putAll(ParamUtil.getPublicParams(false));
            map.put("userId", user.getUserId());
            map.put("service_id", "01");
            map.put("tripNo", tripNo);
            map.put("clerkStaffId", SharePreference.getInstance().getUserId());

            // IN types send direction "0" and OUT types "1". CONFIRM types send confirmStatus "1"
            // with the picker's station and time, while NO types send "2" with the current time
            // and the current station.
            switch (type) {
                case CONFIRM_IN: {
                    map.put("direction", "0");
                    map.put("confirmStatus", "1");
                    // picked must be non-null for the CONFIRM types; onActivityResult always passes
                    // one. The NO types are called with null and never read picked.
                    map.putAll(picked);
                }
                break;
                case CONFIRM_OUT: {
                    map.put("direction", "1");
                    map.put("confirmStatus", "1");
                    map.putAll(picked);
                }
                break;
                case NO_IN: {
                    map.put("direction", "0");
                    map.put("confirmStatus", "2");
                    map.put("scanTime", TimeUtils.getDateNow());
                    map.put("stationId",SharePreference.getInstance().getCurrentStationId());
                }
                break;
                case NO_OUT: {
                    // `tripNo` is replaced here. In `tripState` 2 the header trip is used;
                    // otherwise the first list row is used, which is the trip after the header
                    // trip because the header's own row was removed.
                    map.remove("tripNo");
                    if (tripState == 2) {
                        map.put("tripNo", tripNo);
                    } else {
                        map.put("tripNo", mList.get(0).getTripId());
                    }

                    map.put("direction", "1");
                    map.put("confirmStatus", "2");
                    map.put("scanTime", TimeUtils.getDateNow());
                    map.put("stationId", SharePreference.getInstance().getCurrentStationId());
                }
                break;
            }
            // The progress dialog is dismissed in both the success and the error callback.
            final Dialog dialog = ProgressDialog.show(this, null, getString(R.string.journey_record_progressing));
            UserApi
                    .getInstance()
                    .tripConfirmFz(map.get("userId"), map.get("tripNo"), map.get("direction"), map.get("stationId"), map.get("scanTime"), map.get("confirmStatus"), map.get("clerkStaffId"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<TripConfirmFzResponse>() {
                        @Override
                        public void call(TripConfirmFzResponse tripConfirmResponse) {

                            dialog.dismiss();

                            if (tripConfirmResponse.isSuccessfull()) {
                                // Result 1 or 2 reports success and reloads page 1. Result 0 shows
                                // a failure message, and any other value only dismisses the
                                // dialog.
                                int code = tripConfirmResponse.getResult();
                                switch (code) {
                                    case 0:
                                        ToastUtils.showMessage(getString(R.string.operation_failure));
                                        break;
                                    case 2:
                                    case 1:
                                        ToastUtils.showMessage(getString(R.string.operation_success));
                                        refreshUI();
                                        break;
                                }
                            } else {
                                ToastUtils.showMessage(getString(R.string.operation_failure));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            ToastUtils.showMessage(getString(R.string.operation_failure));
                        }
                    });
        }
    }

    /**
     * Fetches the user's QR string and prints it as an exit voucher; a failed response shows the
     * server's message.
     */
    private void getQRCode() {

        final Dialog dialog = ProgressDialog.show(FzRideRecordActivity.this, null, getString(R.string.journey_record_get_qrcode));
        UserApi
                .getInstance()
                .getTripQRCode(this, user.getUserId(), 1, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TripQRCodeResponse>() {
                    @Override
                    public void call(TripQRCodeResponse tripQRCodeResponse) {

                        dialog.dismiss();

                        if (tripQRCodeResponse.isSuccessfull()) {

                            printQRCode(tripQRCodeResponse.getResult().getQrCodeString());

                        } else {
                            ToastUtils.showMessage(tripQRCodeResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtils.showMessage(getString(R.string.journey_record_get_qrcode_fail));
                    }
                });
    }

    /**
     * With no printer service connected, only a toast appears. Otherwise printing runs on a pool
     * thread while the log write and upload below start right away on the calling thread, without
     * waiting for the print.
     */
    private void printQRCode(final String qrCode) {

        if (woyouService == null) {
            ToastUtils.showLongMessage("机器打印有异常，请检查固件情况");
        } else {
            ThreadPoolManager.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        woyouService.lineWrap(1, callback);
                        woyouService.setAlignment(1, callback);
                        woyouService.printTextWithFont(getString(R.string.outbound_voucher), "", 36, callback);

                        woyouService.lineWrap(1, callback);

                        woyouService.setAlignment(0, callback);
                        woyouService.printText(getString(R.string.outbound_voucher_hint), callback);
                        woyouService.lineWrap(2, callback);


                        woyouService.setAlignment(1, callback);
                        woyouService.printQRCode(qrCode,
                                AppUtils.getQrCodeTextSize(AppUtils.getSystemVersionName(), qrCode),
                                AppUtils.getQrCodeErrorlevel(qrCode), callback);
                        woyouService.lineWrap(1, callback);


                        woyouService.setAlignment(0, callback);
                        // The masked phone line is printed only when the number is exactly 11
                        // characters, so the substrings cannot go out of range.
                        if (user.getMobilePhone().length() == 11) {
                            woyouService.printText(getString(R.string.outbound_voucher_userphone) + user.getMobilePhone().substring(0, 3) + "****" + user.getMobilePhone().substring(7, 11) + "\n", callback);

                        }

                        // The device serial is read through reflection on the hidden
                        // `SystemProperties.get("ro.serialno")`. Its own try lets the rest of the
                        // voucher print if that lookup fails.
                        try {
                            Class<?> c = Class.forName("android.os.SystemProperties");
                            Method get = c.getMethod("get", String.class);
                            woyouService.printText(getString(R.string.outbound_voucher_no) + get.invoke(c, "ro.serialno") + "\n", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        woyouService.printText(getString(R.string.outbound_voucher_time) + TimeUtils.getDateNow() + "\n", callback);
                        woyouService.lineWrap(1, callback);

                        woyouService.printText(getString(R.string.outbound_voucher_notice), callback);
                        woyouService.lineWrap(1, callback);

                        woyouService.setAlignment(2, callback);
                        woyouService.printTextWithFont(getString(R.string.outbound_voucher_welcome), "", 18, callback);

                        woyouService.lineWrap(3, callback);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // The log folder is cleared, a line with time, staff id and QR string is written, and
            // then a log file is uploaded. The upload result is ignored and errors are only
            // printed.
            LogUtil.deleteFolderFile();
            LogUtil.initData("Time: " + TimeUtils.getCurrDateLog() + " User:" + SharePreference.getInstance().getUserId() + " type:touser Qrcode:" + qrCode);

            //上传日志文件
            FileApi
                    .getInstance()
                    .uploadFileToService(SharePreference.getInstance().getUserId(), ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), ApiConstants.getInstance().getBundleId(), "1", new File("/sdcard/BwtonLog/BwtonManagerLog.txt"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse baseResponse) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Pull-to-refresh restarts from page 1.
     */
    @Override
    public void onRefresh() {
        refreshUI();
    }

    /**
     * The page number is advanced before the request; `getUserRecord` undoes the increment if the
     * request fails.
     */
    @Override
    public void onLoadMoreRequested() {
        currentPage++;
        getUserRecord();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker that returns no Intent sends no confirmation.
        if (data == null) return;

        // The picker's station and time are merged into the request map for the CONFIRM types.
        Map<String, String> picked = new HashMap<>();
        picked.put("stationId", data.getStringExtra("stationId"));
        picked.put("scanTime", data.getStringExtra("scanTime"));

        // The request code is used directly as the `setConfirm` type, `CONFIRM_IN` from `btn1` or
        // `CONFIRM_OUT` from `btn2`.
        setConfirm(requestCode, picked);
    }

    /**
     * As a non-static inner class, it reads the activity's `tripState`, `inTime`, `outTime` and
     * `mList`, and starts activities through it.
     */
    class DetailHolder {

        @BindView(R.id.llCurrentSchedule)
        LinearLayout llCurrentSchedule;
        @BindView(R.id.tv_ride_id)
        TextView tvRideId;
        @BindView(R.id.iv_start_station)
        TextView ivStartStation;
        @BindView(R.id.tv_start_station)
        TextView tvStartStation;
        @BindView(R.id.tv_end_station)
        TextView tvEndStation;
        @BindView(R.id.iv_end_station)
        TextView ivEndStation;
        @BindView(R.id.tv_ride_time_1)
        TextView tvRideTime1;
        @BindView(R.id.tv_ride_time_2)
        TextView tvRideTime2;
        @BindView(R.id.tv_acc_time_1)
        TextView tvAccTime1;
        @BindView(R.id.tv_acc_time_2)
        TextView tvAccTime2;
        @BindView(R.id.ll_acc_no_confirm_1)
        LinearLayout llAccNoConfirm1;
        @BindView(R.id.ll_acc_no_confirm_2)
        LinearLayout llAccNoConfirm2;
        @BindView(R.id.btn_1)
        TextView btn1;
        @BindView(R.id.btn_2)
        TextView btn2;
        @BindView(R.id.btn_3)
        TextView btn3;
        @BindView(R.id.ll_acc_confirm_1)
        LinearLayout llAccConfirm1;
        @BindView(R.id.ll_acc_confirm_2)
        LinearLayout llAccConfirm2;

        private View view;
        Context context;

        /**
         * Binding happens against the header view, which also wires the three buttons to
         * `onClick`.
         */
        public DetailHolder(Context context, View view) {
            this.view = view;
            this.context = context;
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.btn_1, R.id.btn_2, R.id.btn_3})
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.mainBack:
                    finish();
                    break;
                case R.id.btn_1: // 已入站/未进站

                    // In state 1, `btn1` reports a missing entry; in other states it opens the
                    // picker to confirm entry.
                    if (tripState == 1) { // 已入站，待出站，请求未入站

                        // 如果已经进站的时间大于20分钟
                        long elapsed = 0;
                        // An empty `inTime` leaves elapsed at 0, which counts as inside the
                        // window. Example: an entry 25 minutes ago gives 1,500,000 ms, which is at
                        // least `TIME_LIMIT`, so the timeout dialog appears instead.
                        if (!TextUtils.isEmpty(inTime)) {
                            long enteredAt = TimeUtils.dateToStamp(inTime);
                            elapsed = System.currentTimeMillis() - enteredAt;
                        }
                        if (elapsed < TIME_LIMIT) { // 进站时间 < 20分钟，可操作
                            //判断进站缺失只能设置当前站点的缺失
                            // 如果当前进站不是当前站，不能发起入站缺失操作
                            if (!tvStartStation.getText().toString().equals(SharePreference.getInstance().getCurrentStationName())) {
                                ToastUtils.showLongMessage(getString(R.string.journey_record_nosame_station_hint));
                                break;
                            }
                            // 进站时间发起缺失确认框
                            DialogUtil.getInstance(FzRideRecordActivity.this).showConfirm(getString(R.string.app_name),
                                    getString(R.string.journey_record_not_inside_hint), new DialogUtil.onConfrimListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            setConfirm(NO_IN, null);
                                        }
                                    });
                        } else {
                            // 进站时间已超过20分钟，不可操作
                            DialogUtil.getInstance(FzRideRecordActivity.this).showConfirm(getString(R.string.app_name),
                                    getString(R.string.journey_record_timeout_out), new DialogUtil.onConfrimListener() {
                                        @Override
                                        public void onConfirmClick() {
                                        }
                                    });
                        }
                        // State 1 never reaches the picker below.
                        break;

                    } else if (tripState == 0) { //未进站，即将进站

                        // In state 0, an entry time earlier than now and on another day blocks the
                        // picker; otherwise control falls through to it.
                        Date dateAcc = new Date();
                        dateAcc.setTime(TimeUtils.time2TimeStamp(inTime));
                        if (dateAcc.before(new Date()) && TimeUtils.IsDiffDay(dateAcc)) { // 购票时间不是当天
                            ToastUtils.showMessage("此乘客二维码生成时间超时，二维码仅限当天有效，无法设置进站");
                            break;
                        }

                    }

                    // The picker opens at the current time in entry mode, and its result returns
                    // through `onActivityResult` as `CONFIRM_IN`.
                    Intent intent = new Intent();
                    intent.putExtra("select_time", TimeUtils.getDateNowForIntent());
                    intent.putExtra("action_type", 0); //0 进站操作 1 出站操作
                    intent.setClass(FzRideRecordActivity.this, SelectStationAndTimeActivityFz.class);
                    startActivityForResult(intent, CONFIRM_IN);


                    break;
                case R.id.btn_2:// 已出站
                    // The exit picker starts at the trip's entry time, and its result returns as
                    // `CONFIRM_OUT`.
                    Intent intent1 = new Intent();
                    intent1.putExtra("action_type", 1);
                    intent1.putExtra("select_time", inTime);
                    intent1.setClass(FzRideRecordActivity.this, SelectStationAndTimeActivityFz.class);
                    startActivityForResult(intent1, CONFIRM_OUT);
                    break;
                case R.id.btn_3:// 出站提示/未出站

                    // 出站提示
                    if (tripState == 1) {

                        DialogUtil.getInstance(FzRideRecordActivity.this).showConfirm(getString(R.string.app_name),
                                getString(R.string.journey_record_voucher_hint), new DialogUtil.onConfrimListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        getQRCode();
                                    }
                                });

                    } else { // 未出站

                        // States 0 and 2 report a missing exit; they differ only in which trip's
                        // exit station is compared with the current station.
                        boolean canRepealRecord = true;
                        if (tripState == 0) {
                            // A pull-to-refresh has emptied the list until its first page arrives.
                            if (mList.isEmpty()) {
                                break;
                            }
                            // In state 0 the comparison uses the first list row, the trip after
                            // the header trip, whose exit time `updateUI` also placed in
                            // `outTime`.
                            if (mList.size() > 0) {
                                if (!mList.get(0).getOutStationName().equals(SharePreference.getInstance().getCurrentStationName())) {
                                    canRepealRecord = false;
                                }
                            }
                        } else {
                            // In state 2 the exit station shown in the header is compared instead.
                            if (!tvEndStation.getText().toString().equals(SharePreference.getInstance().getCurrentStationName())) {
                                canRepealRecord = false;
                            }
                        }
                        if (!canRepealRecord) {
                            // 不在同一个站点
                            ToastUtils.showLongMessage(getString(R.string.journey_record_nosame_station_hint));
                            break;
                        }


                        // 如果已经出站的时间大于20分钟
                        long elapsed = 0;
                        if (!TextUtils.isEmpty(outTime)) {
                            long exitedAt = TimeUtils.dateToStamp(outTime);
                            elapsed = System.currentTimeMillis() - exitedAt;
                        }
                        if (elapsed < TIME_LIMIT) { // 出站时间 < 20分钟，可操作

                            // 出站时间发起缺失确认框
                            DialogUtil.getInstance(FzRideRecordActivity.this).showConfirm(getString(R.string.app_name),
                                    (tripState == 0) ? getString(R.string.journey_record_not_outsided_hint) : getString(R.string.journey_record_not_outside_hint), new DialogUtil.onConfrimListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            setConfirm(NO_OUT, null);
                                        }
                                    });
                        } else {
                            // 出站时间已超过20分钟，不可操作
                            DialogUtil.getInstance(FzRideRecordActivity.this).showConfirm(getString(R.string.app_name),
                                    getString(R.string.journey_record_timeout_buyticket), new DialogUtil.onConfrimListener() {
                                        @Override
                                        public void onConfirmClick() {
                                        }
                                    });
                        }
                    }
                    break;
            }
        }
    }


}
