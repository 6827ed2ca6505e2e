package cn.com.caldadex.wx.ui.custom.flexbox;

import java.util.List;

/**
 * One callback receives the selected items, and a separate one receives the index of the tapped
 * item.
 */
public interface OnFlexboxSubscribeListener<T> {
    public void onSubscribe(List<T> selectedItem);

    public void onSelectedItem(int selectedIndex);
}
