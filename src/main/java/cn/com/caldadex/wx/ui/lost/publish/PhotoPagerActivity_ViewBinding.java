/*
 * Connects PhotoPagerActivity fields and a click handler to views found by id in a source view, in
 * the ButterKnife Unbinder form. The constructor assigns the pager and indicator fields and routes
 * clicks on the back view to target.onClick through a debouncing listener. unbind reverses this,
 * and it may be called only once.
 */
package cn.com.caldadex.wx.ui.lost.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.widget.PhotoViewPager;

public class PhotoPagerActivity_ViewBinding<T extends PhotoPagerActivity>
        implements Unbinder {
    protected T target;

    private View mainBackView;

    @UiThread
    public PhotoPagerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A required lookup fails if the id is not found, and the quoted description names the
        // field in that error.
        target.mViewPager = Utils.findRequiredViewAsType(
                source,
                R.id.ViewPager,
                "field 'mViewPager'",
                PhotoViewPager.class
        );
        target.mTvIndicator = Utils.findRequiredViewAsType(
                source,
                R.id.TextView_Indicator,
                "field 'mTvIndicator'",
                TextView.class
        );
        // The back view is kept in a field so unbind can detach its listener later.
        mainBackView = Utils.findRequiredView(
                source,
                R.id.mainBack,
                "method 'onClick'"
        );
        mainBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.mTvIndicator = null;

        mainBackView.setOnClickListener(null);
        mainBackView = null;

        this.target = null;
    }
}
