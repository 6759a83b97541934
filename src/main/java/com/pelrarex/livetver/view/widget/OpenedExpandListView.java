/*
 * ExpandableListView that shows every group expanded, with no group indicators, and measures to
 * its full content height. Setting an adapter expands the groups present at that moment.
 */
package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class OpenedExpandListView extends ExpandableListView {

    public OpenedExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hideGroupIndicator();
    }

    public OpenedExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideGroupIndicator();
    }

    public OpenedExpandListView(Context context) {
        super(context);
        hideGroupIndicator();
    }

    private void hideGroupIndicator() {
        setGroupIndicator(null);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Groups added to the adapter later stay collapsed until expandAllGroups is called again.
        expandAllGroups();
    }

    // 将扩展按钮自动展开
    public void expandAllGroups() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // Before any adapter is set there is nothing to expand.
        if (adapter == null)
            return;
        // counts is the number of groups in the adapter, read once before the loop.
        for (int i = 0, counts = adapter.getGroupCount(); i < counts; i++)
            expandGroup(i);
    }

    /**
     * Integer.MAX_VALUE >> 2 fits the MeasureSpec size bits, so AT_MOST with it lets every
     * expanded row count toward the measured height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新设置测量大小
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
