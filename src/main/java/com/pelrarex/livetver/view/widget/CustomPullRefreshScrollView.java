package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes, so the pull-refresh list can detect the bottom.
 */
public class CustomPullRefreshScrollView extends ScrollView {

    private OnScrollViewListener onScrollViewListener;

    public CustomPullRefreshScrollView(Context context) {
        super(context);
    }

    public CustomPullRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPullRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        this.onScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollViewListener != null) {
            onScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface OnScrollViewListener {
        void onScrollChanged(CustomPullRefreshScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
