/*
 * Shows one rider's trip history and lets the station clerk act on the latest trip.
 * getFzUserRecord loads pages of five trips, and the first row of page one moves out of the list
 * into a header card, where updateUI fills DetailHolder's views and stores the trip's number,
 * stations, times and tripState in activity fields. The header buttons read those fields to
 * confirm entry or exit through SelectStationAndTimeActivity, onActivityResult and setConfirm.
 * They can also cancel entry or exit through cancelTrip, or fetch an exit QR code that printQRCode
 * sends to a bound printer service. Each successful confirm or cancel calls refreshUI, which
 * reloads from page one.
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
import cn.com.caldadex.wx.api.FzRequestApi;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.CancelTripResponse;
import cn.com.caldadex.wx.entity.api.OutVoucherResponse;
import cn.com.caldadex.wx.entity.api.TripConfirmEFzResponse;
import cn.com.caldadex.wx.entity.api.UserInfo;
import cn.com.caldadex.wx.entity.api.triplist.EFzTripListResponse;
import cn.com.caldadex.wx.ui.SelectStationAndTimeActivity;
import cn.com.caldadex.wx.ui.adater.EFzRideRecordAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Acts as its own pull-to-refresh and load-more listener, so onRefresh and onLoadMoreRequested
 * drive the paging in getFzUserRecord.
 */
