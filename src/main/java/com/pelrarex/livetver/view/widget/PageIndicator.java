package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.pelrarex.livetver.view.widget.banner.indicator.CircleIndicator;

/**
 * Dots under an image pager: one per image, the shown one filled.
 */
public class PageIndicator extends CircleIndicator implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager view) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        setCount(view.getAdapter() == null ? 0 : view.getAdapter().getCount());
        super.setCurrentItem(view.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        super.setCurrentItem(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        super.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
