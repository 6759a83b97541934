package com.pelrarex.livetver.ui.listener;

import android.view.View;

public interface OnViewIndexClickListener {
    void onClick(View v, int index);
}
