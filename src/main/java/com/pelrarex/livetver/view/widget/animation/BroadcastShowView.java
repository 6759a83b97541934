/*
 * Spreads incoming broadcast messages over two BroadcastItemView rows inflated from one layout.
 * addNotify gives a message to an idle row, checking the second row first. When both rows are
 * scrolling, the row with the shorter waiting list gets it.
 */
package com.pelrarex.livetver.view.widget.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelrarex.live.sdk.logic.listener.event.LabaMessageNotify;
import com.pelrarex.livetver.R;

public class BroadcastShowView extends LinearLayout {

    private BroadcastItemView firstItemView;
    private BroadcastItemView secondItemView;

    public BroadcastShowView(Context context) {
        super(context);
        initView();
    }

    public BroadcastShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BroadcastShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_show_broadcast, this);
        firstItemView = (BroadcastItemView) findViewById(R.id.view_gift_01);
        secondItemView = (BroadcastItemView) findViewById(R.id.view_gift_02);
    }

    public void addNotify(LabaMessageNotify notify){
        if(!secondItemView.isAnimating()){
        	secondItemView.addNotify(notify);
        	//如果第二个空闲
        } else if(!firstItemView.isAnimating()) {
        	firstItemView.addNotify(notify);
        } else {
            // Compares waiting counts only. If the second row has 3 waiting and the first has 1,
            // the gap is 2 and the first row gets the message. A tie or a negative gap sends it to
            // the second row.
            int sizeGap = secondItemView.getTotalSize() - firstItemView.getTotalSize();
            if(sizeGap > 0){
            	firstItemView.addNotify(notify);
            } else {
            	secondItemView.addNotify(notify);
            }
        }
    }
}
