/*
 * Shows album photos one per ViewPager page. instantiateItem builds each page with a zoomable
 * image, a caption, reply and praise counts, and an optional voice clip. Page widgets are wired to
 * listeners that read the album list by the captured position, so the list must still cover that
 * position when a click arrives. Comment and praise taps go to an OnPhotoActionListener when one
 * is set; otherwise the adapter opens the comments screen or sends the praise itself.
 * praisedAlbumIds, refreshCount and the long-press dialog are shared by all pages.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.snowdream.android.util.Logger;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.AlbumLogic;
import com.pelrarex.livetver.logic.model.ActionItem;
import com.pelrarex.livetver.logic.model.serializable.QueryAlbumInfo;
import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;
import com.pelrarex.livetver.media.voice.VoicePlayCompletionListener;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.DownloadResultListener;
import com.pelrarex.livetver.ui.dialog.UserMenuDialog;
import com.pelrarex.livetver.ui.photo.PhotoAlbumAllComments;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.BitmapUtils;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.view.widget.photoview.PhotoView;
import com.pelrarex.livetver.view.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImagePagerAdapter extends PagerAdapter {
	private List<QueryAlbumInfo> albums;
	private Context context;
	private AudioAmrFilePlayService voicePlayer;
	private Animation loadingAnimation;
	private DisplayImageOptions displayOptions;

	private OnPhotoActionListener listener;
	private String type;
	private long belongId;
	private int roleId;
	private AppPreferences userInfo;
	private int refreshCount;
	/**
	 * Album ids praised through this adapter without a listener. They are kept so a rebuilt page
	 * still shows the praise, since the album objects are not updated here.
	 */
	private Set<Object> praisedAlbumIds = new HashSet<Object>();
	// 长按图片弹出对话框
	private UserMenuDialog actionDialog;
	/**
	 * Dialog rows: id 1 saves the pressed image and id 2 just closes; the long-press handler
	 * switches on these ids.
	 */
	private List<ActionItem> actionItems;

	/**
	 * Replacing the list goes through the notifyDataSetChanged override below, so every current
	 * page is rebuilt.
	 */
	public void setAlbums(List<QueryAlbumInfo> albums) {
		this.albums = albums;
		this.notifyDataSetChanged();
	}

	public void setOnPhotoActionListener(OnPhotoActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Arms getItemPosition to answer POSITION_NONE for the next getCount() queries. For
		// example, with 5 albums the next 5 queries each force a page rebuild, and later queries
		// fall back to the default answer.
		refreshCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		if (refreshCount > 0) {
			--refreshCount;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	public ImagePagerAdapter(Context context, List<QueryAlbumInfo> albums,
			String type, long belongId, AppPreferences userInfo,
			AudioAmrFilePlayService voicePlayer, Integer roleId) {
		this.context = context;
		this.albums = albums;
		this.type = type;
		this.belongId = belongId;
		this.userInfo = userInfo;
		this.voicePlayer = voicePlayer;
		// roleId is auto-unboxed from Integer, so the caller must not pass null.
		this.roleId = roleId;
		Logger.a("ImagePagerAdapter", "roleId:" + this.roleId);

		// Image loading animation.
		loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.tip);
		// Linear interpolation keeps the loading animation at a steady rate.
		LinearInterpolator lir = new LinearInterpolator();
		loadingAnimation.setInterpolator(lir);

		// Shows transparent while loading and the default room icon for an empty URI or a failure.
		// Images are cached in memory and on disk, downsampled by powers of two, and decoded as
		// RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.transparent)
				.showImageForEmptyUri(R.drawable.default_room_icon)
				.showImageOnFail(R.drawable.default_room_icon).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
		// 初始化对话框
		actionDialog = new UserMenuDialog(context);
		actionItems = new ArrayList<ActionItem>();
		actionItems.add(new ActionItem(context.getString(R.string.save_picture),
				1));
		actionItems.add(new ActionItem(context.getString(R.string.cancel),
				2));
		// One dialog serves all pages; each long press replaces its item listener with one bound
		// to that page's bitmap.
		actionDialog.setActions(actionItems);
	}

	public int getCount() {
		return albums.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	/**
	 * This uses the View-container overload, so the container must be a ViewPager. The page is
	 * inflated without a parent and added at index 0.
	 */
	public Object instantiateItem(View container, final int position) {
		View inflate = LayoutInflater.from(context).inflate(R.layout.pic_image_view,
				null);
		final PhotoView photoView = (PhotoView) inflate
				.findViewById(R.id.zoom_image_view);
		final TextView noticeText = (TextView) inflate.findViewById(R.id.txt_notice);
		final TextView voiceView = (TextView) inflate.findViewById(R.id.iv_voice);
		final LinearLayout commentsLayout = (LinearLayout) inflate
				.findViewById(R.id.liner_comments);
		final TextView messageText = (TextView) inflate.findViewById(R.id.tv_message);
		final LinearLayout praiseLayout = (LinearLayout) inflate
				.findViewById(R.id.ll_some_praise);
		final ImageView praiseIcon = (ImageView) inflate
				.findViewById(R.id.iv_album_praise_p);
		final ImageView unpraiseIcon = (ImageView) inflate
				.findViewById(R.id.iv_album_praise_n);
		final TextView praiseText = (TextView) inflate.findViewById(R.id.tv_praise);
		final View shareView = inflate.findViewById(R.id.liner_share);
		shareView.setVisibility(View.GONE);
		final ImageView loadingBg = (ImageView) inflate.findViewById(R.id.iv_loading_bg);
		final ImageView loadingRound = (ImageView) inflate
				.findViewById(R.id.iv_loading_round);
		final TextView loadingProgress = (TextView) inflate
				.findViewById(R.id.tv_loading_pro);

		// The loading overlay and both praise icons start hidden; the image listener and the
		// praise state below decide what to show.
		loadingBg.setVisibility(View.GONE);
		loadingRound.clearAnimation();
		loadingRound.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.GONE);
		unpraiseIcon.setVisibility(View.GONE);
		praiseIcon.setVisibility(View.GONE);

		// The first photo URL goes through splitPipeValue with "1", then toFullUrl makes it
		// absolute. The result also decides whether long-press saving is offered.
		final String imageUrl = ImageUtil.toFullUrl(GuildVoiceUtil.splitPipeValue(
				albums.get(position).getFirstPhotoUrl(), "1"));
		Logger.a("ImagePagerAdapter", "imageUrl:" + imageUrl);
		ImageLoader.getInstance().displayImage(imageUrl, photoView, displayOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingBg.setVisibility(View.VISIBLE);
						loadingRound.setVisibility(View.VISIBLE);
						loadingProgress.setVisibility(View.VISIBLE);
						loadingRound.startAnimation(loadingAnimation);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// Failure, completion and cancellation all hide the overlay and stop the
						// spinner in the same way.
						loadingBg.setVisibility(View.GONE);
						loadingRound.clearAnimation();
						loadingRound.setVisibility(View.GONE);
						loadingProgress.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						loadingBg.setVisibility(View.GONE);
						loadingRound.clearAnimation();
						loadingRound.setVisibility(View.GONE);
						loadingProgress.setVisibility(View.GONE);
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
					public void onProgressUpdate(String imageUri, View view, int current,
							int total) {
						loadingProgress.setText(TextUtil.formatPercent(current, total) + "");
					}
				});

		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			public void onPhotoTap(View view, float x, float y) {
			}
		});
		photoView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (!imageUrl.startsWith("file://")) {
					final Bitmap bitmap = BitmapUtils.drawableToBitmap(photoView.getDrawable());
					// 长按图片时弹出对话框并确认是否保存
					if (bitmap!=null){
						actionDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
								// Switches on the row's id rather than the clicked index, so row
								// order can change without changing behaviour.
								switch (actionItems.get(i).getId()){
									case 1:
										if (BitmapUtils.saveBitmap(context, bitmap)){
											ToastUtil.showToast(context,context.getString(R.string.save_success));
										}else {
											ToastUtil.showToast(context,context.getString(R.string.save_fail));
										}
										actionDialog.dismiss();
										break;
									case 2:
										actionDialog.dismiss();
										break;
								}
							}
						});
						actionDialog.show();
					}
				}
				// Returning false leaves the long press unconsumed, so other handlers on the view
				// may still react.
				return false;
			}
		});

		// A null comment shows an empty caption; a null reply count below shows 0.
		if (albums.get(position).getComment() != null) {
			noticeText.setText(albums.get(position).getComment() + "");
		} else {
			noticeText.setText("");
		}

		if (albums.get(position).getReplyCount() != null) {
			messageText.setText(albums.get(position).getReplyCount() + "");
		} else {
			messageText.setText("0");
		}

		// True only when this adapter recorded a praise for the album and the album data still
		// says unpraised (state 0). In that case the shown count adds 1, so praiseCount 7 displays
		// 8, and the praised icon is shown.
		final boolean praisedLocally = praisedAlbumIds.contains(albums.get(position).getAlbumId())
				&& albums.get(position).getUserPiaiseState() != null
				&& albums.get(position).getUserPiaiseState().equals(0);
		if (albums.get(position).getPraiseCount() != null) {
			praiseText.setText(albums.get(position).getPraiseCount() + (praisedLocally ? 1 : 0) + "");
		} else {
			praiseText.setText(praisedLocally ? "1" : "0");
		}
		// With a null praise state neither icon is shown. Since the praise tap only acts when the
		// unpraise icon is visible, such an album cannot be praised from this page.
		if (albums.get(position).getUserPiaiseState() != null) {
			if (albums.get(position).getUserPiaiseState().equals(0) && !praisedLocally) {
				unpraiseIcon.setVisibility(View.VISIBLE);
				praiseIcon.setVisibility(View.GONE);
			} else {
				praiseIcon.setVisibility(View.VISIBLE);
				unpraiseIcon.setVisibility(View.GONE);
			}
		}

		// voice point to listen
		if (albums.get(position).getVoiceUrl() != null
				&& !albums.get(position).getVoiceUrl().trim().equals("")) {
			voiceView.setVisibility(View.VISIBLE);
		} else {
			voiceView.setVisibility(View.GONE);
		}
		// The voice control is visible only for a non-blank voice URL. A tap while the player is
		// busy only stops it; otherwise the tap animates the icon and plays the clip.
		voiceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if (voicePlayer.isPlaying()) {
						voicePlayer.stopAudio();
					} else {
						if (StringUtil2.isNotEmpty(albums.get(position).getVoiceUrl())) {

							// The frame animation runs until playback completes or the download
							// fails, then the static girl_voice_play3 icon is restored.
							final AnimationDrawable drawable = (AnimationDrawable) context
									.getResources().getDrawable(
											R.drawable.girl_voice_play_animation);
							voiceView.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
									null, null);
							drawable.start();

							Logger.a("ImagePagerAdapter", "播放语音地址："
									+ ImageUtil.toFullUrl(albums.get(position).getVoiceUrl()));

							final String voiceUrl = ImageUtil.toFullUrl(
									albums.get(position).getVoiceUrl());
							// Clips are cached under the storage directory by the MD5 of their
							// full URL. Each URL therefore maps to one .amr file, and a second tap
							// plays it without downloading.
							final String voicePath = ServerConfigManager.getInstance()
									.getStorageDir()
									+ "/data/voice_imchat_message"
									+ File.separator + FileUtils.getMd5(voiceUrl) + ".amr";
							Logger.a("ImagePagerAdapter", "filepath:" + voicePath);

							if (new File(voicePath).exists()) {
								voicePlayer.playAudio(voicePath, new VoicePlayCompletionListener() {
									@Override
									public void playCompletion() {
										drawable.stop();
										voiceView.setCompoundDrawablesWithIntrinsicBounds(
												R.drawable.girl_voice_play3, 0, 0, 0);
									}
								});
							} else {
								// On a cache miss the clip is downloaded, written to the cache
								// path, then played from there. returnCode 0 means success;
								// anything else restores the icon and shows the empty-voice toast.
								AsyncHttpClient.download(voiceUrl, new DownloadResultListener() {
									@Override
									public void notify(int returnCode, String errorInfo, final byte[] data) {
										if (returnCode == 0) {
											FileUtils.writeFile(voicePath, data); // Cache to file system.
											voicePlayer.playAudio(voicePath, new VoicePlayCompletionListener() {
												@Override
												public void playCompletion() {
													drawable.stop();
													voiceView.setCompoundDrawablesWithIntrinsicBounds(
															R.drawable.girl_voice_play3, 0, 0, 0);
												}
											});
										} else { // Get voice data from web service failed.
											drawable.stop();
											voiceView.setCompoundDrawablesWithIntrinsicBounds(
													R.drawable.girl_voice_play3, 0, 0, 0);
											ToastUtil.showToast(context,context.getString(R.string.empty_voice));
										}
									}
								});
							}
						}
					}
				}
		});

		// With a listener set, the tap is only forwarded. Otherwise the comments screen opens with
		// the album id, type, belongId and roleId.
		commentsLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onCommentClick(albums.get(position), position);
				} else {
					Intent intent = new Intent(context, PhotoAlbumAllComments.class);
					intent.putExtra("ALBUM_ID", albums.get(position).getAlbumId());
					intent.putExtra("type", type);
					intent.putExtra("belongId", belongId);
					intent.putExtra("roleId",roleId);
					context.startActivity(intent);
				}
			}
		});

		praiseLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The visible unpraise icon is the only gate, so a tap on an already praised album
				// does nothing.
				if (unpraiseIcon.getVisibility() == View.VISIBLE) {
					// A listener takes over the whole praise action, and the page's icons and
					// count are left to it.
					if (listener != null) {
						listener.onPraiseClick(albums.get(position), position);
					} else {
						// Without a connection nothing is sent or recorded.
						if (!NetworkUtil2.isNetworkConnected(context)) {
							ToastUtil.showToastRes(context,Integer.valueOf(R.string.network_error));
							return;
						}
						AlbumLogic.praiseAlbum(userInfo.getFenberixId(), albums.get(position)
								.getAlbumId());
						// Recording the id lets the page show this praise again when rebuilt. The
						// displayed count is the album's praiseCount plus 1, or 1 when it is null.
						praisedAlbumIds.add(albums.get(position).getAlbumId());
						unpraiseIcon.setVisibility(View.GONE);
						praiseIcon.setVisibility(View.VISIBLE);
						if (albums.get(position).getPraiseCount() != null) {
							praiseText.setText(albums.get(position).getPraiseCount() + 1 + "");
						} else {
							praiseText.setText("1");
						}
						Logger.a("ImagePagerAdapter", "点赞");
					}
				}
			}
		});

		shareView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		((ViewPager) container).addView(inflate, 0);

		// The returned view is the key object later passed to isViewFromObject and destroyItem.
		return inflate;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Lets the host take over praise and comment taps; each call gets the album and its page
	 * position.
	 */
	public interface OnPhotoActionListener {
		void onPraiseClick(QueryAlbumInfo photoInfo, int position);

		void onCommentClick(QueryAlbumInfo photoInfo, int position);
	}

}
