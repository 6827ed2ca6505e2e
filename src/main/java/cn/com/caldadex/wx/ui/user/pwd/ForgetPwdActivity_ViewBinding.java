/*
 * Binds ForgetPwdActivity's back button, title and phone field, and sends clicks on back and
 * confirm to the activity's onClick, which tells them apart by view id. unbind() clears the three
 * fields, detaches both listeners and then drops the target; it throws IllegalStateException on a
 * second call.
 */
package cn.com.caldadex.wx.ui.user.pwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * Wires the views and click handlers of ForgetPwdActivity; unbind() reverses every step.
 */
public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
  protected T target;

  private View viewMainBack;

  private View viewBtnConfirm;

  @UiThread
  public ForgetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // mainBack is looked up once and used both as the field and as the click source; a missing id
    // throws IllegalStateException.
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
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // Confirm is bound only for its click, and viewBtnConfirm is the sole reference used to detach
    // it.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    viewBtnConfirm = view;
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
    // The check stops a second unbind() before it dereferences the nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainBack = null;
    target.mainTitle = null;
    target.etPhone = null;

    // Detaching the listeners stops views that outlive the activity from calling its onClick.
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;

    this.target = null;
  }
}
