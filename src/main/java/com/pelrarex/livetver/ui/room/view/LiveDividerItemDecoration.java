/*
 * Gives every RecyclerView item the same space on its left, right and bottom, and only the item at
 * position 0 extra space on top, so stacked items are separated by one gap each rather than two.
 */
package com.pelrarex.livetver.ui.room.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 间隔样式 item
 */
public class LiveDividerItemDecoration extends RecyclerView.ItemDecoration{
    public static final int HORIZONTAL_LIST = 0;

    public static final int VERTICAL_LIST = 1;



    private int space;



    public LiveDividerItemDecoration(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,  RecyclerView.State state) {
        // 每个格子都设左、右和底部的间距
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // 第一个格子额外设顶部间距
        if (parent.getChildPosition(view) == 0) {
            outRect.top = space;
        }
    }




}
