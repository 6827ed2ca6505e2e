/*
 * Connects ResetPwdActivity to its inflated views. The constructor assigns the five view fields
 * from source and sends clicks on the back icon, confirm button and reset link to target.onClick,
 * and unbind undoes all of it. The three views that carry listeners are also held in fields of
 * their own, so unbind can detach those listeners after the target's fields are nulled.
 */
package cn.com.caldadex.wx.ui;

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

public class ResetPwdActivity_ViewBinding<T extends ResetPwdActivity> implements Unbinder {
  protected T target;

  private View viewMainBack;

  private View viewBtnConfirm;

  private View viewTvResetPwd;

  /**
   * Every lookup is required, so a layout lacking any of these ids fails here with the quoted
   * description rather than later with a null field.
   */
  @UiThread
  public ResetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mainBack, "field 'mainBack' and method 'onClick'");
    target.mainBack = Utils.castView(view, R.id.mainBack, "field 'mainBack'", ImageView.class);
    viewMainBack = view;
    // ButterKnife's debouncing listener drops clicks that come in quick succession, so a double
    // tap on confirm does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mainTitle'", TextView.class);
    target.etPwdOld = Utils.findRequiredViewAsType(source, R.id.et_pwd_old, "field 'etPwdOld'", EditText.class);
    target.etPwdNew = Utils.findRequiredViewAsType(source, R.id.et_pwd_new, "field 'etPwdNew'", EditText.class);
    target.etPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_pwd_confirm, "field 'etPwdConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_pwd, "method 'onClick'");
    viewTvResetPwd = view;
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
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainBack = null;
    target.mainTitle = null;
    target.etPwdOld = null;
    target.etPwdNew = null;
    target.etPwdConfirm = null;

    viewMainBack.setOnClickListener(null);
    viewMainBack = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewTvResetPwd.setOnClickListener(null);
    viewTvResetPwd = null;

    this.target = null;
  }
}
