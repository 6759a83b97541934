/*
 * Shows a topic's images in a grid, one square tile per entry, each a third of the given width.
 * Each entry other than "add" is a pair string; its second part, passed through
 * GuildVoiceUtil.splitPipeValue, gives the image to load. When loading finishes, the tile's scale
 * type is chosen from the bitmap's height-to-width ratio. getItem and getItemId return fixed
 * placeholders.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class TopicImageAdapter extends BaseAdapter {

    Context context;
    List<String> paths;

    /**
     * A single LayoutParams instance is shared by every tile.
     */
    LinearLayout.LayoutParams layoutParams;
    int imageSize;

    public TopicImageAdapter(Context c, List<String> paths, int width) {
        this.paths = paths;
        this.context = c;
        this.imageSize = width;
        if (layoutParams == null) {
            // For example, a width of 900 gives 300-pixel tiles.
            layoutParams = new LinearLayout.LayoutParams(imageSize / 3, imageSize / 3);
        }
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled; the image is set up for this position
        // either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_image, null);
        }
        final ImageView image = (ImageView) convertView.findViewById(R.id.imageView);
        image.setLayoutParams(layoutParams);
        // The transparent background is reset on each bind because a tall image may have left a
        // white one on this recycled view.
        image.setBackgroundResource(R.color.transparent);

        // "add" entries are left as empty transparent tiles.
        if (paths.get(position).equals("add")) {
            image.setImageResource(R.color.transparent);
        } else {
            // Index 1 of the split pair is taken, so each entry must split into at least two
            // parts.
            String path = GuildVoiceUtil.splitPipeValue(TextUtil.splitPair(paths.get(position))[1], "0");
            ImageLoaderUtil.displayImage(path, image,
                    DisplayOptionsFactory.buildOptions(R.drawable.default_bg_squ, 0), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // This is integer division. A 900 by 300 bitmap gives 3, so the image
                            // is shown whole on white; 600 by 300 gives 2, and any shorter image
                            // gives 0 or 1, so it is cropped to fill.
                            int h = bitmap.getHeight() / bitmap.getWidth();
                            if (h >= 3) {
                                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                image.setBackgroundResource(R.color.white);
                            } else {
                                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        }
        return convertView;
    }
}
