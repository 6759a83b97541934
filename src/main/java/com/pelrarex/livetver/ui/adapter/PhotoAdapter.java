package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.List;

/**
 * Grid of the photos picked for a post, from their local paths. Each cell is a square a third of
 * the given width.
 */
public class PhotoAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> paths;
    private final int cellSize;

    public PhotoAdapter(Context context, List<String> paths, int width) {
        this.context = context;
        this.paths = paths;
        this.cellSize = width / 3;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String path = paths.get(position);
        String uri = path.contains("://") ? path : "file://" + path;
        ImageLoaderUtil.displayImage(uri, image, DisplayOptionsFactory.buildOptions(R.drawable.default_bg_squ, 0));
        return image;
    }
}
