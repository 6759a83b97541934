package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows an empty view while its adapter has no items and reports each change
 * of the item count.
 */
public class CustomEmptyRecyclerView extends RecyclerView {

    private View emptyView;
    private OnAdapterDataChangeListener onAdapterDataChangeListener;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public CustomEmptyRecyclerView(Context context) {
        super(context);
    }

    public CustomEmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    public void setOnAdapterDataChange(OnAdapterDataChangeListener listener) {
        this.onAdapterDataChangeListener = listener;
    }

    private void checkIfEmpty() {
        int itemCount = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (emptyView != null && getAdapter() != null) {
            emptyView.setVisibility(itemCount == 0 ? VISIBLE : GONE);
        }
        if (onAdapterDataChangeListener != null) {
            onAdapterDataChangeListener.onAdapterDataChange(itemCount);
        }
    }

    /** First visible adapter position of each span (one entry for a linear list). */
    public int[] getFirstVisibleItemPositions() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
        } else if (lm instanceof LinearLayoutManager) {
            return new int[]{((LinearLayoutManager) lm).findFirstVisibleItemPosition()};
        }
        return new int[]{NO_POSITION};
    }

    public interface OnAdapterDataChangeListener {
        void onAdapterDataChange(int itemCount);
    }
}
