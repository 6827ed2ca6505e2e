/*
 * Search screen for the three status lists. onCreate binds the views, then initViews sets up a
 * pager of FoundListFragments with their tab titles and wires the search box. A search, whether
 * from the search icon or the keyboard action, stores the keyword, posts a FoundSearchEvent on
 * EventBus for the fragments, and hides the keyboard. Typing only toggles the clear icon.
 */
package cn.com.caldadex.wx.ui.found;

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
import cn.com.caldadex.wx.event.FoundSearchEvent;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.ui.custom.tablayout.SmartTabLayout;
import cn.com.caldadex.wx.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 寻物启事: a tab per status (searching 1, found 2, not found 3), each a FoundListFragment, and a
 * search box whose keyword every tab uses.
 */
public class FoundListActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and cleared by the binding's unbind.
     */
    @BindView(R.id.et_found_name)
    EditText mEtName;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.stlIndicator)
    SmartTabLayout stlIndicator;
    @BindView(R.id.viewPager_found)
    ViewPager mViewPager;

    /**
     * Keyword of the last search; the fragments read it again on pull-to-refresh.
     */
    String searchKeyword;

    /**
     * Binding must come before initViews, which uses every bound field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_list);
        ButterKnife.bind(this);

        initViews();
    }

    /**
     * One handler for the back, clear and search icons, told apart by view id.
     */
    @OnClick({R.id.mainBack, R.id.iv_clear, R.id.iv_search})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainBack:
                finish();
                break;
            case R.id.iv_clear:
                // Emptying the text fires afterTextChanged, which hides the clear icon again.
                mEtName.setText("");
                break;
            case R.id.iv_search:
                search();
                break;
        }
    }

    /**
     * The keyword is posted as typed, so an empty box still sends an event with an empty keyword.
     */
    private void search() {
        searchKeyword = mEtName.getText().toString();
        EventBus.getDefault().post(new FoundSearchEvent(searchKeyword));
        AppUtils.closeSoftKeyboard(this);
    }

    private void initViews() {
        // Three pages, all kept alive so a search reaches each of them.
        mViewPager.setOffscreenPageLimit(3);
        // getItem is called only when the pager has no fragment for that position yet; the
        // fragment manager keeps the ones made earlier.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            private String[] titles = {"寻找中", "已找到", "未找到"};

            @Override
            public Fragment getItem(int position) {
                // Pages 0, 1 and 2 become statuses 1, 2 and 3.
                return FoundListFragment.newInstance(position + 1);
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
        // Must follow setAdapter, since the strip takes its tab titles from the pager's adapter.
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
                // The clear icon shows only while there is text to clear.
                mIvClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        mEtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and unspecified actions both search; returning true keeps the keyboard from
                // handling the key again.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }
}
