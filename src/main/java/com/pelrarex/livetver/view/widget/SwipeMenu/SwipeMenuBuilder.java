package com.pelrarex.livetver.view.widget.SwipeMenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row's swipe menu, filled in by a SwipeMenuCreator.
 */
public class SwipeMenuBuilder {

    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenuBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
