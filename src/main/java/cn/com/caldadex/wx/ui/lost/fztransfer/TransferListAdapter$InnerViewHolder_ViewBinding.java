/*
 * Connects the five views of one lost-item row to the matching fields of a
 * TransferListAdapter.InnerViewHolder, and clears them again. The constructor looks up each view
 * by id within the row's root and casts it to the field's type. findRequiredViewAsType throws when
 * an id is missing or has the wrong type. unbind nulls the same fields and forgets the holder.
 */
package cn.com.caldadex.wx.ui.lost.fztransfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class TransferListAdapter$InnerViewHolder_ViewBinding<T extends TransferListAdapter.InnerViewHolder>
  implements Unbinder
{
  protected T target;
  
  @UiThread
  public TransferListAdapter$InnerViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.iv_lost_thumb, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_lost_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_lost_time, "field 'tvTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_lost_desc, "field 'tvDesc'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_lost_select, "field 'ivSelect'", ImageView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // target is null only after an earlier unbind, so a second unbind throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.simpleDraweeView = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.ivSelect = null;
    this.target = null;
  }
}
