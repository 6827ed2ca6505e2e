/*
 * Binds the found-list row's views into an InnerViewHolder by resource id and clears them again on
 * unbind. The holder's constructor triggers this binding through ButterKnife.bind, so every field
 * is set before setData runs.
 */
package cn.com.caldadex.wx.ui.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class FoundListAdapter$InnerViewHolder_ViewBinding<T extends FoundListAdapter.InnerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FoundListAdapter$InnerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name appears in that error message.
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.iv_found_thumb, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_found_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_found_time, "field 'tvTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_found_goods_desc, "field 'tvDesc'", TextView.class);
    target.tvLostDesc = Utils.findRequiredViewAsType(source, R.id.tv_found_lost_desc, "field 'tvLostDesc'", TextView.class);
    target.llOperation = Utils.findRequiredViewAsType(source, R.id.ll_found_operation, "field 'llOperation'", LinearLayout.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_found_confirm, "field 'btnConfirm'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_found_cancel, "field 'btnCancel'", Button.class);
  }

  /**
   * Subclasses that override unbind must call super so that these fields are also cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first call nulls target; nulling the fields drops the
    // holder's references to the row's views.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.simpleDraweeView = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.tvLostDesc = null;
    target.llOperation = null;
    target.btnConfirm = null;
    target.btnCancel = null;

    this.target = null;
  }
}
