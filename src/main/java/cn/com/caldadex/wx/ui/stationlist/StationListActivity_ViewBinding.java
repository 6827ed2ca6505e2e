/*
 * Fills the activity's back arrow and title fields from the given root view, failing if either id
 * is missing or has the wrong view type. unbind clears both fields and the stored target. A second
 * call to unbind throws IllegalStateException because the target is already null.
 */
package cn.com.caldadex.wx.ui.stationlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

public class StationListActivity_ViewBinding<T extends StationListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StationListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mainBack = Utils.findRequiredViewAsType(source, R.id.mainBack, "field 'mainBack'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mainTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainBack = null;
    target.mainTitle = null;

    this.target = null;
  }
}
