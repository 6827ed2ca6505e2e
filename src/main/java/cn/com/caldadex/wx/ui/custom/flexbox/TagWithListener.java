/*
 * Callback invoked with a single selected item of type T.
 */
package cn.com.caldadex.wx.ui.custom.flexbox;

public interface TagWithListener<T> {
    public void onItemSelect(T item);
}
