/*
 * Puts ClaimActivity's name, mobile and id number boxes and its id type text into its fields,
 * looked up by id in the given root view. Clicks on the id type, back, scan and confirm views all
 * go to the activity's onClick, which tells them apart by view id. Each clickable view is kept so
 * that unbind can remove its listener; unbind then sets every field to null and throws on a second
 * call.
 */
package cn.com.caldadex.wx.ui.lost.claim;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * Binds the claimer form; back, scan, id type and confirm clicks go to the activity's onClick.
 */
public class ClaimActivity_ViewBinding<T extends ClaimActivity> implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which marks the binding as spent.
   */
  protected T target;

  /**
   * Held only so unbind can take the click listener off each of these views.
   */
  private View viewMainBack;

  private View viewIbUserScan;

  private View viewBtnClaimConfirm;

  private View viewTvClaimIdtype;

  @UiThread
  public ClaimActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_claim_name, "field 'mEtName'", EditText.class);
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_claim_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtIdNo = Utils.findRequiredViewAsType(source, R.id.et_claim_idno, "field 'mEtIdNo'", EditText.class);
    // The id type view is both a field and a click target, found once and used for both.
    view = Utils.findRequiredView(source, R.id.tv_claim_idtype, "field 'mTvIdType' and method 'onClick'");
    target.mTvIdType = Utils.castView(view, R.id.tv_claim_idtype, "field 'mTvIdType'", TextView.class);
    viewTvClaimIdtype = view;
    // A debouncing listener lets only one of several rapid clicks through to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back, scan and confirm take clicks only and fill no field on the activity.
    view = Utils.findRequiredView(source, R.id.mainBack, "method 'onClick'");
    viewMainBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_user_scan, "method 'onClick'");
    viewIbUserScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_claim_confirm, "method 'onClick'");
    viewBtnClaimConfirm = view;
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
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtName = null;
    target.mEtMobile = null;
    target.mEtIdNo = null;
    target.mTvIdType = null;

    // Listeners come off before the views are dropped, so no late click can reach the activity.
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;
    viewIbUserScan.setOnClickListener(null);
    viewIbUserScan = null;
    viewBtnClaimConfirm.setOnClickListener(null);
    viewBtnClaimConfirm = null;
    viewTvClaimIdtype.setOnClickListener(null);
    viewTvClaimIdtype = null;

    this.target = null;
  }
}
