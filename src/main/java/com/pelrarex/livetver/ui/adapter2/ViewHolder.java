/*
 * Inflates one list row layout and caches its child views by id, so a recycled row is bound again
 * without repeated findViewById calls. The holder is stored as the root view's tag, and that tag
 * is how get finds it again when the list hands back a recycled convertView.
 */
package com.pelrarex.livetver.ui.adapter2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

    private int position;
    private View root;
    /**
     * A cached null from a failed lookup reads as a miss, so that id is searched again on the next
     * call.
     */
    private SparseArray<View> views;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        this.root = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get depends on this tag, so other code must not overwrite the root's tag.
        this.root.setTag(this);

    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                                 int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // The convertView must be a root made by this class, or the cast fails.
        return (ViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = root.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return root;
    }
}
