package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time elapsed since a base given in wall-clock milliseconds (System.currentTimeMillis),
 * e.g. how long a live show has been on, updated every second while ticking.
 */
public class SystemTimeChronometer extends TextView {

    private long base;
    private String format;
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (ticking) {
                updateText(System.currentTimeMillis());
                postDelayed(this, 1000 - SystemClock.uptimeMillis() % 1000);
            }
        }
    };

    public SystemTimeChronometer(Context context) {
        this(context, null);
    }

    public SystemTimeChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        base = System.currentTimeMillis();
        updateText(base);
    }

    public void setBase(long base) {
        this.base = base;
        updateText(System.currentTimeMillis());
    }

    /** A format with one %s for the elapsed time; null shows the time alone. */
    public void setFormat(String format) {
        this.format = format;
        updateText(System.currentTimeMillis());
    }

    public void startTicking() {
        if (!ticking) {
            ticking = true;
            post(tick);
        }
    }

    public void stopTicking() {
        ticking = false;
        removeCallbacks(tick);
    }

    private void updateText(long now) {
        long seconds = Math.max(0, (now - base) / 1000);
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        String elapsed = hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%02d:%02d", minutes, secs);
        setText(format == null ? elapsed : String.format(format, elapsed));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ticking) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
