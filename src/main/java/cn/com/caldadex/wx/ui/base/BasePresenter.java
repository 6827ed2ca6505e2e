/*
 * Contract for presenters that attach to a BaseView-typed view and detach from it.
 */
package cn.com.caldadex.wx.ui.base;

import android.support.annotation.NonNull;

public interface BasePresenter<T extends BaseView> {
    public void attachView(@NonNull T view);

    public void detachView();
}
