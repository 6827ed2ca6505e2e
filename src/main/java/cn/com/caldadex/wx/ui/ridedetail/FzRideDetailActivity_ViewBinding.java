/*
 * Connects FzRideDetailActivity's thirteen views to its fields and wires the detail button and the
 * back image to the single target.onClick. Each lookup runs in the constructor against source and
 * throws IllegalStateException if the id is missing or the view has the wrong type. The two
 * private view fields exist only so unbind() can remove their listeners; unbind() then nulls all
 * thirteen activity fields and forgets the target, so calling it again throws.
 */
package cn.com.caldadex.wx.ui.ridedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * Wires the views and click handlers of FzRideDetailActivity; unbind() reverses every step.
 */
public class FzRideDetailActivity_ViewBinding<T extends FzRideDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null marks the binding as finished.
   */
  protected T target;

  private View viewBtnDetail;

  private View viewMainBack;

  @UiThread
  public FzRideDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails at bind time with the field name if recycler is missing or not a RecyclerView.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // Single lookup for both the field and the listener; the description names both.
    view = Utils.findRequiredView(source, R.id.btn_detail, "field 'mBtnDetail' and method 'onClick'");
    target.mBtnDetail = Utils.castView(view, R.id.btn_detail, "field 'mBtnDetail'", Button.class);
    viewBtnDetail = view;
    // DebouncingOnClickListener drops a click that comes before it re-enables after the previous
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fee and rider views are bound as fields only, without listeners.
    target.mLLTimeoutFee = Utils.findRequiredViewAsType(source, R.id.llTimeoutFee, "field 'mLLTimeoutFee'", LinearLayout.class);
    target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", TextView.class);
    target.mTvFeeTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_fee_timeout, "field 'mTvFeeTimeOut'", TextView.class);
    target.mTvTimesFee = Utils.findRequiredViewAsType(source, R.id.tvTimesFee, "field 'mTvTimesFee'", TextView.class);
    target.tvRideId = Utils.findRequiredViewAsType(source, R.id.tv_ride_id, "field 'tvRideId'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tv_id_num, "field 'tvIdNum'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The back view is both a field and clickable; castView requires it to be an ImageView.
    view = Utils.findRequiredView(source, R.id.mainBack, "field 'mainBack' and method 'onClick'");
    target.mainBack = Utils.castView(view, R.id.mainBack, "field 'mainBack'", ImageView.class);
    viewMainBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mainTitle'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a repeated unbind() before it reaches the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.mBtnDetail = null;
    target.mLLTimeoutFee = null;
    target.mTvFee = null;
    target.mTvFeeTimeOut = null;
    target.mTvTimesFee = null;
    target.tvRideId = null;
    target.tvName = null;
    target.tvIdNum = null;
    target.tvPhone = null;
    target.mainBack = null;
    target.mainTitle = null;
    target.swipeLayout = null;

    // Each listener captured target, so detaching it keeps the views from holding the activity.
    viewBtnDetail.setOnClickListener(null);
    viewBtnDetail = null;
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;

    // Reset last so later calls fail the check above.
    this.target = null;
  }
}
