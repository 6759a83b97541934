package com.pelrarex.livetver.view.widget.pulltorefreshRecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrarex.livetver.R;

/**
 * Footer of the pull-refresh list: "load more" (tap works while enabled), a spinner while
 * loading, and an end text once there is nothing more.
 */
public class LoadMoreFooterView extends LinearLayout implements FooterUiHandler {

    private final ProgressBar progressBar;
    private final TextView textView;
    private OnClickListener loadMoreListener;
    private boolean loadMoreEnabled = true;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        progressBar = new ProgressBar(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.ptr_label_text));
        textView.setPadding(size / 2, 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreEnabled && loadMoreListener != null) {
                    loadMoreListener.onClick(v);
                }
            }
        });
        reset();
    }

    /** Back to the idle "load more" text, e.g. after a refresh cleared the end state. */
    public void reset() {
        progressBar.setVisibility(GONE);
        textView.setText(R.string.load_more_label);
    }

    @Override
    public void showLoadMore(boolean close, OnClickListener listener) {
        this.loadMoreListener = close ? listener : null;
        setVisibility(close ? VISIBLE : GONE);
    }

    @Override
    public void onRefreshComplete() {
        reset();
    }

    @Override
    public void onLoadMore() {
        progressBar.setVisibility(VISIBLE);
        textView.setText(R.string.load_more_loading);
    }

    @Override
    public void onLoadMoreEnd() {
        progressBar.setVisibility(GONE);
        textView.setText(R.string.load_more_end);
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        this.loadMoreEnabled = enable;
    }
}
