/*
 * Lets a rider pick the boarding station and time for a scanned trip and hands both back to the
 * caller as an activity result. initUI reads the intent extras, derives a starting time from them
 * and sets up a time picker whose accepted range depends on action. onCreate then shows a progress
 * dialog, and initData loads the line and station lists. Each line becomes one ViewPager page
 * holding a two-column station grid. Tapping a station runs clickToSubmit, which validates the
 * choice, asks for confirmation and returns the station, time and line.
 */
package cn.com.caldadex.wx.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.entity.api.StationLineData;
import cn.com.caldadex.wx.ui.adater.FzStationListAdapter;
import cn.com.caldadex.wx.ui.stationlist.ViewPagerAdapter;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.DialogUtil;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.ToastUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.hellosliu.easyrecyclerview.utils.StringUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * description: 扫码上车页面：选择当前站点，并且选择当前乘坐时间
 */
public class SelectStationAndTimeActivity extends AppCompatActivity {

    @BindView(R.id.station_viewpagertab)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.station_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Filled by the station grid click listener; clickToSubmit refuses to continue while it is
     * still empty.
     */
    private String selectStationId = "";
    private String selectStationNo = "";
    /**
     * Holds the chosen time in the same text form shown in tvTime, until clickToSubmit strips its
     * separators just before returning it.
     */
    private String selectTime = "";
    private String mLastTripTime = "";
    /**
     * Line number of the page currently shown; it is set to the first line when the pages are
     * built and updated on each page change.
     */
    private String mSelectLine = "";
    /**
     * Read from the ACTION_TYPE extra. The values 0 and 1 select the two time rules in initUI and
     * in the picker listener, and any other value makes the picker ignore selections.
     */
    private int action = 0;
    public static final String ACTION_TYPE = "action_type";
    public static final String SELECTTIME = "select_time";
    public static final String LAST_TRIP_TIME = "last_trip_time";
    /**
     * 30 * 60 * 1000 = 1,800,000, the offset that initUI adds to or takes from the passed-in time.
     */
    private static long INTIME_LIMIT = 30 * 60 * 1000;
    /**
     * Kept so onDestroy can cancel the station request.
     */
    private Subscription mGetStationSubs;
    private ProgressDialog progress;
    TimePickerView pvTime;
    private List<StationLineData> mLineList = new ArrayList<>();

    private void showProgress() {
        if (progress != null) {
            progress.show();
        }
    }

