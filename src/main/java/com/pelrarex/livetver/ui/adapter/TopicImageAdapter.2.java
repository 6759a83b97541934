/*
 * Shows a list of image paths as small square images. Each cell is sized to a sixth of the
 * imageSize passed to the constructor, and its image is loaded through ImageLoaderUtil. Padding
 * and the shared layout params are applied only when a topic_image row is newly inflated. Every
 * call then finds the ImageView again and loads the path for its position.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.List;

public class TopicImageAdapter extends BaseAdapter {

	Context context;

	List<String> paths;

	int imageSize = 0;

	/**
	 * The list is kept as given, not copied, and getCount reads its size directly.
	 */
	public TopicImageAdapter(Context context, List<String> paths, int imageSize) {
		this.paths = paths;
		this.context = context;
		this.imageSize = imageSize;
		// The field initializer for layoutParams runs before this body even though it is declared
		// below, so the params are always built here. For example, an imageSize of 600 gives cells
		// of 100 by 100 pixels.
		if (layoutParams == null)
			layoutParams = new LinearLayout.LayoutParams(imageSize / 6,
					imageSize / 6);
	}

	LinearLayout.LayoutParams layoutParams = null;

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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Sizing happens only when a new row is inflated; the image is loaded for every position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.topic_image, null);
			ImageView photoView = (ImageView) convertView
					.findViewById(R.id.imageView);
			// The padding is 5 raw pixels on each side; it is not scaled for screen density.
			photoView.setPadding(5, 5, 5, 5);
			photoView.setLayoutParams(layoutParams);
		}
		// No holder is stored in the tag, so the ImageView is looked up again on every call,
		// including for recycled rows.
		ImageView photoView = (ImageView) convertView
				.findViewById(R.id.imageView);
		// Any exception from the load call is logged and dropped, and the row is still returned
		// without the new image.
		try {
			ImageLoaderUtil.displayImageWithOptions(paths.get(position), photoView,
					DisplayOptionsFactory.loadingOptions());
		} catch (Exception e) {
			Log.d("UploadImageGridAdapter", "image error");
		}
		return convertView;
	}

}
