/*
 * A label that shows the static FenberixLive1.freeCount and reads it again every second. init
 * queues its next run before setting the text, so the loop has no stop condition. The context-only
 * constructor does not start it.
 */
package com.pelrarex.livetver.ui.room.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelrarex.live.sdk.FenberixLive1;

public class TimeView extends TextView implements Runnable {


    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public TimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        postDelayed(this, 1000);
        setText("" + FenberixLive1.freeCount);
    }

    @Override
    public void run() {
        init();
    }
}
