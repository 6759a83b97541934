package com.pelrarex.livetver.view.widget.standout.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrarex.livetver.view.widget.standout.StandOutWindow;
import com.pelrarex.livetver.view.widget.standout.constants.StandOutFlags;

/**
 * One floating window of a StandOutWindow service: a frame holding the body view the service
 * creates. Touches on the body move the window when FLAG_BODY_MOVE_ENABLE is set.
 */
public class Window extends FrameLayout {

    public final int id;
    public final int flags;
    private final StandOutWindow context;
    private final FrameLayout body;
    private StandOutWindow.StandOutLayoutParams layoutParams;

    /** Touch positions of the current drag: where it started and where it was last seen. */
    public int firstX, firstY, lastX, lastY;

    @SuppressLint("ClickableViewAccessibility")
    public Window(StandOutWindow context, final int id) {
        super(context);
        this.context = context;
        this.id = id;
        this.flags = context.getFlags(id);
        body = new FrameLayout(context);
        addView(body, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        context.createAndAttachView(id, body);
        layoutParams = context.getParams(id, this);
        setLayoutParams(layoutParams);
        if ((flags & StandOutFlags.FLAG_BODY_MOVE_ENABLE) != 0) {
            body.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return Window.this.context.onTouchHandleMove(id, Window.this, v, event);
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The body's children (buttons) get taps; a drag is taken over to move the window.
        if ((flags & StandOutFlags.FLAG_BODY_MOVE_ENABLE) == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                context.onTouchHandleMove(id, this, body, event);
                return false;
            case MotionEvent.ACTION_MOVE:
                int slop = android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
                return Math.abs((int) event.getRawX() - firstX) > slop
                        || Math.abs((int) event.getRawY() - firstY) > slop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((flags & StandOutFlags.FLAG_BODY_MOVE_ENABLE) != 0) {
            return context.onTouchHandleMove(id, this, body, event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public StandOutWindow.StandOutLayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(StandOutWindow.StandOutLayoutParams params) {
        this.layoutParams = params;
        super.setLayoutParams(params);
    }
}
