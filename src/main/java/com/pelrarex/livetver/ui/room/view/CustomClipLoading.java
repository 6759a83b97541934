package com.pelrarex.livetver.ui.room.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar of the room's hotness: the filled part is progress out of max.
 */
public class CustomClipLoading extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;

    public CustomClipLoading(Context context) {
        this(context, null);
    }

    public CustomClipLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(0x66FFFFFF);
        fillPaint.setColor(0xFFFF7043);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        float fraction = max > 0 ? Math.max(0f, Math.min(1f, (float) progress / max)) : 0f;
        rect.set(0, 0, getWidth() * fraction, getHeight());
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
