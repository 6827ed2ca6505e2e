/*
 * Wires HistoryStationActivityEx to its layout for ButterKnife: the constructor finds each
 * required view, assigns the three fields and routes clicks on the back icon and the "display all"
 * text to the activity's onClick. unbind reverses each step and can run only once.
 */
package cn.com.caldadex.wx.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.ui.custom.flexbox.TagFlowLayout;

public class HistoryStationActivityEx_ViewBinding<T extends HistoryStationActivityEx> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected and rejected.
   */
  protected T target;

  private View viewMainBack;

  private View viewTvDisplayAll;

  @UiThread
  public HistoryStationActivityEx_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the view is absent from the layout; the description string goes into that error
    // message.
    view = Utils.findRequiredView(source, R.id.mainBack, "field 'mainBack' and method 'onClick'");
    target.mainBack = Utils.castView(view, R.id.mainBack, "field 'mainBack'", ImageView.class);
    viewMainBack = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot trigger onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mainTitle'", TextView.class);
    target.mTFLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mTFLayout'", TagFlowLayout.class);
    // This view has no field on the activity; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_display_all, "method 'onClick'");
    viewTvDisplayAll = view;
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

    target.mainBack = null;
    target.mainTitle = null;
    target.mTFLayout = null;

    // Clearing the listeners drops the views' references to the activity, so the bound views
    // cannot keep it reachable.
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;
    viewTvDisplayAll.setOnClickListener(null);
    viewTvDisplayAll = null;

    this.target = null;
  }
}
