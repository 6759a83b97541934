/*
 * Backs the dialog's channel grid with an in-memory list of pay channels and builds each cell with
 * a reused view holder. Each bind records the shown channel on the holder and starts a logo fetch
 * whose callback draws the image only if the holder still shows that channel, so a scrolled,
 * recycled cell never shows a stale logo.
 */
package com.wa.sdk.wa.pay.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.wa.sdk.pay.model.WASdkPayChannel;

import java.util.ArrayList;
import java.util.List;

class PayChannelAdapter extends BaseAdapter {
    final PayDialog dialog;
    private List<WASdkPayChannel> channels;
    Context context;

    public PayChannelAdapter(PayDialog dialog, Context context) {
        this.dialog = dialog;

        channels = new ArrayList<>();
        this.context = context;
    }

    /**
     * Null channels are skipped. Passing false lets a caller add many channels and refresh the
     * grid once.
     */
    public void addChannel(WASdkPayChannel channel, boolean updateSource) {
        if (channel != null) {
            channels.add(channel);
            if (updateSource) {
                notifyDataSetChanged();
            }
        }
    }

    public void clearChannels(boolean updateSource) {
        channels.clear();
        if (updateSource) {
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isEmpty() {
        return channels.isEmpty();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    public WASdkPayChannel getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever the list is cleared and refilled in
        // another order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;

        // First use of a cell inflates the layout, looks up its views by resource name and stores
        // the holder as the view's tag; a recycled cell takes its holder back from the tag.
        if (convertView == null) {
            holder = new ChannelViewHolder(dialog);
            convertView = View.inflate(context, PayDialog.getResourceId(context, "wa_sdk_item_pay_form", "layout"), null);
            holder.logoView = (ImageView) convertView.findViewById(PayDialog.getResourceId(context, "wa_web_pay_logo", "id"));
            holder.progressBar = (ProgressBar) convertView.findViewById(PayDialog.getResourceId(context, "wa_web_pay_progress_bar", "id"));

            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        WASdkPayChannel channel = getChannel(position);
        // Must be set before the fetch starts, since the logo callback compares against it.
        holder.channel = channel;
        // The logo is first fetched into Picasso's cache. ChannelLogoCallback then binds it to
        // this row's holder, provided the row still shows the same channel.
        Picasso.with(context).load(channel.getLogoUrl()).fetch(new ChannelLogoCallback(this, holder, channel));

        return convertView;
    }
}
