package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager: one tab per page (title from the adapter, or per-tab background
 * images), an underline under the current tab that follows the swipe, and dividers between tabs.
 * Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    private int tabCount;
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private int selectedPosition = 0;

    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int dividerPadding;
    private int tabPadding;
    private int tabBackgroundColor = 0;
    private float textSizeSp = 12;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private boolean shouldExpand = false;
    private boolean addRelativeLayout = false;
    private int[] textBackgrounds;
    private int[] textSelectedBackgrounds;
    private String[] tabTitles;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        dividerPadding = (int) (12 * density);
        tabPadding = (int) (24 * density);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(density);
        dividerPaint.setColor(0x1A000000);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, titleOf(i));
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
    }

    private String titleOf(int position) {
        if (tabTitles != null && position < tabTitles.length) {
            return tabTitles[position];
        }
        if (textBackgrounds != null) {
            return "";
        }
        CharSequence title = pager.getAdapter().getPageTitle(position);
        return title == null ? "" : title.toString();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        View tabView = tab;
        if (addRelativeLayout) {
            RelativeLayout wrapper = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            wrapper.addView(tab, lp);
            tabView = wrapper;
        }
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tabView.setPadding(tabPadding, 0, tabPadding, 0);
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tabView, position, params);
    }

    private TextView textOf(int position) {
        View v = tabsContainer.getChildAt(position);
        if (v instanceof RelativeLayout) {
            return (TextView) ((RelativeLayout) v).getChildAt(0);
        }
        return (TextView) v;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tabView = tabsContainer.getChildAt(i);
            tabView.setBackgroundColor(tabBackgroundColor);
            TextView tab = textOf(i);
            boolean selected = i == selectedPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            int[] backgrounds = selected ? textSelectedBackgrounds : textBackgrounds;
            if (backgrounds != null && i < backgrounds.length) {
                tab.setBackgroundResource(backgrounds[i]);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab != null && indicatorHeight > 0) {
            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            if (currentPositionOffset > 0f && nextTab != null) {
                lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
                lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
            }
            rectPaint.setColor(indicatorColor);
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        }
        if (dividerPaint.getColor() != 0) {
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View child = tabsContainer.getChildAt(position);
            if (child != null) {
                scrollToChild(position, (int) (positionOffset * child.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedPosition(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        currentPosition = position;
        currentPositionOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        dividerPaint.setColor(dividerColor);
        invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    /** Text size in sp. */
    public void setTextSize(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setSelectTextColorResource(int resId) {
        this.selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /** Background colour of every tab. */
    public void setTabBackground(int color) {
        this.tabBackgroundColor = color;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        notifyDataSetChanged();
    }

    /** Each tab's text is wrapped in a RelativeLayout, so its background keeps its own size. */
    public void setAddRelativeLayout(boolean addRelativeLayout) {
        this.addRelativeLayout = addRelativeLayout;
    }

    /** Background drawable of each tab's text while not selected. */
    public void setTextBackground(int[] drawables) {
        this.textBackgrounds = drawables;
    }

    /** Background drawable of each tab's text while selected. */
    public void setTextSelectedBackground(int[] drawables) {
        this.textSelectedBackgrounds = drawables;
    }

    /** Titles shown on the tabs in place of the adapter's page titles. */
    public void setTabTitle(String[] titles) {
        this.tabTitles = titles;
        for (int i = 0; i < tabsContainer.getChildCount() && i < titles.length; i++) {
            textOf(i).setText(titles[i]);
        }
    }
}
