package com.pelrarex.livetver.view.widget.pulltorefreshRecycler;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/*
 *  RecyclerView  scrollToPosition(N)
 *   can quickly move to the position N,
 *   but there is no scrolling animation effect.
 *   With a smooth-scroller,
 *   We can control the roll speed.
 * Just customize the following method ,you can adjust the speed of scrolling ,the larger the number, the slower
 * */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Milliseconds per pixel before dividing by density; larger means slower. At density 2 the
     * default gives 0.015 ms/px, so 1000 px takes about 15 ms.
     */
    private float scrollSpeed = 0.03f;
    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to LinearLayoutManager to get the direction toward the target, taking
                // reverse layout into account.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return scrollSpeed / displayMetrics.density;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }


    public void setFastScrollSpeed() {
        // The density cancels out in calculateSpeedPerPixel, giving 0.09 ms/px on any screen, so
        // 1000 px takes about 90 ms.
        scrollSpeed = context.getResources().getDisplayMetrics().density * 0.09f;
    }

    public void setSlowScrollSpeed() {
        // Gives 0.9 ms/px on any screen, so 1000 px takes about 900 ms.
        scrollSpeed = context.getResources().getDisplayMetrics().density * 0.9f;
    }
}
