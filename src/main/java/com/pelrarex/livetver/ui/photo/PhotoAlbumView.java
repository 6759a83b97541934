/*
 * Shows the photos of an album list in a full-screen pager, with praise, comment and report
 * actions for each photo. onCreate takes the list and start position from a serialized AlbumData
 * extra, drops the 'addPic' and 'addView' entries, and hands the rest to ImagePagerAdapter. The
 * adapter's callbacks record the page in pendingIndex before a praise request is sent or
 * PhotoAlbumAllComments is opened. Responses arrive as bus events on the main thread: praise and
 * reply results update the entry at pendingIndex, push the list back into the adapter and post a
 * fresh AlbumData so other subscribers see the new counts. The title shows 'page/total', and its
 * right button reports the photo currently shown.
 */
package com.pelrarex.livetver.ui.photo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.AlbumLogic;
import com.pelrarex.livetver.logic.model.serializable.AlbumData;
import com.pelrarex.livetver.logic.model.serializable.QueryAlbumInfo;
import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;
import com.pelrarex.livetver.network.tlv2.protocol.album.PraiseAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReplyAlbumResp;
import com.pelrarex.livetver.network.tlv2.protocol.album.ReportAlbumResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.ImagePagerAdapter;
import com.pelrarex.livetver.ui.dialog.InputDialog;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.AudioPlayServiceFactory;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoAlbumView extends BaseActivity implements View.OnClickListener {
	/**
	 * Supplies getFenberixId for every request sent from this screen, and is also given to the
	 * adapter.
	 */
	public AppPreferences userManager2;
	/**
	 * Intent extra keys shared with the screens that start this one.
	 */
	public static String albumDataKey = "infodd";
	public static String roleIdKey = "roleId";
	private MyViewPager viewPager = null;
	private AudioAmrFilePlayService audioPlayer;
	private MyTitlebarView titleBar;
	private int position;
	/**
	 * False while a finger is down or moving on the pager and true after it lifts; it is reset to
	 * true on resume.
	 */
	private boolean pageIdle = true;
	private String albumType;
	private long belongId;
	private ImagePagerAdapter adapter;
	private List<QueryAlbumInfo> albumInfos = new ArrayList<QueryAlbumInfo>();
	private ProgressDialog progressDialog;
	/**
	 * Page that the last praise or comment action came from; -1 means no action is pending, and it
	 * is set back to -1 when updating the entry throws.
	 */
	private int pendingIndex = -1;
	/**
	 * Page currently shown; the report button uses it to pick the photo.
	 */
	private int currentIndex;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_picimage_view);

		StatusBarUtil.setStatusBarColor(this, false, this.getResources().getColor(R.color.title_bg));
		userManager2 = new AppPreferences(this);
		new AudioPlayServiceFactory();
		audioPlayer= AudioPlayServiceFactory.newAudioPlayService();
		EventBus.getDefault().register(this);
		AlbumData data = (AlbumData) getIntent().getSerializableExtra(albumDataKey);
		albumType = getIntent().getStringExtra("type");
		belongId = getIntent().getLongExtra("belongId", -1);
		// The extra must be present; its list is copied into albumInfos, so the removals below
		// leave the extra's own list alone.
		albumInfos.addAll(data.getData());
		position = data.getPosition();
		// A leading entry whose first photo URL is 'addPic' is dropped, and position moves back
		// one so it still points at the same photo. Example: 6 entries with 'addPic' first and
		// 'addView' last, at position 3, become 4 entries at position 2, titled '3/4'.
		if(albumInfos.size() > 0 
				&& albumInfos.get(0).getFirstPhotoUrl() != null 
				&& albumInfos.get(0).getFirstPhotoUrl().equals("addPic")){
			albumInfos.remove(0);
			position--;
		}
		// A trailing 'addView' entry is dropped too; position needs no change for this one.
		if(albumInfos.size() > 0 
				&& albumInfos.get(albumInfos.size() - 1).getFirstPhotoUrl() != null 
				&& albumInfos.get(albumInfos.size() - 1).getFirstPhotoUrl().equals("addView")){
			albumInfos.remove( albumInfos.size() - 1 );
		}
		initTitleBar();
		initViewPager();
		// roleId is read from the same extra that is later passed on to the comments screen.
		adapter = new ImagePagerAdapter(this, albumInfos, albumType, belongId, userManager2, audioPlayer, getIntent().getIntExtra(roleIdKey, -1));
		adapter.setOnPhotoActionListener(new ImagePagerAdapter.OnPhotoActionListener() {
			
			public void onPraiseClick(QueryAlbumInfo info, int position) {
				// 点赞
				pendingIndex = position;
				AlbumLogic.praiseAlbum(userManager2.getFenberixId(), info.getAlbumId());
				progressDialog.show();
			}
			
			// pendingIndex is kept so that the ReplyAlbumResp caused by a comment posted on the
			// opened screen can update this page's reply count.
			public void onCommentClick(QueryAlbumInfo info, int position) {
				pendingIndex = position;
				Intent intent = new Intent(PhotoAlbumView.this, PhotoAlbumAllComments.class);
				intent.putExtra("ALBUM_ID", info.getAlbumId());
				intent.putExtra("type", albumType);
				intent.putExtra("belongId", belongId);
				intent.putExtra("roleId", getIntent().getIntExtra(roleIdKey, -1));
				startActivity(intent);
			}
		});
		viewPager.setAdapter(adapter);
		titleBar.setTitle((position + 1)+"/"+albumInfos.size());
		viewPager.setCurrentItem(position);
		currentIndex = position;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				Log.a("PhotoAlbumView", "当前位置：" + (position + 1));
				titleBar.setTitle((position + 1)+"/"+albumInfos.size());
				currentIndex = position;
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Any change in scroll state stops audio that is playing, so sound from one page does
			// not carry on once a swipe starts.
			public void onPageScrollStateChanged(int arg0) {
				if(audioPlayer.isPlaying()){
					if(audioPlayer != null){
						audioPlayer.stopAudio();
					}
				}
			}
		});
		
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					pageIdle = false;
					break;
				case MotionEvent.ACTION_MOVE:
					pageIdle = false;
					break;
				case MotionEvent.ACTION_UP:
					pageIdle = true;
					break;
				default:
					pageIdle = true;
					break;
				}
				// Returning false lets the pager still handle the gesture.
				return false;
			}
		});
	}
	
	private void initTitleBar() {
		titleBar = (MyTitlebarView) findViewById(R.id.tab_title_view);
		titleBar.setLeftIcon(R.drawable.btn_back_n);
		titleBar.setRightLabel(R.string.report);
		titleBar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			
			public void onLeftClick(View v) {
				PhotoAlbumView.this.finish();
			}
		});
		
		titleBar.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
			
			public void onRightClick(View v) {
				try {
					// currentIndex picks the photo; any exception while building the dialog is
					// swallowed and no dialog is shown.
					final QueryAlbumInfo info = albumInfos.get(currentIndex);
					InputDialog inputDialog = new InputDialog(PhotoAlbumView.this, getString(R.string.report_album), getString(R.string.please_input_report_reason), "", new InputDialog.ConfirmListener() {
						
						public void onConfirm(View v, String input, Dialog dialog) {
							// Blank input keeps the dialog open and shows a toast; otherwise the
							// dialog is closed and the progress dialog waits for
							// onReportAlbumResp.
							if (TextUtil.isNotBlank(input)) {
								AlbumLogic.reportAlbumReq(userManager2.getFenberixId(), info.getAlbumId(), input);
								dialog.dismiss();
								progressDialog.show();
							} else {
								ToastUtil.show(PhotoAlbumView.this, getString(R.string.content_is_null));
							}
						}
					});
					inputDialog.show();
				} catch (Exception e) {
				}
			}
		});
	}

	private void initViewPager() {
		viewPager = (MyViewPager) findViewById(R.id.picpager);
		// Built here because the praise and report actions show this dialog and the praise and
		// report responses close it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCanceledOnTouchOutside(false);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		pageIdle = true;
		Log.a("PhotoAlbumView", "onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.a("PhotoAlbumView", "onPause");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.a("PhotoAlbumView", "onDestroy");
		EventBus.getDefault().unregister(this);
		// Audio is stopped, and the player cleared, only when something is still playing.
		if(audioPlayer != null && audioPlayer.isPlaying()){
			audioPlayer.stopAudio();
			audioPlayer = null;
		}
	}
	
	/**
	 * Acts only when checkSignalResult returns false and isDefaultUserId accepts the result. Then,
	 * if a count came back and an action is pending, the entry at pendingIndex gets the new count
	 * and is marked praised, the adapter is refreshed, and the whole list is posted as AlbumData
	 * with 1. Otherwise the server message is shown in a dialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPraiseAlbumResp(PraiseAlbumResp resp){
		progressDialog.dismiss();
		Log.a("PhotoAlbumView", "PraiseAlbumResp:" + resp);
		if(!GuildVoiceUtil.checkSignalResult(resp, true, PhotoAlbumView.this)){
			if(GuildVoiceUtil.isDefaultUserId(resp.getResult())){
				if(resp.getPraiseCount() != null){
					try{
						if(pendingIndex!=-1){
							QueryAlbumInfo info = albumInfos.get(pendingIndex);
							info.setPraiseCount(resp.getPraiseCount());
							info.setUserPiaiseState(1);
							albumInfos.set(pendingIndex, info);
							if ( adapter != null) {
								adapter.setAlbums(albumInfos);
							}
							AlbumData data = new AlbumData(albumInfos, 1);
							EventBus.getDefault().post(data);
						}
					} catch(Exception e){
						pendingIndex=-1;
					}
				}
			} else {
				new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getMsg(), true, null).show();
			}
		}
	}
	
	/**
	 * Also receives the reply responses caused by comments posted from PhotoAlbumAllComments; only
	 * the reply count changes, and no progress dialog is closed because none was opened for
	 * comments.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReplyAlbumRespEvent(ReplyAlbumResp arg0) {
		Log.a("PhotoAlbumView", "ReplyAlbumResp:" + arg0);
		if(arg0.getResult() == ErrorCodes.ZERO_CODE){
			if(arg0.getReplyCount() != null){
				try{
					if(pendingIndex!=-1) {
						QueryAlbumInfo info = albumInfos.get(pendingIndex);
						info.setReplyCount(arg0.getReplyCount());
						albumInfos.set(pendingIndex, info);
						if ( adapter != null) {
							adapter.setAlbums(albumInfos);
						}
						Log.a("PhotoAlbumView", "ReplyAlbum");
						AlbumData data = new AlbumData(albumInfos, 1);
						EventBus.getDefault().post(data);
					}
				} catch(Exception e){
					pendingIndex=-1;
				}
			}
		}
	}
	
	/**
	 * After checkSignalResult returns false, a zero result shows a success toast and any other
	 * result shows the server message in a dialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReportAlbumResp(ReportAlbumResp arg0){
		progressDialog.dismiss();
		if(!GuildVoiceUtil.checkSignalResult(arg0, true, PhotoAlbumView.this)){
			if ( arg0.getResult() == ErrorCodes.ZERO_CODE){   			//成功
				ToastUtil.show(PhotoAlbumView.this, TextUtil.getAppString(R.string.report_success));
			} else {
				new MessageDialog2(this, -1, R.string.chat_status_ok, arg0.getMsg(), true, null).show();
			}
		}
	}
}
