/*
 * A progress bar that mirrors the static free-gift state, with freezeTime as its maximum and
 * freeProgress as its value. It hides once freeProgress reaches freezeTime. The attribute
 * constructors run init, which reposts itself every second while the daily sum is below the daily
 * limit and the current count is below the maximum. Once either condition fails, the loop stops
 * for good, and the context-only constructor never starts it.
 */
package com.pelrarex.livetver.ui.room.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.pelrarex.live.sdk.FenberixLive1;

public class TimeProgressBar extends ProgressBar implements Runnable {

    private static final String TAG = TimeProgressBar.class.getSimpleName();

    private int progress = 0;
    private int freeTime = 0;

    public TimeProgressBar(Context context) {
        super(context);
    }

    public TimeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public TimeProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @SuppressWarnings("ResourceType")
    private void init() {
        if (FenberixLive1.freeGiftInfo != null && FenberixLive1.freeGiftInfo.getDailySum() != null && FenberixLive1.freeGiftInfo.getDailyLimit() != null && FenberixLive1.freeGiftInfo.getDailySum() < FenberixLive1.freeGiftInfo.getDailyLimit() && FenberixLive1.freeGiftInfo.getCurrentCount() < FenberixLive1.freeGiftInfo.getMaxCount()) {
            // The display update below runs on every call, even when no repost is queued.
            postDelayed(this, 1000);
        }

        if (FenberixLive1.freeGiftInfo != null) {
            setMax(FenberixLive1.freeGiftInfo.getFreezeTime());
            setProgress(FenberixLive1.freeProgress);
            // With freezeTime 30, a freeProgress of 30 hides the bar, and 12 shows it at 12 of 30.
            if (FenberixLive1.freeProgress >= FenberixLive1.freeGiftInfo.getFreezeTime()) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void run() {
        init();
    }
}
