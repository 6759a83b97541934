package com.pelrarex.livetver.view.widget.pulltorefreshRecycler;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid for a list inside a scroll view: it never scrolls vertically itself, the outer
 * scroll view does.
 */
public class MyStageredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStageredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
