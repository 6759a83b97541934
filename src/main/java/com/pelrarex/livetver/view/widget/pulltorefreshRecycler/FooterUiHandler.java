/*
 * Contract between a footer view and the list that owns it, covering load-more display, progress,
 * completion and enabled state.
 */
package com.pelrarex.livetver.view.widget.pulltorefreshRecycler;

import android.view.View;

public interface FooterUiHandler  {
    void showLoadMore(boolean close, View.OnClickListener listener);
    void onRefreshComplete();
    void onLoadMore();
    void onLoadMoreEnd();
    void setLoadMoreEnabled(boolean enable);
}
