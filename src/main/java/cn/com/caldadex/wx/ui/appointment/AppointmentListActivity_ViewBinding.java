/*
 * Finds the pager and the tab indicator for an AppointmentListActivity in the source view, and
 * sends back-button clicks to its onClick through a debouncing listener. The back button is not
 * stored in the activity. Only this binding keeps it, so that unbind can detach the listener.
 * unbind clears everything and throws if called a second time.
 */
package cn.com.caldadex.wx.ui.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.ui.custom.tablayout.SmartTabLayout;

public class AppointmentListActivity_ViewBinding<T extends AppointmentListActivity> implements Unbinder {
  protected T target;

  private View viewMainBack;

  @UiThread
  public AppointmentListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_appointment, "field 'mViewPager'", ViewPager.class);
    target.stlIndicator = Utils.findRequiredViewAsType(source, R.id.stlIndicator, "field 'stlIndicator'", SmartTabLayout.class);
    // Only the click handler needs this view, so it is found but not assigned to any target field.
    view = Utils.findRequiredView(source, R.id.mainBack, "method 'onClick'");
    viewMainBack = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.stlIndicator = null;

    viewMainBack.setOnClickListener(null);
    viewMainBack = null;

    this.target = null;
  }
}
