/*
 * ViewPager whose touch interception catches the IllegalArgumentException the base class can throw
 * and prints it.
 */
package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // ViewPager may throw IllegalArgumentException here; ignore the event instead of crashing
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Returning false leaves the event to the child views.
        return false;
    }
}
