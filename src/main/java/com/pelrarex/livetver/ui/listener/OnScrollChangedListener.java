package com.pelrarex.livetver.ui.listener;

import com.pelrarex.livetver.view.widget.ObservableScrollView;

public interface OnScrollChangedListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
