/*
 * Puts LostListActivity's search box, clear icon, tab group and pager into its fields, looked up
 * by id in the given root view. Clicks on back, clear, search, transfer and publish all go to the
 * activity's single onClick, which tells them apart by view id. Each clickable view is kept so
 * unbind can remove its listener; unbind then sets everything to null and throws if called again.
 */
package cn.com.caldadex.wx.ui.lost;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * Binds the search box, status tabs and pager; every click goes to the activity's onClick.
 */
public class LostListActivity_ViewBinding<T extends LostListActivity> implements Unbinder {
  /**
   * The activity being bound; null once unbind has run.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listeners from these five views.
   */
  private View viewMainBack;

  private View viewIvClear;

  private View viewIvSearch;

  private View viewTvLostTransfer;

  private View viewBtnLostPublish;

  @UiThread
  public LostListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_lost_name, "field 'mEtName'", EditText.class);
    // The clear icon is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClick'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    viewIvClear = view;
    // The debouncing listener ignores a click that comes before the previous one is handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up and cast in one step; a missing view or wrong type fails right here.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_lost_tab, "field 'mRadioGroup'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_lost, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.mainBack, "method 'onClick'");
    viewMainBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The transfer and publish views take clicks only and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_lost_transfer, "method 'onClick'");
    viewTvLostTransfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lost_publish, "method 'onClick'");
    viewBtnLostPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, since every field below is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtName = null;
    target.mIvClear = null;
    target.mRadioGroup = null;
    target.mViewPager = null;

    // Detaching listeners first means no click can reach the activity once its fields are null.
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewTvLostTransfer.setOnClickListener(null);
    viewTvLostTransfer = null;
    viewBtnLostPublish.setOnClickListener(null);
    viewBtnLostPublish = null;

    this.target = null;
  }
}
