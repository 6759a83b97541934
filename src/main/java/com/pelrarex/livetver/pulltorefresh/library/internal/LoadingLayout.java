package com.pelrarex.livetver.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrarex.livetver.R;

/**
 * Header or footer of a pull-to-refresh view: a spinner and a label that follows the pull state.
 */
public class LoadingLayout extends FrameLayout {

	private final ProgressBar progressBar;
	private final TextView label;

	public LoadingLayout(Context context) {
		super(context);
		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.HORIZONTAL);
		inner.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		int size = (int) (24 * context.getResources().getDisplayMetrics().density);
		inner.addView(progressBar, new LinearLayout.LayoutParams(size, size));
		label = new TextView(context);
		label.setTextColor(context.getResources().getColor(R.color.ptr_label_text));
		label.setPadding(size / 2, 0, 0, 0);
		inner.addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(inner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		reset();
	}

	public final void reset() {
		progressBar.setVisibility(GONE);
		label.setText(R.string.ptr_pull_label);
	}

	public final void pullToRefresh() {
		progressBar.setVisibility(GONE);
		label.setText(R.string.ptr_pull_label);
	}

	public final void releaseToRefresh() {
		label.setText(R.string.ptr_release_label);
	}

	public final void refreshing() {
		progressBar.setVisibility(VISIBLE);
		label.setText(R.string.ptr_refreshing_label);
	}

	public CharSequence getLabel() {
		return label.getText();
	}
}
