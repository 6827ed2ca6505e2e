/*
 * Binds LoginActivity's fields to the views found under source and routes three clicks to
 * target.onClick. The constructor looks up each view by id, casts it to the field type and stores
 * it in the activity. The three clickable views are also kept here, so that unbind can detach
 * their listeners after the activity's fields are nulled. Binding runs once before use and unbind
 * runs once after; a second unbind throws.
 */
package cn.com.caldadex.wx.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * Wires the views and click handlers of LoginActivity; unbind() reverses every step.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the activity field, so the listener can still be removed after target.btnLogin
   * has been cleared.
   */
  private View viewBtnLogin;

  private View viewIvClear;

  private View viewEtFindPwd;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if et_phone is missing from the layout, and the message names the field; a view of
    // another type fails the cast in the same way.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClick'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.login_iv_brand, "field 'mIvLogo'", ImageView.class);
    target.mCbEye = Utils.findRequiredViewAsType(source, R.id.cb_eye, "field 'mCbEye'", CheckBox.class);
    // et_find_pwd is bound to a click and has no field, so this binding is the only place that
    // keeps the view, for unbind.
    view = Utils.findRequiredView(source, R.id.et_find_pwd, "method 'onClick'");
    viewEtFindPwd = view;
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
    // Guards against a second unbind, since every reference below is already null after the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.mIvClear = null;
    target.mIvLogo = null;
    target.mCbEye = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewEtFindPwd.setOnClickListener(null);
    viewEtFindPwd = null;

    this.target = null;
  }
}
