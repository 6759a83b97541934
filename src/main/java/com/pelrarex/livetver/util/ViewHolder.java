package com.pelrarex.livetver.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The holder of one list row: inflates the row once, keeps it as the view's tag and remembers the
 * views looked up in it.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** The holder of convertView, or a new row when convertView is null. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent,
                                 int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource2(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /** Loads a picture (a url or a local path) into the image view. */
    public ViewHolder loadImage(int viewId, String path) {
        ImageView view = getView(viewId);
        String uri = path != null && path.startsWith("/") ? "file://" + path : path;
        ImageLoaderUtil.displayImage(uri, view, DisplayOptionsFactory.picOptions());
        return this;
    }

    public ViewHolder displayImage(int viewId, String url, DisplayImageOptions options) {
        ImageView view = getView(viewId);
        ImageLoaderUtil.displayImage(url, view, options);
        return this;
    }
}
