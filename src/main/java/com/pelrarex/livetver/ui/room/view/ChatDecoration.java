package com.pelrarex.livetver.ui.room.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space between the messages of the room chat, along the list's orientation.
 */
public class ChatDecoration extends RecyclerView.ItemDecoration {

    private static final float SPACE_DP = 4f;

    private final int orientation;
    private final int space;

    public ChatDecoration(Context context, int orientation) {
        this.orientation = orientation;
        this.space = (int) (SPACE_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(0, 0, space, 0);
        }
    }
}
