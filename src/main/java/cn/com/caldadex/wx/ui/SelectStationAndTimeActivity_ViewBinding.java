/*
 * Binds SelectStationAndTimeActivity. The tab strip, view pager and time view are stored in the
 * activity, and clicks on the time view and the back view both go to target.onClick. Only the two
 * clickable views are kept here, because the other bindings need nothing undone beyond nulling
 * their fields.
 */
package cn.com.caldadex.wx.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Wires the views and click handlers of SelectStationAndTimeActivity; unbind() reverses every
 * step.
 */
public class SelectStationAndTimeActivity_ViewBinding<T extends SelectStationAndTimeActivity> implements Unbinder {
  protected T target;

  private View viewTvTime;

  private View viewMainBack;

  @UiThread
  public SelectStationAndTimeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The tab strip and pager are only found and stored; this binding does not attach the pager to
    // the tab strip.
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.station_viewpagertab, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.station_viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mainBack has only a click here and no field, so the view is held just for unbind.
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
    // Throws on a second unbind instead of reaching the null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSmartTabLayout = null;
    target.mViewPager = null;
    target.tvTime = null;

    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;

    this.target = null;
  }
}
