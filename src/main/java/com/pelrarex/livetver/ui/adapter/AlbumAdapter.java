/*
 * Shows a list of image folders, one row per ImageBucket, for picking an album. getView reuses a
 * recycled row through the AlbumViewHolder kept in its tag, then fills the cover, name and picture
 * count from the bucket at that position. getItem and getItemId return fixed placeholders, so
 * callers identify a row only by its position in the list passed to the constructor.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.ImageBucket;
import com.pelrarex.livetver.logic.model.serializable.ImageItem;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {
	List<ImageBucket> buckets;
	Context           context;

	public AlbumAdapter(List<ImageBucket> buckets, Context context){
		this.buckets = buckets;
		this.context = context;
	}

	@Override
	public int getCount() {
		return buckets.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		if (convertView == null) {
			holder = new AlbumViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.guild_bar_filelist_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_file_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_file_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_file_count);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}
		ImageBucket imageBucket = buckets.get(position);
		// The cover is the bucket's first image, so every bucket must hold at least one item or
		// get(0) throws.
		ImageLoaderUtil.displayImageWithOptions(((ImageItem) imageBucket.getImageList().get(0)).imagePath, holder.icon, DisplayOptionsFactory.buildOptions(R.drawable.pictures_no, 0));
		holder.name.setText(imageBucket.getBucketName()+"");
		// The count text is the number, a space, then the localized measure word, e.g. a count of
		// 12 becomes "12 " followed by that word.
		holder.count.setText(imageBucket.getCount()+" "+context.getString(R.string.a_measure_word_for_picture));

		return convertView;
	}

	private class AlbumViewHolder {
		ImageView icon;
		TextView name;
		TextView count;
	}
}
