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

    private SwipeRefreshLayout mSwipe;
    private RecyclerView mList;
    private FrameLayout mContent;
    private ProgressBar mProgress;
    private View mEmpty;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipe = new SwipeRefreshLayout(context);
        // Pulling does nothing until a refresh listener is set.
        mSwipe.setEnabled(false);
        mContent = new FrameLayout(context);
        mList = new RecyclerView(context);
        mContent.addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        mContent.addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mSwipe.addView(mContent, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRefreshingColorResources(int... colRes) {
        mSwipe.setColorSchemeResources(colRes);
    }

    /**
     * Inflates the view that showEmpty() shows in place of the list.
     */
    public void setEmptyView(int emptyLayout) {
        if (mEmpty != null) {
            mContent.removeView(mEmpty);
        }
        mEmpty = LayoutInflater.from(getContext()).inflate(emptyLayout, mContent, false);
        mEmpty.setVisibility(GONE);
        mContent.addView(mEmpty);
    }

    /**
     * Sets the adapter and shows the progress view until its data first changes.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        mList.setAdapter(adapter);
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
        mProgress.setVisibility(VISIBLE);
        mList.setVisibility(INVISIBLE);
        if (mEmpty != null) {
            mEmpty.setVisibility(GONE);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mList.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mList.addItemDecoration(itemDecoration);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipe.setEnabled(true);
        mSwipe.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean isRefreshing) {
        mSwipe.setRefreshing(isRefreshing);
    }

    public void showEmpty() {
        mProgress.setVisibility(GONE);
        if (mEmpty != null) {
            mList.setVisibility(INVISIBLE);
            mEmpty.setVisibility(VISIBLE);
        }
    }

    private void showRecycler() {
        mProgress.setVisibility(GONE);
        mList.setVisibility(VISIBLE);
        if (mEmpty != null) {
            mEmpty.setVisibility(GONE);
        }
    }
}
