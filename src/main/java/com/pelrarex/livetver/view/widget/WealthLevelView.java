package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.pelrarex.livetver.R;

/**
 * Wealth level badge: "Lv.N" on a rounded background whose colour changes every ten levels.
 */
public class WealthLevelView extends TextView {

    private static final int[] BAND_COLORS = {R.color.wealth_level_1, R.color.wealth_level_2,
            R.color.wealth_level_3, R.color.wealth_level_4, R.color.wealth_level_5};

    private int level;

    public WealthLevelView(Context context) {
        this(context, null);
    }

    public WealthLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.wealth_level_text));
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setLevel(0);
    }

    public void setLevel(int level) {
        this.level = level;
        setText(getResources().getString(R.string.wealth_level_format, level));
        int band = Math.max(0, Math.min(BAND_COLORS.length - 1, level / 10));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        bg.setColor(getResources().getColor(BAND_COLORS[band]));
        setBackground(bg);
    }

    public int getLevel() {
        return level;
    }
}
