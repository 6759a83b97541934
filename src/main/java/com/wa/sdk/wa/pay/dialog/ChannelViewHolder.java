package com.wa.sdk.wa.pay.dialog;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Per-row view references that PayChannelAdapter caches in the row's tag.
 */
class ChannelViewHolder {
    ImageView logoView;
    ProgressBar progressBar;
    final PayDialog dialog;

    ChannelViewHolder(PayDialog dialog) {
        this.dialog = dialog;
    }
}
