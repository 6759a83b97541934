/*
 * Shows the images attached to feedback in a grid, where the string "addFeedbackPic" in the path
 * list marks the add-picture tile. Each tile is a square a third of the given width. getView binds
 * either the add tile or a loaded image with a delete badge, and forwards taps to an
 * OnImageActionListener. The listener receives the adapter's own path list and the tapped
 * position, so changes it makes to that list are seen on the next redraw.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.List;

public class FeedbackImageAdapter extends BaseAdapter {

    private static final String TAG = FeedbackImageAdapter.class.getSimpleName();
    /**
     * A single LayoutParams instance, sized in the constructor, is shared by every tile container.
     */
    LinearLayout.LayoutParams layoutParams;
    private int imageSize;
    private LayoutInflater inflater;
    List<String> paths;
    Context context;
    private OnImageActionListener listener;

    public FeedbackImageAdapter(Context c, List<String> paths, int width) {
        this.context = c;
        this.paths = paths;
        inflater = LayoutInflater.from(c);
        // Three tiles per row: a width of 900 pixels gives 300-pixel squares.
        this.imageSize = width / 3;
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        }

    }

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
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
    public View getView(final int position, View view, ViewGroup parent) {
        FeedbackViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.feedback_image, null);
            holder = new FeedbackViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.imageView);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
            holder.container = (FrameLayout) view.findViewById(R.id.fl_width);
            holder.container.setPadding(5, 5, 5, 5);
            holder.container.setLayoutParams(layoutParams);
            view.setTag(holder);
        } else {
            holder = (FeedbackViewHolder) view.getTag();
        }

        // The sentinel entry gets the add icon stretched to fill and no delete badge; real paths
        // show a cropped placeholder until the loader finishes.
        if (paths.get(position).equals("addFeedbackPic")) {
            holder.image.setImageResource(R.drawable.add_pic_icon);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setImageResource(R.drawable.default_bg_squ);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImageWithOptions(GuildVoiceUtil.splitPipeValue(paths.get(position), "0"), holder.image, DisplayOptionsFactory.squareBgFadeOptions());
        }
        // Listeners are set on every bind because a recycled view would otherwise keep the
        // position captured by its previous bind.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paths != null && paths.size() > 0) {
                    if (paths.get(position).equals("addFeedbackPic")) {
                        if (listener != null)
                            listener.onAddClick(paths, position);
                    } else {
                        // Before an image is opened, sentinel entries are removed from the shared
                        // list so the listener sees only image paths; this changes the adapter's
                        // data itself.
                        for (int i = 0; i < paths.size(); i++) {
                            if (paths.get(i).equals("addFeedbackPic")) {
                                paths.remove(i);
                            }
                        }
                        if (listener != null)
                            listener.onImageClick(paths, position);
                    }
                }
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is left to the listener; the adapter neither alters the list nor
                // refreshes itself here.
                if (listener != null)
                    listener.onDeleteClick(paths, position);
            }
        });
        return view;
    }

    /**
     * Callbacks for the three tile actions; each gets the live path list and the tile's position.
     */
    public interface OnImageActionListener {
        void onAddClick(List<String> paths, int index);
        void onImageClick(List<String> paths, int index);
        void onDeleteClick(List<String> paths, int index);
    }

    private class FeedbackViewHolder {
        public ImageView deleteIcon;
        public ImageView image;
        public FrameLayout container;
    }
}
