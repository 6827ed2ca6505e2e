/*
 * Binds the six views of the trip record screen to the activity's fields: the constructor looks
 * each one up in source by id and assigns it. unbind clears the fields again.
 * findRequiredViewAsType fails with an error that names the field if a view is missing or has the
 * wrong type.
 */
package cn.com.caldadex.wx.ui.unionpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

public class UnionPayJourneyActivity_ViewBinding<T extends UnionPayJourneyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UnionPayJourneyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.mainBack, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mTvTitle'", TextView.class);
    target.mTvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'mTvCardNo'", TextView.class);
    target.mFlInside = Utils.findRequiredViewAsType(source, R.id.fl_already_inside, "field 'mFlInside'", FrameLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvCardNo = null;
    target.mFlInside = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    // Dropping the reference marks the bindings as cleared for the check above.
    this.target = null;
  }
}
