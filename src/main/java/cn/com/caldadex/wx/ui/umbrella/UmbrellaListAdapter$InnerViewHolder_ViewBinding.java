/*
 * Looks up the four text views of one lending row in the row's item view and stores them on the
 * holder; no click handling is set up. unbind() clears them and the target, and throws
 * IllegalStateException if it is called a second time.
 */
package cn.com.caldadex.wx.ui.umbrella;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * Binds the holder's fields by view id. The constructor and unbind must cover the same set of
 * fields.
 */
public class UmbrellaListAdapter$InnerViewHolder_ViewBinding<T extends UmbrellaListAdapter.InnerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UmbrellaListAdapter$InnerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view there is not a TextView, so a
    // layout change fails when the row is created rather than later in setData.
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_umbrella_user, "field 'tvUser'", TextView.class);
    target.tvLendTime = Utils.findRequiredViewAsType(source, R.id.tv_umbrella_lend_time, "field 'tvLendTime'", TextView.class);
    target.tvDueTime = Utils.findRequiredViewAsType(source, R.id.tv_umbrella_due_time, "field 'tvDueTime'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_umbrella_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvUser = null;
    target.tvLendTime = null;
    target.tvDueTime = null;
    target.tvState = null;

    this.target = null;
  }
}
