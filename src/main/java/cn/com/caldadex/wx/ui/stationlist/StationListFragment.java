/*
 * Shows one line's stations in a two-column grid, with a search box that filters them by name. The
 * line comes from the fragment arguments, and each edit rebuilds the shown list from that line's
 * full station list. Tapping a station adds it to the history store, saves it in preferences as
 * the current station, opens the main page and closes the host activity.
 */
package cn.com.caldadex.wx.ui.stationlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.database.DBHelper;
import cn.com.caldadex.wx.entity.api.StationInfo;
import cn.com.caldadex.wx.entity.api.StationLineData;
import cn.com.caldadex.wx.entity.database.HistoryStationsEntity;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.adater.FzStationListAdapter;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点列表
 */
public class StationListFragment extends Fragment {
    private EditText mSearchEdit;
    private RecyclerView mRecyclerView;
    private FzStationListAdapter mAdapter;
    /**
     * Always the list last given to the adapter, so a clicked position indexes the station
     * actually on screen.
     */
    private List<StationInfo> mStationList = new ArrayList<>();
    private ImageView mIvClear;
    /**
     * This tab's line; its station list is the unfiltered source, and each filter builds new lists
     * rather than editing it.
     */
    private StationLineData mLineData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_station, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //get data from bundle
        mLineData = (StationLineData) getArguments().getSerializable("lineStation");
        //find view
        mSearchEdit = view.findViewById(R.id.et_search_station);
        mRecyclerView = view.findViewById(R.id.recycler);
        mIvClear = view.findViewById(R.id.iv_clear);

        // At first the adapter shares the line's own station list. Each later edit replaces
        // mStationList with a new list.
        mStationList = mLineData.getStation();
        mAdapter = new FzStationListAdapter(mStationList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setAdapter(mAdapter);

        //item click
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                    //save current station info
                    saveHistoryStation(mStationList.get(position));
                }
        );

        //Auto Search
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of spaces counts as empty and restores the full list. The clear
                // icon uses the raw length, so for two spaces every station shows and the icon
                // stays visible.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mStationList = new ArrayList<>();
                    mStationList.addAll(mLineData.getStation());
                    mAdapter.setNewData(mStationList);
                } else {
                    //search station by name
                    searchStation(s.toString());
                }
                mIvClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // Setting empty text fires afterTextChanged, which restores the full list and hides this
        // icon.
        mIvClear.setOnClickListener(v -> mSearchEdit.setText(""));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager calls this when the tab is shown or hidden, which can happen before the
        // fragment is attached or its view exists; the activity and search box checks cover that.
        super.setUserVisibleHint(isVisibleToUser);
        // 弹出键盘
        if (getActivity() != null) {
            // The keyboard opens, with the cursor at the end of the text, only on the visible tab
            // whose search box already holds text. A tab being hidden or an empty box closes it
            // instead.
            if (mSearchEdit != null && isVisibleToUser && mSearchEdit.getText().length() > 0) {
                mSearchEdit.requestFocus();
                mSearchEdit.setSelection(mSearchEdit.getText().length());
                AppUtils.showSoftKeyboard(getActivity(), mSearchEdit);
            } else {
                // 关闭键盘
                AppUtils.closeSoftKeyboard(getActivity());
            }
        }
    }

    /**
     * search station by name
     *
     * @param name corresponding station name
     */
    private void searchStation(String name) {
        List<StationInfo> list = new ArrayList<>();
        try {
            // The input arrives untrimmed and the match is a case-sensitive substring test. So "
            // A" with a leading space does not match a name that starts with "A".
            for (StationInfo body : mLineData.getStation()) {
                if (body.getStation_name().contains(name)) {
                    list.add(body);
                }
            }
        } catch (Exception e) {
            // An exception, such as a station with no name, ends the loop early; stations matched
            // before it are still shown.
            e.printStackTrace();
        }
        mStationList = new ArrayList<>();
        mStationList.addAll(list);
        mAdapter.setNewData(mStationList);
    }

    private void saveHistoryStation(StationInfo station) {
        HistoryStationsEntity entity = new HistoryStationsEntity();
        // The time stamp records when the station was picked; the city comes from the stored
        // preference, and the line fields come from this tab's line.
        entity.setUpdate_time(System.currentTimeMillis());
        entity.setCity_id(SharePreference.getInstance().getCityId());
        entity.setLine_id(mLineData.getLine_id());
        entity.setLine_name(mLineData.getLine_name());
        entity.setStation_id(station.getStation_id());
        entity.setStation_name(station.getStation_name());
        entity.setStation_no(station.getStation_no());
        entity.setStation_phone(station.getStation_phone());

        DBHelper.addStationToHistroy(entity);

        //update local current station info
        SharePreference.getInstance().setCurrentStationId(station.getStation_id());
        SharePreference.getInstance().setCurrentStationNo(station.getStation_no());
        SharePreference.getInstance().setCurrentStationName(station.getStation_name());

        NavigationHelper.toMainPage(getContext());

        // Closing the host activity, which holds every tab, removes the station list once the main
        // page has been started.
        getActivity().finish();
    }
}
