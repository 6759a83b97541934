/*
 * Shows a swipeable, zoomable gallery of the images in a ShowImageItem passed in the launch
 * intent, starting at the item's position. Each page loads its image through the shared
 * ImageLoader, showing a loading ring and percentage text while it loads. A long press on a
 * non-local image offers to save it. When launched with the delete flag, the current image can be
 * deleted from disk and from the list, and the back paths return the remaining list as the result
 * under the same key, with position 0. The activity and the adapter share one list, so a removal
 * shows up in both.
 */
package com.pelrarex.livetver.ui.bar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.ActionItem;
import com.pelrarex.livetver.logic.model.serializable.ShowImageItem;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.dialog.DoubleButtonDialog;
import com.pelrarex.livetver.ui.dialog.UserMenuDialog;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.util.BitmapUtils;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.MyViewPager;
import com.pelrarex.livetver.view.widget.PageIndicator;
import com.pelrarex.livetver.view.widget.photoview.PhotoView;
import com.pelrarex.livetver.view.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示大图
 */
public class ShowImageActivity extends BaseActivity {
	/**
	 * Intent extra key used both to receive the ShowImageItem and to send the updated one back in
	 * the result.
	 */
	public static String extraItemKey = "infodd";
	/**
	 * Boolean extra. When true, the delete bar is shown and a tap on an image no longer closes the
	 * screen.
	 */
	public static String extraDeleteKey = "delete";

	public String tag5 = ShowImageActivity.class.getSimpleName();
	private ShowImageItem imageItem;

