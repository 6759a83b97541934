package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages up and down: pages are laid out by a transformer that turns the horizontal
 * paging into vertical, and touches are given to the pager with x and y swapped. Swiping can be
 * switched off.
 */
public class VerticalViewPager extends ViewPager {

    private boolean ableScroll = true;
    private PageTransformer userTransformer;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setPageTransformer(true, new VerticalTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setAbleScroll(boolean ableScroll) {
        this.ableScroll = ableScroll;
    }

    /** The given transformer runs after the vertical placement of each page. */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.userTransformer = transformer;
        super.setPageTransformer(reverseDrawingOrder, new VerticalTransformer());
    }

    private class VerticalTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
            if (userTransformer != null) {
                userTransformer.transformPage(page, position);
            }
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!ableScroll || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!ableScroll || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
