package com.pelrarex.livetver.ui.listener;

public interface OnUserClickListener {
    void onClick(boolean isOk, String content1, String content2);
}