	/**
	 * Becomes the very list held by the ShowImageItem and by the adapter, so removing an entry
	 * changes what all three see.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	private boolean deletable = false;

	private TextView deleteButton;
	private MyViewPager pager;
	private PageIndicator indicator;
	private ImagePagerAdapter pagerAdapter;
	private DisplayImageOptions displayOptions;

	private Animation loadingAnimation;
	private UserMenuDialog actionSheet;
	private List<ActionItem> actionItems;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_image_view);

		imageItem =(ShowImageItem) this.getIntent().getSerializableExtra(extraItemKey);
		deletable = this.getIntent().getBooleanExtra(extraDeleteKey, false);

		// Loading shows a transparent placeholder, and an empty or failed address shows the
		// default room icon. RGB_565 and in-sample scaling keep the memory used by large images
		// down.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.transparent)
				.showImageForEmptyUri(R.drawable.default_room_icon).showImageOnFail(R.drawable.default_room_icon)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
				.build();

		// The linear interpolator makes the loading animation run at a constant rate rather than
		// easing in and out.
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator interpolator = new LinearInterpolator();  
		loadingAnimation.setInterpolator(interpolator);  

		// Nothing to show, so close at once, before any view lookups; the rest of onCreate never
		// sees a null or empty list.
		if(imageItem == null || imageItem.getData() == null || imageItem.getData().size()==0){
			finish();
			return;
		}
		imageUrls = imageItem.getData();
		deleteButton = (TextView) findViewById(R.id.btn_delete);
		pager = (MyViewPager) findViewById(R.id.pager);
		indicator = (PageIndicator) findViewById(R.id.indicator);

		pagerAdapter = new ImagePagerAdapter(ShowImageActivity.this, imageUrls);
		pager.setAdapter(pagerAdapter);
		indicator.setViewPager(pager);
		Log.d(tag5, "position:" + imageItem.getPosition() + "size:"+imageItem.getData().size());
		indicator.setCurrentItem(imageItem.getPosition());
		
		// A single image needs no page indicator.
		if (imageUrls.size() == 1) {
			findViewById(R.id.indicator).setVisibility(View.GONE);
		}

		if (deletable) {
			findViewById(R.id.delete_view).setVisibility(View.VISIBLE);
		}

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// delete
				DoubleButtonDialog deleteDiaog;
				// Only the confirm button (toggle true) deletes; cancel does nothing.
				deleteDiaog = new DoubleButtonDialog(ShowImageActivity.this, getString(R.string.delete_confirm_dialog_tip), getString(R.string.cancel),
						getString(R.string.chat_status_ok), new OnViewToggleClickListener() {
							@Override
							public void onClick(View target, boolean toggle) {
								if (toggle) {
									int index;
									// Page to land on after removal: the previous one, or 0 when
									// the first page was deleted. Example: deleting page 3 of 5
									// (index 2) removes that entry and reopens at index 1.
									if (pager.getCurrentItem() == 0) {
										index = 0;
									} else {
										index = pager.getCurrentItem() - 1;
									}
									// The file for the current entry is removed from disk before
									// the entry leaves the list.
									FileUtils.deleteRecursively((imageUrls.get((pager.getCurrentItem()))));
									imageUrls.remove(pager.getCurrentItem());
									// Last image gone: return the empty list straight away.
									if(imageUrls.size() == 0){
										Intent intent = getIntent();
										intent.putExtra(extraItemKey, new ShowImageItem(0, imageUrls));
										ShowImageActivity.this.setResult(RESULT_OK, intent);
										finish();
										return;
									}
									// A new adapter is set rather than refreshing the old one, so
									// every page is rebuilt from the shortened list and the
									// indicator is bound again.
									pagerAdapter = new ImagePagerAdapter(ShowImageActivity.this, imageUrls);
									pager.setAdapter(pagerAdapter);
									indicator.setViewPager(pager);
									pager.setCurrentItem(index);
								}

							}
						});

				deleteDiaog.show();
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result carries position 0 and the current list, including any deletions made
				// here.
				Intent intent = getIntent();
				intent.putExtra(extraItemKey, new ShowImageItem(0, imageUrls));
				ShowImageActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});

		actionSheet = new UserMenuDialog(this);
		actionItems = new ArrayList<ActionItem>();
		actionItems.add(new ActionItem(getString(R.string.save_picture), 1));
		actionItems.add(new ActionItem(getString(R.string.cancel), 2));
		actionSheet.setActions(actionItems);
	}
	

	@Override
	public void onBackPressed() {
		// In delete mode, the edited list is set as the result before the default back handling
		// runs.
		if (deletable) {
			Intent intent = getIntent();
			intent.putExtra(extraItemKey, new ShowImageItem(0, imageUrls));
			ShowImageActivity.this.setResult(RESULT_OK, intent);
			finish();
		}
		super.onBackPressed();
	}

	/**
	 * Each page object is its inflated view, so isViewFromObject compares identities and
	 * destroyItem removes that same view.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		private Context context;
		private List<String> urls;

		public ImagePagerAdapter(Context context, List<String> urls){
			this.urls = urls;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// Loading views start hidden each time a page is built; the loader callbacks show them
			// only while a load runs.
			final View view = LayoutInflater.from(context).inflate(R.layout.image_info, null);
			final PhotoView photoView = (PhotoView) view.findViewById(R.id.zoom_image_view);
			final ImageView loadingBg = (ImageView) view.findViewById(R.id.iv_loading_bg);
			final ImageView loadingRound = (ImageView) view.findViewById(R.id.iv_loading_round);
			final TextView loadingProgress = (TextView) view.findViewById(R.id.tv_loading_pro);
			loadingBg.setVisibility(View.GONE);
			loadingRound.clearAnimation();
			loadingRound.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.GONE);
			// Each entry is split as a pair, and only its first part is turned into the full
			// address to load.
			String imageUrl = ImageUtil.toFullUrl(
					TextUtil.splitPair(urls.get(position))[0]);

			Log.a(tag5, "instantiateItem-imageUrl:"+imageUrl);
			final String imageUrlFinal = imageUrl;
			ImageLoader.getInstance().displayImage(imageUrl, photoView, displayOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					loadingBg.setVisibility(View.VISIBLE);
					loadingRound.setVisibility(View.VISIBLE);
					loadingProgress.setVisibility(View.VISIBLE);
					loadingRound.startAnimation(loadingAnimation);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					loadingBg.setVisibility(View.GONE);
					loadingRound.clearAnimation();
					loadingRound.setVisibility(View.GONE);
					loadingProgress.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					loadingBg.setVisibility(View.GONE);
					loadingRound.clearAnimation();
					loadingRound.setVisibility(View.GONE);
					loadingProgress.setVisibility(View.GONE);
					
					// Integer division: an image at least three times taller than it is wide is
					// treated as a long image and centred unscaled; otherwise the zoomable matrix
					// mode is used. Example: 300x1000 gives 3 and is centred; 400x1000 gives 2 and
					// uses MATRIX.
					if (bitmap != null && bitmap.getHeight() / bitmap.getWidth() >= 3) {
						photoView.setScaleType(ImageView.ScaleType.CENTER);// 长图
					} else {
						photoView.setScaleType(ImageView.ScaleType.MATRIX);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					loadingBg.setVisibility(View.GONE);
					loadingRound.clearAnimation();
					loadingRound.setVisibility(View.GONE);
					loadingProgress.setVisibility(View.GONE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					loadingProgress.setText("" + TextUtil.formatPercent(current, total));
				}
			});

			// A tap closes the viewer only when deletion is off, so in delete mode the user leaves
			// through back.
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					if (!deletable) {
						finish();
					}
				}
			});

			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(!imageUrlFinal.startsWith("file://")){
						final Bitmap bitmap = BitmapUtils.drawableToBitmap(photoView.getDrawable());
						if (bitmap != null) {
							// The listener is replaced on every long press so it captures this
							// page's bitmap; ids 1 and 2 match the action items built in onCreate.
							actionSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									int id2 = actionItems.get(position).getId();
									switch (id2) {
									case 1:// save
										if (BitmapUtils.saveBitmap(ShowImageActivity.this, bitmap)) {
											ToastUtil.show(ShowImageActivity.this, getString(R.string.save_success));
										} else {
											ToastUtil.show(ShowImageActivity.this, getString(R.string.save_fail));
										}
										actionSheet.dismiss();
										break;
									case 2:// cancel
										actionSheet.dismiss();
										break;
									}
								}
							});
							actionSheet.show();
						}
					}
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
