package com.pelrarex.livetver.ui.room.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.pelrarex.livetver.R;

/**
 * One line of the horn (room-wide broadcast) that slides across the top of the room: a horn
 * icon and the message.
 */
public class HornView extends TextView {

    public HornView(Context context) {
        super(context);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 4, padding, padding / 4);
        setCompoundDrawablePadding(padding / 2);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.horn_icon, 0, 0, 0);
    }

    public void setContent(String content) {
        setText(content);
    }
}
