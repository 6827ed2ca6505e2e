/*
 * Small stand-in for BaseItemDraggableAdapter of the BaseRecyclerViewAdapterHelper library, which
 * no registry serves. The app uses no dragging, only the adapter itself.
 */
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
