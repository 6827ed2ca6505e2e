/*
 * Connects LostPublishActivity's form views to its fields and sends clicks from six views to the
 * one target.onClick, which must tell them apart by the view passed in. The constructor looks up
 * every id in source up front, so the layout must already be in place. The private view fields
 * hold the clickable views only so unbind() can detach their listeners. unbind() may run once;
 * after it, the activity's view fields are null.
 */
package cn.com.caldadex.wx.ui.lost.fzpublish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * Binds the register form and the photo row; clicks go to the activity's onClick.
 */
public class LostPublishActivity_ViewBinding<T extends LostPublishActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * The back view has no activity field, so this reference is the only way unbind() can reach it
   * to remove its listener.
   */
  private View viewMainBack;

  private View viewTvPublishTime;

  private View viewTvPublishFoundStation;

  private View viewTvPublishKeepStation;

  /**
   * The add-photo view likewise has no activity field and is kept here only for unbind().
   */
  private View viewTvPublishAddPhoto;

  private View viewBtnPublishConfirm;

  @UiThread
  public LostPublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from source or the view is not an EditText, so a layout that drops or retypes a view fails
    // here at bind time.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_publish_name, "field 'mEtName'", EditText.class);
    // One lookup serves both the field and the listener; the description names both uses so an
    // error points at each.
    view = Utils.findRequiredView(source, R.id.tv_publish_time, "field 'mTvTime' and method 'onClick'");
    target.mTvTime = Utils.castView(view, R.id.tv_publish_time, "field 'mTvTime'", TextView.class);
    viewTvPublishTime = view;
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself after
    // the previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; the shared onClick relies on its id to pick the action.
        target.onClick(p0);
      }
    });
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_publish_desc, "field 'mEtDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_publish_found_station, "field 'mTvFoundStation' and method 'onClick'");
    target.mTvFoundStation = Utils.castView(view, R.id.tv_publish_found_station, "field 'mTvFoundStation'", TextView.class);
    viewTvPublishFoundStation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_keep_station, "field 'mTvKeepStation' and method 'onClick'");
    target.mTvKeepStation = Utils.castView(view, R.id.tv_publish_keep_station, "field 'mTvKeepStation'", TextView.class);
    viewTvPublishKeepStation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_publish_phone, "field 'mEtPhone'", EditText.class);
    target.mEtLostNo = Utils.findRequiredViewAsType(source, R.id.et_publish_lost_no, "field 'mEtLostNo'", EditText.class);
    target.mLlPhotos = Utils.findRequiredViewAsType(source, R.id.ll_publish_photos, "field 'mLlPhotos'", LinearLayout.class);
    // The back, add-photo and confirm views get listeners but no activity field, so the activity
    // sees them only as the view handed to onClick.
    view = Utils.findRequiredView(source, R.id.mainBack, "method 'onClick'");
    viewMainBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_add_photo, "method 'onClick'");
    viewTvPublishAddPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish_confirm, "method 'onClick'");
    viewBtnPublishConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Undoes construction: clears the activity's view fields, detaches each listener and drops the
   * held views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtName = null;
    target.mTvTime = null;
    target.mEtDesc = null;
    target.mTvFoundStation = null;
    target.mTvKeepStation = null;
    target.mEtPhone = null;
    target.mEtLostNo = null;
    target.mLlPhotos = null;

    // Each listener captures target, so removing it stops the view from keeping the activity
    // reachable.
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;
    viewTvPublishTime.setOnClickListener(null);
    viewTvPublishTime = null;
    viewTvPublishFoundStation.setOnClickListener(null);
    viewTvPublishFoundStation = null;
    viewTvPublishKeepStation.setOnClickListener(null);
    viewTvPublishKeepStation = null;
    viewTvPublishAddPhoto.setOnClickListener(null);
    viewTvPublishAddPhoto = null;
    viewBtnPublishConfirm.setOnClickListener(null);
    viewBtnPublishConfirm = null;

    // Cleared last, so the check above fails on any later call.
    this.target = null;
  }
}
