/*
 * Fills UmbrellaListActivity's four view fields from the content view and puts a debounced
 * listener on clear, back and search. Each listener calls the activity's onClick with the clicked
 * view, and the activity's switch on the view id decides what happens. unbind() nulls the fields,
 * detaches the three listeners and drops the target, in that order.
 */
package cn.com.caldadex.wx.ui.umbrella;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.ui.custom.tablayout.SmartTabLayout;

/**
 * Wires the search box, tab strip, pager and click handlers of UmbrellaListActivity; unbind() reverses every step.
 */
public class UmbrellaListActivity_ViewBinding<T extends UmbrellaListActivity> implements Unbinder {
  protected T target;

  /**
   * The three listener views are held here because back and search have no field on the activity
   * through which to reach them.
   */
  private View viewIvClear;

  private View viewMainBack;

  private View viewIvSearch;

  @UiThread
  public UmbrellaListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_umbrella_name, "field 'mEtName'", EditText.class);
    // One lookup serves both as the mIvClear field and as the click source; it throws
    // IllegalStateException if iv_clear is absent.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClick'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.stlIndicator = Utils.findRequiredViewAsType(source, R.id.stlIndicator, "field 'stlIndicator'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_umbrella, "field 'mViewPager'", ViewPager.class);
    // Back is bound only for its click, but a missing mainBack still throws, just as a missing
    // field would.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind() may run only once; a second call throws here instead of reaching the already-null
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtName = null;
    target.mIvClear = null;
    target.stlIndicator = null;
    target.mViewPager = null;

    // Each listener holds the target, so it is detached from its view before the reference is
    // dropped.
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;

    this.target = null;
  }
}
