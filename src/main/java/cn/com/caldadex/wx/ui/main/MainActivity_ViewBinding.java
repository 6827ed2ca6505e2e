/*
 * Connects MainActivity's station label, notice text, logo, recycler view and swipe-refresh layout
 * to its fields, and sends clicks from six views to the one target.onClick, which tells them apart
 * by the view passed in. The station label, notice and logo are both stored and clickable; the QR,
 * scan and search views are click-only and live just in this object's private fields. The
 * constructor throws if source lacks any id, and unbind() may run only once.
 */
package cn.com.caldadex.wx.ui.main;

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
 * Wires the views and click handlers of MainActivity; unbind() reverses every step.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses it to detect a repeated call.
   */
  protected T target;

  private View viewTvMainStation;

  private View viewTvNotice;

  private View viewIvLogo;

  private View viewTvQr;

  private View viewIbMainScan;

  private View viewIbMainSearch;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup feeds both the field and the listener; the description names both uses so a
    // missing view reports each.
    view = Utils.findRequiredView(source, R.id.tv_main_station, "field 'mTvStationName' and method 'onClick'");
    target.mTvStationName = Utils.castView(view, R.id.tv_main_station, "field 'mTvStationName'", TextView.class);
    viewTvMainStation = view;
    // Debounced: a click arriving before the listener re-enables itself after the previous one is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNotice, "field 'mTvNotice' and method 'onClick'");
    target.mTvNotice = Utils.castView(view, R.id.tvNotice, "field 'mTvNotice'", TextView.class);
    viewTvNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLogo, "field 'mIvLogo' and method 'onClick'");
    target.mIvLogo = Utils.castView(view, R.id.ivLogo, "field 'mIvLogo'", ImageView.class);
    viewIvLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list and refresh layout are plain fields; no click listener is attached to them here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mgj_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mgj_swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // From here on the views are click-only with no activity field, so these private references
    // are all unbind() has to reach them.
    view = Utils.findRequiredView(source, R.id.tvQr, "method 'onClick'");
    viewTvQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_main_scan, "method 'onClick'");
    viewIbMainScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_main_search, "method 'onClick'");
    viewIbMainSearch = view;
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
    // A repeated call throws instead of touching the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvStationName = null;
    target.mTvNotice = null;
    target.mIvLogo = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Each removed listener held target, so clearing it lets the activity be released while views
    // live on.
    viewTvMainStation.setOnClickListener(null);
    viewTvMainStation = null;
    viewTvNotice.setOnClickListener(null);
    viewTvNotice = null;
    viewIvLogo.setOnClickListener(null);
    viewIvLogo = null;
    viewTvQr.setOnClickListener(null);
    viewTvQr = null;
    viewIbMainScan.setOnClickListener(null);
    viewIbMainScan = null;
    viewIbMainSearch.setOnClickListener(null);
    viewIbMainSearch = null;

    // Cleared last so any later unbind() fails the check above.
    this.target = null;
  }
}
