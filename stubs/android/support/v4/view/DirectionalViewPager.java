package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for DirectionalViewPager, a third-party pager placed in the support package (it is no
 * class of the support library): a ViewPager that pages horizontally (orientation 0) or
 * vertically (1), and whose swiping can be switched off. Only what the app calls.
 */
public class DirectionalViewPager extends ViewPager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = HORIZONTAL;
    private boolean sliding = true;

    public DirectionalViewPager(Context context) {
        super(context);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setPageTransformer(false, orientation == VERTICAL ? new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        } : null);
    }

    public int getOrientation() {
        return orientation;
    }

    /** false stops the user from swiping between pages; setCurrentItem still works. */
    public void setSliding(boolean sliding) {
        this.sliding = sliding;
    }

    private MotionEvent forPager(MotionEvent ev) {
        if (orientation == VERTICAL && getWidth() > 0 && getHeight() > 0) {
            ev.setLocation(ev.getY() / getHeight() * getWidth(), ev.getX() / getWidth() * getHeight());
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!sliding) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(forPager(ev));
        forPager(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!sliding) {
            return false;
        }
        return super.onTouchEvent(forPager(ev));
    }
}
