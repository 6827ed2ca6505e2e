/*
 * Binds the four views of a LostListAdapter.InnerViewHolder row by id and clears them again on
 * unbind.
 */
package cn.com.caldadex.wx.ui.lost;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LostListAdapter$InnerViewHolder_ViewBinding<T extends LostListAdapter.InnerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LostListAdapter$InnerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.iv_lost_thumb, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_lost_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_lost_time, "field 'tvTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_lost_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.simpleDraweeView = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvDesc = null;

    this.target = null;
  }
}
