/*
 * Stores the fragment's EasyRecyclerView, found by id in the fragment's view, in mRecyclerView,
 * and clears it again on unbind(). A second unbind() throws IllegalStateException.
 */
package cn.com.caldadex.wx.ui.umbrella;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * Binds the list of UmbrellaListFragment; unbind() clears it.
 */
public class UmbrellaListFragment_ViewBinding<T extends UmbrellaListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UmbrellaListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks recycler_view or if the view there is not an EasyRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
