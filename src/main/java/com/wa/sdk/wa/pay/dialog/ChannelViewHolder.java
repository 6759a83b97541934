package com.wa.sdk.wa.pay.dialog;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.wa.sdk.pay.model.WASdkPayChannel;

/**
 * Per-row view references that PayChannelAdapter caches in the row's tag.
 */
class ChannelViewHolder {
    ImageView logoView;
    ProgressBar progressBar;
    /** The channel the row shows now; a recycled row gets the next one. */
    WASdkPayChannel channel;
    final PayDialog dialog;

    ChannelViewHolder(PayDialog dialog) {
        this.dialog = dialog;
    }
}
