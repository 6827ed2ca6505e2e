/*
 * Lists the stations cached for the current city as tags and lets the user pick one. Picking
 * writes the station back to the history table with a new update time, stores its id, number and
 * name as the current station in SharePreference, opens the main page and closes this screen.
 * "Display all" opens the full station selection instead. Views and clicks are wired through
 * ButterKnife, so initUI must run after bind.
 */
package cn.com.caldadex.wx.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.database.DBHelper;
import cn.com.caldadex.wx.entity.database.HistoryStationsEntity;
import cn.com.caldadex.wx.ui.custom.flexbox.OnFlexboxSubscribeListener;
import cn.com.caldadex.wx.ui.custom.flexbox.StringTagAdapter;
import cn.com.caldadex.wx.ui.custom.flexbox.TagFlowLayout;
import cn.com.caldadex.wx.util.sp.SharePreference;

import java.util.ArrayList;
import java.util.List;

public class HistoryStationActivityEx extends AppCompatActivity {
    /**
     * Tag positions match list positions because the tag list is built in the same order;
     * onSelectedItem relies on that to map an index back to an entity.
     */
    private List<HistoryStationsEntity> mHistoryLists = new ArrayList<>();
    @BindView(R.id.mainBack)
    ImageView mainBack;
    @BindView(R.id.mainTitle)
    TextView mainTitle;
    @BindView(R.id.flow_layout)
    TagFlowLayout mTFLayout;

    private StringTagAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_station);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        mainBack.setVisibility(View.VISIBLE);
        mainTitle.setText(getString(R.string.station_select));
        // Concatenation turns the stored numeric city id into the string key the history lookup
        // takes.
        String cityId = SharePreference.getInstance().getCityId() + "";
        //只展示当前城市缓存的站点
        mHistoryLists = DBHelper.getHistoryStationList(cityId);
        // Only the names go to the adapter; an empty history shows an empty tag area.
        List<String> tabLists = new ArrayList<>();
        for (int i = 0; i < mHistoryLists.size(); i++) {
            tabLists.add(mHistoryLists.get(i).getStation_name());
        }
        adapter = new StringTagAdapter(this, tabLists);
        adapter.setOnSubscribeListener(new OnFlexboxSubscribeListener<String>() {
            @Override
            public void onSubscribe(List<String> selectedItem) {
            }

            @Override
            public void onSelectedItem(int selectedIndex) {
                // The steps run in order: the refreshed time is written to the database, then the
                // three current-station values, and only then the main page opens and this screen
                // finishes.
                mHistoryLists.get(selectedIndex).setUpdate_time(System.currentTimeMillis());//刷新缓存时间
                DBHelper.addStationToHistroy(mHistoryLists.get(selectedIndex));//存数据库
                SharePreference.getInstance().setCurrentStationId(mHistoryLists.get(selectedIndex).getStation_id());//存SP
                SharePreference.getInstance().setCurrentStationNo(mHistoryLists.get(selectedIndex).getStation_no());//存SP
                SharePreference.getInstance().setCurrentStationName(mHistoryLists.get(selectedIndex).getStation_name());//存SP
                NavigationHelper.toMainPage(HistoryStationActivityEx.this);
                // Finishing keeps this selection screen out of the back stack behind the main
                // page.
                finish();
            }
        });
        mTFLayout.setAdapter(adapter);
    }

    @OnClick({R.id.mainBack, R.id.tv_display_all})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainBack:
                finish();
                break;
            case R.id.tv_display_all:
                // This screen is closed as the full station list opens, so Back from there does
                // not return here.
                NavigationHelper.toSelectStation(HistoryStationActivityEx.this, true);
                finish();
                break;
        }
    }
}
