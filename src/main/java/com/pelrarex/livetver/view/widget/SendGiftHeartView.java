package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelrarex.livetver.R;

/**
 * The heart that rises over the room when a gift is sent.
 */
public class SendGiftHeartView extends ImageView {

    public SendGiftHeartView(Context context) {
        this(context, null);
    }

    public SendGiftHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.favor_heart_red);
        setScaleType(ScaleType.CENTER_INSIDE);
    }
}
