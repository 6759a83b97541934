package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelrarex.livetver.R;

import java.util.Map;

/**
 * Letter index beside an alphabetical list: touching or sliding over a letter reports it with
 * the list position of its first entry (-1 when no entry starts with it).
 */
public class SlideBar extends View {

    public interface OnTouchLetterChangeListener {
        /**
         * @param top      top of the touched letter's row in this view
         * @param touching true while the finger is down, false when it lifts
         */
        void onTouchLetterChanged(MotionEvent event, String letter, int position, float top, boolean touching);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = new String[0];
    private Map<String, Integer> letterPositions;
    private float firstTop;
    private float rowHeight;
    private float marginTop;
    /** 1: the touched letter is highlighted while the finger is down. */
    private int showType;
    private int touchedIndex = -1;
    private OnTouchLetterChangeListener listener;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
        invalidate();
    }

    /** Rows of height indexHeight from indexTop; left and width are the list's index column. */
    public void initIndex(float indexLeft, float indexTop, float indexWidth, float indexHeight,
                          String[] letters, Map<String, Integer> letterPositions) {
        setLetterParams(indexTop, indexHeight, 0, 0, letters, letterPositions);
    }

    /** Rows of height letterHeight from indexTop (title and section heights are part of it). */
    public void setLetterParams(float indexTop, float letterHeight, float titleHeight, float sectionHeight,
                                String[] letters, Map<String, Integer> letterPositions) {
        this.firstTop = indexTop;
        this.rowHeight = letterHeight;
        this.letters = letters;
        this.letterPositions = letterPositions;
        invalidate();
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    private float rowTop(int index) {
        return marginTop + firstTop + index * rowHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rowHeight <= 0) {
            return;
        }
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.length; i++) {
            boolean highlighted = showType == 1 && i == touchedIndex;
            paint.setColor(getResources().getColor(highlighted ? R.color.slide_bar_selected_text : R.color.slide_bar_text));
            float baseline = rowTop(i) + rowHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(letters[i], x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rowHeight <= 0 || letters.length == 0) {
            return false;
        }
        int index = (int) ((event.getY() - marginTop - firstTop) / rowHeight);
        index = Math.max(0, Math.min(letters.length - 1, index));
        boolean touching = event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL;
        touchedIndex = touching ? index : -1;
        invalidate();
        if (listener != null) {
            String letter = letters[index];
            Integer position = letterPositions == null ? null : letterPositions.get(letter);
            listener.onTouchLetterChanged(event, letter, position == null ? -1 : position, rowTop(index), touching);
        }
        return true;
    }
}
