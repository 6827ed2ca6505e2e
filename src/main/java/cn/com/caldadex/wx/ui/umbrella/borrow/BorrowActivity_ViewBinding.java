/*
 * Binds BorrowActivity's list, refresh layout and confirm button, and sends clicks on confirm and
 * back to the activity's onClick, which tells them apart by view id. unbind() nulls the three
 * fields, detaches both listeners and drops the target; calling it again throws
 * IllegalStateException.
 */
package cn.com.caldadex.wx.ui.umbrella.borrow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * Wires the history list, the lend button and the back button of BorrowActivity; unbind()
 * reverses every step. The header's views are looked up by the activity itself.
 */
public class BorrowActivity_ViewBinding<T extends BorrowActivity> implements Unbinder {
  protected T target;

  private View viewBtnBorrowConfirm;

  private View viewMainBack;

  @UiThread
  public BorrowActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // The confirm button is both a field and a click source, so one lookup serves both, and the
    // view is also kept for unbind().
    view = Utils.findRequiredView(source, R.id.btn_borrow_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_borrow_confirm, "field 'mBtnConfirm'", Button.class);
    viewBtnBorrowConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back has no field on the activity; viewMainBack is its only reference and is needed to
    // detach the listener later.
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
    // The check makes a second unbind() throw before it reaches the nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.swipeLayout = null;
    target.mBtnConfirm = null;

    // Listeners are removed from the views themselves, so a view that outlives the activity no
    // longer calls back into it.
    viewBtnBorrowConfirm.setOnClickListener(null);
    viewBtnBorrowConfirm = null;
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;

    this.target = null;
  }
}
