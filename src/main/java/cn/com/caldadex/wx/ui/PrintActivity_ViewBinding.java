/*
 * Looks up each of PrintActivity's bound views by id and stores it in the activity. Clicks on the
 * back view, the print button and the refresh view all go to the same target.onClick, which has to
 * tell them apart by view id. The clickable views are held here as well, so unbind can detach
 * their listeners after it clears the activity's fields.
 */
package cn.com.caldadex.wx.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

/**
 * Wires the views and click handlers of PrintActivity; unbind() reverses every step. The three
 * clicks are the ids of its @OnClick.
 */
public class PrintActivity_ViewBinding<T extends PrintActivity> implements Unbinder {
  protected T target;

  private View viewMainBack;

  private View viewBtnPrint;

  private View viewBtnRefresh;

  @UiThread
  public PrintActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // mainBack is both a field and a click source, so the view is found once, cast, and kept for
    // unbind.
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
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_print, "field 'btnPrint' and method 'onClick'");
    target.btnPrint = Utils.castView(view, R.id.btn_print, "field 'btnPrint'", Button.class);
    viewBtnPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_refresh has only a click, so no field is set on the activity for it.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onClick'");
    viewBtnRefresh = view;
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
    // A second call throws here rather than failing on the already nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainBack = null;
    target.mainTitle = null;
    target.imageView = null;
    target.btnPrint = null;

    // Removing the listeners matters because each anonymous listener holds the activity through
    // its captured target.
    viewMainBack.setOnClickListener(null);
    viewMainBack = null;
    viewBtnPrint.setOnClickListener(null);
    viewBtnPrint = null;
    viewBtnRefresh.setOnClickListener(null);
    viewBtnRefresh = null;

    this.target = null;
  }
}
