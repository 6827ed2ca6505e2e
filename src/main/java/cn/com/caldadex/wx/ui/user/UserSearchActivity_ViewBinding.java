/*
 * Connects UserSearchActivity to its layout: sixteen view fields are filled from the content view,
 * and nine views get a debounced click listener. Six of the clickable views are also fields, while
 * back, search and trip manager are bound only for their clicks. The constructor needs the
 * inflated content view on the UI thread. unbind() reverses it once, leaving every field null.
 */
package cn.com.caldadex.wx.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.widget.LoadingView;

/**
 * Wires the views and click handlers of UserSearchActivity; unbind() reverses every step.
 */
public class UserSearchActivity_ViewBinding<T extends UserSearchActivity> implements Unbinder {
  /**
   * Null once unbind() has run, which is also what guards against a second unbind().
   */
  protected T target;

  /**
   * Holds the views that got click listeners so unbind() can detach them.
   */
  private View viewIvClear;

  private View viewIbUserScan;

  private View viewLlUserBorrowUmbrella;

  private View viewLlUserAppointmentService;

  private View viewLlUserLost;

  private View viewLlUserInvoice;

  private View viewMainBack;

  private View viewIvSearch;

  private View viewLlUserTripManager;

  @UiThread
  public UserSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The title TextView under the shared mainTitle id is stored as mTvTitle.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mTvTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // findRequiredView throws IllegalStateException when the id is absent, and the description
    // string names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClick'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    viewIvClear = view;
    // Every click routes through the activity's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ib_user_scan is cast to TextView, so the view with that id must be a TextView or a subclass,
    // or castView throws.
    view = Utils.findRequiredView(source, R.id.ib_user_scan, "field 'mTvScan' and method 'onClick'");
    target.mTvScan = Utils.castView(view, R.id.ib_user_scan, "field 'mTvScan'", TextView.class);
    viewIbUserScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The user detail views use findRequiredViewAsType, which finds and casts in one call and
    // throws if either step fails.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_userId, "field 'tvUserId'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tv_id_num, "field 'tvIdNum'", TextView.class);
    // The borrow, service, lost and invoice entries are each a LinearLayout that is both a field
    // and a click source, handled by the same find, cast and listen steps.
    view = Utils.findRequiredView(source, R.id.ll_user_borrow_umbrella, "field 'mLLBorrow' and method 'onClick'");
    target.mLLBorrow = Utils.castView(view, R.id.ll_user_borrow_umbrella, "field 'mLLBorrow'", LinearLayout.class);
    viewLlUserBorrowUmbrella = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_appointment_service, "field 'mLLService' and method 'onClick'");
    target.mLLService = Utils.castView(view, R.id.ll_user_appointment_service, "field 'mLLService'", LinearLayout.class);
    viewLlUserAppointmentService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_lost, "field 'mLLLost' and method 'onClick'");
    target.mLLLost = Utils.castView(view, R.id.ll_user_lost, "field 'mLLLost'", LinearLayout.class);
    viewLlUserLost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_invoice, "field 'mLLInvoice' and method 'onClick'");
    target.mLLInvoice = Utils.castView(view, R.id.ll_user_invoice, "field 'mLLInvoice'", LinearLayout.class);
    viewLlUserInvoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mLLOther and the two user layouts get no listener; they are only looked up and stored.
    target.mLLOther = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'mLLOther'", LinearLayout.class);
    target.mLayoutUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'mLayoutUserInfo'", LinearLayout.class);
    target.mLayoutUserContent = Utils.findRequiredViewAsType(source, R.id.ll_user_content, "field 'mLayoutUserContent'", LinearLayout.class);
    // Back, search and trip manager are click-only, so nothing on the activity refers to them and
    // the view fields here are their only references.
    view = Utils.findRequiredView(source, R.id.mainBack, "method 'onClick'");
    viewMainBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the borrow, service, lost and invoice entries, trip manager has no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.ll_user_trip_manager, "method 'onClick'");
    viewLlUserTripManager = view;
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
    // Checked first so that a second unbind() throws before touching the already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The cleared fields must match the ones the constructor set; any field left out keeps its
    // view reachable from the activity.
    target.mTvTitle = null;
    target.etPhone = null;
    target.mIvClear = null;
    target.mTvScan = null;
    target.mLoadingView = null;
    target.tvName = null;
    target.tvUserId = null;
    target.tvPhone = null;
    target.tvIdNum = null;
    target.mLLBorrow = null;
    target.mLLService = null;
    target.mLLLost = null;
    target.mLLInvoice = null;
    target.mLLOther = null;
    target.mLayoutUserInfo = null;
    target.mLayoutUserContent = null;

    // Each setOnClickListener(null) drops a listener that holds the target, and then the reference
    // is cleared, for all nine clickable views.
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewIbUserScan.setOnClickListener(null);
    viewIbUserScan = null;
    viewLlUserBorrowUmbrella.setOnClickListener(null);
    viewLlUserBorrowUmbrella = null;
    viewLlUserAppointmentService.setOnClickListener(null);
    viewLlUserAppointmentService = null;
    viewLlUserLost.setOnClickListener(null);
    viewLlUserLost = null;
    viewLlUserInvoice.setOnClickListener(null);
    viewLlUserInvoice = null;
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewLlUserTripManager.setOnClickListener(null);
    viewLlUserTripManager = null;

    // Clearing target last makes any later unbind() fail at the check above.
    this.target = null;
  }
}
