/*
 * Empty marker interface that view contracts extend so that BasePresenter can bound its type
 * parameter.
 */
package cn.com.caldadex.wx.ui.base;

public interface BaseView {
}
