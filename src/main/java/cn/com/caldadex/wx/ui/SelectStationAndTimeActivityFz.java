/*
 * A screen where the user picks a station from a searchable two-column grid and a scan time, then
 * returns both to the caller. On creation it reads the action mode and a starting time from the
 * intent, shifts that time in edit mode, builds the list and a time picker, and loads stations
 * from the convenience API. mAllStationList keeps the sorted full load, while mStationList is the
 * list the adapter displays; the search box refills it by substring match, and pull-to-refresh
 * clears it and reloads. Picker choices pass checks that depend on the action mode before they
 * replace selectTime. Confirming puts "stationId" and "scanTime" into a RESULT_OK intent and
 * finishes.
 */
package cn.com.caldadex.wx.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.entity.api.StationInfo;
import cn.com.caldadex.wx.entity.api.StationLineData;
import cn.com.caldadex.wx.entity.api.StationListEntity;
import cn.com.caldadex.wx.ui.adater.StationListFzAdapter;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.ComparatorList;
import cn.com.caldadex.wx.util.DialogUtil;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.ToastUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SelectStationAndTimeActivityFz extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra key read as an int in initUI; the value selects which time checks the picker
     * applies and whether the starting time is shifted.
     */
    public static final String ACTION_TYPE = "action_type";//根据此字段来控制 编辑扫描时间限制
    /**
     * Intent extra key for the starting time string; accepted picker choices are written back in
     * the "yyyy-MM-dd HH:mm:ss" format.
     */
    public static final String SELECTTIME = "select_time";// 外部传入的时间
    /**
     * Twenty minutes in milliseconds (20 × 60 × 1000 = 1,200,000), added to the incoming time in
     * edit mode.
     */
    private static long INTIME_LIMIT = 20 * 60 * 1000;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.et_search_station)
    EditText etSearchStation;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private ProgressDialog progress;
    /**
     * Set by an item tap, or by the scan button when exactly one station is shown; scanning is
     * refused while it is empty.
     */
    private String selectStationId = "";
    /**
     * Time returned to the caller; starts as the intent extra, then is replaced by the edit-mode
     * shift or by an accepted picker choice.
     */
    private String selectTime = "";
    /**
     * Copy of the ACTION_TYPE extra, 0 when the extra is absent.
     */
    private int action = 0;
    /**
     * Handle of the pending station request, kept so initData and onDestroy can unsubscribe it.
     */
    private Subscription mGetStationSubs;
    private StationListFzAdapter mAdapter;
    /**
     * Every station from the last successful load, sorted; searching reads from it and never
     * changes it.
     */
    private List<StationInfo> mAllStationList = new ArrayList<>();
    /**
     * Shown by the adapter; it is cleared and refilled in place so the adapter keeps holding this
     * same list after initUI.
     */
    private List<StationInfo> mStationList = new ArrayList<>();
    /**
     * Does nothing until initUI has created the dialog.
     */
    private void showProgress() {
        if (progress != null) {
            progress.show();
        }
    }

    /**
     * Used by both load callbacks and onDestroy, so it also stops the pull-to-refresh spinner; the
     * null checks cover calls made before the views or dialog exist.
     */
    private void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
        }
        if(swipeLayout != null && swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_station_time_old);
        ButterKnife.bind(this);
        // initUI must come first, because it creates the dialog that showProgress needs.
        initUI();
        showProgress();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late response from touching adapters and views after the screen is
        // gone, so the dialog it would have dismissed is dismissed here.
        dismissProgress();
        if(mGetStationSubs != null && !mGetStationSubs.isUnsubscribed()){
            mGetStationSubs.unsubscribe();
            mGetStationSubs = null;
        }
    }

    private void initUI() {
        progress = new ProgressDialog(this);
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.waiting));
        action = getIntent().getIntExtra(ACTION_TYPE,0);//0 正常扫码，1:编辑扫码
        selectTime = getIntent().getStringExtra(SELECTTIME);
        // Holds the incoming time before any edit-mode shift; in edit mode the picker rejects
        // dates earlier than it or on a different day.
        final Date dateAcc = new Date();

        // The conversion runs before the empty check, so it also runs when no time was passed.
        dateAcc.setTime(TimeUtils.time2TimeStamp(selectTime));
        if (!TextUtils.isEmpty(selectTime)) {
            if (action == 1) {
                // Edit mode moves the start forward by INTIME_LIMIT, so 08:00:00 becomes 08:20:00;
                // if that lies after now, a time derived from now by TimeUtils.getDateAgo is used
                // instead.
                String temp = TimeUtils.getDateNowAfter(TimeUtils.dateToStamp(selectTime), INTIME_LIMIT);
                if(TimeUtils.dateToStamp(temp) > System.currentTimeMillis()) {//大于当前时间
                    temp = TimeUtils.getDateAgo(System.currentTimeMillis(), 10000);
                }
                selectTime = temp;
                tvTime.setText(temp);
            } else {
                tvTime.setText(selectTime);
            }
        }


        // Rebuilt before the adapter is created so the adapter and mStationList share one list.
        mStationList = new ArrayList<>();
        mAdapter = new StationListFzAdapter(mStationList);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.setAdapter(mAdapter);

        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Setting the name fires afterTextChanged, which narrows the grid to names
                // containing it; the cursor is then moved after the name.
                if(position <= mStationList.size()) {
                    selectStationId  = mStationList.get(position).getStation_id();
                    etSearchStation.setText(mStationList.get(position).getStation_name());
                    etSearchStation.setSelection(etSearchStation.getText().length());
                }
            }
        });


        // Built once and reused; clicking the time label resets its time from the label before
        // each show.
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Allows one year before through one year after the current year.
        pvTime.setRange(calendar.get(Calendar.YEAR) -1, calendar.get(Calendar.YEAR) +1);//要在setTime 之前才有效果哦
        Date date_out = new Date();
        date_out.setTime(TimeUtils.time2TimeStamp(tvTime.getText().toString()));
        pvTime.setTime(date_out);
        //设置是否循环滚动
        pvTime.setCyclic(false);
        //设置是否可以取消
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Normal mode rejects times after now or not on today; edit mode rejects times
                // before dateAcc, on a different day from dateAcc, or flagged by compareDateByNow.
                // Only a choice passing every check updates selectTime and the label.
                switch (action) {//0 正常扫码，1:编辑扫码
                    case 0:
                        if (date.after(new Date())) {
                            ToastUtils.showMessage(getString(R.string.station_time_select_late_error));
                        } else if (TimeUtils.IsDiffDay(date)) {
                            ToastUtils.showMessage(getString(R.string.station_time_nottoday_error));
                        } else {
                            String time = TimeUtils.getDateFormat(date, "yyyy-MM-dd HH:mm:ss");
                            selectTime = time;
                            tvTime.setText(time);
                        }
                        break;
                    case 1:
                        if (date.before(dateAcc)) {
                            ToastUtils.showMessage(getString(R.string.station_time_select_early_error));
                        } else if (TimeUtils.IsDiffDay(dateAcc, date)) {//日期变化了提示不能修改
                            ToastUtils.showMessage(getString(R.string.station_time_nottoday_error));
                        } else if (TimeUtils.compareDateByNow(date)) {
                            ToastUtils.showMessage(getString(R.string.station_time_greater_now_error));
                        } else {
                            String time = TimeUtils.getDateFormat(date, "yyyy-MM-dd HH:mm:ss");
                            selectTime = time;
                            tvTime.setText(time);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Bound by ButterKnife to the back button, the scan button and the time label.
     */
    @OnClick({R.id.mainBack, R.id.mainScan, R.id.tv_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainScan:
                // With exactly one station shown, for example after a search narrows to one match,
                // that station is used even without a tap.
                if(mStationList.size() == 1)
                    selectStationId = mStationList.get(0).getStation_id();
                if (AppUtils.isEmpty(selectStationId)) {
                    ToastUtils.showMessage(getString(R.string.station_time_select_site));
                } else if (TextUtils.isEmpty(selectTime)) {
                    ToastUtils.showMessage(getString(R.string.station_time_select_time));
                } else {
                    // The result is sent only after the user confirms a dialog that shows the
                    // chosen time; the station id is passed as a string.
                    DialogUtil.getInstance(SelectStationAndTimeActivityFz.this).showConfirm(getString(R.string.app_name), getString(R.string.station_time_confirm) + selectTime, new DialogUtil.onConfrimListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent();
                            intent.putExtra("stationId", "" + selectStationId);
                            intent.putExtra("scanTime", selectTime);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    });
                }
                break;
            case R.id.mainBack:
                finish();
                break;
            case R.id.tv_time:
                AppUtils.closeSoftKeyboard(this);
                // The picker opens only when the label already holds a time.
                if (!StringUtils.isEmpty(tvTime.getText().toString())) {
                    Date date_out = new Date();
                    date_out.setTime(TimeUtils.time2TimeStamp(tvTime.getText().toString()));
                    pvTime.setTime(date_out);
                    pvTime.show();
                }

                break;
        }
    }

    @OnTextChanged(value = R.id.et_search_station, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString().trim())) {
            if(mAllStationList == null)
                mAllStationList = new ArrayList<>();
            mStationList.clear();
            mStationList.addAll(mAllStationList);
            mAdapter.notifyDataSetChanged();
        } else {
            searchStation(s.toString());
        }
    }

    @Override
    public void onRefresh() {
        // Cleared first because the success callback appends to mStationList rather than replacing
        // it.
        mStationList.clear();
        mAdapter.setNewData(mStationList);
        initData();
    }
    private void initData(){

        // Fetches all lines, flattens their stations into one list, sorts it, and shows it. Both
        // the success path and the error path dismiss the dialog and stop the pull-to-refresh
        // spinner. The current search text is not reapplied to the new data. A load still pending
        // is dropped first, so the list is appended once.
        if(mGetStationSubs != null && !mGetStationSubs.isUnsubscribed())
            mGetStationSubs.unsubscribe();
        mGetStationSubs = ConvenienceApi.getInstance().getStationListEx().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<StationListEntity>() {
                    @Override
                    public void call(StationListEntity stationListResponse) {
                        dismissProgress();
                        if(stationListResponse.isSuccessfull()){
                            // Stations are appended line by line in response order; null line
                            // lists and null station lists are skipped.
                            List<StationLineData> lineList = stationListResponse.getResult().getLine_sta();
                            List<StationInfo> stationList = new ArrayList<>();
                            if(lineList != null){
                                for (StationLineData lineInfo: lineList) {
                                    List<StationInfo> list = lineInfo.getStation();
                                    if(list != null){
                                        stationList.addAll(list);
                                    }
                                }
                            }

                            // Replaced rather than appended, so it holds only this load; it is
                            // sorted before being copied to the shown list.
                            mAllStationList = stationList;

                            ComparatorList.sortStationListFz(mAllStationList);
                            mStationList.addAll(mAllStationList);
                            mAdapter.setNewData(mStationList);
                            mAdapter.loadMoreComplete();
                        }else{
                            // On a failure response both lists stay as they were and the server's
                            // message is shown.
                            mAdapter.loadMoreFail();
                            ToastUtils.showMessage(stationListResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        mAdapter.loadMoreFail();
                        ToastUtils.showMessage(getString(R.string.station_select_info_error));
                    }
                });
    }

    /**
     * Case-sensitive substring match on the name, keeping the sorted order; if the loop throws,
     * for example on a station with a null name, the matches found so far are still shown.
     */
    private void searchStation(String name) {
        List<StationInfo> list = new ArrayList<>();
        try {
            for (StationInfo station : mAllStationList) {
                if (station.getStation_name().contains(name)) {
                    list.add(station);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mStationList.clear();
        mStationList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Created in initUI and shown from the time label click.
     */
    TimePickerView pvTime;
}
