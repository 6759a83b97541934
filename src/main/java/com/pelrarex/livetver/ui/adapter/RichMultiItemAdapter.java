/*
 * Lays out the entries of one multi-entry rich message inside its nested list. Position 0 uses a
 * large-cover layout sized in the constructor and loaded with roomOptions, and every later
 * position uses a second layout loaded with groupOptions. getItemViewType decides the layout by
 * position alone, and getView reuses or inflates the matching holder before setting the cover and
 * title from the entry at that position.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.protocol.push.rich.RichMultiItem;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.StringUtil2;

import java.util.List;

public class RichMultiItemAdapter extends BaseAdapter {

	private List<RichMultiItem> items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Written at the start of each getView call from the position and read only within that call.
	 */
	private int viewType = 0;
	private FrameLayout.LayoutParams coverParams;

	public RichMultiItemAdapter(Context context, List<RichMultiItem> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The width is the screen width minus 48dp and the height is half of that. For example, if
		// dip2px gives 144 for 48dp on a 1080-px screen, the cover is 936 by 468 px, centered with
		// an 8dp margin on each side.
		int screeWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(context, 48.0F);
		int probaly = DensityUtil.dip2px(context, 8.0F);
		int imgHeight = screeWidth / 2;
		coverParams = new FrameLayout.LayoutParams(screeWidth, imgHeight);
		coverParams.gravity = Gravity.CENTER;
		coverParams.setMargins(probaly, probaly, probaly, probaly);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 gets the large-cover layout, and positions 1 and up share the compact
		// one. A given entry's layout therefore depends on its order in the list, not on its
		// content.
		switch (position) {
		case 0:
			return 0;
		default:
			return 1;
		}

	}

	@Override
	public int getViewTypeCount() {
		// Two ids, matching the two values that getItemViewType returns.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewType = getItemViewType(position);
		if (viewType == 0) {
			Item1Holder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rich_msg_multi_item1, null);
				holder = new Item1Holder();
				holder.coverView = (ImageView) convertView.findViewById(R.id.iv_cover);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (Item1Holder) convertView.getTag();
			}
			// Only the first-entry cover gets the computed size. Covers in the compact layout keep
			// the size set in their layout file.
			holder.coverView.setLayoutParams(coverParams);
			ImageLoaderUtil.displayImage(items.get(position).getCoverUrl(), holder.coverView, DisplayOptionsFactory.roomOptions());
			if (StringUtil2.isNotEmpty(items.get(position).getTitle())) {
				holder.titleView.setText(items.get(position).getTitle());
			} else {
				// An empty title becomes a single space, as in the outer adapter's single-entry
				// card.
				holder.titleView.setText(" ");
			}
		} else {
			Item2Holder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rich_msg_multi_item2, null);
				holder = new Item2Holder();
				holder.coverView = (ImageView) convertView.findViewById(R.id.iv_cover);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (Item2Holder) convertView.getTag();
			}
			ImageLoaderUtil.displayImage(items.get(position).getCoverUrl(), holder.coverView, DisplayOptionsFactory.groupOptions());
			if (StringUtil2.isNotEmpty(items.get(position).getTitle())) {
				holder.titleView.setText(items.get(position).getTitle());
			} else {
				holder.titleView.setText(" ");
			}
		}

		return convertView;
	}

	private class Item1Holder {
		ImageView coverView;
		TextView titleView;
	}

	private class Item2Holder {
		ImageView coverView;
		TextView titleView;
	}
}
