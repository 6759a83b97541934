package com.pelrarex.livetver.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.pelrarex.livetver.pulltorefresh.library.internal.EmptyViewSetter;

import java.util.List;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	/** Cleared when the last page came back short; pull-up then no longer starts a load. */
	private boolean canLoadMore = true;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		lv.setId(android.R.id.list);
		// The list's own first row, the frame of the pull-down loading view: the screens count it
		// in item positions (position - 1).
		lv.addHeaderView(new FrameLayout(context), null, false);
		return lv;
	}

	public ListView getListView() {
		return getRefreshableView();
	}

	public void setCanLoaderMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	/** A page shorter than pageSize is the last one. */
	public void onPageLoaded(List<?> page, int pageSize) {
		setCanLoaderMore(page != null && page.size() >= pageSize);
	}

	public void setLoadMoreState(List<?> page, int pageSize) {
		onPageLoaded(page, pageSize);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return canLoadMore && super.isReadyForPullEnd();
	}

	class InternalListView extends ListView implements EmptyViewSetter {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
