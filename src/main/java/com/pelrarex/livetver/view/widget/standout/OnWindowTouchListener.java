package com.pelrarex.livetver.view.widget.standout;

import android.view.MotionEvent;
import android.view.View;

import com.pelrarex.livetver.view.widget.standout.ui.Window;

/**
 * Told of every touch on a floating window's body, after the window has handled moving.
 */
public interface OnWindowTouchListener {
    void onTouch(int id, Window window, View view, MotionEvent event);
}
