/*
 * Binds the radio group and the list of AppointmentListFragment to their views by id. No listeners
 * are set, so unbind only nulls the two fields. The target is kept until unbind, and a second
 * unbind throws.
 */
package cn.com.caldadex.wx.ui.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * Binds the list of AppointmentListFragment; unbind() clears it.
 */
public class AppointmentListFragment_ViewBinding<T extends AppointmentListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AppointmentListFragment_ViewBinding(T target, View source) {
    // Stored so unbind can reach the fragment later; the views themselves are looked up under
    // source.
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_appointment, "field 'mRadioGroup'", RadioGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioGroup = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
