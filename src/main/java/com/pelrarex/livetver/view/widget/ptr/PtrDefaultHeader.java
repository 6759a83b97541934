package com.pelrarex.livetver.view.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrarex.livetver.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Plain pull header: a text that follows the pull (pull down / release / updating / updated) and
 * a spinner while refreshing.
 */
public class PtrDefaultHeader extends LinearLayout implements PtrUIHandler {

    private final ProgressBar progressBar;
    private final TextView titleView;

    public PtrDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int height = (int) (56 * getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        progressBar = new ProgressBar(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.ptr_label_text));
        titleView.setPadding(size / 2, 0, 0, 0);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onUIReset(null);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        titleView.setText(in.srain.cube.views.ptr.R.string.cube_ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        titleView.setText(in.srain.cube.views.ptr.R.string.cube_ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(VISIBLE);
        titleView.setText(in.srain.cube.views.ptr.R.string.cube_ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        titleView.setText(in.srain.cube.views.ptr.R.string.cube_ptr_refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        int offsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = indicator.getCurrentPosY();
        titleView.setText(currentPos > offsetToRefresh
                ? in.srain.cube.views.ptr.R.string.cube_ptr_release_to_refresh
                : in.srain.cube.views.ptr.R.string.cube_ptr_pull_down_to_refresh);
    }
}
