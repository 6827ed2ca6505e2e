/*
 * Binds SelectStationAndTimeActivityFz. The list, refresh layout, search box and time view are
 * stored in the activity. Each edit of the search box calls target.afterTextChanged, and clicks on
 * the time, back and scan views all call target.onClick. The search view and its watcher are kept
 * as a pair, because removing a TextWatcher needs the same instance that was added. unbind nulls
 * the activity's fields and then detaches the watcher and the three click listeners.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * Wires the views, clicks and the search box watcher of SelectStationAndTimeActivityFz; unbind()
 * reverses every step.
 */
public class SelectStationAndTimeActivityFz_ViewBinding<T extends SelectStationAndTimeActivityFz> implements Unbinder {
  protected T target;

  private View viewEtSearchStation;

  /**
   * The exact watcher added to the search box; unbind removes it by this reference, and a new
   * instance would leave the old one attached.
   */
  private TextWatcher viewEtSearchStationTextWatcher;

  private View viewTvTime;

  private View viewMainBack;

  private View viewMainScan;

  @UiThread
  public SelectStationAndTimeActivityFz_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.et_search_station, "field 'etSearchStation' and method 'afterTextChanged'");
    target.etSearchStation = Utils.castView(view, R.id.et_search_station, "field 'etSearchStation'", EditText.class);
    // Kept so unbind can still reach the search view after target.etSearchStation has been nulled.
    viewEtSearchStation = view;
    // Only the after-change callback is bound; the other two are left empty.
    viewEtSearchStationTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Runs after every change to the text, including one made by setText, so clearing the box
        // in code also reaches target.afterTextChanged.
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(viewEtSearchStationTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTvTime = view;
    // Debounced like the other clicks, so a second quick tap on the time view is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mainBack, "method 'onClick'");
    viewMainBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mainScan has a click but no field, so only this binding keeps a reference to the view.
    view = Utils.findRequiredView(source, R.id.mainScan, "method 'onClick'");
    viewMainScan = view;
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
    // A second unbind throws here, before it can reach the views that the first one nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.swipeLayout = null;
    target.etSearchStation = null;
    target.tvTime = null;

    ((TextView) viewEtSearchStation).removeTextChangedListener(viewEtSearchStationTextWatcher);
    viewEtSearchStationTextWatcher = null;
    viewEtSearchStation = null;
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;
    viewMainScan.setOnClickListener(null);
    viewMainScan = null;

    this.target = null;
  }
}
