/*
 * Feeds a grid of local images, each a square one third of the screen wide. Views and bitmaps are
 * both kept per position rather than recycled through convertView. getView builds or reuses the
 * view for a position, then either shows the stored bitmap or asks BitmapLoader to load one, whose
 * callback stores the result. Bitmaps far from the requested position are recycled to bound
 * memory. Taps go to an OnItemCheckListener together with the row's checkbox.
 */
package com.pelrarex.livetver.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.serializable.ImageItem;
import com.pelrarex.livetver.util.BitmapLoader;
import com.pelrarex.livetver.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends BaseAdapter {
    private Context context;
    private BitmapLoader imageLoader;
    private List<ImageItem> items;
    /**
     * One slot per item, sized from the list at construction; a null or recycled slot means the
     * image must be loaded again.
     */
    private Bitmap[] bitmaps;
    private OnItemCheckListener checkListener;
    private RelativeLayout.LayoutParams itemLayoutParams;
    private boolean selectMode = false;
    /**
     * Invariant: convertViews.get(i) is the view for position i. Positions not yet built hold
     * null.
     */
    private int maxLoadedPosition = -1;
    private ArrayList<View> convertViews;

    public ImageSelectAdapter(Activity context, List<ImageItem> dataList, OnItemCheckListener checkListener) {
        this.context = context;
        this.items = dataList;
        this.checkListener = checkListener;
        bitmaps = new Bitmap[dataList.size()];
        imageLoader = new BitmapLoader(context);
        convertViews = new ArrayList<View>();
        final int width = ScreenUtil.getScreenWidth(context) / 3;
        itemLayoutParams = new RelativeLayout.LayoutParams(width, width);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View retView = null;
        ViewHolder viewHolder;
        // A position whose view was already built reuses its cached view.
        if (position < convertViews.size() && convertViews.get(position) != null) {
            // The passed convertView is never used; each position keeps its own view for the
            // adapter's lifetime.
            retView = convertViews.get(position);
            viewHolder = (ViewHolder)retView.getTag();
        } else {
            viewHolder = new ViewHolder();
            maxLoadedPosition = Math.max(maxLoadedPosition, position);
            retView = LayoutInflater.from(context).inflate(R.layout.guild_bar_imgsel_item, null);
            viewHolder.imageView = (ImageView) retView.findViewById(R.id.iv_imgsel_item);
            viewHolder.checkBox = (CheckBox)retView.findViewById(R.id.checkbox_imgsel_item);
            retView.setTag(viewHolder);
            // Pads the cache with nulls up to this position so set() works even when positions
            // arrive out of order. For example, if position 5 comes first, five nulls are added
            // and then the view.
            while (convertViews.size() <= position) {
                convertViews.add(null);
            }
            convertViews.set(position, retView);
        }

        // The placeholder is set first so a reused view never shows a stale image while loading.
        viewHolder.imageView.setImageResource(R.drawable.pic_default);
        viewHolder.imageView.setLayoutParams(itemLayoutParams);
        viewHolder.imageView.setPadding(4, 4, 4, 4);

        final String sourcePath = items.get(position).imagePath;
        if (bitmaps[position] == null || bitmaps[position].isRecycled()) {
            imageLoader.display(viewHolder.imageView, new ImageLoadCallback(position), sourcePath);
            // When a load happens above position 30, bitmaps more than 30 before it and 30 or more
            // after it are recycled. At position 40 that means indexes 0 to 9 and from 70 onward;
            // they reload when next shown.
            if (position > 30) {
                // Recycle bitmap backward.
                for (int index = 0; index < (position - 30); ++index) {
                    if (bitmaps[index] != null && !bitmaps[index].isRecycled()) {
                        bitmaps[index].recycle();
                    }
                }
                // Recycle bitmap forward.
                for (int index = (position + 30); index < bitmaps.length; ++index) {
                    if (bitmaps[index] != null && !bitmaps[index].isRecycled()) {
                        bitmaps[index].recycle();
                    }
                }
            }
        } else {
            viewHolder.imageView.setImageBitmap(bitmaps[position]);
        }

        // When selectMode is true the checkbox is hidden; when false it is shown.
        if (selectMode) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }

        // A fresh listener on each bind keeps the position and checkbox current for the cached
        // view.
        retView.setOnClickListener(new ItemClickListener(position, viewHolder.checkBox));
        return retView;
    }

    //点击方法
    public class ItemClickListener implements View.OnClickListener {
        private int position;
        private CheckBox checkBox;

        public ItemClickListener(int position, CheckBox checkBox) {
            this.position = position;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped when the list or the check listener is null.
            if (items != null && checkListener != null) {
                checkListener.onItemCheck(view, position, checkBox);
            }
        }
    }

    public class ImageLoadCallback implements ImageLoadedListener {
        private int position;

        public ImageLoadCallback(int position) {
            this.position = position;
        }

        @Override
        public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
            // Storing the bitmap lets later binds of this position skip the loader until the
            // bitmap is recycled.
            bitmaps[position] = bitmap;
            imageView.setImageBitmap(bitmap);
        }
    }

    // 选择时回调
    public interface OnItemCheckListener {
        void onItemCheck(View itemView, int position, CheckBox checkBox);
    }

    public interface ImageLoadedListener {
        void onImageLoaded(ImageView imageView, Bitmap bitmap);
    }
}
