/*
 * A station chooser that loads every station from the convenience API, shows them in a searchable
 * two-column grid, and on a tap records the choice as history and as the current station before
 * opening the main page. initData flattens each line's stations into mAllStationList and keeps
 * lineList, so a tapped station can later be traced back to its line. mStationList is the list the
 * adapter shows, refilled from the full list by the search box and cleared before a
 * pull-to-refresh reload. A back button appears only when the "canBack" extra is true.
 */
package cn.com.caldadex.wx.ui;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.database.DBHelper;
import cn.com.caldadex.wx.entity.api.StationInfo;
import cn.com.caldadex.wx.entity.api.StationLineData;
import cn.com.caldadex.wx.entity.api.StationListEntity;
import cn.com.caldadex.wx.entity.database.HistoryStationsEntity;
import cn.com.caldadex.wx.ui.adater.FzStationListAdapter;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class StationListActivityFz extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.mainBack)
    ImageView mainBack;
    @BindView(R.id.mainTitle)
    TextView mainTitle;
    @BindView(R.id.et_search_station)
    EditText mSearch;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private ProgressDialog progress;
    /**
     * Handle of the pending load, unsubscribed in onDestroy.
     */
    private Subscription mGetStationSubs;
    private FzStationListAdapter mAdapter;
    /**
     * Lines from the last successful load, read by saveHistoryStation to find a station's line; it
     * takes whatever the response holds, including null.
     */
    private List<StationLineData> lineList = new ArrayList<>();
    /**
     * All stations flattened in response order; unlike the shown list it is not filtered.
     */
    private List<StationInfo> mAllStationList = new ArrayList<>();
    private List<StationInfo> mStationList = new ArrayList<>();
    private void showProgress() {
        if (progress != null) {
            progress.show();
        }
    }

    /**
     * Also stops the refresh spinner, since both load callbacks and onDestroy call it.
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
        setContentView(R.layout.activity_station_list);
        ButterKnife.bind(this);
        // initUI creates the dialog, so it must run before showProgress.
        initUI();
        showProgress();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
        // Unsubscribing keeps a late response from updating the adapter after the activity is
        // gone.
        if(mGetStationSubs != null && !mGetStationSubs.isUnsubscribed()){
            mGetStationSubs.unsubscribe();
            mGetStationSubs = null;
        }
    }

    @Override
    public void onRefresh() {
        // Cleared first because the success callback appends to mStationList.
        mStationList.clear();
        mAdapter.setNewData(mStationList);
        initData();
    }

    private void initData(){

        // Each call stores the new subscription in mGetStationSubs.
        mGetStationSubs = ConvenienceApi.getInstance().getStationListEx().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<StationListEntity>() {
                    @Override
                    public void call(StationListEntity stationListResponse) {
                        dismissProgress();
                        if(stationListResponse.isSuccessfull()){
                            lineList = stationListResponse.getResult().getLine_sta();
                            List<StationInfo> stationList = new ArrayList<>();
                            if(lineList != null){
                                // An empty line list gets a long toast, and the lists are still
                                // set to empty.
                                if(lineList.size() == 0){
                                    ToastUtils.showLongMessage("站点列表为空");
                                }
                                for (StationLineData lineInfo: lineList) {
                                    List<StationInfo> list = lineInfo.getStation();
                                    if(list != null){
                                        stationList.addAll(list);
                                    }
                                }
                            }

                            // Replaced per load; any search text in the box is not reapplied to
                            // the new data.
                            mAllStationList = stationList;
                            mStationList.addAll(mAllStationList);
                            mAdapter.setNewData(mStationList);
                            mAdapter.loadMoreComplete();
                        }else{
                            // On a failure response the lists stay as they were and the server's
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

    private void initUI() {

        progress = new ProgressDialog(this);
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.waiting));

        // The back button is shown and wired only when the caller passes true; it then opens the
        // history station page and finishes.
        boolean canBack = getIntent().getBooleanExtra("canBack",false);
        if(canBack){
            mainBack.setVisibility(View.VISIBLE);
            mainBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.toHistoryStationPage(StationListActivityFz.this);
                    finish();
                }
            });
        }


        mainTitle.setText(getString(R.string.station_select));

        mStationList = new ArrayList<>();
        mAdapter = new FzStationListAdapter(mStationList);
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
                // A tap saves the station and leaves the screen at once, with no confirmation.
                saveHistoryStation(mStationList.get(position));
            }
        });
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

    /**
    * 保存所选站点到历史记录并设为当前站点，然后进入主页
    */
    private void saveHistoryStation(StationInfo station) {
    	// Stay empty when the station is found in no line.
    	String lineId = "";
    	String lineName = "";
    	// Every line is scanned with no early exit, so if a station id appears in several lines
    	// the last matching line wins; lines without stations are skipped.
    	for (StationLineData data : lineList) {
			if (data.getStation() == null) {
				continue;
			}
			for (StationInfo item : data.getStation()) {
				if(item.getStation_id().equals(station.getStation_id())){
					lineId = data.getLine_id();
					lineName = data.getLine_name();
				}
			}
		}
    	HistoryStationsEntity entity = new HistoryStationsEntity();
    	// The current time is stored as the update time of this history entry.
    	entity.setUpdate_time(System.currentTimeMillis());
    	entity.setCity_id(SharePreference.getInstance().getCityId());
    	entity.setLine_id(lineId);
    	entity.setLine_name(lineName);
    	entity.setStation_id(station.getStation_id());
    	entity.setStation_name(station.getStation_name());
    	entity.setStation_no(station.getStation_no());
    	entity.setStation_phone(station.getStation_phone());

    	// Written to the history database before the current station is stored in preferences.
    	DBHelper.addStationToHistroy(entity);

    	// The current station id, number and name are kept in shared preferences.
    	SharePreference.getInstance().setCurrentStationId(station.getStation_id());
    	SharePreference.getInstance().setCurrentStationNo(station.getStation_no());
    	SharePreference.getInstance().setCurrentStationName(station.getStation_name());

    	// Finishing after opening the main page removes this screen from the back stack.
    	NavigationHelper.toMainPage(this);
    	finish();
	}

	/**
	 * Same case-sensitive substring match as the search box uses; if the loop throws, the matches
	 * found so far are still shown.
	 */
	private void searchStation(String name) {
        List<StationInfo> list = new ArrayList<>();
        try {
            for (StationInfo body : mAllStationList) {
                if (body.getStation_name().contains(name)) {
                    list.add(body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mStationList.clear();
        mStationList.addAll(list);
        // Hands the adapter the same list it already holds, which refreshes the grid.
        mAdapter.setNewData(mStationList);
    }

}
