/*
 * Hosts a three-page tab pager of LostListFragment instances, a search field, and links to the
 * transfer and publish pages. The RadioGroup and ViewPager keep each other in step: a checked
 * button moves the pager, and the adapter, registered as the page-change listener, checks the
 * button for the selected page. A search, from the search icon or a keyboard action, posts a
 * LostSearchEvent with the field text through EventBus and closes the soft keyboard. The activity
 * holds no search state itself. The clear icon shows only while the field has text.
 */
package cn.com.caldadex.wx.ui.lost;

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
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.event.LostSearchEvent;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LostListActivity extends BaseActivity {

    @BindView(R.id.et_lost_name)
    EditText mEtName;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.rg_lost_tab)
    RadioGroup mRadioGroup;
    @BindView(R.id.viewPager_lost)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_list);
        ButterKnife.bind(this);

        initViews();
    }

    @OnClick({R.id.mainBack, R.id.iv_clear, R.id.iv_search, R.id.tv_lost_transfer, R.id.btn_lost_publish})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainBack:
                finish();
                break;
            case R.id.iv_clear:
                mEtName.setText("");
                break;
            // The text is posted as typed, untrimmed and possibly empty.
            case R.id.iv_search: {
                String keyword = mEtName.getText().toString();
                EventBus.getDefault().post(new LostSearchEvent(keyword));
                AppUtils.closeSoftKeyboard(this);
            }
                break;
            case R.id.tv_lost_transfer:
                // The current field text goes to the transfer page.
                NavigationHelper.toTransferPage(this, mEtName.getText().toString());
                break;
            case R.id.btn_lost_publish:
                NavigationHelper.toLostPublishPage(this);
                break;
        }
    }

    private void initViews() {
        // A limit of 3 with three pages keeps every fragment alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        // The fourth tab is hidden, and the adapter creates only three pages.
        findViewById(R.id.rb_lost_4).setVisibility(View.GONE);
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: checking rb_lost_2 selects page 1. onPageSelected then checks rb_lost_2
                // again, which RadioGroup ignores because it is already checked, so the two
                // listeners do not loop.
                if (checkedId == R.id.rb_lost_1) {
                    mViewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_lost_2) {
                    mViewPager.setCurrentItem(1);
                } else if (checkedId == R.id.rb_lost_3) {
                    mViewPager.setCurrentItem(2);
                } else if (checkedId == R.id.rb_lost_4) {
                    mViewPager.setCurrentItem(3);
                }
            }
        });
        mViewPager.addOnPageChangeListener(adapter);

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including setText("") from the clear icon, which hides
                // the icon again.
                mIvClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        mEtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Both DONE and UNSPECIFIED trigger a search. Any other action returns false and
                // is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String keyword = mEtName.getText().toString();
                    EventBus.getDefault().post(new LostSearchEvent(keyword));
                    AppUtils.closeSoftKeyboard(LostListActivity.this);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Acts as both the page source and the page-change listener, so page swipes are pushed back to
     * the RadioGroup.
     */
    class TabAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private List<Fragment> mList = new ArrayList<>();

        public TabAdapter(FragmentManager fm) {
            super(fm);
            // The three pages are built once, with arguments 1, 2 and 3 and a null second
            // argument. getItem returns these same instances for the adapter's lifetime.
            mList.add(LostListFragment.newInstance(1, null));
            mList.add(LostListFragment.newInstance(2, null));
            mList.add(LostListFragment.newInstance(3, null));
        }

        @Override
        public Fragment getItem(int position) {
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
        public void onPageSelected(int position) {
            if (position == 0) {
                mRadioGroup.check(R.id.rb_lost_1);
            } else if (position == 1) {
                mRadioGroup.check(R.id.rb_lost_2);
            } else if (position == 2) {
                mRadioGroup.check(R.id.rb_lost_3);
            } else if (position == 3) {
                mRadioGroup.check(R.id.rb_lost_4);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
