/*
 * Connects TransferListActivity's list, select-all label and station name to its fields, and
 * routes clicks from the back view, the confirm-transfer button, the select-all label and the
 * station row to the single target.onClick. Every lookup happens in the constructor and throws if
 * source lacks an id. The four private view fields exist for unbind(), which clears the three
 * activity fields, removes each listener and forgets the target, throwing if called again.
 */
package cn.com.caldadex.wx.ui.lost.fztransfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * Binds the item list, select-all label and target station; clicks go to the activity's onClick.
 */
public class TransferListActivity_ViewBinding<T extends TransferListActivity> implements Unbinder {
  protected T target;

  private View viewMainBack;

  private View viewBtnLostConfirmTransfer;

  private View viewTvTransferSelectAll;

  private View viewLlTransferSelectStation;

  @UiThread
  public TransferListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // EasyRecyclerView comes from an outside library; the lookup throws IllegalStateException if
    // recycler_view is missing or of another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EasyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_transfer_select_all, "field 'mTvSelectAll' and method 'onClick'");
    target.mTvSelectAll = Utils.castView(view, R.id.tv_transfer_select_all, "field 'mTvSelectAll'", TextView.class);
    viewTvTransferSelectAll = view;
    // Debounced, so a second tap on select-all before the listener re-enables itself is dropped
    // instead of reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvStationName = Utils.findRequiredViewAsType(source, R.id.tv_transfer_station_name, "field 'mTvStationName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mainBack, "method 'onClick'");
    viewMainBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lost_confirm_transfer, "method 'onClick'");
    viewBtnLostConfirmTransfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The station row has no activity field and is bound only for clicks; the name text is the
    // separate mTvStationName view.
    view = Utils.findRequiredView(source, R.id.ll_transfer_select_station, "method 'onClick'");
    viewLlTransferSelectStation = view;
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
    // Guards against a second unbind(), which would otherwise dereference the nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTvSelectAll = null;
    target.mTvStationName = null;

    // Removing the listeners drops their captured target, so the views no longer keep the activity
    // reachable.
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;
    viewBtnLostConfirmTransfer.setOnClickListener(null);
    viewBtnLostConfirmTransfer = null;
    viewTvTransferSelectAll.setOnClickListener(null);
    viewTvTransferSelectAll = null;
    viewLlTransferSelectStation.setOnClickListener(null);
    viewLlTransferSelectStation = null;

    this.target = null;
  }
}
