/*
 * Feeds a grid of album cells from a list of QueryAlbumInfo entries. Each cell shows a photo with
 * reply and praise counts, or the fixed add_photos drawable when the entry's first photo URL is
 * the marker "addPic". The constructor computes one square cell size from the screen width, and
 * getView applies it to the root view of every cell, new or recycled. Rows are recycled through a
 * ViewHolder kept in the view tag. Photos load through ImageLoaderUtil, which takes the small
 * photo URL when it is not blank and the first photo URL otherwise.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.serializable.QueryAlbumInfo;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.TextUtil;

import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {

    Context context;
    List<QueryAlbumInfo> albums;
    private LayoutInflater inflater;
    int imageSize = 0;
    private Bitmap addPhotoBitmap;
    LinearLayout.LayoutParams layoutParams = null;

    /**
     * The screen width is read once here, so the cell size does not follow later changes to the
     * display metrics.
     */
    public AlbumGridAdapter(Context context, List<QueryAlbumInfo> albums, int imageSize) {
        this.albums = albums;
        this.context = context;
        this.imageSize = imageSize;
        this.addPhotoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.add_photos);
        inflater = LayoutInflater.from(context);
        // Field initializers run before the constructor body, so layoutParams is always null at
        // this point and the params are always built.
        if (layoutParams == null) {
            // The width is divided by three before the margin is subtracted, using integer
            // division. For example, on a screen 1080 pixels wide where dip2px(context, 4) returns
            // 12, each side is 1080 / 3 - 12 = 348 pixels.
            int itemSize = (context.getResources().getDisplayMetrics().widthPixels / 3 - DensityUtil.dip2px(context, 4));
            // One LayoutParams object is shared by every cell, so changing it resizes all of them.
            layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        }
        Log.a("UploadPhotoGridAdapter", "数据：" + layoutParams);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                R.layout.photo_view_page, null);
            holder = new ViewHolder();
            holder.allView = (View) convertView.findViewById(R.id.view_all);
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photopage);
            holder.praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.messageView = (TextView) convertView.findViewById(R.id.tv_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.reset();
        final QueryAlbumInfo aInfo = albums.get(position);

        // This runs for recycled cells too, so each cell gets the shared square size.
        holder.allView.setLayoutParams(layoutParams);
        // The null check comes first so equals is never called on a null URL. The marker entry
        // hides both counts and shows the local drawable instead of loading an image.
        if (aInfo.getFirstPhotoUrl() != null && aInfo.getFirstPhotoUrl().equals("addPic")) {
            holder.messageView.setVisibility(View.GONE);
            holder.praiseView.setVisibility(View.GONE);
            holder.photoView.setImageResource(R.drawable.add_photos);
        } else if (aInfo.getFirstPhotoUrl() != null) {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.praiseView.setVisibility(View.VISIBLE);

            // A null count is shown as "0"; otherwise the number is shown as text, so a reply
            // count of 5 displays "5".
            holder.messageView.setText(aInfo.getReplyCount() == null ? "0" : "" + aInfo.getReplyCount());
            holder.praiseView.setText(aInfo.getPraiseCount() == null ? "0" : "" + aInfo.getPraiseCount());
            // Both load paths use the same options, built from default_bg_squ and 0, and differ
            // only in which URL they pass.
            if (TextUtil.isNotBlank(aInfo.getSmallPhotoUrl())) {
                ImageLoaderUtil.displayImageWithOptions(aInfo.getSmallPhotoUrl(), holder.photoView,
                    DisplayOptionsFactory.buildOptions(R.drawable.default_bg_squ, 0));
            } else {
                ImageLoaderUtil.displayImageWithOptions(aInfo.getFirstPhotoUrl(), holder.photoView,
                    DisplayOptionsFactory.buildOptions(R.drawable.default_bg_squ, 0));
            }
        }

        return convertView;
    }

    /**
     * Holds the four views found once at inflation, so a recycled cell is rebound without
     * searching its view tree again.
     */
    private class ViewHolder {
        private ImageView photoView;
        private TextView praiseView;
        private TextView messageView;
        private View allView;

        public void reset() {
        }
    }

}
