/*
 * Shows the stations of every line as swipeable tabs. onCreate binds the views, builds the
 * progress dialog and the title, shows the dialog and starts one station request. The response
 * arrives on the main thread and closes the dialog. On success with a non-empty line list, it
 * creates one StationListFragment tab per line and passes each fragment its line as an argument.
 * onDestroy closes the dialog and cancels a request that is still pending.
 */
package cn.com.caldadex.wx.ui.stationlist;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.entity.api.StationLineData;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.util.ToastUtils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 站点列表
 */
public class StationListActivity extends AppCompatActivity {
    @BindView(R.id.mainBack)
    ImageView mainBack;
    @BindView(R.id.mainTitle)
    TextView mainTitle;

    private SmartTabLayout mSmartTabLayout;
    private ViewPager mViewPager;
    private List<StationLineData> lineList = new ArrayList<>();
    private ProgressDialog progress;

    /**
     * Kept so onDestroy can unsubscribe a request still in flight; otherwise its callback could
     * touch the views and dialog of a destroyed activity.
     */
    private Subscription mGetStationSubs;//获取站点

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stations);
        // Binding must come before initUI, which reads mainBack and mainTitle. initUI in turn must
        // create progress before showProgress runs, or that method's null check would skip the
        // dialog.
        ButterKnife.bind(this);
        initUI();
        showProgress();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
        // Unsubscribing stops the success or error callback from running after destruction. The
        // null check covers an activity destroyed before initData assigned the subscription.
        if (mGetStationSubs != null && !mGetStationSubs.isUnsubscribed()) {
            mGetStationSubs.unsubscribe();
            mGetStationSubs = null;
        }
    }

    private void initUI() {
        mSmartTabLayout = findViewById(R.id.station_viewpagertab);
        mViewPager = findViewById(R.id.station_viewpager);

        progress = new ProgressDialog(this);
        // The user can dismiss the dialog with back but not by tapping outside it; dismissing it
        // does not cancel the request.
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.waiting));

        // The back arrow is made visible only when the launching intent passes canBack as true;
        // otherwise it keeps the layout's visibility. Tapping it opens the history station page
        // and closes this list.
        boolean canBack = getIntent().getBooleanExtra("canBack", false);
        if (canBack) {
            mainBack.setVisibility(View.VISIBLE);
            mainBack.setOnClickListener(v -> {
                NavigationHelper.toHistoryStationPage(this);
                finish();
            });
        }
        mainTitle.setText(getString(R.string.station_select));
    }

    private void initData() {
        mGetStationSubs = ConvenienceApi.getInstance().getStationListEx()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stationListResponse -> {
                    dismissProgress();
                    if (stationListResponse.isSuccessfull()) {
                        // The field is replaced by the server's line list, which may be null; in
                        // that case no tabs are built and no message is shown.
                        lineList = stationListResponse.getResult().getLine_sta();
                        if (lineList != null) {
                            if (lineList.size() == 0) {
                                ToastUtils.showLongMessage("站点列表为空");
                            } else {
                                initViewPageFragment();
                            }
                        }
                    } else {
                        ToastUtils.showMessage(stationListResponse.getErrmsg());
                    }
                }, throwable -> {
                    // Every failure of the request, network or parsing alike, ends here with one
                    // fixed message.
                    dismissProgress();
                    ToastUtils.showMessage(getString(R.string.station_select_info_error));
                });
    }

    private void initViewPageFragment() {
        FragmentPagerItems pages = new FragmentPagerItems(this);
        for (StationLineData lineStation : lineList) {
            Bundle bundle = new Bundle();
            // Each tab's fragment gets its line as a serialized argument under the key
            // lineStation, the same key StationListFragment reads; the tab title is the line name.
            bundle.putSerializable("lineStation", lineStation);
            pages.add(FragmentPagerItem.of(lineStation.getLine_name(), StationListFragment.class, bundle));
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        // Keeps up to 30 pages alive on each side of the current one. With 31 lines or fewer,
        // every tab's fragment stays alive whichever tab is shown, so each keeps its search text.
        mViewPager.setOffscreenPageLimit(30);
        mViewPager.setAdapter(adapter);
        mSmartTabLayout.setViewPager(mViewPager);
    }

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
}
