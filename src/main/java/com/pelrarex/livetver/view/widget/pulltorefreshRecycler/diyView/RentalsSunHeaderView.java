package com.pelrarex.livetver.view.widget.pulltorefreshRecycler.diyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelrarex.livetver.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull header that draws a sun rising with the pull; its rays turn while the list refreshes.
 */
public class RentalsSunHeaderView extends View implements PtrUIHandler {

    private static final int RAY_COUNT = 8;

    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int totalHeight;
    /** 0..1: how far the pull has gone towards the refresh line. */
    private float percent;
    private float rotation;
    private boolean refreshing;

    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            rotation = (rotation + 10) % 360;
            invalidate();
            if (refreshing) {
                postDelayed(this, 16);
            }
        }
    };

    public RentalsSunHeaderView(Context context) {
        this(context, null);
    }

    public RentalsSunHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        totalHeight = (int) (80 * getResources().getDisplayMetrics().density);
        sunPaint.setColor(getResources().getColor(R.color.sun_header_sun));
        rayPaint.setColor(getResources().getColor(R.color.sun_header_sun));
        rayPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Binds the header to its frame: the frame refreshes once the pull passes this height. */
    public void setUp(PtrFrameLayout ptrFrameLayout) {
        ptrFrameLayout.setOffsetToRefresh(totalHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float radius = totalHeight / 6f;
        float cy = getHeight() - (radius * 2 + radius) * percent;
        canvas.drawCircle(cx, cy, radius, sunPaint);
        for (int i = 0; i < RAY_COUNT; i++) {
            double angle = Math.toRadians(rotation + i * 360f / RAY_COUNT);
            float inner = radius * 1.3f;
            float outer = radius * 1.8f;
            canvas.drawLine(cx + (float) (inner * Math.cos(angle)), cy + (float) (inner * Math.sin(angle)),
                    cx + (float) (outer * Math.cos(angle)), cy + (float) (outer * Math.sin(angle)), rayPaint);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        refreshing = false;
        removeCallbacks(spin);
        percent = 0;
        rotation = 0;
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        rotation = 0;
        invalidate();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshing = true;
        post(spin);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        refreshing = false;
        removeCallbacks(spin);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        percent = Math.min(1f, indicator.getCurrentPercent());
        if (!refreshing) {
            rotation = 360 * percent;
        }
        invalidate();
    }
}
