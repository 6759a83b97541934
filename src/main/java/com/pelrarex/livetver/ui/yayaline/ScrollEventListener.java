package com.pelrarex.livetver.ui.yayaline;

import android.widget.AbsListView;

import com.pelrarex.livetver.logic.model.EventMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to scroll events: when the first visible item changes during a fling, posts a scroll down
 * or scroll up message on the event bus; at the top of the list it always posts scroll up.
 */
public class ScrollEventListener implements AbsListView.OnScrollListener {
    /**
     * First visible position from the previous call; comparing against it gives the scroll
     * direction.
     */
    int lastFirstVisible = 0;

    int scrollState = SCROLL_STATE_IDLE;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if(firstVisibleItem == 0){//at the top of the list the header is always asked to show, whatever the scroll state
            EventBus.getDefault().post(new EventMsg(EventMsg.MSG_YAYALINE_SCROLL_UP));
        }
        if(firstVisibleItem > 0){
            // Direction messages are posted only during a fling. The fragment also attaches
            // TouchScrollListener, which reports drags.
            if(firstVisibleItem > lastFirstVisible && scrollState==SCROLL_STATE_FLING){
                EventBus.getDefault().post(new EventMsg(EventMsg.MSG_YAYALINE_SCROLL_DOWN));
            }
            if(firstVisibleItem < lastFirstVisible && scrollState==SCROLL_STATE_FLING){
                EventBus.getDefault().post(new EventMsg(EventMsg.MSG_YAYALINE_SCROLL_UP));
            }
        }

        // Updated on every call, including at the top and outside a fling.
        lastFirstVisible = firstVisibleItem;
    }
}
