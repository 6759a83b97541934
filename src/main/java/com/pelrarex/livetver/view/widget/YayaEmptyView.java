package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrarex.livetver.R;

/**
 * Placeholder shown in place of an empty list: a spinner while loading, otherwise an icon and a
 * text telling why the list is empty.
 * States: 0, 3 and 8 no data; 1 no network; 2 and 7 loading failed (tap to retry); 5 loading.
 */
public class YayaEmptyView extends LinearLayout {

    public static final int STATE_NO_DATA = 0;
    public static final int STATE_NO_NETWORK = 1;
    public static final int STATE_LOAD_ERROR = 2;
    public static final int STATE_SERVER_ERROR = 3;
    public static final int STATE_LOADING = 5;
    public static final int STATE_RETRY = 7;
    public static final int STATE_EMPTY = 8;

    private final ProgressBar progressBar;
    private final TextView textView;
    private int state = STATE_NO_DATA;

    public YayaEmptyView(Context context) {
        this(context, null);
    }

    public YayaEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.empty_view_text));
        textView.setCompoundDrawablePadding((int) (8 * getResources().getDisplayMetrics().density));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_LOADING);
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                show(true, R.string.empty_view_loading, 0);
                break;
            case STATE_NO_NETWORK:
                show(false, R.string.empty_view_no_network, R.drawable.empty_view_error_icon);
                break;
            case STATE_LOAD_ERROR:
            case STATE_SERVER_ERROR:
            case STATE_RETRY:
                show(false, R.string.empty_view_load_error, R.drawable.empty_view_error_icon);
                break;
            default:
                show(false, R.string.empty_view_no_data, R.drawable.empty_view_no_data_icon);
                break;
        }
    }

    public void showState(int state) {
        setState(state);
    }

    public void setEmptyType(int type) {
        setState(type);
    }

    public int getEmptyType() {
        return state;
    }

    /** Shows the given text and icon with no spinner. */
    public void showEmpty(int textRes, int iconRes) {
        state = STATE_NO_DATA;
        show(false, textRes, iconRes);
    }

    public void showTip(int textRes, int iconRes) {
        showEmpty(textRes, iconRes);
    }

    /** Text and icon for the current state, e.g. after setEmptyType(1). */
    public void setEmptyContent(int textRes, int iconRes) {
        show(state == STATE_LOADING, textRes, iconRes);
    }

    private void show(boolean loading, int textRes, int iconRes) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        textView.setText(textRes);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }
}
