/*
 * Small stand-in for EasyRecyclerView of the jude EasyRecyclerView library, which no registry
 * serves. Only the members the app calls.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A RecyclerView inside a SwipeRefreshLayout, with a progress view shown until the adapter's data
 * first changes and an empty view shown on showEmpty(). Any later data change shows the list
 * again.
 */
public class EasyRecyclerView extends FrameLayout {

    private SwipeRefreshLayout mPtrLayout;
    private RecyclerView mRecycler;
    private FrameLayout mContent;
    private ProgressBar mProgressView;
    private View mEmptyView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPtrLayout = new SwipeRefreshLayout(context);
        // Pulling does nothing until a refresh listener is set.
        mPtrLayout.setEnabled(false);
        mContent = new FrameLayout(context);
        mRecycler = new RecyclerView(context);
        mContent.addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        mContent.addView(mProgressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mPtrLayout.addView(mContent, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRefreshingColorResources(int... colRes) {
        mPtrLayout.setColorSchemeResources(colRes);
    }

    /**
     * Inflates the view that showEmpty() shows in place of the list.
     */
    public void setEmptyView(int emptyLayout) {
        if (mEmptyView != null) {
            mContent.removeView(mEmptyView);
        }
        mEmptyView = LayoutInflater.from(getContext()).inflate(emptyLayout, mContent, false);
        mEmptyView.setVisibility(GONE);
        mContent.addView(mEmptyView);
    }

    /**
     * Sets the adapter and shows the progress view until its data first changes.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showRecycler();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                showRecycler();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showRecycler();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showRecycler();
            }
        });
        mProgressView.setVisibility(VISIBLE);
        mRecycler.setVisibility(INVISIBLE);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecycler.addItemDecoration(itemDecoration);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean isRefreshing) {
        mPtrLayout.setRefreshing(isRefreshing);
    }

    public void showEmpty() {
        mProgressView.setVisibility(GONE);
        if (mEmptyView != null) {
            mRecycler.setVisibility(INVISIBLE);
            mEmptyView.setVisibility(VISIBLE);
        }
    }

    private void showRecycler() {
        mProgressView.setVisibility(GONE);
        mRecycler.setVisibility(VISIBLE);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
        }
    }
}
