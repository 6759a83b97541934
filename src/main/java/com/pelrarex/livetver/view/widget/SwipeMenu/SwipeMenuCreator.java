package com.pelrarex.livetver.view.widget.SwipeMenu;

public interface SwipeMenuCreator {
    void create(SwipeMenuBuilder menu);
}
