/*
 * Shows lending records in three tabs and sends search keywords to them. onCreate binds the views,
 * reads the current station id from preferences, then builds the pager. A search posts an
 * UmbrellaSearchEvent on the default EventBus and hides the keyboard; each fragment reacts to the
 * event on its own. The clear icon is shown only while the box holds text.
 */
package cn.com.caldadex.wx.ui.umbrella;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.event.UmbrellaSearchEvent;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.ui.custom.tablayout.SmartTabLayout;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import org.greenrobot.eventbus.EventBus;

/**
 * 爱心借伞: the umbrellas lent at this station, a tab per status (lent 1, overdue 3, returned 2),
 * each an UmbrellaListFragment, and a search box whose keyword every tab uses.
 */
public class UmbrellaListActivity extends BaseActivity {

    @BindView(R.id.et_umbrella_name)
    EditText mEtName;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.stlIndicator)
    SmartTabLayout stlIndicator;
    @BindView(R.id.viewPager_umbrella)
    ViewPager mViewPager;

    /**
     * The station whose lendings are listed; the fragments read it for every new condition.
     */
    String mLendStationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umbrella_list);
        ButterKnife.bind(this);
        // Read before initViews, so the id is in place before any fragment is created.
        mLendStationId = SharePreference.getInstance().getCurrentStationId();

        initViews();
    }

    @OnClick({R.id.mainBack, R.id.iv_clear, R.id.iv_search})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainBack:
                finish();
                break;
            case R.id.iv_clear:
                // Emptying the text hides the clear icon through the TextWatcher but posts no
                // search, so the lists keep the last keyword until the next search.
                mEtName.setText("");
                break;
            case R.id.iv_search:
                search();
                break;
        }
    }

    private void search() {
        // The keyword may be empty and is posted as typed, without trimming.
        EventBus.getDefault().post(new UmbrellaSearchEvent(mEtName.getText().toString()));
        AppUtils.closeSoftKeyboard(this);
    }

    private void initViews() {
        // Three pages, all kept alive so a search reaches each of them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            private String[] titles = {"借出中", "已逾期", "已归还"};
            // status[i] pairs with titles[i]: position 1 is overdue with code 3 and position 2 is
            // returned with code 2, so the codes do not follow page order.
            private int[] status = {1, 3, 2};

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the FragmentManager holds no
                // fragment for that position, so normally each status gets one fragment.
                return UmbrellaListFragment.newInstance(status[position]);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        stlIndicator.setViewPager(mViewPager);

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mIvClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        mEtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs on DONE, and also on IME_ACTION_UNSPECIFIED, which is how an enter
                // key with no IME action arrives.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    search();
                    // Returning true consumes the action, so no default editor handling follows.
                    return true;
                }
                // Other actions, such as NEXT, fall through to the default handling.
                return false;
            }
        });
    }
}
