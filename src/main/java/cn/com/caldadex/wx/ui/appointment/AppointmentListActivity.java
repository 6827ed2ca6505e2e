/*
 * Hosts a four-tab pager of appointment lists. Each tab is an AppointmentListFragment built with a
 * type code and the keyword from the launch intent. The keyword is saved across recreation so that
 * the fragments are rebuilt with the same filter. When the activity receives a new intent, it
 * posts a RefreshAppointEvent on the default EventBus instead of rebuilding the pages.
 */
package cn.com.caldadex.wx.ui.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.event.RefreshAppointEvent;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.ui.custom.tablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppointmentListActivity extends BaseActivity {
    @BindView(R.id.viewPager_appointment)
    ViewPager mViewPager;
    @BindView(R.id.stlIndicator)
    SmartTabLayout stlIndicator;
    /**
     * Tab titles, filled in initViews. Their order must match the fragment order in TabAdapter.
     */
    private String[] fixedTitles = new String[4];
    private String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_list);
        ButterKnife.bind(this);

        mKeyword = getIntent().getStringExtra("keyword");

        // On recreation, the value saved by onSaveInstanceState replaces the one read from the
        // intent.
        if(savedInstanceState != null) {
            mKeyword = savedInstanceState.getString("keyword");
        }

        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are not read, so mKeyword keeps its first value, and this event
        // is the only signal sent to the pages.
        EventBus.getDefault().post(new RefreshAppointEvent());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mKeyword != null) {
            outState.putString("keyword", mKeyword);
        }
    }

    @OnClick({R.id.mainBack})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainBack:
                finish();
                break;
        }
    }

    // 初始化页面
    private void initViews() {
        fixedTitles[0] = getString(R.string.appoint_service_all);
        fixedTitles[1] = getString(R.string.barrier_free_service);
        fixedTitles[2] = getString(R.string.big_baggage_shipment);
        fixedTitles[3] = getString(R.string.metro_train_ride);

        // A limit of 4 with four pages keeps every fragment alive while the user swipes between
        // tabs.
        mViewPager.setOffscreenPageLimit(4);
        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), fixedTitles);
        mViewPager.setAdapter(tabAdapter);
        mViewPager.addOnPageChangeListener(tabAdapter);

        stlIndicator.setViewPager(mViewPager);
    }

    /**
     * Serves a fixed list of four fragments created up front, with titles taken from the array
     * passed in.
     */
    class TabAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener{
        String[] titles;
        public TabAdapter(FragmentManager fm, String[] name) {
            super(fm);
            titles = name;
            // mList is already non-null here, because field initializers run before the rest of
            // the constructor body. The type codes 0, 3, 2 and 1 follow the tab order, and 3, 2
            // and 1 match the service types that AppointmentListAdapter labels barrier-free, large
            // baggage and metro ride.
            mList.add(AppointmentListFragment.newInstance(0, mKeyword));
            mList.add(AppointmentListFragment.newInstance(3, mKeyword));
            mList.add(AppointmentListFragment.newInstance(2, mKeyword));
            mList.add(AppointmentListFragment.newInstance(1, mKeyword));
        }

        private List<Fragment> mList = new ArrayList<>();
        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in the constructor, so each position maps to the same
            // fragment.
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles and mList both hold four entries, so every valid position has a title.
            return titles[position];
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
