/*
 * ViewPager whose swiping can be switched off with setScrollble; only touch handling checks the
 * flag, and exceptions from the pager's intercept logic are caught.
 */
package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    private boolean scrollable = true;
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean b = false;
        try {
            // When scrolling is disabled, returning false here and from onTouchEvent lets touches
            // reach children and leaves the event unconsumed by the pager.
            if (scrollable) {
                b =  super.onInterceptTouchEvent(event);
            } else {
                b = false;
            }
        } catch (IllegalArgumentException e) {
            b = false;
        } catch (ArrayIndexOutOfBoundsException e) {
            b = false;
        }
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
