/*
 * Finds the four views AppListActivity uses in the given source view and stores them in its
 * fields. Clicks on the back button go to the activity's onClick through a debouncing listener.
 * unbind reverses this by clearing the fields and the listener, and it works only once: a second
 * call finds target null and throws.
 */
package cn.com.caldadex.wx.ui.applist;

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

public class AppListActivity_ViewBinding<T extends AppListActivity> implements Unbinder {
  protected T target;

  private View viewMainBack;

  @UiThread
  public AppListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mainBack, "field 'mainBack' and method 'onClick'");
    target.mainBack = Utils.castView(view, R.id.mainBack, "field 'mainBack'", ImageView.class);
    // Kept so that unbind can remove the click listener it sets here.
    viewMainBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mainTitle'", TextView.class);
    target.mSrlLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSrlLayout'", SwipeRefreshLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainBack = null;
    target.mainTitle = null;
    target.mSrlLayout = null;
    target.mRvList = null;

    viewMainBack.setOnClickListener(null);
    viewMainBack = null;

    this.target = null;
  }
}
