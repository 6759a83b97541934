/*
 * Lists SelectInfoItem values in a ListView, with each row showing its value and a check icon that
 * is visible only when the item is checked. Both views in a row carry their item as a tag, so the
 * single click listener set by the caller can read which item was tapped. setItems replaces the
 * list, and the caller must trigger a redraw to show new items or changed check states.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.SelectInfoItem;

import java.util.ArrayList;
import java.util.List;

public class SelectInfoAdapter extends BaseAdapter {
    private static final String TAG = SelectInfoAdapter.class.getSimpleName();

    /**
     * The holder and selectedItem fields only hold whatever getView handled last; they do not
     * record a selection.
     */
    private SelectInfoHolder holder;
    private List<SelectInfoItem> items = new ArrayList<>();
    private SelectInfoItem selectedItem;
    private Context context;

    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Swaps the list reference without notifying, so notifyDataSetChanged must be called
     * afterward.
     */
    public void setItems(List<SelectInfoItem> items) {
        this.items = items;
    }

    public SelectInfoAdapter(Context context) {
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        selectedItem = (SelectInfoItem) getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_info, null);
            holder = new SelectInfoHolder();
            holder.valueText = (TextView) convertView.findViewById(R.id.tv_value);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_uncheck);
            convertView.setTag(holder);
        } else {
            holder = (SelectInfoHolder) convertView.getTag();
        }

        holder.valueText.setTag(selectedItem);
        holder.checkIcon.setTag(selectedItem);

        holder.valueText.setText(selectedItem.value);
        holder.checkIcon.setVisibility(selectedItem.isChecked == true ? View.VISIBLE : View.GONE);

        // The listener is attached only when one is set, so it must be set before rows are drawn
        // for every row to get it.
        if (clickListener != null) {
            holder.valueText.setOnClickListener(clickListener);
            holder.checkIcon.setOnClickListener(clickListener);
        }

        return convertView;
    }

    private class SelectInfoHolder {
        TextView valueText;
        ImageView checkIcon;
    }
}
