package com.pelrarex.livetver.view.widget.standout.constants;

/**
 * Bits a StandOutWindow returns from getFlags to choose how its windows behave.
 */
public class StandOutFlags {
    /** Dragging anywhere on the window body moves the window. */
    public static final int FLAG_BODY_MOVE_ENABLE = 1 << 0;
    /** The window gets no highlighted frame while it has focus. */
    public static final int FLAG_WINDOW_FOCUS_INDICATOR_DISABLE = 1 << 1;
    /** A moved window is kept inside the screen edges. */
    public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 2;
}
