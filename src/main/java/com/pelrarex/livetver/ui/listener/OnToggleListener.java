package com.pelrarex.livetver.ui.listener;

public interface OnToggleListener {
    void onToggle(boolean show);
}
