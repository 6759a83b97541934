/*
 * Binds a list of ActionItem objects to a list view, showing each item's title as the only text of
 * a row inflated from user_menu_list_item. A row is inflated, and its ViewHolder stored in the
 * view tag, only when no recycled convertView is passed in; otherwise the holder is read back from
 * the tag, so findViewById runs once per row.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.ActionItem;

import java.util.List;

public class ActionItemAdapter2 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ActionItem> actions;

	public ActionItemAdapter2(List<ActionItem> actions, Context context) {
		this.actions = actions;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The adapter keeps the caller's list, not a copy, so the list must not be null and later
		// changes to it show when the list view redraws.
		return actions.size();
	}

	@Override
	public Object getItem(int position) {
		return actions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_menu_list_item, null);
			holder = new ViewHolder();
			holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Prefixing "" turns a null title into the text "null" rather than passing null to
		// setText.
		holder.contentView.setText("" +actions.get(position).getTitle());
		return convertView;
	}
	
	private class ViewHolder {
		public TextView contentView;
	}
	
}
