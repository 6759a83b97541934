/*
 * A ListView with its touch handling switched off: onTouchEvent claims every event and returns
 * without running the ListView implementation.
 */
package com.pelrarex.livetver.view.widget.luckylottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class LuckyLotteryRecordListView extends ListView {

    public LuckyLotteryRecordListView(Context context) {
        super(context);
    }

    public LuckyLotteryRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LuckyLotteryRecordListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Because super.onTouchEvent is never reached, touches do not scroll the list or trigger row
     * clicks, even though the list still receives them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
