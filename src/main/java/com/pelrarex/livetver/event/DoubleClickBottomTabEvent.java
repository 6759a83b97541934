package com.pelrarex.livetver.event;

/**
 * Posted when the user taps the bottom tab that is already selected; the tab's screen scrolls
 * back to the top.
 */
public class DoubleClickBottomTabEvent {
    private int tab;

    public DoubleClickBottomTabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
