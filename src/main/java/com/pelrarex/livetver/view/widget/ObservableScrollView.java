/*
 * ScrollView that reports every scroll-position change to one OnScrollChangedListener, passing
 * itself as the source view.
 */
package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.pelrarex.livetver.ui.listener.OnScrollChangedListener;

public class ObservableScrollView extends ScrollView {
    private OnScrollChangedListener scrollViewListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The callback runs after the superclass update. l and t are the new horizontal and
        // vertical offsets, oldl and oldt the previous ones. A null listener means no report, and
        // setting a new one replaces the old.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
