package cn.com.caldadex.wx.ui.custom.flexbox;

import java.util.List;

/**
 * One callback receives the selected items, and a separate one receives only how many are
 * selected.
 */
public interface OnFlexboxSubscribeListener<T> {
    public void onSubscribe(List<T> selectedItem);

    public void onSelectedItem(int selectedSize);
}