    private void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_station_time);
        ButterKnife.bind(this);
        initUI();
        // The dialog is created in initUI, so showProgress has to come after that call; both
        // result paths in initData dismiss it.
        showProgress();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the station-list callback from touching views after the activity is gone, so the
        // dialog it would have dismissed is dismissed here.
        dismissProgress();
        if (mGetStationSubs != null && !mGetStationSubs.isUnsubscribed()) {
            mGetStationSubs.unsubscribe();
            mGetStationSubs = null;
        }
    }


    private void initUI() {
        progress = new ProgressDialog(this);
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.waiting));
        action = getIntent().getIntExtra(ACTION_TYPE, 0);
        selectTime = getIntent().getStringExtra(SELECTTIME);
        mLastTripTime = getIntent().getStringExtra(LAST_TRIP_TIME);
        // Normalizes the passed time before the steps below parse and shift this string.
        selectTime = TimeUtils.dateToYMDHMS(selectTime);
        if (!StringUtils.isEmpty(mLastTripTime)) {
            // The last trip time is moved on by 1000 through getDateNowAfter. Its final two
            // characters later supply the seconds of any picked time, and clickToSubmit rejects
            // any time earlier than it.
            mLastTripTime = TimeUtils.getDateNowAfter(TimeUtils.dateToYMDHMS(mLastTripTime), 1000);
        }

        final Date dateAcc = new Date();
        // Captured from the time as passed in, before the shifts below, and used by the action 1
        // picker as the earliest time allowed.
        dateAcc.setTime(TimeUtils.time2TimeStamp(selectTime));

        if (!TextUtils.isEmpty(selectTime)) {
            // For action 1 the start moves forward by INTIME_LIMIT but never past the present. If
            // the shifted value is later than now, ten seconds (1000 * 10 * 1 = 10,000) before now
            // is used instead.
            if (action == 1) {
                String temp = TimeUtils.getDateNowAfter(TimeUtils.dateToStamp(selectTime), INTIME_LIMIT);
                if (TimeUtils.dateToStamp(temp) > System.currentTimeMillis()) { // 添加后，超过当前时间
                    temp = TimeUtils.getDateAgo(System.currentTimeMillis(), 1000 * 10 * 1);
                }
                selectTime = temp;
                tvTime.setText(selectTime);
            } else {
                // Any other action starts from the passed time shifted back by INTIME_LIMIT
                // through getDateAgo.
                selectTime = TimeUtils.getDateAgo(TimeUtils.dateToStamp(selectTime), INTIME_LIMIT);
                tvTime.setText(selectTime);
            }
        } else if (action == 0) {
            // Without a passed time only action 0 gets a default, the current time. For other
            // actions tvTime stays empty and the time row does nothing when tapped.
            selectTime = TimeUtils.dateToYMDHMS(TimeUtils.getDateNowForIntent());
            tvTime.setText(selectTime);
        }
        /*时间选择器*/
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Years offered run from one before to one after the current year: a current year Y gives
        // Y-1 to Y+1.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR) + 1);

        //设置当前时间
        Date date_out = new Date();
        // The picker opens on the time already shown, so its first display matches the text field.
        date_out.setTime(TimeUtils.time2TimeStamp(tvTime.getText().toString()));
        pvTime.setTime(date_out);

        //设置是否循环滚动
        pvTime.setCyclic(false);
        //设置是否可以取消
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                switch (action) {
                    case 0:
                        // Action 0 accepts any time that is not after now.
                        if (date.after(new Date())) {
                            ToastUtils.showMessage(getString(R.string.station_time_select_late_error));
                        } else {
                            selectTime = TimeUtils.getDateFormat(date, "yyyy-MM-dd HH:mm:ss");
                            if (!StringUtils.isEmpty(mLastTripTime)) {
                                // Keeps the picked date, hour and minute but takes the seconds
                                // from the last trip time. For example, a picked '10:15:00' with a
                                // last trip time ending in '42' becomes '10:15:42'.
                                selectTime = selectTime.substring(0, (selectTime.length() - 2)) +
                                        mLastTripTime.substring(mLastTripTime.length() - 2);
                            }
                            tvTime.setText(selectTime);
                        }
                        break;
                    case 1:

                        // Action 1 accepts only times from dateAcc up to the present, with
                        // compareDateByNow deciding the upper bound.
                        if (date.before(dateAcc)) {
                            ToastUtils.showMessage(getString(R.string.station_time_select_early_error));
                        } else {
                            if (TimeUtils.compareDateByNow(date)) {
                                ToastUtils.showMessage(getString(R.string.station_time_greater_now_error));
                            } else {
                                selectTime = TimeUtils.getDateFormat(date, "yyyy-MM-dd HH:mm:ss");
                                if (!StringUtils.isEmpty(mLastTripTime)) {
                                    selectTime = selectTime.substring(0, (selectTime.length() - 2)) +
                                            mLastTripTime.substring(mLastTripTime.length() - 2);
                                }
                                tvTime.setText(selectTime);
                            }
                        }
                        break;
                }
            }
        });
    }

    @OnClick({R.id.mainBack, R.id.tv_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainBack:
                finish();
                break;
            case R.id.tv_time:
                AppUtils.closeSoftKeyboard(this);
                // The picker opens only when a time is shown, and it is reset to that time each
                // time it opens.
                if (!StringUtils.isEmpty(tvTime.getText().toString())) {
                    Date date_out = new Date();
                    date_out.setTime(TimeUtils.time2TimeStamp(tvTime.getText().toString()));
                    pvTime.setTime(date_out);
                    pvTime.show();
                }
                break;
        }
    }

    private void initData() {
        // The subscription is stored so onDestroy can unsubscribe it.
        mGetStationSubs = ConvenienceApi.getInstance().getStationListEx()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stationListResponse -> {
                    dismissProgress();
                    if (stationListResponse.isSuccessfull()) {
                        mLineList = stationListResponse.getResult().getLine_sta();
                        // A null line list leaves the pager empty with no message, while an empty
                        // one shows a long toast. In either case no station can be picked.
                        if (mLineList != null) {
                            if (mLineList.size() == 0) {
                                ToastUtils.showLongMessage("站点列表为空");
                            } else {
                                initViewPageList();
                            }
                        }
                    } else {
                        ToastUtils.showMessage(stationListResponse.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    ToastUtils.showMessage(getString(R.string.station_select_info_error));
                });
    }

    /**
     * 初始化viewpage，来显示线路列表切换
     */
    private void initViewPageList() {
        if (mLineList != null && mLineList.size() > 0) {
            // Set here because onPageSelected is not called for the page shown first. Without
            // this, a submit before any swipe would send an empty line number.
            mSelectLine = mLineList.get(0).getLine_no();
        }
        List<RecyclerView> viewList = new ArrayList<>();

        for (StationLineData lineStation : mLineList) {
            FzStationListAdapter stationAdapter = new FzStationListAdapter(lineStation.getStation());
            RecyclerView recyclerView = new RecyclerView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            recyclerView.setLayoutParams(params);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setAdapter(stationAdapter);
            viewList.add(recyclerView);
            // Each page's listener reads from the line it was built for. A tap goes straight to
            // clickToSubmit, so choosing a station is also the submit action.
            stationAdapter.setOnItemClickListener((adapter, view, position) -> {
                selectStationId = lineStation.getStation().get(position).getStation_id();
                selectStationNo = lineStation.getStation().get(position).getStation_no();
                clickToSubmit();
            });
        }

        //为ViewPager初始化适配器
        ViewPagerAdapter adapter = new ViewPagerAdapter(mLineList, viewList);
        // A limit of 30 keeps up to 30 pages on each side of the current one alive, instead of
        // rebuilding their grids on each swipe.
        mViewPager.setOffscreenPageLimit(30);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mSelectLine in step with the page shown; the position indexes mLineList
                // because the adapter was built from the same list.
                mSelectLine = mLineList.get(position).getLine_no();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //将ViewPager和TabLayout进行关联
        mSmartTabLayout.setViewPager(mViewPager);
    }

    private void clickToSubmit() {
        if (AppUtils.isEmpty(selectStationId)) {
            ToastUtils.showMessage(getString(R.string.station_time_select_site));
            return;
        }

        if (TextUtils.isEmpty(selectTime)) {
            ToastUtils.showMessage(getString(R.string.station_time_select_time));
            return;
        }

        if (!StringUtils.isEmpty(mLastTripTime)) {
            // A time earlier than the adjusted last trip time is refused, while an equal time
            // passes.
            if (TimeUtils.dateToStamp(mLastTripTime) > TimeUtils.dateToStamp(selectTime)) {
                ToastUtils.showMessage(getString(R.string.station_time_before_last_error));
                return;
            }

        }


        // Nothing is returned until the user confirms, and the message shows the time still in its
        // readable form.
        DialogUtil.getInstance(this).showConfirm(getString(R.string.app_name),
                getString(R.string.station_time_confirm) + selectTime,
                () -> {
                    if (!StringUtils.isEmpty(selectTime)) {
                        // Strips every '/', '-', ' ' and ':' so a 'yyyy-MM-dd HH:mm:ss' value
                        // becomes 14 digits; for example, its time part '12:30:45' ends up as
                        // '123045'.
                        selectTime = selectTime.replaceAll("/", "");
                        selectTime = selectTime.replaceAll("-", "");
                        selectTime = selectTime.replaceAll(" ", "");
                        selectTime = selectTime.replaceAll(":", "");
                    }
                    Intent intent = new Intent();
                    intent.putExtra("stationId", "" + selectStationId);
                    // Left-pads the station number with zeros to four characters: '7' is formatted
                    // as '   7' and becomes '0007'. Numbers of four or more characters are kept as
                    // they are.
                    intent.putExtra("stationNo", (String.format("%4s", selectStationNo).replaceAll(" ", "0")));
                    intent.putExtra("scanTime", selectTime);
                    intent.putExtra("lineNo", mSelectLine);
                    // The caller receives stationId, stationNo, scanTime and lineNo only with
                    // RESULT_OK; leaving through mainBack sets no result here.
                    setResult(RESULT_OK, intent);
                    finish();
                });

    }

}
