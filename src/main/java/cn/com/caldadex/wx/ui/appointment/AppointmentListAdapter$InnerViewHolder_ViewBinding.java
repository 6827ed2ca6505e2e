/*
 * Fills the seven view fields of an appointment row holder from the row's layout. It fails through
 * Utils if a required view is missing or has the wrong type. No listeners are set here, so unbind
 * only has to null the fields and mark itself cleared, and a second unbind throws
 * IllegalStateException.
 */
package cn.com.caldadex.wx.ui.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

public class AppointmentListAdapter$InnerViewHolder_ViewBinding<T extends AppointmentListAdapter.InnerViewHolder> implements Unbinder {
  protected T target;

  /**
   * Runs from ButterKnife.bind in InnerViewHolder's constructor, once per created holder, so a
   * recycled holder keeps the views found here.
   */
  @UiThread
  public AppointmentListAdapter$InnerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_appointment_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time, "field 'tvTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_appointment_desc, "field 'tvDesc'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_appointment_status, "field 'tvStatus'", TextView.class);
    // showStatus shows or hides this container as a whole for each status, rather than the two
    // buttons one by one.
    target.layoutOperation = Utils.findRequiredViewAsType(source, R.id.ll_appointment_operation, "field 'layoutOperation'", LinearLayout.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_appointment_confirm, "field 'btnConfirm'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_appointment_cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.tvStatus = null;
    target.layoutOperation = null;
    target.btnConfirm = null;
    target.btnCancel = null;

    this.target = null;
  }
}
