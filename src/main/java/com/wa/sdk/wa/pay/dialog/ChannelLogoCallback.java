package com.wa.sdk.wa.pay.dialog;

import android.view.View;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wa.sdk.pay.model.WASdkPayChannel;

/**
 * Second step of the logo load. Once the fetch succeeds, it hides the row's progress bar and loads
 * the cached image into the logo view, unless the row was recycled for another channel meanwhile.
 */
class ChannelLogoCallback implements Callback {
    final PayChannelAdapter adapter;
    final ChannelViewHolder holder;
    final WASdkPayChannel channel;

    ChannelLogoCallback(PayChannelAdapter adapter, ChannelViewHolder holder, WASdkPayChannel channel) {
        this.adapter = adapter;
        this.holder = holder;
        this.channel = channel;
    }

    @Override
    public void onSuccess() {
        if (holder.channel != channel) {
            return;
        }
        holder.progressBar.setVisibility(View.GONE);
        Picasso.with(adapter.context).load(channel.getLogoUrl()).into(holder.logoView);
    }

    /**
     * On failure the progress bar stays visible and no logo is set.
     */
    @Override
    public void onError() {

    }
}
