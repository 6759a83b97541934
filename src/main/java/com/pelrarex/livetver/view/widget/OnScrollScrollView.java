/*
 * ScrollView that forwards each scroll-offset change to a single nested OnScrollListener, without
 * passing the view itself.
 */
package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OnScrollScrollView extends ScrollView {
    /**
     * The field is package-private, so classes in this package can also set it directly;
     * setOnScrollListener replaces any earlier listener, and null stops reports.
     */
    OnScrollListener scrollListener;

    public OnScrollScrollView(Context context) {
        super(context);
    }

    public OnScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnScrollScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, then the four offsets are forwarded unchanged.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScroll(l, t, oldl, oldt);
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

}
