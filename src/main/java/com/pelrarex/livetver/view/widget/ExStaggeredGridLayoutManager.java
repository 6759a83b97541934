/*
 * Measures a staggered grid from its own items so it can report a content size, for example when
 * it sits inside another scrolling container. onMeasure gives every adapter item one span's share
 * of the cross axis and measures it through measureItem. Each item is added to the currently
 * shortest span, found by findMinIndex. findMax then takes the longest span as the size along the
 * scroll axis. The cross-axis size keeps the parent's value only in EXACTLY mode; otherwise it
 * stays 0.
 */
package com.pelrarex.livetver.view.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    private int[] spanSizes;
    /**
     * Scratch holder for [width, height] including margins; it is rewritten by each measureItem
     * call and keeps the previous item's values if that call returns early or throws.
     */
    private int[] measuredSize = new int[2];

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);


        int width = 0;
        int height = 0;

        int counts = getItemCount();
        spanSizes = new int[getSpanCount()];
        // Items are measured against one span of the cross axis and left free along the scroll axis.
        int itemWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int itemHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (getOrientation() == VERTICAL) {
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            // Example: width 1000, padding 20 and 20, 3 spans gives (960 / 3) + 40 = 360 EXACTLY.
            // measureItem subtracts the 40 of padding again, so a MATCH_PARENT child is measured
            // at exactly 320.
            itemWidthSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.max(0, widthSize - horizontalPadding) / getSpanCount() + horizontalPadding,
                    widthMode == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
        } else {
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            itemHeightSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.max(0, heightSize - verticalPadding) / getSpanCount() + verticalPadding,
                    heightMode == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
        }
        // Every adapter item is measured, not just the visible ones, so cost grows with the item
        // count.
        for (int position = 0; position < counts; position++) {
        /*
		 * measure child view
		 */
            measureItem(recycler, position, itemWidthSpec, itemHeightSpec,
                    measuredSize);
		/*
		 * add size to desired orientation
		 */
            int minIndex = -1;
            if (getOrientation() == VERTICAL) {
                // Greedy packing into the shortest column; ties go to the lowest index, so spans
                // [100, 80, 80] pick index 1.
                minIndex = findMinIndex(spanSizes);
                spanSizes[minIndex] += measuredSize[1];
            } else {
                minIndex = findMinIndex(spanSizes);
                spanSizes[minIndex] += measuredSize[0];
            }
        }

        if (getOrientation() == VERTICAL) {
            height = findMax(spanSizes);
        } else {
            width = findMax(spanSizes);
        }
        // Only EXACTLY replaces the computed size; the fallthrough lands on empty cases, so
        // AT_MOST and UNSPECIFIED keep the content size even if it exceeds the AT_MOST limit.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    /**
     * measure child view
     *
     * @param recycler
     * @param position
     * @param widthSpec
     * @param heightSpec
     * @param measuredDimension store width and height
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        if (position >= getItemCount()){
            return;
        }

        try {
            View view = recycler.getViewForPosition(position);

            if(view != null){
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);

                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin
                        + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.topMargin
                        + p.bottomMargin;

                // Hands the measured view back to the recycler so layout can reuse it instead of
                // creating it again.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // Errors are only printed, and the item's contribution then comes from whatever
            // measuredSize still holds.
            e.printStackTrace();
        }
    }

    /**
     * find max value
     */
    private int findMax(int[] array) {
        // Assumes a non-empty array, which holds because spanSizes has getSpanCount() entries.
        int max = array[0];
        for (int val : array) {
            max = max > val ? max : val;
        }
        return max;
    }

    /**
     * find min index
     */
    private int findMinIndex(int[] array) {
        int min = array[0];
        int index = 0;
        for (int i = 0; i < array.length; i++) {
            if (array[i] < min) {
                min = array[i];
                index = i;
            }
        }
        return index;
    }

}
