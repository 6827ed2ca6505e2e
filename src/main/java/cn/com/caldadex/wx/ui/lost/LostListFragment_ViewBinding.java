/*
 * Puts the fragment's RecyclerView and SwipeRefreshLayout into its fields, looked up by id in the
 * fragment's view; unbind sets both back to null and may run only once.
 */
package cn.com.caldadex.wx.ui.lost;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * Binds the list and its pull-to-refresh layout in the fragment's view.
 */
public class LostListFragment_ViewBinding<T extends LostListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LostListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails right away if either id is absent or has a different view type.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.swipeLayout = null;

    this.target = null;
  }
}
