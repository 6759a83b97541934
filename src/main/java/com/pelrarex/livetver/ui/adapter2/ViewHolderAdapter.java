/*
 * Base list adapter over a List. Count and items come straight from the list, and an item's id is
 * its position. getView gets or creates a ViewHolder for the row, hands it with its item to the
 * subclass's bindView, then returns the holder's root view.
 */
package com.pelrarex.livetver.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The list is held by reference, so later changes to it show once notifyDataSetChanged is
     * called.
     */
    protected List<T> items;
    protected int layoutId;

    public ViewHolderAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        bindView(holder, getItem(position), position);
        return holder.getRootView();
    }

    /**
     * Called for every row shown, new or recycled, so it must set every view it uses.
     */
    public abstract void bindView(ViewHolder holder, T item, int position);

}
