/*
 * Small stand-in for RecyclerArrayAdapter of the jude EasyRecyclerView library, which no registry
 * serves. Only the members the app calls.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of items, with one footer after the rows: "more" (its showing asks for the
 * next page), "no more" after stopMore, or "error" after pauseMore (tapping it is reported).
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int FOOTER_VIEW = -404;

    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_ERROR = 3;

    protected List<T> mObjects = new ArrayList<>();

    private Context mContext;
    private RecyclerView mRecyclerView;
    private FrameLayout mFooter;
    private int mMoreRes;
    private int mNoMoreRes;
    private int mErrorRes;
    private OnMoreListener mOnMoreListener;
    private OnErrorListener mOnErrorListener;
    private OnItemClickListener mItemClickListener;
    private int mFooterState = STATE_NONE;
    /**
     * Set when onMoreShow was called, until the answer (addAll, stopMore, pauseMore) arrives.
     */
    private boolean mLoadingMore;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public Context getContext() {
        return mContext;
    }

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * Appends the items (null adds none); a non-empty page shows the "more" footer again.
     */
    public void addAll(Collection<? extends T> collection) {
        // A null or empty page leaves the footer state as it was. The library's adapter instead
        // switches to the "no more" footer when a page of zero items arrives while loading more is
        // set up.
        if (collection != null && !collection.isEmpty()) {
            mObjects.addAll(collection);
            if (mMoreRes != 0) {
                mFooterState = STATE_MORE;
            }
        }
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * Empties the list and drops the footer until the next page arrives.
     */
    public void clear() {
        mObjects.clear();
        mFooterState = STATE_NONE;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public void setMore(int layoutRes, OnMoreListener listener) {
        mMoreRes = layoutRes;
        mOnMoreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        mNoMoreRes = layoutRes;
    }

    public void setError(int layoutRes, OnErrorListener listener) {
        mErrorRes = layoutRes;
        mOnErrorListener = listener;
    }

    /**
     * No further pages: the "no more" footer replaces the "more" one.
     */
    public void stopMore() {
        setFooterState(STATE_NO_MORE);
    }

    /**
     * Loading failed: the "error" footer replaces the "more" one.
     */
    public void pauseMore() {
        setFooterState(STATE_ERROR);
    }

    /**
     * Shows the "more" footer again, which asks for the page once it is shown.
     */
    public void resumeMore() {
        setFooterState(STATE_MORE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    private void setFooterState(int state) {
        mFooterState = state;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    private int footerRes() {
        switch (mFooterState) {
            case STATE_MORE:
                return mMoreRes;
            case STATE_NO_MORE:
                return mNoMoreRes;
            case STATE_ERROR:
                return mErrorRes;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (footerRes() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mObjects.size() ? 0 : FOOTER_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW) {
            if (mFooter == null) {
                mFooter = new FrameLayout(parent.getContext());
                mFooter.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mFooter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFooterState == STATE_MORE && mOnMoreListener != null) {
                            mOnMoreListener.onMoreClick();
                        } else if (mFooterState == STATE_ERROR && mOnErrorListener != null) {
                            mOnErrorListener.onErrorClick();
                        }
                    }
                });
            } else if (mFooter.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFooter.getParent()).removeView(mFooter);
            }
            return new BaseViewHolder(mFooter);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != FOOTER_VIEW) {
            holder.setData(getItem(position));
            return;
        }
        Integer shown = (Integer) mFooter.getTag();
        if (shown == null || shown != footerRes()) {
            mFooter.removeAllViews();
            LayoutInflater.from(mFooter.getContext()).inflate(footerRes(), mFooter, true);
            mFooter.setTag(footerRes());
        }
        if (mFooterState == STATE_MORE && !mLoadingMore && mOnMoreListener != null) {
            mLoadingMore = true;
            post(new Runnable() {
                @Override
                public void run() {
                    mOnMoreListener.onMoreShow();
                }
            });
        } else if (mFooterState == STATE_ERROR && mOnErrorListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    mOnErrorListener.onErrorShow();
                }
            });
        }
    }

    private void post(Runnable runnable) {
        if (mRecyclerView != null) {
            mRecyclerView.post(runnable);
        } else {
            runnable.run();
        }
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
