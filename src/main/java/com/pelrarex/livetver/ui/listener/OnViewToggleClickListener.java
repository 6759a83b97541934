package com.pelrarex.livetver.ui.listener;

import android.view.View;

public interface OnViewToggleClickListener {
    void onClick(View v, boolean isCheck);
}
