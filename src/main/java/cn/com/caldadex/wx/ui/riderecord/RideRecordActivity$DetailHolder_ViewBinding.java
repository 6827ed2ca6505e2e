/*
 * Wires the header views of the ride-record screen into a RideRecordActivity.DetailHolder and
 * clears them again. The constructor looks up each view by id in source and stores it in the
 * matching holder field. It also gives the three buttons click listeners that forward to the
 * holder's onClick. unbind undoes all of that, and it can run only once, since it nulls target and
 * a second call throws.
 */
package cn.com.caldadex.wx.ui.riderecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * T is bounded by DetailHolder, so every field written below must exist on the holder. target is
 * held until unbind clears it.
 */
public class RideRecordActivity$DetailHolder_ViewBinding<T extends RideRecordActivity.DetailHolder> implements Unbinder {
  protected T target;

  /**
   * The button views are kept apart from the holder fields so that unbind can still detach their
   * listeners after the holder's references are nulled.
   */
  private View btn1View;

  private View btn2View;

  private View btn3View;

  @UiThread
  public RideRecordActivity$DetailHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing
    // from source or the view has another type. A layout that drops any of these ids therefore
    // fails here, at construction.
    target.llCurrentSchedule = Utils.findRequiredViewAsType(source, R.id.llCurrentSchedule, "field 'llCurrentSchedule'", LinearLayout.class);
    target.tvRideId = Utils.findRequiredViewAsType(source, R.id.tv_ride_id, "field 'tvRideId'", TextView.class);
    target.ivStartStation = Utils.findRequiredViewAsType(source, R.id.iv_start_station, "field 'ivStartStation'", TextView.class);
    target.tvStartStation = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'tvStartStation'", TextView.class);
    target.tvEndStation = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'tvEndStation'", TextView.class);
    target.ivEndStation = Utils.findRequiredViewAsType(source, R.id.iv_end_station, "field 'ivEndStation'", TextView.class);
    target.tvRideTime1 = Utils.findRequiredViewAsType(source, R.id.tv_ride_time_1, "field 'tvRideTime1'", TextView.class);
    target.tvRideTime2 = Utils.findRequiredViewAsType(source, R.id.tv_ride_time_2, "field 'tvRideTime2'", TextView.class);
    target.tvAccTime1 = Utils.findRequiredViewAsType(source, R.id.tv_acc_time_1, "field 'tvAccTime1'", TextView.class);
    target.tvAccTime2 = Utils.findRequiredViewAsType(source, R.id.tv_acc_time_2, "field 'tvAccTime2'", TextView.class);
    target.llAccNoConfirm1 = Utils.findRequiredViewAsType(source, R.id.ll_acc_no_confirm_1, "field 'llAccNoConfirm1'", LinearLayout.class);
    target.llAccNoConfirm2 = Utils.findRequiredViewAsType(source, R.id.ll_acc_no_confirm_2, "field 'llAccNoConfirm2'", LinearLayout.class);
    // Each button is looked up once as a plain View and then cast for the field, so one lookup
    // serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'onClick'");
    target.btn1 = Utils.castView(view, R.id.btn_1, "field 'btn1'", TextView.class);
    btn1View = view;
    // DebouncingOnClickListener drops further clicks until the first one has been handled, so a
    // fast double tap on a button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'btn2' and method 'onClick'");
    target.btn2 = Utils.castView(view, R.id.btn_2, "field 'btn2'", TextView.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "field 'btn3' and method 'onClick'");
    target.btn3 = Utils.castView(view, R.id.btn_3, "field 'btn3'", TextView.class);
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAccConfirm1 = Utils.findRequiredViewAsType(source, R.id.ll_acc_confirm_1, "field 'llAccConfirm1'", LinearLayout.class);
    target.llAccConfirm2 = Utils.findRequiredViewAsType(source, R.id.ll_acc_confirm_2, "field 'llAccConfirm2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llCurrentSchedule = null;
    target.tvRideId = null;
    target.ivStartStation = null;
    target.tvStartStation = null;
    target.tvEndStation = null;
    target.ivEndStation = null;
    target.tvRideTime1 = null;
    target.tvRideTime2 = null;
    target.tvAccTime1 = null;
    target.tvAccTime2 = null;
    target.llAccNoConfirm1 = null;
    target.llAccNoConfirm2 = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.llAccConfirm1 = null;
    target.llAccConfirm2 = null;

    // Removing the listeners stops the views from calling back into the holder once it is unbound.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;

    this.target = null;
  }
}
