/*
 * Opens a full-screen, swipeable gallery of zoomable images. The URLs come from a serialized
 * ShowImageItem extra, and the gallery starts at that item's position. onCreate reads the extras
 * and builds the display options and the loading animation before it creates the adapter, because
 * every page the inner ImagePagerAdapter inflates uses both. Each page resolves its URL, hands it
 * to Universal Image Loader, and shows or hides a spinner and a percentage text from the loader's
 * callbacks. When the deletable extra is true, leaving through the back button or system back
 * returns the URL list to the caller as a result with position 0.
 */
package com.pelrarex.livetver.ui.sidebar;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.serializable.ShowImageItem;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.TextUtil;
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

import java.util.List;

public class ShowPicActivity extends BaseActivity {

	/**
	 * Intent extra key for the ShowImageItem that comes in and is handed back as the result.
	 */
	public static String infoExtraKey = "infodd";
	/**
	 * Intent extra key for the boolean that shows the delete view and changes how tap and back are
	 * handled. If the extra is missing, it reads as false.
	 */
	public static String deleteExtraKey = "delete";
	private MyViewPager viewPager;
	private PageIndicator indicator;
	private ShowImageItem imageItem;
	private List<String> imageUrls;
	private ImagePagerAdapter pagerAdapter;
	private boolean deletable;
	private DisplayImageOptions displayOptions;
	public String logTag="ShowPicActivity";
	
	private Animation loadingAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_pic_view);
		imageItem = (ShowImageItem) getIntent().getSerializableExtra(infoExtraKey);
		deletable = getIntent().getBooleanExtra(deleteExtraKey,false);
		// Memory and disk caching, subsampling and RGB_565 bitmaps keep large photos cheap to
		// hold. A transparent placeholder shows while an image loads, and the default icon shows
		// for an empty URL or a failed load.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.transparent)
		.showImageForEmptyUri(R.drawable.default_room_icon)
		.showImageOnFail(R.drawable.default_room_icon)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer())
		.build();
		
		// All pages share this one Animation instance. It is started when loading starts and
		// cleared when loading ends in any way.
		loadingAnimation = AnimationUtils.loadAnimation(ShowPicActivity.this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		loadingAnimation.setInterpolator(lin);
		
		// Without the ShowImageItem extra there is nothing to show, so the activity closes before
		// it touches the pager.
		if(imageItem == null){
			finish();
			return;
		}
		imageUrls = imageItem.getData();
		viewPager = (MyViewPager) findViewById(R.id.pager);
		indicator = (PageIndicator) findViewById(R.id.indicator);
		pagerAdapter = new ImagePagerAdapter(this, imageUrls);
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);
		Log.d(logTag,"position:"+imageItem.getPosition()+"size:"+imageItem.getData().size());
		// The indicator moves the pager to the requested starting page. This must come after
		// setViewPager, so the indicator has a pager to move.
		indicator.setCurrentItem(imageItem.getPosition());
		// A gallery with only one image hides the page dots.
		if (imageUrls.size()==1) {
			findViewById(R.id.indicator).setVisibility(View.GONE);
		}
		if (deletable) {
			findViewById(R.id.delete_view).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = getIntent();
				// The result always carries the same URL list with position 0, no matter which
				// page is showing.
				ShowImageItem item = new ShowImageItem(0, imageUrls);
				intent.putExtra(ShowPicActivity.infoExtraKey, item);
				ShowPicActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Builds one page per entry in the list it receives, which is the activity's imageUrls list.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		private List<String> imageUrls;
		private Context context;

		public ImagePagerAdapter(Context context, List<String> imageUrls) {
			this.imageUrls = imageUrls;
			this.context = context;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated page view itself as the key object, so an
			// identity check matches each page to its view.
			return view == object;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			View iinfo = LayoutInflater.from(context).inflate(
					R.layout.image_info, null);
			final PhotoView imageView = (PhotoView) iinfo
					.findViewById(R.id.zoom_image_view);
			
			final ImageView iv_loading_bg = (ImageView) iinfo.findViewById(R.id.iv_loading_bg); 
			final ImageView iv_loading_round = (ImageView) iinfo.findViewById(R.id.iv_loading_round); 
			final TextView tv_loading_pro = (TextView) iinfo.findViewById(R.id.tv_loading_pro);
			
			
			
			
			
			// The loading widgets start hidden, and only the loader's start callback shows them.
			iv_loading_bg.setVisibility(View.GONE);
			iv_loading_round.clearAnimation();
			iv_loading_round.setVisibility(View.GONE);
			tv_loading_pro.setVisibility(View.GONE);
			String url = imageUrls.get(position);
			// Each entry is reduced with splitPipeValue and expanded by toFullUrl only at display
			// time. The list itself keeps the raw stored strings, and those are what goes back to
			// the caller as the result.
			url = GuildVoiceUtil.splitPipeValue(url, "1");
			url = ImageUtil.toFullUrl(url);
			
			Log.a(logTag,"image:"+url);
			
			
			// The failed, complete and cancelled callbacks each hide the background, spinner and
			// percentage and stop the animation, so a page ends in the same state however loading
			// ends. After a failure, the fail drawable from displayOptions is shown.
			ImageLoader.getInstance().displayImage(url,imageView, displayOptions,new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							iv_loading_bg.setVisibility(View.VISIBLE);
							iv_loading_round.setVisibility(View.VISIBLE);
							tv_loading_pro.setVisibility(View.VISIBLE);
							iv_loading_round.startAnimation(loadingAnimation);
						}
						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							iv_loading_bg.setVisibility(View.GONE);
							iv_loading_round.clearAnimation();
							iv_loading_round.setVisibility(View.GONE);
							tv_loading_pro.setVisibility(View.GONE);
						}
						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							iv_loading_bg.setVisibility(View.GONE);
							iv_loading_round.clearAnimation();
							iv_loading_round.setVisibility(View.GONE);
							tv_loading_pro.setVisibility(View.GONE);
						}
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							iv_loading_bg.setVisibility(View.GONE);
							iv_loading_round.clearAnimation();
							iv_loading_round.setVisibility(View.GONE);
							tv_loading_pro.setVisibility(View.GONE);
					}
				},new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String arg0, View arg1, int arg2,
							int arg3) {
						
						// The loader reports the bytes loaded so far and the total size, and
						// TextUtil.formatPercent turns that pair into the percentage text.
						tv_loading_pro.setText(""+TextUtil.formatPercent(arg2, arg3));
						
						
						
					}
					
				});
			imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View arg0, float arg1, float arg2) {
					Log.d(logTag,"click tag");
					// In delete mode a tap on the photo does nothing, so the user has to leave by
					// back, which sets the result. Otherwise a tap closes the viewer.
					if (!deletable) {
						finish();
					}
				}
			});
			((ViewPager) view).addView(iinfo, 0);
			return iinfo;
		}

		@Override
		public void destroyItem(ViewGroup viewGroup, int position, Object object) {
			// Removes the page view that instantiateItem returned as the key.
			viewGroup.removeView((View) object);
		}

	}

	@Override
	public void onBackPressed() {
		// In delete mode, the URL list is returned the same way as from the back button, before
		// the default back handling runs. Otherwise only the default back handling runs.
		if (deletable) {
			Intent intent = getIntent();
			ShowImageItem item = new ShowImageItem(0, imageUrls);
			intent.putExtra(ShowPicActivity.infoExtraKey, item);
			setResult(RESULT_OK, intent);
			finish();
		}
		super.onBackPressed();
	}

}
