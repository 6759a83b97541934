package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarex.livetver.R;

/**
 * Title row of the main tabs: one text per page, the current one highlighted, and a search entry
 * at the end. Tapping the current tab again reports a double click, which the screen uses to
 * scroll that tab to the top and refresh it.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface OnTabDoubleClickListener {
        void onTabDoubleClick(int position);
    }

    private final LinearLayout tabLayout;
    private final TextView searchView;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private OnTabDoubleClickListener doubleClickListener;
    private int selectedIndex = -1;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setGravity(Gravity.CENTER);
        addView(tabLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        searchView = new TextView(context);
        searchView.setText(R.string.tab_indicator_search);
        searchView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        searchView.setPadding(padding, 0, padding, 0);
        searchView.setTextColor(getResources().getColor(R.color.tab_indicator_text));
        addView(searchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem() == index && doubleClickListener != null) {
                        doubleClickListener.onTabDoubleClick(index);
                    }
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        selectedIndex = -1;
        setCurrentItem(viewPager.getCurrentItem());
    }

    private void setCurrentItem(int item) {
        selectedIndex = item;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == item);
            tab.setTextColor(getResources().getColor(i == item
                    ? R.color.tab_indicator_selected_text : R.color.tab_indicator_text));
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setOnSearchTVClicked(OnClickListener clickListener) {
        searchView.setOnClickListener(clickListener);
    }

    public void setOnDoubleClickListener(OnTabDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /** Shows the page, highlights its tab and tells the listener. */
    @Override
    public void onPageSelected(int position) {
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            // setCurrentItem calls back here through the pager's listener
            viewPager.setCurrentItem(position);
            return;
        }
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
