/*
 * Binds StationListActivityFz. The back view, title, search box, list and refresh layout are
 * stored in the activity, and each edit of the search box is passed to target.afterTextChanged.
 * This binding sets no click listeners, so mainBack gets no handler here. unbind nulls the fields
 * and removes the watcher.
 */
package cn.com.caldadex.wx.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * Wires the views and the search box's text watcher of StationListActivityFz; unbind() reverses
 * every step.
 */
public class StationListActivityFz_ViewBinding<T extends StationListActivityFz> implements Unbinder {
  protected T target;

  private View viewEtSearchStation;

  private TextWatcher viewEtSearchStationTextWatcher;

  @UiThread
  public StationListActivityFz_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // mainBack is only stored; unlike the other screens' bindings, no onClick is attached to it
    // here.
    target.mainBack = Utils.findRequiredViewAsType(source, R.id.mainBack, "field 'mainBack'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mainTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_search_station, "field 'mSearch' and method 'afterTextChanged'");
    target.mSearch = Utils.castView(view, R.id.et_search_station, "field 'mSearch'", EditText.class);
    viewEtSearchStation = view;
    // Only afterTextChanged forwards to the activity; the calls made before and during an edit are
    // ignored.
    viewEtSearchStationTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(viewEtSearchStationTextWatcher);
    // These views are looked up after the watcher is added, so if one is missing the constructor
    // throws with the watcher already attached.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainBack = null;
    target.mainTitle = null;
    target.mSearch = null;
    target.recycler = null;
    target.swipeLayout = null;

    ((TextView) viewEtSearchStation).removeTextChangedListener(viewEtSearchStationTextWatcher);
    // Nulled only after the watcher has been removed, since removal needs this same instance.
    viewEtSearchStationTextWatcher = null;
    viewEtSearchStation = null;

    this.target = null;
  }
}
