/*
 * Connects FzRideRecordActivity's title, rider text views, list and refresh layout to its fields,
 * and makes the back image the only view whose clicks reach target.onClick. The constructor throws
 * IllegalStateException if source lacks an id or a view has the wrong type. unbind() nulls the
 * seven activity fields, detaches the back listener and forgets the target, throwing if called
 * again.
 */
package cn.com.caldadex.wx.ui.riderecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * Wires the views and the back click of FzRideRecordActivity; unbind() reverses every step.
 */
public class FzRideRecordActivity_ViewBinding<T extends FzRideRecordActivity> implements Unbinder {
  protected T target;

  private View viewMainBack;

  @UiThread
  public FzRideRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mainBack field and its listener; castView requires an ImageView.
    view = Utils.findRequiredView(source, R.id.mainBack, "field 'mainBack' and method 'onClick'");
    target.mainBack = Utils.castView(view, R.id.mainBack, "field 'mainBack'", ImageView.class);
    viewMainBack = view;
    // Debounced, so a quick double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are plain fields; none gets a click listener.
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mainTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tv_id_num, "field 'tvIdNum'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainBack = null;
    target.mainTitle = null;
    target.tvName = null;
    target.tvIdNum = null;
    target.tvPhone = null;
    target.rvList = null;
    target.swipeLayout = null;

    // The listener captured target, so removing it lets the activity be released.
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;

    this.target = null;
  }
}
