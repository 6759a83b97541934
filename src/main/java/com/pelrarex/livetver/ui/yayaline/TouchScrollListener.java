/*
 * Turns finger drags on a list into scroll-up or scroll-down messages on the default EventBus, but
 * only while the list's first visible position is past 0. The down point is stored on ACTION_DOWN,
 * and each move is measured against it, with moves inside a slightly reduced system touch slop
 * ignored. onTouch always returns false, so the list still receives and handles every touch
 * itself.
 */
package com.pelrarex.livetver.ui.yayaline;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.pelrarex.livetver.logic.model.EventMsg;

import org.greenrobot.eventbus.EventBus;

public class TouchScrollListener implements View.OnTouchListener{
    private ListView listView;

    float downY = 0;
    float lastY = 0;
    int prevDelta = 0;
    int delta = 0;
    int touchSlop = 10;

    public TouchScrollListener(Context context, ListView listView){
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        // The compound assignment truncates back to int: a slop of 24 becomes 21.
        touchSlop *= 0.9;
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = motionEvent.getY();
                lastY = motionEvent.getY();
                delta = 0;
                prevDelta = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if(listView.getFirstVisiblePosition()>0){
                    float moveY = motionEvent.getY();
                    if(Math.abs(moveY-downY) > touchSlop) {
                        lastY = moveY;
                    } else {
                        break;
                    }
                    // Delta is measured from the down point, not from the previous move, so it
                    // gives the net direction since the finger went down. Example: downY 500 and
                    // moveY 470 give delta -30, which is past a slop of 21, so a scroll-down
                    // message is posted.
                    delta = (int)(lastY-downY);

                    if(prevDelta != delta){
                        if (delta < 0) {//in this case y becomes less, which means from bottom to top
                            EventBus.getDefault().post(new EventMsg(EventMsg.MSG_YAYALINE_SCROLL_DOWN));
                        } else {
                            EventBus.getDefault().post(new EventMsg(EventMsg.MSG_YAYALINE_SCROLL_UP));
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                delta = 0;
                prevDelta = 0;
                break;
        }
        return false;
    }
}
