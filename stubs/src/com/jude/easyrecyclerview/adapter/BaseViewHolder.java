/*
 * Small stand-in for BaseViewHolder of the jude EasyRecyclerView library, which no registry
 * serves. Only the members the app calls.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of RecyclerArrayAdapter; the adapter hands each row's item to setData.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called on every bind with the row's item; subclasses fill their views here.
     */
    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
