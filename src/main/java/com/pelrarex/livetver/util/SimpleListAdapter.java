/*
 * Abstract BaseAdapter for lists whose rows all share one layout. It answers counts and items
 * straight from the given list and gets row views through ViewHolder.get, passing the recycled
 * convertView. Subclasses only implement bindView.
 */
package com.pelrarex.livetver.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Held by reference, not copied, so changes to this list show after notifyDataSetChanged; a
     * null list makes getCount throw.
     */
    protected List<T> items;
    protected final int layoutId;

    public SimpleListAdapter(Context ctx, List<T> items, int layoutId) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get is handed convertView, and bindView then fills the returned holder with
        // the item at this position.
        ViewHolder holder = obtainHolder(position, convertView, parent);
        bindView(holder, getItem(position));
        return holder.getConvertView();
    }

    private ViewHolder obtainHolder(int position, View convertView,
                                    ViewGroup parent) {

        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent,
                layoutId, position);

        return viewHolder;
    }

    public abstract void bindView(ViewHolder holder, T item);
}
