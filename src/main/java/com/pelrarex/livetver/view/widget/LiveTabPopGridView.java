/*
 * Draws thin blue divider strips between the cells of a grid and measures the grid at its full
 * content height. onDraw asks getNumColumnsCompat for the column count. It then walks the attached
 * children and paints a strip on the right edge of each cell outside the last column, plus a strip
 * on the top edge of such cells below the first row. initPaint runs in each constructor so the
 * paint exists before the first draw.
 */
package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.pelrarex.livetver.util.DensityUtil;

public class LiveTabPopGridView extends GridView {

    private Paint gridPaint = null;

    /**
     * On API 11 and above getNumColumns is read directly; older versions fall back to the
     * width-based estimate in getNumColumnsCompat.
     */
    private boolean supportsNumColumns = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? true : false;

    public LiveTabPopGridView(Context context) {
        super(context);
        initPaint();
    }

    public LiveTabPopGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        if (gridPaint == null) {
            gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gridPaint.setColor(Color.BLUE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int count = getChildCount();
        int col = getNumColumnsCompat();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Example with col 3 and six children: indices 0, 1, 3 and 4 get a right strip,
                // and of those only 3 and 4 (second row) also get a top strip; indices 2 and 5 get
                // neither.
                if (i % col != col - 1) {
                    View child = getChildAt(i);
                    int left = child.getLeft();
                    int right = child.getRight();
                    int top = child.getTop();
                    int bottom = child.getBottom();


                    canvas.drawRect(right - DensityUtil.dip2px(getContext(), 1.0F), top, right,
                            bottom, gridPaint);

                    if (i >= col) {
                        // 顶部
                        canvas.drawRect(left, top, right, top
                                + DensityUtil.dip2px(getContext(), 1.0F), gridPaint);
                    }

                }
            }
        }

        // The strips are painted before super.onDraw, and View.draw runs onDraw before
        // dispatchDraw, so the children are drawn over them.
        super.onDraw(canvas);

    }

    private int getNumColumnsCompat() {
        int result = 0;

        if (supportsNumColumns) {
            result = getNumColumns();
        } else if (getChildCount() > 0) {
            final int columnWidth = getChildAt(0).getWidth();
            if (columnWidth > 0) {
                // Estimate example: a 720px-wide grid whose first child is 240px wide gives 3
                // columns; with no children or a zero-width first child the result stays 0.
                result = getWidth() / columnWidth;
            }
        }

        return result;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the size bits of a MeasureSpec, so
        // AT_MOST with it lets the grid report the height of all its rows instead of being limited
        // by its parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
