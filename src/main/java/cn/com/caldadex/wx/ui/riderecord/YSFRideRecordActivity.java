/*
 * Shows one bank card's trip records: the newest relevant trip in a header with up to three action
 * buttons, and older trips in a paged list. onCreate builds the header and adapter, and
 * getYSFUserRecord fetches pages of 20 trips. On page 1, the first kept trip whose status is not
 * "02" fills the header through updateUI and is taken out of the list; otherwise setEmptyRecordUi
 * fills the header. Those two methods set shared fields (tripState, tripNo, inTime, outTime,
 * station numbers) that DetailHolder.onClick reads to pick each button's action. A button either
 * opens SelectStationAndTimeActivity, whose result flows through onActivityResult into setConfirm,
 * or asks for confirmation and calls cancelTrip. Either request reloads from page 1 when it
 * succeeds.
 */
package cn.com.caldadex.wx.ui.riderecord;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import cn.com.caldadex.wx.api.YSFRequestApi;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.triplist.YSFTripListData;
import cn.com.caldadex.wx.entity.api.triplist.YSFTripListResponse;
import cn.com.caldadex.wx.ui.SelectStationAndTimeActivity;
import cn.com.caldadex.wx.ui.adater.YSFRideRecordAdapter;
import cn.com.caldadex.wx.util.DialogUtil;
import cn.com.caldadex.wx.util.ParamUtil;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.utils.StringUtils;
import com.sunmi.pay.usdk.aidl.bean.CardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class YSFRideRecordActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The adapter's backing list. While a header trip exists it has been removed from here, so
     * index 0 is the trip listed just below the header.
     */
    private List<YSFTripListData> mList;
    private Context context;
    private YSFRideRecordAdapter mAdapter;
    /**
     * 1-based page sent to getTripList. onLoadMoreRequested raises it, failed loads step it back,
     * and refreshUI resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Adapter data size after the last load that added rows. A load that leaves mList no larger
     * than this ends paging.
     */
    private int mCurrentCounter = 0;
    /**
     * Milliseconds (900,000); compared against now minus the trip's entry or exit time in
     * DetailHolder.onClick.
     */
    private static long TIME_LIMIT = 15 * 60 * 1000;//15分钟内可取消行程
    /**
     * CONFIRM_IN and CONFIRM_OUT double as startActivityForResult request codes and come back as
     * setConfirm's type. NO_IN and NO_OUT are passed to setConfirm directly.
     */
    final private int CONFIRM_IN = 1010;
    final private int CONFIRM_OUT = 1011;
    final private int NO_IN = 1012;
    final private int NO_OUT = 1013;
    /**
     * 0: header trip has no reported entry, or there is no header trip and no listed trip. 1:
     * entry reported, no exit. 2: exit reported, or no header trip but older trips listed.
     */
    private int tripState = 0;
    /**
     * Parsed by TimeUtils.dateToStampEfz in the button handler; an empty value skips the
     * elapsed-time check.
     */
    private String inTime = "";
    private String outTime = "";
    /**
     * Trip number sent by setConfirm and cancelTrip. btn3 may overwrite it with the first listed
     * trip's number.
     */
    private String tripNo = "";
    private String inStationNo = "";
    private String outStationNo = "";
    /**
     * Read from the "cardInfo" extra and dereferenced in initUI without a check, so the starting
     * intent must carry it.
     */
    private CardInfo mCardInfo;
    /**
     * Only forwarded to tripConfirm.
     */
    private String mIcData;
    /**
     * Only the latest trip-list subscription is kept, so onDestroy can cancel just that one.
     */
    private Subscription mRecordSubs;

    @BindView(R.id.mainBack)
    ImageView mainBack;
    @BindView(R.id.mainTitle)
    TextView mainTitle;
    @BindView(R.id.tv_bank_card)
    TextView tvBankCard;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    private DetailHolder holder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_ride_record_ysf);
        // Must run before initUI, which uses the bound views.
        ButterKnife.bind(this);
        initUI();
        // Shows the spinner for the first load; each response callback turns it off.
        swipeLayout.setRefreshing(true);
        getYSFUserRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the trip-list callback from touching views after the screen is gone.
        if (mRecordSubs != null) mRecordSubs.unsubscribe();
    }

    private void initUI() {
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        mCardInfo = getIntent().getParcelableExtra("cardInfo");
        mIcData = getIntent().getStringExtra("icData");
        // Inflated without a parent and added as the adapter's header at the end of initUI, so it
        // scrolls with the list.
        View header = getLayoutInflater().inflate(R.layout.recycle_header_ysf, null);
        ((TextView) header.findViewById(R.id.tvAccStatusLeft)).setText(getString(R.string.journey_record_system_unconfirmed));
        ((TextView) header.findViewById(R.id.tvAccStatusRight)).setText(getString(R.string.journey_record_system_unconfirmed));
        // The holder binds the header's views to its own fields, and header button clicks go to
        // DetailHolder.onClick.
        holder = new DetailHolder(this, header);
        mList = new ArrayList<>();
        mainBack.setVisibility(View.VISIBLE);
        mainTitle.setText(getString(R.string.journey_record));
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new YSFRideRecordAdapter(mList);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.addHeaderView(header);
        tvBankCard.setText(mCardInfo.cardNo);
        // The buttons stay hidden until a response decides which actions apply.
        holder.btn1.setVisibility(View.INVISIBLE);
        holder.btn2.setVisibility(View.INVISIBLE);
        holder.btn3.setVisibility(View.INVISIBLE);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Drops all loaded data and reloads page 1. It is used by pull-to-refresh and after a
     * successful confirm or cancel.
     */
    private void refreshUI() {
        if (holder.tvRideId != null) {
            holder.tvRideId.setText(getString(R.string.journey_record_serial_number));
            // The trip number is cleared along with the header label, so nothing acts on the old
            // header trip until updateUI sets a new one.
            tripNo = "";
        }
        currentPage = 1;
        mCurrentCounter = 0;
        mList.clear();
        mAdapter.setNewData(mList);
        getYSFUserRecord();
    }

    /**
     * Fills the header from one trip and sets the shared state fields. Any exception, such as a
     * null status string reaching equals, is printed and leaves the header partly updated.
     */
    private void updateUI(YSFTripListData tripInfo) {
        try {
            tripNo = tripInfo.getTrip_no();
            inStationNo = tripInfo.getIn_station_no();
            outStationNo = tripInfo.getOut_station_no();
            inTime = tripInfo.getIn_time();
            // Prefers the trip's out_time and falls back to out_sys_time; btn3 measures its time
            // limit from this.
            if (!TextUtils.isEmpty(tripInfo.getOut_time())) outTime = tripInfo.getOut_time();
            else outTime = tripInfo.getOut_sys_time();
            holder.tvRideId.setText(getString(R.string.journey_record_serial_number) + tripInfo.getTrip_no());
            // State 0: btn1 offers adding a missed entry.
            if (tripInfo.getIn_status().equals("00")) { //未上报进站
                tripState = 0;
                holder.llAccConfirm1.setVisibility(View.GONE);
                holder.ivStartStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_gray_24dp));
                holder.ivStartStation.setText(getString(R.string.journey_in));
                holder.tvStartStation.setText(getString(R.string.journey_record_info_null));
                holder.tvEndStation.setText(getString(R.string.journey_record_info_null));
                holder.ivEndStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_gray_24dp));
                holder.ivEndStation.setText(getString(R.string.journey_out));
                holder.llAccConfirm2.setVisibility(View.GONE);
                holder.btn1.setText(getString(R.string.journey_record_already_inside));
                holder.btn1.setVisibility(View.VISIBLE);
                holder.btn2.setVisibility(View.INVISIBLE);
                // updateUI runs before the trip is removed from mList, so size > 1 means an older
                // trip sits at index 1. For example, with three kept trips, btn3 shows and outTime
                // takes trip 2's exit time.
                if (mList.size() > 1) {
                    holder.btn3.setVisibility(View.VISIBLE);
                    holder.btn3.setText(getString(R.string.journey_record_out_not));
                } else {
                    holder.btn3.setVisibility(View.INVISIBLE);
                }
                if (mList.size() > 1) {
                    if (!TextUtils.isEmpty(mList.get(1).getOut_time())) outTime = mList.get(1).getOut_time();
                    else outTime = mList.get(1).getOut_sys_time();
                }
                // A trip with a reported exit but no reported entry still shows its exit side
                // filled.
                if (tripInfo.getOut_status().equals("01")) {
                    holder.llAccConfirm1.setVisibility(View.VISIBLE);
                    holder.ivEndStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_orange_24dp));
                    holder.ivEndStation.setText(getString(R.string.journey_out));
                    holder.tvEndStation.setText(tripInfo.getOut_station_name());
                    holder.llAccConfirm2.setVisibility(View.VISIBLE);
                    holder.tvRideTime2.setText(TimeUtils.dateToYMDHMS(tripInfo.getOut_sys_time()));
                }
            } else {    //已上报进站
                tripState = 1;
                holder.llAccConfirm1.setVisibility(View.VISIBLE);
                holder.ivStartStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_green_24dp));
                holder.ivStartStation.setText(getString(R.string.journey_in));
                holder.tvStartStation.setText(tripInfo.getIn_station_name());
                holder.tvRideTime1.setText(TimeUtils.dateToYMDHMS(tripInfo.getIn_time()));
                // State 1: btn1 cancels the entry unless trip_sts is "02" or "03", and btn2 opens
                // the exit picker.
                if (tripInfo.getOut_status().equals("00")) {   //未上报出站
                    holder.ivEndStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_gray_24dp));
                    holder.ivEndStation.setText(getString(R.string.journey_out));
                    holder.tvEndStation.setText(getString(R.string.journey_record_info_null));
                    holder.llAccConfirm2.setVisibility(View.GONE);
                    if (tripInfo.getTrip_sts().equals("02") || tripInfo.getTrip_sts().equals("03")) {
                        holder.btn1.setVisibility(View.INVISIBLE);
                    } else {
                        holder.btn1.setText(getString(R.string.journey_record_not_inside));
                        holder.btn1.setVisibility(View.VISIBLE);
                    }

                    holder.btn2.setText(getString(R.string.journey_record_outsided));
                    holder.btn2.setVisibility(View.VISIBLE);
                    // btn2 passes inTime to the picker as select_time.
                    inTime = tripInfo.getIn_time();
                    holder.btn3.setVisibility(View.INVISIBLE);
                } else { //已上报出站
                    holder.ivEndStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_orange_24dp));
                    holder.ivEndStation.setText(getString(R.string.journey_out));
                    holder.tvEndStation.setText(tripInfo.getOut_station_name());
                    holder.llAccConfirm2.setVisibility(View.VISIBLE);
                    holder.tvRideTime2.setText(TimeUtils.dateToYMDHMS(tripInfo.getOut_sys_time()));
                    holder.btn1.setVisibility(View.INVISIBLE);
                    holder.btn2.setVisibility(View.INVISIBLE);
                    holder.btn3.setText(getString(R.string.journey_record_not_outside));
                    holder.btn3.setVisibility(View.VISIBLE);
                    // State 2 makes btn3 check outStationNo against the current station.
                    tripState = 2;
                }
            }
            // Replaces any earlier listener on the row with one that does nothing.
            holder.llCurrentSchedule.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the back arrow is bound here; header buttons go to DetailHolder.onClick.
     */
    @OnClick(R.id.mainBack)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * With an empty card number it only shows a toast, so no request is made and the refresh
     * spinner is not turned off.
     */
    private void getYSFUserRecord() {
        if (StringUtils.isEmpty(mCardInfo.cardNo)) ToastUtils.showLongMessage("请重新读取卡片信息");
        else {
            // Asks for page currentPage with 20 rows per page; both callbacks run on the main
            // thread.
            mRecordSubs = YSFRequestApi.getInstance()
                    .getTripList(mCardInfo.cardNo, currentPage, 20)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<YSFTripListResponse>() {
                        @Override
                        public void call(YSFTripListResponse tripListResponse) {
                            swipeLayout.setRefreshing(false);
                            if (tripListResponse.isSuccessfull()) {
                                YSFTripListResponse.YSFTripListResult result = tripListResponse.getResult();
                                if (result == null
                                        || result.getTripList() == null
                                        || result.getTripList().isEmpty()) {
                                    // An empty page ends paging. If nothing was ever loaded, btn1
                                    // offers adding a missed entry.
                                    mAdapter.loadMoreEnd(true);
                                    if (mList.size() == 0) {
                                        holder.btn1.setVisibility(View.VISIBLE);
                                        holder.btn1.setText(getString(R.string.journey_record_already_inside));
                                    }
                                } else {
                                    List<YSFTripListData> tripList = result.getTripList();

                                    // Trips with status "03" are skipped, so a page can add fewer
                                    // than 20 rows.
                                    for (YSFTripListData trip : tripList) {
                                        if (!"03".equals(trip.getTrip_sts())) {
                                            mList.add(trip);
                                        }
                                    }
                                    // Only page 1 picks the header. For example, kept trips A, B,
                                    // C with A not "02" put A in the header and leave B, C listed;
                                    // if A is "02", all three stay and setEmptyRecordUi runs.
                                    if (currentPage == 1) {
                                        if (mList.size() > 0 && !mList.get(0).getTrip_sts().equals("02")) {
                                            updateUI(mList.get(0));
                                            mList.remove(0);
                                        } else {
                                            setEmptyRecordUi();
                                        }
                                    }
                                    // The rows were added and removed in the adapter's own list.
                                    mAdapter.notifyDataSetChanged();
                                    int total = 0;
                                    try {
                                        total = mList.size();
                                    } catch (Exception e) {
                                    }

                                    // Example: page 1 leaves 15 rows, and 0 < 15 sets the counter
                                    // to 15 and allows more. Page 2 then returns only "03" trips,
                                    // mList stays at 15, and 15 >= 15 ends paging.
                                    if (mCurrentCounter >= total) {
                                        mAdapter.loadMoreEnd(true);//加载完成
                                    } else {
                                        mCurrentCounter = mAdapter.getData().size();
                                        mAdapter.loadMoreComplete();
                                    }

                                }
                            } else {
                                // Marking the load as failed lets the adapter offer a retry
                                // of the same page instead of ending the list.
                                if (currentPage > 1) currentPage--;
                                mAdapter.loadMoreFail();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Same rollback as a failed response. The null checks guard against
                            // views that are gone.
                            throwable.printStackTrace();
                            if (swipeLayout != null) swipeLayout.setRefreshing(false);
                            if (currentPage > 1) currentPage--;
                            if (mAdapter != null) mAdapter.loadMoreFail();
                        }
                    });
        }
    }

    /**
     * Header for when page 1 gives no header trip. btn1 then always opens the entry picker,
     * because tripState is 0 or 2, never 1.
     */
    private void setEmptyRecordUi() {
        tripState = 0;
        holder.tvRideTime1.setText("");
        holder.llAccConfirm1.setVisibility(View.VISIBLE);
        holder.ivStartStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_gray_24dp));
        holder.ivStartStation.setText(getString(R.string.journey_in));
        holder.tvStartStation.setText(getString(R.string.journey_record_info_null));
        holder.tvRideTime2.setText("");
        holder.llAccConfirm2.setVisibility(View.VISIBLE);
        holder.tvEndStation.setText(getString(R.string.journey_record_info_null));
        holder.ivEndStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_gray_24dp));
        holder.ivEndStation.setText(getString(R.string.journey_out));
        holder.btn1.setVisibility(View.VISIBLE);
        holder.btn1.setText(getString(R.string.journey_record_already_inside));
        holder.btn2.setVisibility(View.INVISIBLE);
        // When older trips are listed, btn3 offers cancelling the latest one's exit, but only if
        // it entered today. tripState 2 routes btn3 into that path, and outTime is that trip's exit;
        // with no header trip, no header exit station is left for btn3.
        outStationNo = "";
        if (mList.size() > 0) {
            // "Today" is judged from the first listed trip's entry time.
            boolean isToday = TimeUtils.checkIsToday(mList.get(0).getIn_time());
            holder.btn3.setText(getString(R.string.journey_record_not_outside));
            if (isToday)
                holder.btn3.setVisibility(View.VISIBLE);
            else
                holder.btn3.setVisibility(View.INVISIBLE);
            tripState = 2;
            if (!TextUtils.isEmpty(mList.get(0).getOut_time())) outTime = mList.get(0).getOut_time();
            else outTime = mList.get(0).getOut_sys_time();
        }
    }

    /**
     * Cancels trip tripNo in the given direction, "01" from NO_IN or "02" from NO_OUT, sending the
     * device id. It does nothing when mCardInfo is null.
     */
    private void cancelTrip(String cancelDirection) {
        if (mCardInfo != null) {
            final Dialog dialog = ProgressDialog.show(this, null, getString(R.string.journey_record_progressing));
            YSFRequestApi.getInstance()
                    .cancelTrip(mCardInfo.cardNo, tripNo, cancelDirection,
                            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), "人工处理")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse tripConfirmResponse) {
                            // The progress dialog is closed on success, failure and error alike;
                            // only success reloads.
                            dialog.dismiss();
                            if (tripConfirmResponse.isSuccessfull()) {
                                ToastUtils.showMessage(getString(R.string.operation_success));
                                refreshUI();
                            } else {
                                ToastUtils.showMessage(getString(R.string.operation_failure));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (dialog != null) dialog.dismiss();
                            ToastUtils.showMessage(getString(R.string.operation_failure));
                        }
                    });
        }
    }

    /**
     * Builds the request map from public params, a fixed service id, the trip number and the
     * clerk's user id. Cancel types hand off to cancelTrip and return early.
     */
    private void setConfirm(int type, Map<String, String> picked) {
        if (mCardInfo != null) {
            Map<String, String> map = new HashMap<>();
            map.putAll(ParamUtil.getPublicParams(false));
            map.put("service_id", "01");
            map.put("tripNo", tripNo);
            map.put("clerkStaffId", SharePreference.getInstance().getUserId());
            switch (type) {
                case CONFIRM_IN:  // "补上车";
                    map.put("direction", "01");
                    map.put("confirmStatus", "1");
                    // picked comes from the picker result and must be non-null for the two confirm
                    // types. NO_IN and NO_OUT pass null, which is fine only because they return
                    // before any putAll.
                    map.putAll(picked);
                    break;
                case CONFIRM_OUT: //"补下车";
                    map.put("direction", "02");
                    map.put("confirmStatus", "1");
                    map.putAll(picked);
                    break;
                case NO_IN: //"不在车上";
                    cancelTrip("01");
                    return;
                case NO_OUT: //"不在车下";
                    cancelTrip("02");
                    return;
                default:
                    break;
            }
            // Reached only for the confirm types and the default case; the cancel types returned
            // above.
            final Dialog dialog = ProgressDialog.show(this, null, getString(R.string.journey_record_progressing));
            if (StringUtils.isEmpty(tripNo)) tripNo = "000000000000000000";
            // Put again after the empty check, so the map holds the same number that is sent.
            map.put("tripNo", tripNo);
            map.put("claimReason", SharePreference.getInstance().getUserId() + "操作补登");
            map.put("cardSeq", mCardInfo.cardSerialNo);
            map.put("track2Data", mCardInfo.track2);
            map.put("track3Data", mCardInfo.track3);
            // The first argument is the user id followed by the current time in whole seconds; for
            // example, user id 7 at 5,000,000 ms gives "75000". Direction, line, station and scan
            // time come from the map, so for an unknown type they are null.
            YSFRequestApi.getInstance()
                    .tripConfirm(SharePreference.getInstance().getUserId() + System.currentTimeMillis() / 1000, map.get("direction"), map.get("lineNo"), map.get("stationNo"), map.get("scanTime"), mCardInfo.cardNo, mCardInfo.expireDate, mIcData, "0", "0", map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse tripConfirmResponse) {
                            dialog.dismiss();
                            if (tripConfirmResponse.isSuccessfull()) {
                                ToastUtils.showMessage(getString(R.string.operation_success));
                                refreshUI();
                            } else {
                                // On failure the server's error message is appended to the toast.
                                ToastUtils.showMessage(getString(R.string.operation_failure) + ":" + tripConfirmResponse.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (dialog != null) dialog.dismiss();
                            ToastUtils.showMessage(getString(R.string.operation_failure));
                        }
                    });
        }

    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads from page 1.
        refreshUI();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request; both failure paths in getYSFUserRecord step it
        // back so a retry asks again for the same page.
        currentPage++;
        getYSFUserRecord();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Map<String, String> picked = new HashMap<String, String>();
            picked.put("stationId", data.getStringExtra("stationId"));
            picked.put("stationNo", data.getStringExtra("stationNo"));
            picked.put("scanTime", data.getStringExtra("scanTime"));
            picked.put("lineNo", data.getStringExtra("lineNo"));
            setConfirm(requestCode, picked);
        }
    }

    /**
     * Holds the header's views, bound by the generated binding, and handles the three header
     * buttons using the activity's shared state.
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
        @BindView(R.id.tv_ride_time)
        TextView tvRideTime1;
        @BindView(R.id.tv_ride_time_2)
        TextView tvRideTime2;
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

        public DetailHolder(Context context, View view) {
            this.view = view;
            this.context = context;
            // Binds the fields and button clicks to the given header view.
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.btn_1, R.id.btn_2, R.id.btn_3})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_1:  //补上车 / 取消行程
                    // State 1 means entry reported and no exit, so btn1 cancels the entry; any
                    // other state opens the entry picker.
                    if (tripState == 1) {
                        long elapsed = 0;
                        // With no entry time, elapsed stays 0 and the within-limit hint is used.
                        // For example, an entry 10 minutes ago gives 600,000 < 900,000, so the
                        // cancel hint is shown instead of the timeout hint.
                        if (!TextUtils.isEmpty(inTime)) {
                            long enteredAt = TimeUtils.dateToStampEfz(inTime);
                            elapsed = System.currentTimeMillis() - enteredAt;
                        }
                        String cancelInsideHint = null;
                        if (elapsed < TIME_LIMIT) {
                            cancelInsideHint = getString(R.string.journey_record_not_inside_hint);
                        } else {
                            cancelInsideHint = getString(R.string.journey_record_timeout_hint);
                        }

                        // Only the entry station may cancel the entry. A null station number falls
                        // through to the break below and does nothing.
                        if (inStationNo != null) {
                            if (!inStationNo.equals(SharePreference.getInstance().getCurrentStationNo())) {
                                ToastUtils.showLongMessage(getString(R.string.journey_record_nosame_station_hint));
                                return;
                            }
                            DialogUtil.getInstance(YSFRideRecordActivity.this)
                                    .showConfirm(getString(R.string.app_name), cancelInsideHint, new DialogUtil.onConfrimListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            // NO_IN needs no picked values; setConfirm passes it
                                            // straight to cancelTrip("01").
                                            setConfirm(NO_IN, null);
                                        }
                                    });
                            break;
                        }

                    } else {
                        Intent intent = new Intent();
                        // Action type 0 opens the picker for an entry, starting at the current
                        // time; its result returns as CONFIRM_IN.
                        intent.putExtra("select_time", TimeUtils.getDateNowForIntent());
                        intent.putExtra("action_type", 0);
                        intent.setClass(YSFRideRecordActivity.this, SelectStationAndTimeActivity.class);
                        startActivityForResult(intent, CONFIRM_IN);
                    }
                    break;
                case R.id.btn_2:  //补下车
                    // Always opens the exit picker, action type 1, starting from the entry time;
                    // its result returns as CONFIRM_OUT.
                    Intent intent = new Intent();
                    intent.putExtra("action_type", 1);
                    intent.putExtra("select_time", inTime);
                    intent.setClass(YSFRideRecordActivity.this, SelectStationAndTimeActivity.class);
                    startActivityForResult(intent, CONFIRM_OUT);
                    break;
                case R.id.btn_3:  //不在车下
                    // In state 1 btn3 is hidden by updateUI, so this only shows a toast.
                    if (tripState == 1) {
                        ToastUtils.showMessage("银联卡用户不能打印出站凭证");
                        return;
                    }
                    boolean canRepealRecord = true;
                    // Only the station where that trip exited may cancel its exit. An exited header
                    // trip (state 2 from updateUI, which sets outStationNo) is the one cancelled.
                    if (tripState == 2 && !TextUtils.isEmpty(outStationNo)) {
                        if (!outStationNo.equals(SharePreference.getInstance().getCurrentStationNo())) {
                            canRepealRecord = false;
                        }
                    } else {
                        // A pull-to-refresh has emptied the list until its first page arrives.
                        if (mList.isEmpty()) {
                            return;
                        }
                        if (!mList.get(0).getOut_station_no().equals(SharePreference.getInstance().getCurrentStationNo())) {
                            canRepealRecord = false;
                        }
                        // tripNo is overwritten with the first listed trip's number, so the cancel
                        // targets that trip: in state 0 the trip before the header trip, and with
                        // no header trip the latest listed one.
                        tripNo = mList.get(0).getTrip_no();
                    }
                    if (!canRepealRecord) {
                        ToastUtils.showLongMessage(getString(R.string.journey_record_nosame_station_hint));
                        return;
                    }
                    // elapsed stays 0 when outTime is empty, which counts as within the limit.
                    long elapsed = 0;
                    // outTime is the exit time of the trip btn3 acts on, set by updateUI or setEmptyRecordUi.
                    if (!TextUtils.isEmpty(outTime)) {
                        long exitedAt = TimeUtils.dateToStampEfz(outTime);
                        elapsed = System.currentTimeMillis() - exitedAt;
                    }
                    if (elapsed < TIME_LIMIT) {
                        DialogUtil.getInstance(YSFRideRecordActivity.this)
                                .showConfirm(getString(R.string.app_name), tripState == 0 ? getString(R.string.journey_record_not_outsided_hint) : getString(R.string.journey_record_not_outside_hint), new DialogUtil.onConfrimListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        // NO_OUT leads to cancelTrip("02") for the current tripNo.
                                        setConfirm(NO_OUT, null);
                                    }
                                });
                    } else {
                        // Past the limit only a notice is shown; its confirm action does nothing.
                        DialogUtil.getInstance(YSFRideRecordActivity.this)
                                .showConfirm(getString(R.string.app_name), getString(R.string.journey_record_timeout_buyticket), new DialogUtil.onConfrimListener() {
                                    @Override
                                    public void onConfirmClick() {

                                    }
                                });
                    }
                    break;
            }
        }
    }
}
