package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelrarex.livetver.R;

/**
 * Corner ribbon of a mall item, drawn turned 45 degrees, telling its discount.
 */
public class RotateTextView extends TextView {

    private static final float DEGREES = 45f;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the discount, e.g. "20" as "20% OFF". */
    public void setOffText(String off) {
        setText(getResources().getString(R.string.rotate_text_off, off));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