public class RideRecordActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener ,RideRecordContract.View{
    @BindView(R.id.mainBack)
    ImageView mainBack;
    @BindView(R.id.mainTitle)
    TextView mainTitle;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id_num)
    TextView tvIdNum;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * The adapter is built on mList, so rows added to or removed from mList appear once
     * notifyDataSetChanged runs.
     */
    private EFzRideRecordAdapter mAdapter;
    /**
     * Holds the trips listed below the header. The first row of page one is taken out after
     * updateUI has read it.
     */
    private List<EFzTripListResponse.ResultBean.RowsBean> mList;
    /**
     * A 1-based page index sent to getQrCodeTripList. It is reset to 1 on refresh, advanced
     * before each load-more request and put back when that request fails.
     */
    private int currentPage = 1;
    /**
     * Created once in initUI. Every updateUI call writes into the same header views.
     */
    private DetailHolder holder;
    private Context context;
    /**
     * Read from the launching intent's "user" extra. It supplies the user id for each request and
     * the name, ID number and phone shown at the top.
     */
    private UserInfo user;
    /**
     * Number of listed rows after the last page that added rows. getFzUserRecord compares it with
     * mList's size to decide whether to offer another page.
     */
    private int mCurrentCounter = 0;
    /**
     * These four codes are both the startActivityForResult request codes and the type argument of
     * setConfirm, so onActivityResult can pass requestCode straight through.
     */
    private final int CONFIRM_IN = 1010;
    private final int CONFIRM_OUT = 1011;
    private final int NO_IN = 1012;
    private final int NO_OUT = 1013;
    /**
     * 15 minutes in milliseconds: 15 * 60 * 1000 = 900,000. The cancel buttons compare the time
     * since entry or exit against it.
     */
    private static long TIME_LIMIT = 15 * 60 * 1000;
    /**
     * Only updateUI sets it, from the header trip's in_status and out_status. refreshUI leaves it
     * unchanged until the next first page arrives.
     */
    private int tripState = 0;//0：未确认进站，1：已进站未出站，2：已出站
    /**
     * Null until onServiceConnected and again after onServiceDisconnected. printQRCode refuses to
     * print while it is null.
     */
    private IWoyouService woyouService;
    private ICallback callback = null;
    /**
     * Taken from the "appid" extra and sent with every request.
     */
    private String mAppId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_ride_record);
        // Binding must come before initUI, which uses the bound swipeLayout, title and text views.
        ButterKnife.bind(this);
        initUI();
        // The spinner is switched on by hand for the first load. getFzUserRecord's callbacks
        // switch it off.
        swipeLayout.setRefreshing(true);
        getFzUserRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in initUI.
        unbindService(connService);
    }

    private void initUI() {
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        user = (UserInfo) getIntent().getSerializableExtra("user");
        mAppId = getIntent().getStringExtra("appid");

        // The header is inflated with no parent and handed to DetailHolder, which binds its views.
        // It is then added to the adapter so that it scrolls above the trip rows.
        View header = getLayoutInflater().inflate(R.layout.recycle_header, null);
        ((TextView) header.findViewById(R.id.tvAccTitleLeft)).setText(getString(R.string.journey_record_system_time));
        ((TextView) header.findViewById(R.id.tvAccTitleRight)).setText(getString(R.string.journey_record_system_time));
        ((TextView) header.findViewById(R.id.tvAccStatusLeft)).setText(getString(R.string.journey_record_system_unconfirmed));
        ((TextView) header.findViewById(R.id.tvAccStatusRight)).setText(getString(R.string.journey_record_system_unconfirmed));
        holder = new DetailHolder(this, header);
        mList = new ArrayList<>();
        mainBack.setVisibility(View.VISIBLE);
        mainTitle.setText(getString(R.string.journey_record));
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new EFzRideRecordAdapter(mList);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.addHeaderView(header);
        /**
         * 连接打印服务
         */
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // The service is started and then bound. woyouService becomes usable only once
        // onServiceConnected runs later on the main thread.
        startService(intent);
        bindService(intent, connService, Context.BIND_AUTO_CREATE);
        tvName.setText(StringUtils.isEmpty(user.getUserName()) ? "" : user.getUserName());
        // The ID number is masked only when it is longer than 14 characters: the first 3
        // characters, then 11 stars, then everything from index 14. An 18-character number gives 3
        // + 11 + 4 = 18 characters, with the last 4 visible. A number of 14 characters or fewer
        // leaves the field as laid out.
        if (!TextUtils.isEmpty(user.getIdNo()) && user.getIdNo().length() > 14) {
            tvIdNum.setText(
                    user.getIdNo().substring(0, 3) + "***********" + user.getIdNo().substring(14));
        }
        // A phone number longer than 10 characters keeps characters 0-2 and 7-10 around four
        // stars. An 11-digit number shows its first 3 and last 4 digits; a 12-digit number also
        // drops its final digit.
        if (!TextUtils.isEmpty(user.getMobilePhone()) && user.getMobilePhone().length() > 10) {
            tvPhone.setText(user.getMobilePhone().substring(0, 3) + "****" + user.getMobilePhone().substring(7, 11));
        }
        // The buttons stay hidden until updateUI picks the ones that apply to the header trip, so
        // a history that loads empty on first open shows none.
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
     * Restarts paging from page one. The counter and list are cleared and the adapter is given the
     * emptied list before the request, so page one's first row becomes the header trip again.
     */
    private void refreshUI() {
        if (holder.tvRideId != null) {
            holder.tvRideId.setText(getString(R.string.journey_record_serial_number));
            // tripNo is cleared along with the title, so a request sent before the reload carries
            // an empty trip number rather than the old one.
            tripNo = "";

        }
        currentPage = 1;
        mCurrentCounter = 0;
        mList.clear();
        mAdapter.setNewData(mList);
        getFzUserRecord();
    }

    /**
     * Copies the header trip's identifiers and times into the activity fields and chooses
     * tripState, the station markers and which buttons show. It must be called while the trip is
     * still mList.get(0), because it reads mList.get(1) as the next row.
     */
    private void updateUI(EFzTripListResponse.ResultBean.RowsBean tripInfo) {
        try {
            // isToday is judged from the system entry time. It decides whether the cancel and
            // voucher buttons appear.
            boolean isToday = TimeUtils.checkIsToday(tripInfo.getIn_sys_time());
            fellowNo = tripInfo.getFellow_no();
            tripNo = tripInfo.getTrip_no();
            inStationNo = tripInfo.getIn_station_no();
            outStationNo = tripInfo.getOut_station_no();
            // The confirmed time is preferred and the system time is the fallback, so an empty
            // in_time yields in_sys_time. The same rule applies to outTime below.
            if (!TextUtils.isEmpty(tripInfo.getIn_time())) {
                inTime = tripInfo.getIn_time();
            } else {
                inTime = tripInfo.getIn_sys_time();
            }

            if (!TextUtils.isEmpty(tripInfo.getOut_time())) {
                outTime = tripInfo.getOut_time();
            } else {
                outTime = tripInfo.getOut_sys_time();
            }
            holder.tvRideId.setText(getString(R.string.journey_record_serial_number) + tripInfo.getTrip_no());
            if (tripInfo.getIn_status() == 0) {//未确认入站
                tripState = 0;
                holder.llAccNoConfirm1.setVisibility(View.VISIBLE);
                holder.llAccConfirm1.setVisibility(View.GONE);
                holder.ivStartStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_gray_24dp));
                holder.ivStartStation.setText(getString(R.string.journey_in));
                holder.tvStartStation.setText(getString(R.string.journey_record_info_null));
                holder.tvEndStation.setText(getString(R.string.journey_record_info_null));
                holder.ivEndStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_gray_24dp));
                holder.ivEndStation.setText(getString(R.string.journey_out));
                holder.llAccNoConfirm2.setVisibility(View.VISIBLE);
                holder.llAccConfirm2.setVisibility(View.GONE);
                // btn1 here opens the station and time picker for confirm-entry, because tripState
                // is 0.
                holder.btn1.setText(getString(R.string.journey_record_already_inside));
                holder.btn1.setVisibility(View.VISIBLE);
                holder.btn2.setVisibility(View.INVISIBLE);
                // btn3 appears only when a second row exists and the header trip entered today. It
                // then cancels that second row's trip (see btn_3 in DetailHolder).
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
                // outTime is replaced by the second row's exit time. That is the same row btn3
                // cancels once the header row is removed, so the 15-minute check measures from
                // that exit.
                if (mList.size() > 1) {
                    if (!TextUtils.isEmpty(mList.get(1).getOut_time())) {
                        outTime = mList.get(1).getOut_time();
                    } else {
                        outTime = mList.get(1).getOut_sys_time();
                    }
                }
                // With out_status 1 but in_status 0, the exit side is filled in while tripState
                // stays 0.
                if (tripInfo.getOut_status() == 1) {
                    holder.llAccConfirm1.setVisibility(View.VISIBLE);
                    holder.ivEndStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_orange_24dp));
                    holder.ivEndStation.setText(getString(R.string.journey_out));
                    holder.tvEndStation.setText(tripInfo.getOut_station_name());
                    holder.llAccConfirm2.setVisibility(View.VISIBLE);

                    holder.tvRideTime2.setText(TimeUtils.dateToYMDHMS(tripInfo.getOut_sys_time()));
                    holder.llAccNoConfirm2.setVisibility(View.GONE);
                    holder.llAccNoConfirm1.setVisibility(View.GONE);
                    holder.tvAccTime2.setText(TimeUtils.dateToYMDHMS(tripInfo.getOut_time()));
                }
            } else {    //确认入站
                tripState = 1;
                holder.llAccNoConfirm1.setVisibility(View.GONE);
                holder.llAccConfirm1.setVisibility(View.VISIBLE);
                holder.ivStartStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_green_24dp));
                holder.ivStartStation.setText(getString(R.string.journey_in));
                holder.tvStartStation.setText(tripInfo.getIn_station_name());
                holder.tvRideTime1.setText(TimeUtils.dateToYMDHMS(tripInfo.getIn_sys_time()));
                holder.tvAccTime1.setText(TimeUtils.dateToYMDHMS(tripInfo.getIn_time()));
                if (tripInfo.getOut_status() == 0) {//未确认出站
                    holder.ivEndStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_gray_24dp));
                    holder.ivEndStation.setText(getString(R.string.journey_out));
                    holder.tvEndStation.setText(getString(R.string.journey_record_info_null));
                    holder.llAccNoConfirm2.setVisibility(View.VISIBLE);
                    holder.llAccConfirm2.setVisibility(View.GONE);
                    // Trip status "02" or "03" hides btn1 whatever the date. Otherwise btn1 shows
                    // only for a trip that entered today.
                    if (tripInfo.getTrip_sts().equals("02") || tripInfo.getTrip_sts().equals("03")) {
                        holder.btn1.setVisibility(View.INVISIBLE);
                    } else {
                        holder.btn1.setText(getString(R.string.journey_record_not_inside));
                        if (isToday) {
                            holder.btn1.setVisibility(View.VISIBLE);
                        } else {
                            holder.btn1.setVisibility(View.INVISIBLE);
                        }
                    }
                    // btn2 shows on any date, and inTime is reset to in_time with no fallback to
                    // the system time. btn_2 passes this value as the picker's select_time, and
                    // btn_1 measures the 15 minutes from it.
                    if (isToday) {
                        holder.btn2.setText(getString(R.string.journey_record_outsided));
                        holder.btn2.setVisibility(View.VISIBLE);
                        inTime = tripInfo.getIn_time();
                        holder.btn3.setText(getString(R.string.journey_record_voucher));
                    } else {
                        holder.btn2.setText(getString(R.string.journey_record_outsided));
                        holder.btn2.setVisibility(View.VISIBLE);
                        inTime = tripInfo.getIn_time();
                        holder.btn3.setVisibility(View.INVISIBLE);
                    }
                    // btn3, labelled as the voucher action, shows only for a trip that entered
                    // today.
                    if (isToday) {
                        holder.btn3.setVisibility(View.VISIBLE);
                    } else {
                        holder.btn3.setVisibility(View.INVISIBLE);
                    }
                } else {//确认出站
                    holder.ivEndStation.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_round_orange_24dp));
                    holder.ivEndStation.setText(getString(R.string.journey_out));
                    holder.tvEndStation.setText(tripInfo.getOut_station_name());
                    holder.llAccNoConfirm2.setVisibility(View.GONE);
                    holder.llAccConfirm2.setVisibility(View.VISIBLE);
                    holder.tvRideTime2.setText(TimeUtils.dateToYMDHMS(tripInfo.getOut_sys_time()));
                    holder.tvAccTime2.setText(TimeUtils.dateToYMDHMS(tripInfo.getOut_time()));
                    // Both confirm buttons are hidden. btn3 offers cancel-exit, and only on the
                    // day of entry.
                    holder.btn1.setVisibility(View.INVISIBLE);
                    holder.btn2.setVisibility(View.INVISIBLE);
                    holder.btn3.setText(getString(R.string.journey_record_not_outside));
                    if (isToday) {
                        holder.btn3.setVisibility(View.VISIBLE);
                    } else {
                        holder.btn3.setVisibility(View.INVISIBLE);
                    }
                    // tripState becomes 2 only after all of this branch's view updates have
                    // succeeded.
                    tripState = 2;
                }
            }
            holder.llCurrentSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Filled from the header trip by updateUI and read by the click handlers and requests.
     * refreshUI clears tripNo, btn_3 may overwrite it, and fellowNo starts as "0".
     */
    private String inTime = "", outTime = "", tripNo = "", fellowNo = "0", inStationNo = "", outStationNo = "";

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
     * 获取行程记录
     */
    private void getFzUserRecord() {
        // Asks for page currentPage with five rows per page. The result is handled on the main
        // thread because it touches views.
        FzRequestApi.getInstance().getQrCodeTripList(user.getUserId(), currentPage, 5,mAppId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EFzTripListResponse>() {
                               @Override
                               public void call(EFzTripListResponse tripListResponse) {
                                   // The spinner stops on any response, whether it succeeds or
                                   // not.
                                   swipeLayout.setRefreshing(false);
                                   if (tripListResponse.isSuccessfull()) {
                                       EFzTripListResponse.ResultBean result = tripListResponse.getResult();
                                       // An empty or missing trip list ends load-more without
                                       // touching mList. After a refresh, the list stays empty and
                                       // the header views keep their earlier contents.
                                       if (result == null || result.getTrip_list() == null || result.getTrip_list().isEmpty()) {
                                           mAdapter.loadMoreEnd(true);
                                           return;
                                       }
                                       List<EFzTripListResponse.ResultBean.RowsBean> tripList = result.getTrip_list();
                                       mList.addAll(tripList);
                                       // Only page one supplies the header. Its first row goes to
                                       // updateUI while it is still at index 0, and is then
                                       // removed from the list.
                                       if (currentPage == 1) {
                                           if (mList.size() > 0) {
                                               updateUI(mList.get(0));
                                               mList.remove(0);
                                           }
                                       }
                                       // The rows were added and removed in the adapter's own list.
                                       mAdapter.notifyDataSetChanged();
                                       int items = 0;
                                       try {
                                           items = mList.size();
                                       } catch (Exception e) {
                                       }
                                       // Example: page one brings 5 rows and one moves to the
                                       // header, leaving 4. Since 0 < 4, mCurrentCounter becomes 4
                                       // and more may load. Page two adds 5, giving 9 > 4, and the
                                       // counter becomes 9. A first page with a single row leaves
                                       // 0 rows, and 0 >= 0 ends load-more.
                                       if (mCurrentCounter >= items) {
                                           mAdapter.loadMoreEnd(true);
                                       } else {
                                           mCurrentCounter = mAdapter.getData().size();
                                           mAdapter.loadMoreComplete();
                                       }
                                   } else {
                                       // A failed response marks load-more as failed so the
                                       // adapter can offer a retry, which asks for the same page
                                       // again.
                                       if (currentPage > 1) currentPage--;
                                       mAdapter.loadMoreFail();
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   throwable.printStackTrace();
                                   if (swipeLayout != null)
                                       swipeLayout.setRefreshing(false);
                                   if (currentPage > 1) currentPage--;
                                   if (mAdapter != null) {
                                       mAdapter.loadMoreFail();
                                   }
                               }
                           }
                );
    }










    /**
     * 撤销进站/出站
     * 01：入站，02：出站
     */
    private void cancelTrip(String cancelDirection) {
        if (user == null) {
            return;
        }
        // The progress dialog is dismissed in both callbacks. A successful cancel reloads the
        // whole record through refreshUI.
        final Dialog dialog = ProgressDialog.show(this, null, getString(R.string.journey_record_progressing));
        FzRequestApi.getInstance().cancelTrip(user.getUserId(), tripNo,
                cancelDirection,
                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(),fellowNo,mAppId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CancelTripResponse>() {
                    @Override
                    public void call(CancelTripResponse tripConfirmResponse) {
                        dialog.dismiss();
                        if (tripConfirmResponse.isSuccessfull()) {
                            ToastUtils.showMessage(getString(R.string.operation_success));
                            refreshUI();
                        } else {
                            // A server refusal shows the server's errmsg after the failure text. A
                            // transport error shows only the failure text.
                            ToastUtils.showMessage(getString(R.string.operation_failure) + ":" + tripConfirmResponse.getErrmsg());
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


    /**
     * type is one of the four request codes. NO_IN and NO_OUT go to cancelTrip and never read
     * picked, so null is accepted there. CONFIRM_IN and CONFIRM_OUT call putAll(picked), which
     * throws on a null map.
     */
    private void setConfirm(int type, Map<String, String> picked) {
        if (user == null) {
            return;
        }
        // The map starts with the shared public params and fixed keys. The switch then either adds
        // the direction and the picker's values, or hands the two cancel types to cancelTrip and
        // returns before any dialog opens.
        Map<String, String> map = new HashMap<>();
        map.putAll(ParamUtil.getPublicParams(false));
        map.put("userId", user.getUserId());
        map.put("service_id", "01");
        map.put("tripNo", tripNo);//行程编号
        map.put("clerkStaffId", SharePreference.getInstance().getUserId());//票务员id
        switch (type) {
            case CONFIRM_IN:
                map.put("direction", "01");
                map.put("confirmStatus", "1");
                // picked is added after the fixed keys, so its values win on a key clash. Only
                // lineNo, stationNo and scanTime from the map reach tripConfirm below.
                map.putAll(picked);
                break;
            case CONFIRM_OUT:
                map.put("direction", "02");
                map.put("confirmStatus", "1");
                map.putAll(picked);
                break;
            case NO_IN:
                cancelTrip("01");
                return;
            case NO_OUT:
                cancelTrip("02");
                return;
            default:
                break;
        }
        final Dialog dialog = ProgressDialog.show(this, null, getString(R.string.journey_record_progressing));
        // lineNo, stationNo and scanTime come only from picked. A key that the picker did not
        // return arrives here as null.
        FzRequestApi.getInstance().tripConfirm(map.get("userId"), map.get("tripNo"),
                map.get("direction"),
                map.get("lineNo"), map.get("stationNo"),
                map.get("scanTime"),
                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(),fellowNo,mAppId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TripConfirmEFzResponse>() {
                    @Override
                    public void call(TripConfirmEFzResponse tripConfirmResponse) {
                        dialog.dismiss();
                        if (tripConfirmResponse.isSuccessfull()) {
                            ToastUtils.showMessage(getString(R.string.operation_success));
                            // Success reloads from page one so that the header shows the confirmed
                            // trip.
                            refreshUI();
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


    /**
     * 获取二维码
     */
    private void getQRCode() {
        // Requests the exit voucher for the user. On success, it passes the code data, its
        // lifetime in seconds and its creation time to printQRCode.
        final Dialog dialog = ProgressDialog.show(this, null, getString(R.string.journey_record_get_qrcode));
        FzRequestApi.getInstance().getTripOutQRCode(this, user.getUserId(),mAppId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OutVoucherResponse>() {
                    @Override
                    public void call(OutVoucherResponse tripQRCodeResponse) {
                        dialog.dismiss();
                        if (tripQRCodeResponse.isSuccessfull()) {
                            printQRCode(tripQRCodeResponse.getResult().getQrcode_data(),
                                    tripQRCodeResponse.getResult().getExpires_in(),
                                    tripQRCodeResponse.getResult().getCreate_time());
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


    /*
         * 出站凭证打印
         * */
    private void printQRCode(final String qrCode, final int expiresIn, final String createTime) {

        // Without a bound printer service, nothing prints and the log upload below is skipped as
        // well.
        if (woyouService == null) {
            ToastUtils.showLongMessage("机器打印有异常，请检查固件情况");
            return;
        }
        // Printer calls are binder calls, so they run on a pool thread. The lines after this task
        // run at once on the calling thread and do not wait for the print.
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    //标题
                    woyouService.lineWrap(1, callback);
                    woyouService.setAlignment(1, callback);
                    woyouService.printTextWithFont(getString(R.string.outbound_voucher), "", 36.0f, callback);
                    woyouService.lineWrap(1, callback);
                    //注意事项
                    woyouService.setAlignment(0, callback);
                    // expiresIn is divided by 60 using integer division: 900 prints 15 minutes and
                    // 90 prints 1.
                    woyouService.printText("此出站凭证有效期" + expiresIn / 60 + "分钟，过期无效，" +
                            "请在有效时间携此码到二维码扫描区扫码进出站。\n", callback);
                    //二维码
                    woyouService.lineWrap(2, callback);
                    woyouService.setAlignment(1, callback);
                    woyouService.printQRCode(qrCode, AppUtils.getQrCodeTextSize(AppUtils.getSystemVersionName(), qrCode), AppUtils.getQrCodeErrorlevel(qrCode), callback);
                    woyouService.lineWrap(1, callback);

                    woyouService.setAlignment(0, callback);
                    // The masked phone line is printed only when the number is exactly 11
                    // characters long, keeping the first 3 and last 4.
                    if (user.getMobilePhone().length() == 11) {
                        woyouService.printText(getString(R.string.outbound_voucher_userphone) + user.getMobilePhone().substring(0, 3) + "****" + user.getMobilePhone().substring(7, 11) + "\n", callback);
                    }
                    // The device serial is read through reflection on android.os.SystemProperties.
                    // If that fails, the serial line is skipped and the rest of the voucher still
                    // prints.
                    try {
                        Class<?> c = Class.forName("android.os.SystemProperties");
                        Method get = c.getMethod("get", String.class);
                        woyouService.printText(getString(R.string.outbound_voucher_no) + get.invoke(c, "ro.serialno") + "\n", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    woyouService.printText(getString(R.string.outbound_voucher_time) + TimeUtils.dateToYMDHMS(createTime) + "\n", callback);
                    //使用场景
                    woyouService.lineWrap(1, callback);
                    woyouService.printText(getString(R.string.outbound_voucher_notice), callback);
                    woyouService.lineWrap(1, callback);
                    woyouService.setAlignment(2, callback);
                    woyouService.printTextWithFont(getString(R.string.outbound_voucher_welcome), "", 18.0f, callback);
                    woyouService.lineWrap(3, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // After printing is queued, a log line with the user and QR data is handed to LogUtil and
        // a log file is uploaded. The upload's result is ignored and its errors are only printed.
        LogUtil.deleteFolderFile();
        LogUtil.initData("Time: " + TimeUtils.getCurrDateLog() + " User:" + SharePreference.getInstance().getUserId() + " type:touser Qrcode:" + qrCode);
        FileApi.getInstance().uploadFileToService(SharePreference.getInstance().getUserId(), ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), ApiConstants.getInstance().getBundleId(), "1", new File("/sdcard/BwtonLog/BwtonManagerLog.txt")).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse result) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onRefresh() {
        refreshUI();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request. The failure paths in getFzUserRecord step it back.
        currentPage = currentPage + 1;
        getFzUserRecord();
    }


    /**
     * Non-static, so its click handler can read the activity's tripState, trip fields and mList
     * and can call setConfirm and getQRCode. ButterKnife.bind fills its fields through
     * RideRecordActivity$DetailHolder_ViewBinding.
     */
    class DetailHolder {
        private View view;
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

        Context context;

        public DetailHolder(Context context, View view) {
            this.view = view;
            this.context = context;
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.btn_1, R.id.btn_2, R.id.btn_3})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_1:
                    if (tripState == 1) {//已进站，退出
                        long elapsed = 0;
                        // An empty inTime leaves elapsed at 0, which counts as within the 15-minute
                        // limit.
                        if (!TextUtils.isEmpty(inTime)) {
                            long enteredAt = TimeUtils.dateToStampEfz(inTime);
                            elapsed = System.currentTimeMillis() - enteredAt;
                        }
                        String cancelInsideHint;
                        // Example: an entry 10 minutes ago gives 600,000 ms < 900,000, so the
                        // normal hint shows. An entry 20 minutes ago gives 1,200,000 and the
                        // timeout hint. Either way, confirming sends NO_IN.
                        if (elapsed < TIME_LIMIT) {//15分钟内
                            cancelInsideHint = getString(R.string.journey_record_not_inside_hint);
                        } else {
                            cancelInsideHint = getString(R.string.journey_record_timeout_hint);
                        }
                        // The cancel is refused unless the trip entered at the station this device
                        // is set to.
                        if (!inStationNo.equals(SharePreference.getInstance().getCurrentStationNo())) {
                            ToastUtils.showLongMessage(getString(R.string.journey_record_nosame_station_hint));
                            return;
                        }
                        DialogUtil.getInstance(RideRecordActivity.this).showConfirm(getString(R.string.app_name), cancelInsideHint, new DialogUtil.onConfrimListener() {
                            @Override
                            public void onConfirmClick() {
                                setConfirm(NO_IN, null);
                            }
                        });
                    } else {//未进站
                        Intent intent = new Intent();
                        // Confirm-entry preloads the picker with the current time and action_type
                        // 0. Its result returns to onActivityResult as CONFIRM_IN.
                        intent.putExtra("select_time", TimeUtils.getDateNowForIntent());
                        intent.putExtra("action_type", 0);
                        intent.setClass(RideRecordActivity.this, SelectStationAndTimeActivity.class);
                        startActivityForResult(intent, CONFIRM_IN);
                    }
                    break;
                case R.id.btn_2:
                    // Confirm-exit preloads the picker with the entry time and action_type 1. Its
                    // result returns as CONFIRM_OUT.
                    Intent intent = new Intent();
                    intent.putExtra("action_type", 1);
                    intent.putExtra("select_time", inTime);
                    intent.setClass(RideRecordActivity.this, SelectStationAndTimeActivity.class);
                    startActivityForResult(intent, CONFIRM_OUT);
                    break;
                case R.id.btn_3:
                    // In state 1, btn3 only prints the exit voucher after the user confirms.
                    if (tripState == 1) {
                        //打印二维码
                        DialogUtil.getInstance(RideRecordActivity.this).showConfirm(getString(R.string.app_name), getString(R.string.journey_record_voucher_hint), new DialogUtil.onConfrimListener() {
                            @Override
                            public void onConfirmClick() {
                                getQRCode();
                            }
                        });
                        return;
                    }
                    boolean canRepealRecord = true;
                    //撤销行程或撤销出站
                    if (tripState == 0) {//撤销行程
                        // A pull-to-refresh has emptied the list until its first page arrives.
                        if (mList.isEmpty()) {
                            return;
                        }
                        // In state 0, the trip to cancel is mList.get(0), the row after the
                        // header, and it must have exited at this device's station. Its trip
                        // number replaces tripNo so that cancelTrip targets it.
                        if (mList.size() > 0 && !mList.get(0).getOut_station_no().equals(
                                SharePreference.getInstance().getCurrentStationNo())) {
                            canRepealRecord = false;
                        }
                        tripNo = mList.get(0).getTrip_no();
                    } else {//撤销出站
                        // In state 2, the header trip's own exit station is checked.
                        if (!outStationNo.equals(SharePreference.getInstance().getCurrentStationNo())) {
                            canRepealRecord = false;
                        }
                    }
                    if (!canRepealRecord) {
                        ToastUtils.showLongMessage(getString(R.string.journey_record_nosame_station_hint));
                        return;
                    }
                    // An empty outTime leaves elapsed at 0, which counts as within the limit.
                    long elapsed = 0;
                    if (!TextUtils.isEmpty(outTime)) {
                        long exitedAt = TimeUtils.dateToStampEfz(outTime);
                        elapsed = System.currentTimeMillis() - exitedAt;
                    }
                    // Within the limit, confirming sends NO_OUT, which cancelTrip turns into
                    // direction "02". Past the limit, the dialog carries the timeout message and
                    // its confirm does nothing.
                    if (elapsed < TIME_LIMIT) {//15分钟内
                        DialogUtil.getInstance(RideRecordActivity.this).showConfirm(getString(R.string.app_name),
                                tripState == 0 ? getString(R.string.journey_record_not_outsided_hint) : getString(R.string.journey_record_not_outside_hint),

                                new DialogUtil.onConfrimListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        setConfirm(NO_OUT, null);
                                    }
                                });
                    } else {
                        DialogUtil.getInstance(RideRecordActivity.this).showConfirm(getString(R.string.app_name), getString(R.string.journey_record_timeout_buyticket), new DialogUtil.onConfrimListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent is handled, whatever resultCode is. A picker that returns no data
        // sends nothing, and requestCode doubles as setConfirm's type.
        if (data != null) {
            Map<String, String> picked = new HashMap<>();
            picked.put("stationId", data.getStringExtra("stationId"));
            picked.put("stationNo", data.getStringExtra("stationNo"));
            picked.put("scanTime", data.getStringExtra("scanTime"));
            picked.put("lineNo", data.getStringExtra("lineNo"));
            setConfirm(requestCode, picked);
        }
    }

    /**
     * Keeps woyouService in step with the printer service binding that initUI starts and onDestroy
     * releases.
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder in the AIDL proxy that printQRCode calls.
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };
}
