/*
 * Supplies a list view with rows that each show one ActionItem's image resource and title, taken
 * by position from the list passed to the constructor.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.ActionItem;

import java.util.List;

public class ActionItemAdapter extends BaseAdapter {

	/**
	 * Held by reference, so the row count is read from this same list on every getCount call.
	 */
	private List<ActionItem> items;
	private Context context;

	public ActionItemAdapter(List<ActionItem> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Item lookup and ids are not provided, so getItem is always null and getItemId always 0;
		// callers must index the items list themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A view is inflated only when none is recycled; icon and title are bound to this position
		// either way.
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			// The row is inflated with no parent, so the root layout's XML layout parameters are
			// not resolved against the list.
			convertView = inflater.inflate(R.layout.popupwindow_list_item, null);

		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_head);
		TextView textView = (TextView) convertView.findViewById(R.id.txt_title);
		imageView.setImageResource(items.get(position).getImageId());
		textView.setText(items.get(position).getTitle());
		return convertView;
	}
}
