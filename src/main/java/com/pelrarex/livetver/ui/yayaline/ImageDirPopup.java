/*
 * Shows a popup list of image folders, each row with the folder's first image as its thumbnail,
 * its name, its image count and a check mark when its selection flag is "1". The row adapter is
 * built in initViews and built again on every tap, after the flags have been rewritten so that
 * only the tapped folder is marked. Taps reach the owner only through OnDirSelectListener, which
 * must be set with setListener first: a tap with no listener set changes nothing, not even the
 * check marks.
 */
package com.pelrarex.livetver.ui.yayaline;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.ImageFloder;
import com.pelrarex.livetver.util.BasePopupWindow;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.SimpleListAdapter;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ViewHolder;

import java.util.List;

/**
 * 本地相册选择图片目录弹出框
 */
public class ImageDirPopup extends BasePopupWindow<ImageFloder> {
	private ListView dirListView;
	private OnDirSelectListener listener;
	private List<ImageFloder> floders;

	public ImageDirPopup(int width, int height, List<ImageFloder> floders,
			View anchor) {
		super(anchor, width, height, true, floders);
		this.floders = floders;
	}

	@Override
	public void initViews() {
		dirListView = getView(R.id.id_list_dir);
		dirListView.setCacheColorHint(Color.TRANSPARENT);
		dirListView.setAdapter(new SimpleListAdapter<ImageFloder>(context,
				dataList, R.layout.list_dir_item) {
			@Override
			public void bindView(ViewHolder holder, ImageFloder obj) {
				// The mark is hidden first and shown again only for a folder whose flag is "1", so
				// a row never keeps a mark from an earlier binding.
				ImageView iv = holder.getView(R.id.id_dir_item_isselete);
				iv.setVisibility(View.GONE);
				ImageView img = holder.getView(R.id.id_dir_item_image);
				// The placeholder is set before the load starts, so the row shows it while the
				// folder's first image loads.
				img.setImageResource(R.drawable.pictures_no);
				ImageLoaderUtil
						.displayImage(obj.getFirstImagePath(), img,
								DisplayOptionsFactory.buildOptions(R.drawable.pictures_no, 0));
				holder.setText(R.id.id_dir_item_name, obj.getName());
				holder.setText(
						R.id.id_dir_item_count,
						obj.getCount() + TextUtil.getAppString(R.string.a_total_of_some));
				if (obj.getIsSelete().equals("1")) {
					iv.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void setListener(OnDirSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void initParams(Object... params) {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {
		dirListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					// The listener is told before the flags change, so at that moment it still
					// sees the old selection on the other folders.
					listener.onDirSelected(dataList.get(position));
					// Every flag is reset to "0" and then the tapped position is set to "1":
					// tapping row 2 of four folders leaves the flags 0, 0, 1, 0.
					for (ImageFloder floder : floders) {
						floder.setIsSelete("0");
					}
					ImageFloder floder = floders.get(position);
					floder.setIsSelete("1");
					floders.set(position, floder);
					// A new adapter is set so that every row is bound again with the new flags;
					// here the thumbnail is loaded through holder.loadImage instead of
					// ImageLoaderUtil.
					dirListView.setAdapter(new SimpleListAdapter<ImageFloder>(
							context, dataList, R.layout.list_dir_item) {
						@Override
						public void bindView(ViewHolder holder, ImageFloder obj) {
							ImageView iv = holder
									.getView(R.id.id_dir_item_isselete);
							iv.setVisibility(View.GONE);
							holder.setText(R.id.id_dir_item_name, obj.getName());
							holder.loadImage(R.id.id_dir_item_image,
									obj.getFirstImagePath());
							holder.setText(
									R.id.id_dir_item_count,
									obj.getCount() + TextUtil.getAppString(R.string.a_total_of_some));
							if (obj.getIsSelete().equals("1")) {
								iv.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}
		});
	}

	public interface OnDirSelectListener {
		void onDirSelected(ImageFloder floder);
	}
}
