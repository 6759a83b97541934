package com.pelrarex.livetver.view.widget.SwipeMenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A list row: the adapter's view, with the menu buttons behind its right edge. Swiping left
 * slides the row over to show them.
 */
class SwipeMenuLayout extends FrameLayout {

    private final View contentView;
    private final LinearLayout menuView;
    private final SwipeMenuBuilder menu;
    private int position;
    private int offset;

    SwipeMenuLayout(View contentView, SwipeMenuBuilder menu, final SwipeMenuListView listView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menu = menu;
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Context context = contentView.getContext();
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.getMenuItems().get(i);
            ImageView button = new ImageView(context);
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setImageDrawable(item.getIcon());
            button.setBackground(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuButtonClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.Gravity.RIGHT));
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
    }

    View getContentView() {
        return contentView;
    }

    SwipeMenuBuilder getMenu() {
        return menu;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    /** Slides the row left by distance pixels (between closed and fully open). */
    void swipeTo(int distance) {
        offset = Math.max(0, Math.min(getMenuWidth(), distance));
        contentView.setTranslationX(-offset);
        menuView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    int getOffset() {
        return offset;
    }

    boolean isOpen() {
        return offset > 0 && offset == getMenuWidth();
    }

    void openMenu() {
        swipeTo(getMenuWidth());
    }

    void closeMenu() {
        swipeTo(0);
    }
}
